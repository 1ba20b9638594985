/*
 * Resolves a value for the local plane, or 0 when there is no local plane.
 */
package unnamed;

public abstract class TargetSelector implements IntResolver {

   public abstract int resolveFor(Plane plane);

   public int resolve(AltitudeGame game) {
      Plane local = game.getGameState().getStateManager().getPlane();
      return local == null?0:this.resolveFor(local);
   }
}
