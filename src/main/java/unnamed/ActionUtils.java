package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Builds menu and button actions. A mnemonic or key of 0 means none; the key becomes a
 * Ctrl-accelerator (the platform's menu shortcut key).
 */
public class ActionUtils
{
    /**
     * The task runs on the event thread each time the action is performed.
     */
    public static Action createAction(String name, int mnemonic, int key, Runnable task)
    {
        return configure(new RunnableAction(name, task), mnemonic, key);
    }

    public static Action createAction(Action action, int mnemonic, int key)
    {
        return configure(action, mnemonic, key);
    }

    public static Action configure(Action action, int mnemonic, int key)
    {
        if (mnemonic != 0)
            action.putValue(Action.MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase((char) mnemonic)));
        if (key != 0)
            action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(Character.toUpperCase((char) key),
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        return action;
    }

    static class RunnableAction extends AbstractAction
    {
        private final Runnable task;

        RunnableAction(String name, Runnable task)
        {
            super(name);
            this.task = task;
        }

        public void actionPerformed(ActionEvent e)
        {
            task.run();
        }
    }
}
