/*
 * Container holding two panels with a slider between them, stacked vertically or placed side by
 * side. In vertical mode the second panel is on top, then the divider, then the first panel; in
 * horizontal mode the first panel is on the left. setSize keeps the panels' own sizes and
 * stretches the divider to fill the remaining space. The slider holds a current percent and a
 * target percent; setDividerPosition sets the target and getDividerLimit reads it back.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Iterator;

public class SplitPane extends WidgetContainer
{
	private TextField firstPanel;
	private TextField secondPanel;
	private Slider divider;
	private Orientation orientation;
	SplitListener splitListener;

	public SplitPane(Orientation orientation, SplitLayout layout)
	{
		this.orientation = orientation;

		setVisible(true);

		if (orientation == Orientation.VERTICAL)
		{
			// The divider's initial size comes from the layout; setSize later replaces its length.
			this.divider = new Slider(Orientation.VERTICAL, layout.getDividerX(), layout.getDividerY(), layout.getVerticalDividerWidth(), layout.getVerticalDividerHeight());

			this.firstPanel = new TextField(null, layout.getVerticalFirstWidth(), layout.getVerticalFirstHeight());
			this.secondPanel = new TextField(null, layout.getVerticalSecondWidth(), layout.getVerticalSecondHeight());

			this.secondPanel.setLocation(0, 0);
			this.divider.setLocation(0, this.secondPanel.getHeight());
			// Only the vertical divider starts at 100 percent; both orientations then get a target
			// of 50 below.
			this.divider.setPercent(100.0F);
			this.firstPanel.setLocation(0, this.divider.getLocation().y + this.divider.getHeight());
		}
		else
		{
			this.divider = new Slider(Orientation.HORIZONTAL, layout.getDividerX(), layout.getDividerY(), layout.getHorizontalDividerWidth(), layout.getHorizontalDividerHeight());

			this.firstPanel = new TextField(null, layout.getHorizontalFirstWidth(), layout.getHorizontalFirstHeight());
			this.secondPanel = new TextField(null, layout.getHorizontalSecondWidth(), layout.getHorizontalSecondHeight());

			this.firstPanel.setLocation(0, 0);

			this.divider.setLocation(this.firstPanel.getWidth(), 0);

			this.secondPanel.setLocation(this.divider.getLocation().x + this.divider.getWidth(), 0);
		}

		// Divider events go through ForwardingListener and panel events through
		// ForwardingListener2, both bound to this pane.
		this.divider.setListener(new ForwardingListener(this));
		this.divider.setTargetPercent(50.0F);
		// None of the three children passes events on to its parent.
		this.divider.setPropagating(false);
		this.firstPanel.setPropagating(false);
		this.secondPanel.setPropagating(false);

		addChild(this.firstPanel);
		addChild(this.divider);
		addChild(this.secondPanel);

		addListeners();

		applySize(getPreferredSize());
	}

	private void addListeners()
	{
		this.firstPanel.setListener(new ForwardingListener2(this));
		this.secondPanel.setListener(new ForwardingListener2(this));
	}

	@Override
	protected void renderContent(float delta)
	{
		// Renders the children in the order they were added: first panel, divider, second panel.
		// Each child is cast to WidgetContainer.
		updateChildren(delta);
	}

	public void updateChildren(float delta)
	{
		for (Iterator i = this.children.iterator(); i.hasNext(); ) { WidgetContainer child = (WidgetContainer)i.next();
			child.render(delta);
		}
	}

	@Override
	public boolean handleKey(int keyCode)
	{
		// Keys are never consumed here.
		return false;
	}

	@Override
	public void setSize(int w, int h)
	{
		// An unchanged size returns early and skips the relayout.
		if ((this.size.width == w) && (this.size.height == h)) {
			return;
		}
		super.setSize(w, h);

		if (this.orientation == Orientation.VERTICAL)
		{
			this.secondPanel.setLocation(0, 0);
			this.divider.setLocation(0, this.secondPanel.getHeight());
			// The divider takes what the panels leave: a height of 300 with panels of 100 and 120
			// gives a divider 80 high.
			this.divider.applySize(new Dimension(this.divider.getWidth(), getHeight() - this.secondPanel.getHeight() - this.firstPanel.getHeight()));

			this.firstPanel.setLocation(0, this.divider.getLocation().y + this.divider.getHeight());
		}
		else
		{
			this.firstPanel.setLocation(0, 0);

			this.divider.setLocation(this.firstPanel.getWidth(), 0);
			// Same rule across the width: the divider's width is the total minus both panel
			// widths.
			this.divider.applySize(new Dimension(getWidth() - this.secondPanel.getWidth() - this.firstPanel.getWidth(), this.divider.getHeight()));

			this.secondPanel.setLocation(this.divider.getLocation().x + this.divider.getWidth(), 0);
		}
	}

	public void setSplitListener(SplitListener listener)
	{
		this.splitListener = listener;
	}

	public void setDividerPosition(float percent)
	{
		// A position of 100 or more hides the slider's thumb and disables both panels; lower
		// values restore them.
		if (percent >= 100.0F)
		{
			this.divider.thumb.setVisible(false);
			this.firstPanel.setEnabled(false);
			this.secondPanel.setEnabled(false);
		}
		else
		{
			this.divider.thumb.setVisible(true);
			this.firstPanel.setEnabled(true);
			this.secondPanel.setEnabled(true);
		}
		this.divider.setTargetPercent(percent);
	}

	/**
	 * Returns the current percent, while getDividerLimit returns the target.
	 */
	public float getDividerPosition()
	{
		return this.divider.getPercent();
	}

	public float getDividerLimit()
	{
		return this.divider.getTargetPercent();
	}

	/**
	 * Moves the current percent directly and leaves the target unchanged.
	 */
	public void setBarPosition(float percent)
	{
		this.divider.setPercent(percent);
	}
}
