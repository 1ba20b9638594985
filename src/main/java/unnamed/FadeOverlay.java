/*
 * Drives an on-screen notice through a state machine: show slides it from its current y to 0, it
 * stays for the display period, then slides up past the top and hides. update must be called once
 * per frame, and setContent and layout are expected to run before show. captureTransition, animate
 * and applyTarget separately interpolate the root between two captured positions.
 */
package unnamed;

import java.awt.Insets;

/**
 * An overlay which animates by fading in, pausing while displaying, and then fading out again.
 */
public class FadeOverlay
{
	private FadeState state = FadeState.AVAILABLE;
	private FocusableWindow root;
	private WidgetContainer panel;
	private ScrollPanel scroller;
	private TextLabel label;

	private Animation fadeInTimer = new Animation(
		TimeUtil.msToFrames( 500.0f ),
		true
	);

	private Animation displayTimer = new Animation(
		TimeUtil.msToFrames( 3500.0f ),
		true
	);

	private Animation fadeOutTimer = new Animation(
		TimeUtil.msToFrames( 300.0f ),
		true
	);

	private int fadeOutStartY;
	private int fadeOutEndY;
	private int fadeOutDistance;
	private int fadeInEndY;
	private int fadeInDistance;
	private int fadeInStartY;
	private boolean holdPhase = true;

	ResultListener2 hint;
	TextBuffer content;

	private WidgetContainer textPanel;
	private TextLabel textLabel;

	private Point2 fromPos;
	private Point2 toPos;
	private ResourceManager context;

	public FadeOverlay( ResourceManager context )
	{
		this.context = context;

		initLayout();
	}

	private void initLayout()
	{
		root =
			new HitTestAdapter( this, null );
		root.setVisible( false );

		panel =
			root.createRect( 0, 0 );
		panel.setSize(
			Layout.getScreenWidth(),
			Layout.getScreenHeight()
		);

		label =
			new TextLabel(
				"",
				Layout.getRenderer(),
				Layout.getErrorColor()
			);
		label.setWordWrap( false );

		scroller =
			new ScrollPanel(
				label,
				PreloadPolicy.NEVER,
				PreloadPolicy.NEVER
			);
		scroller.setCenterContent( true );
		panel.addChild( scroller );

		textPanel =
			panel.createRect( 0, 0 );

		textLabel =
			textPanel.addLabel(
				"",
				context.getAsset( FontPreset.Arial_11_plain_simple ),
				Layout.getErrorColor(),
				0,
				0
			);
		textLabel.setSelectable( false );
		textLabel.setAlignment( Alignment.CENTER );
		textLabel.setPropagating( false );
		textLabel.setMaxLines( 1 );
	}

	public Insets getInsets()
	{
		return panel.getInsets();
	}

	public void update()
	{
		// All three timers tick every frame whatever the state; each state resets its own timer
		// when it is entered.
		fadeInTimer.tick();
		displayTimer.tick();
		fadeOutTimer.tick();

		switch ( state )
		{
			case FADING_IN:
			{
				if ( fadeInTimer.isExpired() )
				{
					state = FadeState.DISPLAYING;
					displayTimer.reset();
				}

				slideFadeIn();
			}
			break;

			case DISPLAYING:
			{
				if ( displayTimer.isExpired() )
				{
					state = FadeState.FADING_OUT;
					fadeOutTimer.reset();

					root.setZOrder( 21474835 );

					fadeOutStartY = root.getLocation().y;
					// The end point puts the root fully above the screen; from y 0 with height 40
					// it slides 40 pixels up to -40.
					fadeOutEndY = -root.getHeight();
					fadeOutDistance = fadeOutStartY - fadeOutEndY;
				}
			}
			break;

			case FADING_OUT:
			{
				if ( fadeOutTimer.isExpired() )
				{
					// The first update that finds the timer expired only clears holdPhase; the
					// next one finishes, hides the overlay and rearms holdPhase for the next run.
					if ( holdPhase )
					{
						holdPhase = false;
					}
					else
					{
						holdPhase = true;
						state = FadeState.AVAILABLE;
						setVisible( false );
					}
				}

				slideFadeOut();
			}
			break;
		}
	}

