package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An entry of the selection dialog's combo box: a label and the descriptors it stands for.
 */
class NamedGroup
{
    final DescriptorGroup owner;
    private final String name;
    private final List members;

    NamedGroup(DescriptorGroup owner, String name, Collection members)
    {
        this.owner = owner;
        this.name = name;
        this.members = new ArrayList(members);
    }

    public List getMembers()
    {
        return members;
    }

    public String toString()
    {
        return name;
    }
}
