package unnamed;

import java.awt.Dimension;
import java.util.List;

/** Scrollable list inside a focusable window */
public class OptionsPanel
{
	public OptionsPanel(ChatPanel2 config, ResourceManager assets)
	{
		this.settings = config;
		this.assets = assets;
		this.buildUi();
	}

	private void buildUi()
	{
		this.root = new FocusableWindow(null);
		this.root.setZOrder(30);

		// The list view must exist before the scroll panel that wraps it.
		this.listView = new EntryListView(this.assets, this.settings);

		this.scrollPane = new ScrollPanel(this.listView, PreloadPolicy.NEVER, PreloadPolicy.ALWAYS, Layout.getHostInfo());
		this.scrollPane.setCenterContent(true);

		// The scroll panel is the root's only child, so it holds all visible content.
		this.root.addChild(this.scrollPane);
	}

	private ChatPanel2 settings;
	private ResourceManager assets;

	private FocusableWindow root;
	private EntryListView listView;
	private ScrollPanel scrollPane;

	public void setEntries(List entries)
	{
		this.listView.setEntries(entries);
	}

	public void setOptions(Team... options)
	{
		this.listView.setOptions(options);
	}

	public void addListener(PlayerSlot aLawAdapter)
	{
		this.listView.addListener(aLawAdapter);
	}

	public Dimension getPreferredSize()
	{
		return this.root.getPreferredSize();
	}

	/**
	 * Moves the root window to x, y; its size is unchanged.
	 */
	public void setSize(int x, int y)
	{
		this.root.setLocation(x, y);
	}

	/**
	 * Order matters: the root is sized first, the scroll panel then fills the root's client area,
	 * and the list takes its own preferred size.
	 */
	public void resize(int w, int h)
	{
		this.root.setSize(w, h);
		this.scrollPane.resize(this.root.getClientSize());
		this.listView.resize(this.listView.getPreferredSize());
	}

	public void setVisible(boolean shown)
	{
		this.root.setVisible(shown);
	}

	/** True if the given window is this panel's root */
	public boolean isRoot(FocusableWindow rootWindow)
	{
		if (this.root == rootWindow)
		{
			return true;
		}
		return false;
	}

	/** Requests focus for the root window */
	public boolean isShowing()
	{
		return this.root.requestFocus();
	}

	/**
	 * Returns the root's current size, not a computed minimum.
	 */
	public Dimension getMinimumSize()
	{
		return this.root.getSize();
	}

	/**
	 * Reports the root window's visibility.
	 */
	public boolean isEnabled()
	{
		return this.root.isVisible();
	}

	public void setMultiSelect(boolean b)
	{
		this.listView.setMultiSelect(b);
	}

	/**
	 * Passes the key event straight to the root window.
	 */
	public void addLayer(KeyEventInfo ks)
	{
		this.root.onEvent(ks);
	}
}
