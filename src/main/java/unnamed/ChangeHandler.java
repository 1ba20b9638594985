/*
 * On each int value change, refreshes the owner panel; this is skipped while its chatView is null.
 */
package unnamed;

class ChangeHandler implements IntValueListener
{
    final ChatPanel2 owner;

    ChangeHandler(ChatPanel2 owner)
    {
        this.owner = owner;
    }

    public void accept(int value)
    {
    	if (owner.chatView != null) {
    		owner.refresh();
    	}
    }
}
