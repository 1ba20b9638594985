package unnamed;

/**
 * Boolean option getter/setter.
 */
class BooleanOptionModel extends NamedItem
{
    final StaticGeometry owner;

    /**
     * The property setting.
     */
    private final TileMapRenderer setting;
    
    /**
     * Creates a new model.
     * @param name      the name
     * @param setting   the option
     */
    BooleanOptionModel(StaticGeometry owner, String name, TileMapRenderer setting)
    {
        super(name);
        this.owner = owner;
        this.setting = setting;
    }

    /**
     * @return the value
     */
    public Boolean getValue()
    {
        // The boolean option is stored as the setting's clickable flag.
        return setting.isClickable();
    }

    /**
     * @param value the value
     */
    public void setValue(Boolean value)
    {
        setting.setClickable(value);
    }
    
    /**
     * @see unnamed.NamedItem#setValue(java.lang.Object)
     */
    public void setValue(Object value)
    {
        // Any value that is not a Boolean fails the cast here.
        setValue((Boolean)value);
    }
}
