/*
 * A named setting whose value is a Turret's left arc, read and written as a Float. The Object
 * overload casts to Float and delegates, so a non-Float argument throws ClassCastException and
 * null fails when it is unboxed.
 */
package unnamed;

class SliderSetting extends NamedItem {
    final Turret2 owner;

    private final Turret setting;

    SliderSetting( Turret2 owner, String name, Turret setting )
    {
        super(name);
        this.owner = owner;
        this.setting = setting;
    }

    public Float getValue()
    {
        return setting.getLeftArc();
    }

    public void setValue( Float value )
    {
        setting.setLeftArc(value.floatValue());
    }

    public void setValue( Object value )
    {
        setValue((Float)value);
    }
}
