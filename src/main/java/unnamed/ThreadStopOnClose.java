/*
 * Stops the given thread with Thread.stop when the editor window begins closing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ThreadStopOnClose extends WindowAdapter
{
	final LevelEditor owner;
	private final Thread thread;

	ThreadStopOnClose(LevelEditor owner1, Thread thread1)
	{
		super();

		owner = owner1;
		thread = thread1;
	}

	public void windowClosing(WindowEvent e)
	{
		thread.stop();
	}
}
