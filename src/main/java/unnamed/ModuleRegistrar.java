/*
 * A TypeRegistry for a game, whose registerTypes registers only MissileAnimation.
 */
package unnamed;

public class ModuleRegistrar extends TypeRegistry
{
   public ModuleRegistrar(final AltitudeGame game)
   {
      super(game);
      
   }

   public void registerTypes()
   {
      register(MissileAnimation.class);
      
   }
}
