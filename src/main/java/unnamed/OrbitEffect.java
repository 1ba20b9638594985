/*
 * Places a bullet on a circle around a plane and, on a local instance, adds green spark effects
 * for the move. The plane and bullet are held as references that execute resolves against the
 * game. handleMessage and handleRawPacket read and write the same four fields in the same order,
 * so they must stay in step.
 */
package unnamed;

public class OrbitEffect extends AbstractScreen2 {
    private FactionRef fromRef;
    private FactionRef toRef;
    private float angle;
    private float radius;

    public OrbitEffect(AltitudeGame game) {
        super(game);
    }

    public OrbitEffect(AltitudeGame game, Plane plane, Bullet bullet, float angle, float radius) {
        this(game);
        
        this.fromRef = game.createRef(plane);
        this.toRef = game.createRef(bullet);
        this.angle=angle;
        this.radius=radius;
    }


    @Override 
    public void execute() {
        Plane plane = (Plane) fromRef.resolveIcon(getGame2());
        Bullet bullet = (Bullet) toRef.resolveIcon(getGame2());
        
        if (getGame2().isLocalInstance()) {
            // end-effect
            
            Vector22 v2 = new Vector22(bullet.getPosition());
            // Only the local player's own bullets get the spark pushed ahead by one step of
            // velocity.
            if (bullet.getOwner().getPlaneId()==getGame2().getPlayerId()) {
                v2.add(bullet.getVelocity());
            }
            
            // This spark is added before the bullet moves, so it marks where the bullet was.
            SparkEffect son = new SparkEffect(getGame2(), angle, 30, v2, plane.getVelocity(), 8, Color2.GREEN);
            getGame2().getMapWorld().addEffect(son);
        }
        
        bullet.setSource(plane);
        bullet.setAngle2(angle);
        
        // The bullet sits radius away from the plane at the given angle; with angle 0, radius 10
        // and the plane at (100, 50), it lands at (110, 50).
        bullet.setPosition(plane.getPosition().x + MathUtil.cos(angle) * radius, plane.getPosition().y + MathUtil.sin(angle) * radius);
        
        if (getGame2().isLocalInstance()) {
            // start-effect
            SparkEmitter sfe = new SparkEmitter(getGame2(), bullet, 8, Color2.GREEN);
            // The emitter is attached to the bullet after the move, so it starts at the new
            // position.
            getGame2().getMapWorld().addEffect(sfe);
        }
    }

    public void handleMessage(BitInputStream i) {
        this.fromRef = getGame2().createComponentOfType(i, Plane.class);
        this.toRef = getGame2().createComponentOfType(i, Bullet.class);
        this.angle = PositionCodec.readRotation(i);
        // The radius is coded in the 0 to 100 range, matching writeBoundedFloat in
        // handleRawPacket.
        this.radius=i.readFloatRange(0, 100, 10);
    }


    public void handleRawPacket(BitOutputStream stream) {
        getGame2().attachComponent(stream, fromRef);
        getGame2().attachComponent(stream, toRef);
        PositionCodec.writeRotation(stream, angle);
        stream.writeBoundedFloat(0, 100, 10, radius);
    }

}
