package unnamed;

import org.lwjgl.opengl.GL11;

/**
 * Draws electric arcs across a disabled target and plays a looping sound while the effect is
 * active.
 */
public class PlanePathRenderer extends TimedEffect
{
	private ALSoundSource sound;
	private Targetable target;
	private Plane planeTarget;

	public PlanePathRenderer( AltitudeGame game, Targetable target, Scalar interp )
	{
		super(
			interp
		);
		this.target = target;

		if ( target instanceof Plane )
		{
			planeTarget = (Plane)target;
		}

		// Set up the looping EMP disable sound.
		WaveSound empSound =
			game.getHost().getMeta( "planes/loopy/emp_disable.wav" );
		sound =
			game.getAudio().createSoundAt(
				empSound,
				target.getPosition()
			);
		sound.setLooping( true );
	}

	@Override
	public void update()
	{
		super.update();

		// This is called every frame, and play() is called only when the sound is not already
		// playing. The sound follows the target's position and velocity.
		sound.setPlaying( true );

		if ( !sound.isPlaying() )
		{
			sound.play();
		}

		sound.setPosition(
			target.getPosition()
		);
		sound.setVelocity(
			target.getVelocity()
		);
	}

	@Override
	public int getValue()
	{
		return LayerIds.getUiLayer(
			3,
			null
		);
	}

	private static final Color2 highlightColor =
		new Color2(
			0.294f,
			0.757f,
			1.0f
		);

	@Override
	public void onTime( float alpha )
	{
		super.onTime( alpha );

		// Sub-frame interpolate location/orientation of the target.
		int posX;
		int posY;
		int ang;

		// Game targets supply their own sub-frame position. Other targets are extrapolated by
		// velocity times alpha.
		if ( planeTarget != null )
		{
			// Utilize game binded functionality.
			posX = planeTarget.snapX( alpha );
			posY = planeTarget.snapY( alpha );
			ang = planeTarget.snapZ( alpha );
		}
		else
		{
			// Implement the location calculations for the target here.
			Vector22 velocity =
				target.getVelocity();
			Vector22 heading =
				target.getPosition();
			posX = Math.round( heading.x + velocity.x * alpha );
			posY = Math.round( heading.y + velocity.y * alpha );
			ang = (int)target.getAngle();
		}

		GlRenderer.pushMatrix();
		{
			// Now translate and rotate the primary effect point.
			GlRenderer.translate( posX, posY );
			GlRenderer.rotate( (float)ang );

			GL11.glLineWidth( 1.5f );
			GL11.glEnable( GL11.GL_LINE_SMOOTH );
			{
				GlRenderer.begin( GL11.GL_LINES );
				{
					Vector22[] corners =
						target.getCorners();
					float radius =
						target.getShape().getRadius();

					// Two arcs between random corners are drawn every frame.
					for ( int i = 0; i < 2; i++ )
					{
						// Draw a sample arc between two opposite corners of the target.
						int a1 = MathUtil.randomIndex( corners.length );
						// This pairs a corner with the one half-way round. For example, with 4
						// corners, corner 1 pairs with corner 3.
						int a2 = (a1 + corners.length / 2) % corners.length;
						MirandaPlane.drawJaggedLine(
							corners[a1].x,
							corners[a1].y,
							corners[a2].x,
							corners[a2].y,
							radius / 2.0f,
							3.0f,
							highlightColor,
							Color2.WHITE
						);
					}
				}
				GlRenderer.end();
			}
			// Width and smoothing go back to the defaults so later line drawing is unaffected.
			GL11.glDisable( GL11.GL_LINE_SMOOTH );
			GL11.glLineWidth( 1.0f );
		}
		GlRenderer.popMatrix();
	}

	@Override
	public void onRemove()
	{
		super.onRemove();
		// The looping sound is faded rather than cut when the effect ends.
		sound.fadeOut();
	}
}
