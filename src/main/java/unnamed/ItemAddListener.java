/*
 * Inserts a chosen key binding into the owner's owner's choices at the stored index, or appends it
 * when the list given at construction has index or fewer elements. It then passes the choices back
 * through setChoices. A null binding is ignored.
 */
package unnamed;

import java.util.List;

class ItemAddListener implements KeyBindingAcceptor
{
    final ButtonClickListener2 owner;

    private final List items;

    private final int index;

    ItemAddListener(ButtonClickListener2 owner, List items, int index)
    {
        this.owner = owner;
        this.items = items;
        this.index = index;
    }

    public void accept(KeyBinding e)
    {
        if (e == null)
            return;

        if (items.size() > index)
        {
            this.owner.owner.choices.add(index, e);
        }
        else
        {
            this.owner.owner.choices.add(e);
        }
        this.owner.owner.setChoices(this.owner.owner.choices);
    }
}
