package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GLContext;

/**
 * Hands out OpenGL display lists. Names are taken from a counter (legacy GL accepts any unused
 * name for glNewList), so lists can be made before a context exists; they are recorded on first
 * draw. Names of collected lists are reused. reset() forgets all recordings, for when the GL
 * context is replaced: every list records again on its next draw.
 */
public final class GLState
{
	private static int nextName = 1;

	private static final List freeNames = new ArrayList();

	private static final List lists = new ArrayList();

	private GLState()
	{
	}

	/**
	 * A display list that records what renderer draws.
	 */
	public static synchronized DisplayList compile(StageBase renderer)
	{
		int name = freeNames.isEmpty() ? nextName++ : ((Integer) freeNames.remove(freeNames.size() - 1)).intValue();
		DisplayList list = new DisplayList(name, renderer);
		lists.add(new java.lang.ref.WeakReference(list));
		return list;
	}

	/**
	 * Display lists are used when the current context supports them (any real GL context does);
	 * without a context drawing goes direct.
	 */
	public static boolean displayListsEnabled()
	{
		try
		{
			return GLContext.getCapabilities() != null && GLContext.getCapabilities().OpenGL11;
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	/**
	 * A list object was collected: its name may be given out again.
	 */
	public static synchronized void release(DisplayList list)
	{
		freeNames.add(Integer.valueOf(list.getListId()));
	}

	/**
	 * The GL context changed: all lists record again on their next draw.
	 */
	public static synchronized void reset()
	{
		for (int i = lists.size() - 1; i >= 0; i--)
		{
			DisplayList list = (DisplayList) ((java.lang.ref.WeakReference) lists.get(i)).get();
			if (list == null)
				lists.remove(i);
			else
				list.invalidate();
		}
	}
}
