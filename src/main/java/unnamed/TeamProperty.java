package unnamed;

/**
 * The team of a descriptor, as an editable property.
 */
class TeamProperty extends NamedItem
{
    final Descriptor owner;

    TeamProperty(Descriptor owner)
    {
        super("Team");
        this.owner = owner;
    }

    public Team getValue()
    {
        return owner.getTeam();
    }

    public void setValue(Object value)
    {
        owner.setTeam((Team) value);
    }
}
