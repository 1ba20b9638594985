package unnamed;

/**
 * A drop-down list: a button shows the selected item; clicking it opens a window below it with
 * one button per item. Choosing an item selects it, closes the list and tells the selection
 * listener.
 */
public class ListView extends WidgetContainer {
	private Object[] items;
	private int selectedIndex;
	private boolean expanded;
	private InputListener2 selectionListener;

	private final TextField header;
	private final OwnedWindow window;

	/** The button row; clicking it opens or closes the list. */
	final ListView headerRow;
	/** The open/closed state of the list. */
	final ListView dropdown;
	/** The item buttons in the open list. */
	final ItemPanel dropdownPanel;

	public ListView(Object[] items) {
		this.items = items;
		this.headerRow = this;
		this.dropdown = this;
		this.header = addButton("", 0, 0);
		this.header.setListener(new ButtonClickListener14(this));
		this.window = new OwnedWindow(this, null);
		this.window.setZOrder(21474800);
		this.window.setListener(new FocusLostListener(this));
		this.dropdownPanel = new ItemPanel(this);
		this.window.createRect(0, 0).addChild(dropdownPanel);
		updateHeader();
	}

	/**
	 * The text shown for an item.
	 */
	public String itemText(Object item) {
		return String.valueOf(item);
	}

	public void setItems(Object[] items) {
		Object selected = getSelectedObject();
		this.items = items;
		selectedIndex = 0;
		// The selection is kept when the item is still in the list.
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && items[i].equals(selected)) {
				selectedIndex = i;
			}
		}
		updateHeader();
		if (window.isVisible()) {
			dropdownPanel.refresh();
		}
	}

	public Object[] getItems() {
		return items;
	}

	public Object getSelectedObject() {
		if (items == null || items.length == 0)
			return null;
		return items[selectedIndex];
	}

	public Object getSelectedValue() {
		return getSelectedObject();
	}

	public Object getSelectedItem() {
		return getSelectedObject();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Selects the item equal to the given one; the selection listener is not told.
	 */
	public void setSelectedObject(Object item) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && items[i].equals(item)) {
				selectedIndex = i;
				updateHeader();
				return;
			}
		}
	}

	/**
	 * Hears the user choosing an item (a BUTTON_CLICKED event).
	 */
	public void setSelectionListener(InputListener2 listener) {
		this.selectionListener = listener;
	}

	/**
	 * The user chose the item at the index.
	 */
	void choose(int index) {
		selectedIndex = index;
		updateHeader();
		setExpanded(false);
		if (selectionListener != null) {
			selectionListener.onEvent(new GuiAction(UiEvent.BUTTON_CLICKED));
		}
	}

	private void updateHeader() {
		Object selected = getSelectedObject();
		header.setText(selected == null ? "" : itemText(selected));
		header.applySize(new java.awt.Dimension(Math.max(getWidth(), header.getPreferredSize().width), header.getPreferredSize().height));
		applySize(getPreferredSize());
	}

	public void setSize(int width, int height) {
		super.setSize(width, height);
		if (header != null) {
			header.setSize(width, header.getPreferredSize().height);
		}
	}

	public void toggle() {
		setExpanded(!expanded);
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Opens the list below the button, or closes it.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		if (expanded) {
			window.setVisible(true);
			window.applySize(window.getPreferredSize());
			// offset is where the list is on the screen; y grows upwards, so below is minus.
			window.setLocation(offset.x, offset.y - window.getHeight());
			window.requestFocus();
		} else {
			window.setVisible(false);
		}
	}

	/**
	 * The buttons of the open list, one per item, the first at the top.
	 */
	static class ItemPanel extends WidgetContainer {
		private final ListView owner;

		ItemPanel(ListView owner) {
			this.owner = owner;
		}

		public void refresh() {
			removeAllChildren();
			int width = owner.getWidth();
			TextField[] buttons = new TextField[owner.items.length];
			for (int i = 0; i < buttons.length; i++) {
				buttons[i] = addButton(owner.itemText(owner.items[i]), 0, 0);
				buttons[i].setListener(new ItemListener(owner, i));
				width = Math.max(width, buttons[i].getPreferredSize().width);
			}
			int y = 0;
			for (int i = buttons.length - 1; i >= 0; i--) {
				buttons[i].setSize(width, buttons[i].getPreferredSize().height);
				// Kept as the preferred size too, so the list window (sized from it) takes the clicks.
				buttons[i].setExplicitSize(buttons[i].getSize());
				buttons[i].setLocation(0, y);
				y += buttons[i].getHeight();
			}
			applySize(getPreferredSize());
			if (getParent() != null) {
				getParent().applySize(getPreferredSize());
			}
		}

		public void setVisible(boolean visible) {
			super.setVisible(visible);
			if (!visible) {
				owner.setExpanded(false);
			}
		}
	}

	/**
	 * One item button of the open list.
	 */
	static class ItemListener implements InputListener2 {
		private final ListView owner;
		private final int index;

		ItemListener(ListView owner, int index) {
			this.owner = owner;
			this.index = index;
		}

		public void onEvent(GuiAction event) {
			if (event.getType() == UiEvent.BUTTON_CLICKED) {
				owner.choose(index);
			}
		}
	}
}