	private void slideFadeIn()
	{
		// Offsets from the y recorded in show; starting at -40 with fraction 0.5 gives y -20.
		int x = Math.round(
			fadeInTimer.fraction() * fadeInDistance
		);

		setLocation(
			root.getLocation().x,
			fadeInStartY + x
		);
	}

	private void slideFadeOut()
	{
		float y = fadeOutTimer.fraction();
		int x = Math.round( y * fadeOutDistance );

		setLocation(
			root.getLocation().x,
			fadeOutStartY - x
		);
	}

	public void setContent( TextBuffer textBuffer )
	{
		this.content = textBuffer;

		label.setText( textBuffer.getText(), false );
		label.applySize( label.getPreferredSize() );

		textLabel.setText( textBuffer.getSecondaryText(), false );

		hint = textBuffer.getStyle();
	}

	public void show()
	{
		Layout.getThemes().clear();

		state = FadeState.FADING_IN;
		fadeInStartY = root.getLocation().y;
		fadeInEndY = 0;
		// Measured from wherever the root is now, so reset first moves it above the screen for a
		// full slide.
		fadeInDistance = fadeInEndY - fadeInStartY;

		fadeInTimer.reset();

		root.setZOrder( 21474836 );

		root.setVisible( true );
	}

	public void dispose()
	{
		if ( root != null )
		{
			root.setVisible( false );
		}

		root = null;
	}

	public void reset()
	{
		root.setVisible( false );
		state = FadeState.AVAILABLE;
		// Parks the root one height above the top so the next show slides it into view.
		root.setLocation(
			root.getLocation().x,
			-root.getHeight()
		);
	}

	public void setLocation( int x, int y )
	{
		root.setLocation( x, y );
	}

	public void layout( int screenWidth, int screenHeight )
	{
		root.setSize( screenWidth, screenHeight );
		panel.applySize( root.getClientSize() );

		// Container Items

		int textX = 0;
		int textY = 0;

		int width = panel.getSize().width;
		// The one-line text panel spans the full width at the top, and the scroller fills the
		// height below it.
		int height = textLabel.getPreferredSize().height;

		textPanel.setSize( width, height );
		textLabel.applySize( textPanel.getSize() );
		textPanel.setLocation( textX, textY );

		int scrollX = 0;
		int scrollY = textY + textPanel.getHeight();
		height = panel.getSize().height - textPanel.getHeight();

		scroller.setSize( width, height );
		scroller.setLocation( scrollX, scrollY );
		label.applySize( label.getMaxSize() );
	}

	public void setVisible( boolean visible )
	{
		root.setVisible( visible );
	}

	public FadeState getState()
	{
		return state;
	}

	public Point2 getLocation()
	{
		return root.getLocation();
	}

	public int getHeight()
	{
		return root.getHeight();
	}

	public int getWidth()
	{
		return root.getWidth();
	}

	public void captureTransition()
	{
		if ( toPos == null )
		{
			toPos = new Point2( getLocation() );
		}

		// The previous target becomes the start point; on the first call both ends are the current
		// location, so animate does not move it.
		fromPos = toPos;

		if ( !getLocation().equals( toPos ) )
		{
			toPos = new Point2( getLocation() );
		}
	}

	public void animate( float fraction )
	{
		// Linear interpolation; from y -40 to 0 at fraction 0.25 gives y -30.
		float x = fromPos.x + fraction * (toPos.x - fromPos.x);
		float y = fromPos.y + fraction * (toPos.y - fromPos.y);
		setLocation( Math.round( x ), Math.round( y ) );
	}

	public void applyTarget()
	{
		setLocation( toPos.x, toPos.y );
	}

	public Font2 getFont()
	{
		return label.getFont();
	}
}
