/*
 * Draggable thumb on a horizontal or vertical track, holding a percent from 0 to 100. Dragging
 * clamps the thumb inside the inner track, recomputes percent from its position and reports it
 * through the listener's onZoom; pressing the track away from the thumb calls onViewChanged and
 * starts a timer that updateTimers ticks. setPercent works the other way, placing the thumb from a
 * percent, and setTargetPercent sizes a vertical thumb in proportion to the track.
 */
package unnamed;

import java.util.List;

public class Slider extends Widget
{
	protected TextField thumb;
	protected int dragOffsetX = 0;
	protected int dragOffsetY = 0;
	protected Orientation orientation;
	/**
	 * -1 leaves the thumb size alone; values from 0 to 100 make a vertical thumb that share of the
	 * track height.
	 */
	protected float targetPercent = -1;

	private float percent = 0.0f;

	CanvasListener listener;
	boolean pastThumb;
	private int pressDelayMs = 500;
	int tickMs = 1000/30;
	private boolean snapToNearestEnabled;
	private int steps;
	private int[] snapPoints;
	/**
	 * Built with a period of tickMs (33 ms at 1000/30); each track press sets its delay to
	 * pressDelayMs before starting it.
	 */
	private CountdownTimer animator = new DragScroller(this, TimeUtil.msToFrames(tickMs), true);

	public Slider(Orientation orientation, List leftOrUpButtons, List rightOrDownButtons, List hoverState, List clickState)
	{
		this.orientation = orientation;
		thumb = new TextField("", hoverState, clickState);

		setSkin(leftOrUpButtons, rightOrDownButtons);
		add(thumb);
		
		super.setFocusable(false);
		//Thumb positioning based on size of Slider
		if(orientation == Orientation.HORIZONTAL)
		{
			int space = getHeight() - insets.bottom - insets.top;
			// A thumb exactly as tall as the inner track goes at the top; otherwise it is placed
			// at half the inner height.
			if(space - thumb.getHeight() == 0) thumb.setLocation(0, 0);
			else thumb.setLocation(0, space / 2);
		}
		else
		{
			int space = getWidth() - insets.left - insets.right;
			if(space - thumb.getWidth() == 0) thumb.setLocation(0, 0);
			else thumb.setLocation(space / 2, 0);
		}
		resize(getPreferredSize());
		setEnabledFlag(true);
	}

	@Override
	public void handleMouse(MouseInputEvent event)
	{
		if(!isEnabled()) return;

		boolean wasPressed = thumb.isPressed();
		super.handleMouse(event);

		if(!wasPressed && thumb.isPressed())
		{
			// Records where inside the thumb the press landed, so the drag keeps that point under
			// the pointer instead of snapping the thumb's corner to the mouse.
			dragOffsetX = thumb.getLocation().x - mouseX;
			dragOffsetY = thumb.getLocation().y - mouseY;
		}
		
		// Snapping happens on release only; while pressed, the thumb follows the mouse freely.
		if(wasPressed && !thumb.isPressed() && snapToNearestEnabled) snapToNearest();

		if(thumb.isPressed())
		{
			Point2 oldLocation = new Point2(thumb.getLocation());

			if(orientation == Orientation.HORIZONTAL)
			{
				thumb.setLocation(mouseX + dragOffsetX, thumb.getLocation().y);
				int limit = getWidth() - insets.right - insets.left;
				// The right end is clamped before the left, so a thumb wider than the track ends
				// at 0.
				if(thumb.getLocation().x + thumb.getWidth() > limit) thumb.setLocation(limit - thumb.getWidth(), thumb.getLocation().y);
				if(thumb.getLocation().x < 0) thumb.setLocation(0, thumb.getLocation().y);
			}
			else
			{
				thumb.setLocation(thumb.getLocation().x, mouseY + dragOffsetY);
				int limit = getHeight() - insets.bottom - insets.top;
				if(thumb.getLocation().y + thumb.getHeight() > limit) thumb.setLocation(thumb.getLocation().x, limit - thumb.getHeight());
				if(thumb.getLocation().y < 0) thumb.setLocation(thumb.getLocation().x, 0);
			}
			updatePercentFromThumb();

			event.consume();
			// The listener hears only real moves, not every mouse event during a drag.
			if(!oldLocation.equals(thumb.getLocation())) notifyListener();
		}
		else if(RectangleUtils.contains(0, 0, size.width, size.height, mouseX, mouseY) && event.isButtonDown())
		{
			if(listener != null)
			{
				boolean afterThumb = false;
				// afterThumb is true when the press lies right of, or below, the thumb's top-left
				// corner.
				if((orientation == Orientation.HORIZONTAL && mouseX > thumb.getLocation().x) || (orientation == Orientation.VERTICAL && mouseY > thumb.getLocation().y)) afterThumb = true;

				pastThumb = afterThumb;

				event.consume();
				listener.onViewChanged(mouseX, mouseY, afterThumb);
				animator.setDelay(TimeUtil.msToFrames(pressDelayMs));
				animator.start();
			}
		}
	}

