/*
 * Holds one plane type's fixed settings and, on each createComponent call, builds a new
 * PlaneComponent for the given game with them; the factory keeps no per-game state.
 */
package unnamed;

class PlaneFactory implements ComponentFactory {
   private final int typeId;
   private final IntRangeEntry model;
   private final IntResolver profile;
   private final int speed;
   private final int health;

   PlaneFactory(int typeId, IntRangeEntry model, IntResolver profile, int speed, int health) {
      this.typeId = typeId;
      this.model = model;
      this.profile = profile;
      this.speed = speed;
      this.health = health;
   }

   public ComponentSpec createComponent(AltitudeGame game) {
      return new PlaneComponent(game, this.typeId, this.model, this.profile, this.speed, this.health);
   }
}
