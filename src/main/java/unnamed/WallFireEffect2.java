/*
 * A one-shot handler that spawns a PowerupWall for a target plane and plays the wall-fire sound at
 * the wall's position. On the instance where the plane is local, start takes the position and
 * angle from the plane; elsewhere onChange supplies them, and onLoad writes them out. start clears
 * alive, so isActive is true only until start runs.
 */
package unnamed;

class WallFireEffect2 implements StateHandler{

   private boolean alive;
   private Plane target;
   private Vector22 position;
   private float effectScale;
   final WallPowerup owner;


   public WallFireEffect2(WallPowerup owner, Plane target) {
      this.owner = owner;
      this.alive = true;
      this.position = new Vector22();
      this.target = target;
   }

   public void start() {
      if(this.target.isLocal()) {
         this.position.copyFrom(this.target.getPosition());
         // effectScale holds the plane's angle, which writeRotation and readRotation transmit.
         this.effectScale = this.target.getAngle();
      }

      this.alive = false;
      this.owner.getGame().getMapWorld().add(new PowerupWall(this.owner.getGame(), this.target, this.position, this.effectScale));
      WaveSound sound = this.owner.getGame().getHost().getMeta("powerup/wall_fire.wav");
      this.owner.getGame().getAudio().createSoundAt(sound, this.position).play();
   }

   public void stop() {}

   public String getName() {
      return null;
   }

   public boolean isActive() {
      return this.alive;
   }

   public void onLoad(BitOutputStream bits) {
      PositionCodec.writeClampedPoint(bits, this.position, this.owner.getGame().getMapWorld(), 0);
      PositionCodec.writeRotation(bits, this.effectScale);
   }

   public void onChange(BitInputStream bits) {
      PositionCodec.readClampedPoint(bits, this.position, this.owner.getGame().getMapWorld(), 0);
      this.effectScale = PositionCodec.readRotation(bits);
   }
}
