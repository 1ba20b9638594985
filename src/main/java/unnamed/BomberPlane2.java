/*
 * A ProjectileWeapon preset that hands its parent fixed sound, shape and trail asset paths, the
 * number 36, and 1.3 seconds converted to frames.
 */
package unnamed;

public class BomberPlane2 extends ProjectileWeapon
{
   private static final Scalar BOMBER_SCALE = TimeUtil.secondsToFrames(1.3f);
   
   public BomberPlane2(AltitudeGame game)
   {
      super(game, "planes/bomber/tailgun_fire.wav", "planes/biplane/bullet.poly", "planes/bomber/big_shell.poly", "planes/biplane/trail.png", 36, BOMBER_SCALE);
   }
}