	@Override
	public void setSize(int w, int h)
	{
		if(size.width == w && size.height == h) return;

		super.setSize(w, h);
		if(orientation == Orientation.HORIZONTAL)
		{
			// A horizontal thumb becomes square at the track height when the height exceeds its
			// width; otherwise only its height follows the track.
			if(h > thumb.getWidth()) thumb.setSize(h, h);
			else thumb.setSize(thumb.getWidth(), h);
		}
		// Thumb size and position both depend on the slider size, so both are applied again.
		setTargetPercent(targetPercent);
	}

	@Override
	public boolean handleKey(int code)
	{
		return false;
	}

	public float getTargetPercent()
	{
		return targetPercent;
	}
	
	public void setTargetPercent(float n)
	{
		targetPercent = n;
		if(n>= 0 && n <= 100 && orientation == Orientation.VERTICAL)
		{
			// Example: a 200-high track with target 25 gives a 50-pixel thumb, never below the
			// thumb's preferred height.
			int thumbHeight = (int)(getHeight() * n / 100);
			if(thumbHeight < thumb.getPreferredSize().height) thumbHeight = thumb.getPreferredSize().height;
			thumb.setSize(thumb.getWidth(), thumbHeight);
		}
		
		setPercent(percent);
	}

	@Override
	public void setFocusable(boolean focusable)
	{
		// The slider itself never takes focus; the requested focusability goes to the thumb.
		super.setFocusable(false);
		thumb.setFocusable(focusable);
	}

	public void setPercent(float f)
	{
		this.percent = f;
		if(percent < 0) percent = 0;
		if(percent > 100) percent = 100;

		if(snapToNearestEnabled) snapToNearest();
		
		if(orientation == Orientation.VERTICAL)
		{
			int range = getHeight() - thumb.getHeight();
			// Example: width 200, thumb 20 and percent 50 give range 180 and position 90.
			int position = (int)(percent  / 100 * range);
			thumb.setLocation(thumb.getLocation().x, position);
		}
		else if(orientation == Orientation.HORIZONTAL)
		{
			int range = getWidth() - thumb.getWidth();
			int position = (int)(percent  / 100 * range);
			thumb.setLocation(position, thumb.getLocation().y);
		}
	}

	private void notifyListener()
	{
		if(listener == null) return;
		listener.onZoom(percent);
	}

	private void updatePercentFromThumb()
	{
		int range;
		if(orientation == Orientation.VERTICAL)
		{
			range = getHeight() - thumb.getHeight();
			percent = thumb.getLocation().y;
		}
		else
		{
			range = getWidth() - thumb.getWidth();
			percent = thumb.getLocation().x;
		}

		// Inverse of setPercent: position 90 over range 180 gives 50.
		percent = percent / ((float) range);
		percent *= 100;
	}

	public void setListener(CanvasListener o)
	{
		this.listener = o;
	}

	public float getPercent()
	{
		return percent;
	}

	/**
	 * Moves the thumb and tells the listener, as a drag would.
	 */
	public void setValue(float value)
	{
		setPercent(value);
		notifyListener();
	}

	public float getValue()
	{
		return getPercent();
	}

	/**
	 * Ticks the repeat of presses on the track.
	 */
	@Override
	public void updateTimers()
	{
		super.updateTimers();
		animator.tick();
	}

	@Override
	public void destroy()
	{
		super.destroy();
		// Stops the press-repeat timer so it no longer fires after the slider is destroyed.
		animator.stop();
	}
	
	public int getStepCount()
	{
		return steps;
	}
	
	private void snapToNearest()
	{
		int bestDistance = Integer.MAX_VALUE;
		int distance = 0;
		int nearest = 0;
		if(orientation == Orientation.HORIZONTAL)
		{
			for(int index = 0; index < snapPoints.length; index++)
			{
				// Distances are truncated to whole percents, and on a tie the earlier snap point
				// wins.
				distance = (int)Math.abs(percent - snapPoints[index]);
				if(distance < bestDistance)
				{
					bestDistance = distance;
					nearest = snapPoints[index];
				}
			}
		}
		// setPercent calls back here while snapping is on; this check ends that loop once percent
		// equals a snap point.
		if(nearest != percent) setPercent(nearest);
	}

	public TextField getThumb()
	{
		return thumb;
	}
	
	public Orientation getOrientation()
	{
		return orientation;
	}

	@Override
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		thumb.setEnabled(b);
	}

}
