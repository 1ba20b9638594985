/*
 * A queued damage event. It stores references to a target and to a MoveListener, plus power and an
 * angle. On execute it calls moved(target, power, arc) on the resolved listener. handleRawPacket
 * and handleMessage encode the fields in the same order with matching ranges.
 */
package unnamed;

public class DamageAction extends AbstractScreen2
{
    private FactionRef target;
    private FactionRef attacker;
    private float power;
    private float arc;

    public DamageAction(AltitudeGame game)
    {
        super(game);
    }

    public DamageAction(AltitudeGame game,
                    SpawnInfo2 target, MoveListener attacker,
                    float power, float angle)
    {
        this(game);

        this.target = game.createRef(target);
        this.attacker = game.createRef(attacker);
        this.power = power;
        // Wrapped into -180..180 so it fits the encoded range.
        this.arc = MathUtil.wrapAngle(angle, -180, 180);
    }

    @Override
    public void execute()
    {
        // Either object may be gone already (its slot freed) or not known yet here; the damage
        // is then dropped.
        if (this.target.resolve(getGame2()) == null || this.attacker.resolve(getGame2()) == null)
        {
            return;
        }
        // Both references were checked for null just above, so the casts act on live objects.
        SpawnInfo2 target = (SpawnInfo2)this.target.resolveIcon(getGame2());
        ((MoveListener)this.attacker.resolveIcon(getGame2())).moved(target, power, arc);
    }

    public void handleRawPacket(BitOutputStream writer)
    {
        getGame2().attachComponent(writer, target);
        getGame2().attachComponent(writer, attacker);
        writer.writeBoundedFloat(
                0f, 1000f,
                10f, power);
        // The writer and reader pass identical bounds and step, and a change here must be mirrored
        // in handleMessage.
        writer.writeBoundedFloat(-180, 180, 0.04347826f, arc);
    }

    public void handleMessage(BitInputStream reader)
    {
        target = getGame2().createComponentOfType(reader, SpawnInfo2.class);
        attacker = getGame2().createComponentOfType(reader, MoveListener.class);
        power = reader.readFloatRange(
                0f, 1000f,
                10f);
        arc = reader.readFloatRange(-180, 180,
                0.04347826f);
        // Wrapped again after decoding so the value stays in -180..180.
        arc = MathUtil.wrapAngle(arc, -180, 180);
    }
}
