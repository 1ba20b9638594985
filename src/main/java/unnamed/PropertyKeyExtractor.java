package unnamed;

/**
 * Groups setting fields by property name, so one row edits that property on every descriptor.
 */
class PropertyKeyExtractor implements NameFunction
{
    final PropertiesPanel owner;

    PropertyKeyExtractor(PropertiesPanel owner)
    {
        this.owner = owner;
    }

    public Object apply(Object value)
    {
        return ((SettingField) value).getFieldName();
    }
}
