/*
 * Polygon body that moves itself each tick and keeps an integer bounding box for collision
 * queries. setShapes stores the corners and derives width and height from them, then either a
 * fixed world box or a radius; setTransform turns width and height into mass and inertia, whose
 * inverses are zero for fixed or near-massless bodies. Movable bodies get a box swept along their
 * velocity by destroy(), while fixed bodies keep the box from computeStaticBounds. onTime draws
 * the outline interpolated between ticks, and attach passes body pairs to
 * PhysicsBody2.collideAndResolve.
 */
package unnamed;

public class PhysicsBody extends PhysicsBody2
  implements TimeListener
{
  /**
   * Corner offsets from the position; getCorners returns this same array, not a copy.
   */
  private Vector22[] shapes;
  private Body transform;
  private float width;
  private float height;
  private final boolean fixed;
  private float mass;
  private float inertia;
  private float invMass;
  /**
   * invMass and invInertia are 0 for fixed bodies or mass below 1e-4, otherwise the reciprocals of
   * mass and inertia.
   */
  private float invInertia;
  private float angularVelocity;
  private float angle;
  private boolean angleChanged;
  private final Rotation2Matrix orientation;
  private float radius;
  /**
   * Fixed bodies hold their rotated world box here; movable ones hold the box swept along velocity
   * by destroy().
   */
  private final Rect bounds;

  @Override
public String toString(){
	  return  getClass().getSimpleName()+"@"+Integer.toHexString(hashCode())+
			  "(pos="+getPosition().toString()+")";
  }
  
  public boolean isFixed()
  {
    return this.fixed;
  }

public float getAngle()
  {
    return this.angle;
  }

  public float getRadius()
  {
    return this.radius;
  }

  @Override
public Rotation2Matrix getSurface()
  {
    if (this.angleChanged)
    {
      this.orientation.setAngle(this.angle);
      this.angleChanged = false;
    }
    return this.orientation; } 
  
  @Override
public Body getBody() { return this.transform; } 

  public float getMass() {
    return this.mass;
  }

  @Override
public float getWidth()
  {
    // Returns the inverse mass, not the width computed from the shapes.
    return this.invMass;
  }

  public float getInertia() { return this.inertia; }

  @Override
public float getHeight()
  {
    // Returns the inverse inertia through the getHeight override.
    return this.invInertia;
  }

  @Override
public Vector22[] getCorners()
  {
    return this.shapes;
  }

  public PhysicsBody(Vector22[] shapes, boolean movable)
  {
    this.orientation = new Rotation2Matrix(this.angle);
    this.bounds = new Rect();
    this.fixed = (!movable);
    // setShapes must run before setTransform, which derives mass and inertia from the width and
    // height it computes.
    setShapes(shapes);

    setTransform(Body.DEFAULT);
  }

  public void setShapes(Vector22[] shapes) {
    this.shapes = shapes;

    this.width = GeometryUtil.computeWidth(shapes);
    this.height = GeometryUtil.computeHeight(shapes);
    if (isFixed())
      computeStaticBounds();
    else {
      computeRadius();
    }
    destroy();
  }

  public void setTransform(Body transform) {
    this.transform = transform;

    // Mass must be set first because setInertia tests this.mass; width 4 and scale 0.5 give mass
    // 2, and with height 3 an inertia of 6.
    setMass(this.width * transform.getScale());
    setInertia(this.height * getMass());
  }

  public void setInertia(float inertia) {
    this.inertia = inertia;
    // A non-fixed body with mass of at least 1e-4 but zero inertia gets Infinity here, which
    // checkPhysical turns into an exception.
    this.invInertia = ((!this.fixed) && (!(this.mass < 1.0E-004F)) ? 1.0F / this.inertia : 0.0F);

    checkPhysical(this.invInertia);
  }

  private void checkPhysical(float value) {
    if ((Float.isNaN(value)) || (Float.isInfinite(value)))
      throw new RuntimeException("Non-physical value: " + value);
  }

  public void setMass(float mass)
  {
    this.mass = mass;
    // Mass 0.00005, or any fixed body, gives invMass 0; mass 4 gives 0.25.
    this.invMass = ((!this.fixed) && (!(this.mass < 1.0E-004F)) ? 1.0F / this.mass : 0.0F);

    checkPhysical(this.invMass);
  }

  @Override
public float getRotation() {
    return this.angularVelocity;
  }

  @Override
public void setAngle(float in) {
    if (Float.isNaN(in)) {
      throw new RuntimeException("ang vel is not a number: " + in);
    }
    // Stores the angular velocity, which getRotation returns and update adds to angle.
    this.angularVelocity = in;
  }

  /**
   * Wraps into [-180, 180), so 170 plus 20 becomes -170. The flag is OR-ed so a pending change is
   * not lost if a later call sets the same value.
   */
  public void setAngle2(float in)
  {
    if (Float.isNaN(in)) {
      throw new RuntimeException("angle is not a number: " + in);
    }
    float a = MathUtil.wrap(in, -180.0F, 180.0F);

    this.angleChanged |= a != this.angle;
    this.angle = a;
  }

  @Override
public void update()
  {
    // Fixed bodies never move or turn.
    if (isFixed()) {
      return;
    }
    getPosition().add(getVelocity());

    // Adds the angular velocity through setAngle2, which wraps the angle and marks the matrix
    // stale.
    setAngle2(this.angle + getRotation());
  }

  public Contact sweepCollide(Vector22 dp1, Vector22 ds, float delta)
  {
    // Sweeps the corners, at the current position and cached orientation, along dp1 and ds over 0
    // to delta.
    return PolygonSweep.castRay(
      this.shapes, 
      getPosition(), 
      getSurface(), 
      dp1, 
      ds, 
      0.0F, 
      delta);
  }

  public void computeStaticBounds()
  {
    if (!isFixed()) {
      throw new RuntimeException("Cannot calculate static box for moveable poly!");
    }

    float minx = 3.4028235E+38F;
    float maxx = -3.4028235E+38F;
    float miny = 3.4028235E+38F;
    float maxy = -3.4028235E+38F;
    float ca = MathUtil.cos(this.angle);
    float sa = MathUtil.sin(this.angle);
    for (int i = 0; i < this.shapes.length; i++)
    {
      Vector22 p = this.shapes[i];
      float px = getPosition().x + p.x * ca - p.y * sa;
      float py = getPosition().y + p.x * sa + p.y * ca;

      minx = MathUtil.min(minx, px);
      maxx = MathUtil.max(maxx, px);
      miny = MathUtil.min(miny, py);
      maxy = MathUtil.max(maxy, py);
    }

    // floor for the minimums and ceil for the maximums, so the integer box covers every corner:
    // 1.2..3.1 becomes 1..4.
    this.bounds.left = ((int)Math.floor(minx));
    this.bounds.top = ((int)Math.floor(miny));
    this.bounds.right =((int)Math.ceil(maxx));
    this.bounds.bottom = ((int)Math.ceil(maxy));
  }

  private void computeRadius() {
    float maxRad = 0.0F;
    for (int i = 0; i < this.shapes.length; i++) {
      Vector22 p = this.shapes[i];
      // Compares squared lengths and takes one square root at the end; corners (3,4) and (1,1)
      // give radius 5.
      maxRad = MathUtil.max(maxRad, p.x * p.x + p.y * p.y);
    }
    this.radius = MathUtil.sqrt(maxRad);
  }

  public Rect computeBoundsAtAngle(){

    float minx = 3.4028235E+38F;
    float maxx = -3.4028235E+38F;
    float miny = 3.4028235E+38F;
    float maxy = -3.4028235E+38F;
    float ca = MathUtil.cos(getAngle());
    float sa = MathUtil.sin(getAngle());

    for (int i = 0; i < this.shapes.length; i++)
    {
      Vector22 p = this.shapes[i];
      float px =  p.x * ca - p.y * sa;
      float py =  p.x * sa + p.y * ca;

      minx = MathUtil.min(minx, px);
      maxx = MathUtil.max(maxx, px);
      miny = MathUtil.min(miny, py);
      maxy = MathUtil.max(maxy, py);
    }

    // Unlike computeStaticBounds, this box is relative to the body origin, rounded rather than
    // floored and ceiled, and newly allocated on each call.
    return new Rect(
    		(int)Math.round(minx),
    		(int)Math.round(miny),
    		(int)Math.round(maxx),
    		(int)Math.round(maxy)
    		);
  }
  @Override
public Rect getSpace()
  {
    return this.bounds;
  }

  @Override
public void destroy() {
    if (isFixed())
      return;
    float x = getPosition().x;
    float y = getPosition().y;
    float dx = getVelocity().x;
    float dy = getVelocity().y;

    int left = 0;
    int right = 0;
    int top = 0;
    int bottom = 0;

    // The box grows toward the velocity: with x 10, radius 2 and dx -3, left is 5 and right 12;
    // with dx 3, left is 8 and right 15.
    if (dx < 0.0F) {
      left = (int)(x - this.radius + dx);
      // Adding 0.99 before truncation lifts a fractional right edge to the next integer; 12.5
      // becomes 13.
      right = (int)(x + this.radius + 0.99F);
    }
    else {
      left = (int)(x - this.radius);
      right = (int)(x + this.radius + 0.99F + dx);
    }

    if (dy < 0.0F) {
      top = (int)(y - this.radius + dy);
      bottom = (int)(y + this.radius + 0.99F);
    }
    else {
      top = (int)(y - this.radius);
      bottom = (int)(y + this.radius + 0.99F + dy);
    }

    this.bounds.left=left;
    this.bounds.top=top;
    this.bounds.right=right;
    this.bounds.bottom=bottom;
  }
  
	/**
	 * Which layer this collides with.
	 */
  public int getLayer(){return 0;}

  /**
   * Return true if the collidable collides with the specified rect.
   */
  public boolean overlapsBounds(Rect r){
    // Fixed bodies test their stored world box directly.
    if(isFixed()){
      return getSpace().intersects(r);
    }
    
    //dynamic is special, scale the bounds to the dir&mag of velocity
    
    Rect b=getSpace();
    int x=(int)getPosition().x;
    int y=(int)getPosition().y;
    
    // Half-extents around the truncated position: bounds 6 wide and velocity x 2 give w 9, so the
    // test spans x-9 to x+9 exclusive.
    int w=1+(int)getVelocity().x+(b.right-b.left);
    int h=1+(int)getVelocity().y+(b.bottom-b.top);
    
    if(x-w<r.right&&r.left<x+w&&y-h<r.bottom&&r.top<y+h)return true;
    return false;
  }
  
  /**
   * Call the specified IndexedCallback if the object collides with the specified
   * Rect r.
   */
  @Override
  public void collide(Rect r,IndexedCallback c){
    // Reports this body and its layer to the callback only when overlapsBounds passes.
    if(overlapsBounds(r))c.invoke(this,getLayer());
  }
  
	public void onTime(float interp) {
    if(debugDraw)drawDebug(interp);
    GlRenderer.setColor(isFixed() ? Color2.CYAN : Color2.GREEN);
    GlRenderer.pushMatrix();
    {
      Vector22 p = getPosition();
      Vector22 v = getVelocity();
      // Draws at position plus interp times velocity, and at angle plus interp times angular
      // velocity, smoothing motion between update ticks.
      GlRenderer.translate(p.x + v.x * interp, p.y + v.y * interp);
      GlRenderer.rotate(getAngle() + getRotation() * interp);
      ShapeRenderer.drawLoop(getCorners());
    }
    GlRenderer.popMatrix();
  }
	
  //----------------------------------------
  // DEBUG
  //----------------------------------------
	public static boolean debugDraw=false;
	
	private void drawDebug(float interp) {
		 GlRenderer.pushMatrix();
		 {
		 GlRenderer.translate(
		 getPosition().x + getVelocity().x * interp,
		 getPosition().y + getVelocity().y * interp);
		 GlRenderer.setColorRgb(1f, 0.5f, 0);
		 GlRenderer.begin(3);
		 float angle = 0;
		 float x=0;
		 float y=0;
		 // r starts at 10 times the absolute angular velocity and drops by 2 per vertex, so a
		 // speed of 1 gives 4 spiral vertices.
		 float r = 10*Math.abs(getRotation());
		 int dir = getRotation() > 0 ? -1 : 1;
		 for (float rad = 4; r > 2; rad += 0.03f) {
		 x = (float) (rad * MathUtil.cos(angle));
		 y = (float) (rad * MathUtil.sin(angle));
		 GlRenderer.vertexFloat(x,y);
		 r -= 2;
		 angle -= 2*dir;
		 }
		GlRenderer.end();
		
		GlRenderer.begin(5);
		// Arrow head
		 if(Math.abs(getRotation())>10){
		 float head = 3f;
		 GlRenderer.vertexFloat(x + head*MathUtil.cos(angle-dir*225),
		 y + head*MathUtil.sin(angle-dir*225));
		 GlRenderer.vertexFloat(x + 2*head*MathUtil.cos(angle-dir*90),
		 y + head*MathUtil.sin(angle-dir*90));
		 
		 GlRenderer.vertexFloat(x + head*MathUtil.cos(angle+dir*45),
		 y + head*MathUtil.sin(angle+dir*45));
		 }
		 GlRenderer.end();
		 }
		 GlRenderer.popMatrix();
		 GlRenderer.setColor(Color2.YELLOW);
		 // A yellow arrow shows the heading, a magenta line the velocity, and a dim outline the
		 // next-tick position once speed exceeds 1.
		 ShapeRenderer.drawArrow(getPosition(), getAngle(), 10);
		
		 GlRenderer.setColor(Color2.MAGENTA);
		 ShapeRenderer.drawLine(getPosition(), getVelocity(),
		 getVelocity().length());
		 if(getVelocity().length()>1){
			 GlRenderer.setColorRgb(0.55f, 0.55f, 0);
			 GlRenderer.pushMatrix();{
				 GlRenderer.translate(getPosition().x+getVelocity().x, getPosition().y+getVelocity().y);
				 GlRenderer.rotate(getAngle());
				 ShapeRenderer.drawLoop(getCorners());
			 }GlRenderer.popMatrix();
		 }
		 
		 GlRenderer.setColorRgba(1f, 0, 0,0.5f);
		 GlRenderer.begin(2);
		 GlRenderer.vertexInt(bounds.left,bounds.top);
		 GlRenderer.vertexInt(bounds.left,bounds.bottom);
		 GlRenderer.vertexInt(bounds.right,bounds.bottom);
		 GlRenderer.vertexInt(bounds.right,bounds.top);
		 GlRenderer.end();
		
	}

  @Override
  public boolean isDone(){ return true ; }

  @Override
  public int getId(){ return 0; }

  @Override
  public int getPriority(){ return 0; }   
  

  @Override
  public void attach(Actor o){
    // o must be a PhysicsBody2, or the cast throws.
    PhysicsBody2.collideAndResolve(this,(PhysicsBody2)o);
  }
}
