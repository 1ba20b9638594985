/*
 * Serializable action that resolves a MirandaPlane and a MoveListener from references, applies the
 * plane's roll state when it is active, and reports its move to the listener with an angle chosen
 * by mirrored. When the listener is an active Plane on the local instance, it also spawns a
 * DustCloud whose velocity reflects the heading vector and moves with the plane. handleRawPacket
 * and handleMessage write and read the same four fields in the same order.
 */
package unnamed;

public class HeadingAlignment extends AbstractScreen2
{
   private FactionRef modelRef;
   private FactionRef targetRef;
   private boolean mirrored;
   private int headingDegrees;

   public HeadingAlignment(AltitudeGame game)
   {
      super(game);
   }

   public HeadingAlignment(AltitudeGame game, MirandaPlane dudeRef, MoveListener baseObj, boolean mirrored, float heading)
   {
      this(game);

      this.modelRef = game.createRef(dudeRef);
      this.targetRef = game.createRef(baseObj);
      this.mirrored = mirrored;
      // The heading is rounded to whole degrees and wrapped to -180..180, the range that
      // handleMessage reads back.
      this.headingDegrees = MathUtil.wrapInt(Math.round(heading), -180, 180);
   }

   @Override
   public void execute()
   {
      MirandaPlane dude = (MirandaPlane) modelRef.resolveIcon(getGame2());
      MoveListener baseObj = (MoveListener) targetRef.resolveIcon(getGame2());

      if (dude.isActive())
      {
         dude.applyRollState();
      }
      baseObj.moved(dude, mirrored?MirandaPlane.MIRRORED_ANGLE:90.0F, dude.getAngle());

      if (baseObj instanceof Plane)
      {
         Plane plane = (Plane) baseObj;

         if ((getGame2().isLocalInstance()) && (plane.isActive()))
         {
            // The dust velocity starts as a vector built from the heading, scaled by 7.
            Vector22 v = new Vector22(headingDegrees);
            v.scale(7.0F);

            float facing = plane.getAngle();
            float yDiff = Math.abs(MathUtil.wrapFloat(facing - headingDegrees, -180.0F, 180.0F));
            // If the plane faces within 30 degrees of the heading or of its reverse, the facing is
            // turned 90 degrees first. Example: facing 100 with heading 90 gives yDiff 10, so
            // facing becomes 190.
            if ((yDiff < 30)||(yDiff > 150))
            {
               facing += 90;
            }

            // reflect the heading vector across the axis given by the adjusted facing
            Vector22 m = new Vector22(facing + 90);
            m.scale(2 * v.dot(m));
            v.subtract(m);
            v.add(plane.getVelocity().times(0.5F));

            getGame2().getMapWorld().addObject(new DustCloud(getGame2(), new Vector22(), v, plane.getPosition(), 5));
         }
      }
   }

   public void handleMessage(BitInputStream reader)
   {
      modelRef = getGame2().createComponentOfType(reader, MirandaPlane.class);
      targetRef = getGame2().createComponentOfType(reader, MoveListener.class);
      mirrored = reader.readBoolean();
      headingDegrees = reader.readRange(-180, 180);
   }

   public void handleRawPacket(BitOutputStream writer)
   {
      getGame2().attachComponent(writer, modelRef);
      getGame2().attachComponent(writer, targetRef);
      writer.writeBoolean(mirrored);
      writer.writeBoundedInt(-180, 180, headingDegrees);
   }
}
