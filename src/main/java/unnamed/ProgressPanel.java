/*
 * Focusable skinned panel that shows a challenge's title label beside an image progress bar.
 * buildContents creates both from the shared bar skin, setSize places them again on every resize,
 * and setProgress forwards the value to the bar.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ProgressPanel extends WidgetContainer
{
	private ResourceManager resources;
	private Challenge model;
	
	private TextLabel bar;
	private ImageProgressBar border;
	
	public ProgressPanel(ResourceManager resources, Challenge model)
	{
		this.resources = resources;
		this.model = model;
		hoverTimer.setDelay(TimeUtil.secondsToFrames(0.0F));
		setFocusable(true);
		buildContents();
		resize(getPreferredSize());
	}
	
	@Override
	protected void onVisibilityChanged(boolean visible)
	{
		super.onVisibilityChanged(visible);
		// Takes focus each time the panel becomes visible, unless it already has it.
		if(visible && !hasFocus()) requestFocus();
	}
	
	private void buildContents()
	{
		List cons = new ArrayList(Layout.getBarSkinParts());
		List rows = new ArrayList(Layout.getBarSkinConstraints());
		setSkin(cons, rows);
		
		add((LayoutContainer)cons.get(2));
		
		//bar background
		add(new StateBackgroundPanel(3, 11, 3, 11, Color2.BAR_BACKGROUND), ((GridConstraints)rows.get(2)).clone());
		bar = new TextLabel(model.getTitle(), Layout.getLabelFont(), Layout.getLabelColor());
		add(bar);
		bar.setWrapping(false);
		bar.resize(bar.getPreferredSize());
		
		border = new ImageProgressBar(resources, 0f, "images/challenge_bar_border/", Color2.BAR_BORDER);
		add(border);
		border.setMargins(4, 3, 4, 3);
		border.setSize(75, 24);
		border.setMinimumSize(border.getCurrentSize());
		border.setLocation(bar.getWidth() + Layout.getPadding(), 0);
	}
	
	@Override
	public void setSize(int w, int h)
	{
		super.setSize(w, h);
		// Skips layout when setSize runs before buildContents has created the children.
		if(border == null) return;
		// The bar is put at the left edge and the label after the bar's fixed 75-pixel width plus
		// padding, centred vertically; this reverses the order buildContents first set.
		bar.setLocation(75 + Layout.getPadding(), (getSize().height - bar.getHeight())/2);
		border.setLocation(0, 0);
	}
	
	public void setProgress(float totalProgress)
	{
		border.setProgress(totalProgress);
	}
}
