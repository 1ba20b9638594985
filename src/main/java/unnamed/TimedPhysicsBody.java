/*
 * Movable polygon body whose countdown timer runs down by one tick per update, while drag and
 * gravity act on it and it fades during the last half of its duration.
 */
package unnamed;

/**
 * Based on {@link PhysicsBody} but has a timer to limit its life.
 */
public class TimedPhysicsBody extends PhysicsBody
{
  private int lifeColor = RenderLayers.DEFAULT_LAYER;
  private CountdownTimer timer;
  private Color2 trailColor = Color2.DARK_GRAY;
  private DrawableTransform effect;
  int layer = LayerIds.getEffectLayer(9, null);

  public TimedPhysicsBody(int sides, float radius){
    // Defaults to a lifetime of two seconds' worth of frames.
    this(sides,radius,TimeUtil.secondsToFrames(2));
  }
  
  public TimedPhysicsBody(int sides, float radius, Scalar time) {
    this(
      PolygonShape.regularPolygon(sides, radius, radius), time);
  }
  
  public TimedPhysicsBody(Vector22[] shape, Scalar time){
    // Always passes movable true, so every timed body moves and gets a swept box.
    super(shape, true);
    this.timer = new CountdownTimer(time);
  }
  
  public TimedPhysicsBody(TypedList tape, Scalar time){
    this(tape.getShapes(),time);
    this.effect = tape.getSettings();
    trailColor = Color2.WHITE;
    // The tape's effect replaces the corner strip when drawing, switches the trail to white and
    // picks the layer from the effect's frame.
    layer = LayerIds.getEffectLayer(9, effect.getFrame());
  }

  public void setColor(int id){this.lifeColor = id;}
  
	@Override
	public int getPriority() { return RenderLayers.TIMED_LAYER; }
	
  @Override
  public int getId() { return lifeColor; }
  
  public void setTrailColor(Color2 in) { this.trailColor = in; }

  @Override
  public void update() {
    super.update();

    // Velocity keeps 98.5% each tick and then gains -0.234 in y: vy 10 becomes 9.85, then 9.616.
    getVelocity().scale(0.985F);
    getVelocity().y += -0.234F;

    timer.tick();
  }
  
  @Override
  public int getLayer(){ return layer; }
  
  @Override
  public void onTime(float interp) {
    float timeLeft = timer.timeLeft(interp);
    float mid = 0.5F * timer.getDuration();
    // Full alpha until half the duration remains, then a linear fall: with 60 frames, 15 left
    // gives scale 0.5.
    float scale = timeLeft > mid ? 1 : timeLeft / mid;
    GlRenderer.pushMatrix();
    Vector22 p = getPosition();
    Vector22 v = getVelocity();
    GlRenderer.translate(p.x + v.x * interp, p.y + v.y * interp);
    GlRenderer.rotate(getAngle() + getRotation() * interp);
    
    GlRenderer.setColorRgba(
      trailColor.red, 
      trailColor.green, 
      trailColor.blue, 
      trailColor.alpha* scale);
    
    if(effect==null)ShapeRenderer.drawStrip(getCorners());
    else effect.draw();

    GlRenderer.popMatrix();
  }

  @Override
  public boolean isDone(){
    // Returns true while the timer has not expired, unlike PhysicsBody's constant true.
    return !timer.isExpired();
  }
}
