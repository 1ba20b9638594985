package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * A {@link PhysicsBody} that spawns a {@link PowerUp}.
 */
public class PowerupCrate extends PhysicsBody implements TeamHolder, LevelScreen
{
  /**
   * Square collision outline 28 units wide, centred on the crate.
   */
  private static final Vector22[] CORNERS =
    new Vector22[] {
      new Vector22( -14f, -14f ), new Vector22( 14f, -14f ),
      new Vector22( 14f, 14f ), new Vector22( -14f, 14f )
    };


  /**
   * The game that this PowerupCrate is a part of.
   */
  private AltitudeGame game;


  /**
   * The countdown before the next PowerUp spawns.
   */
  private CountdownTimer wobble;


  /**
   * The PowerUp contained in this PowerupCrate.
   */
  private PowerUp contents;


  /**
   * The boolean flag restricting activeness, so that the powerup crate can be
   * disabled.
   */
  private boolean disabled;


  /**
   * Read and written through getLevel and setLevel.
   */
  int capacity = 1;


  /**
   * Picks the type of the next PowerUp.
   */
  private RandomPicker selector;


  /**
   * The time in seconds between PowerUp spawns.
   */
  private float size = 10f;


  /**
   * The types of PowerUp that this PowerupCrate can spawn.
   */
  private List choices = PowerUpType.DEFAULT_TYPES;


  /**
   * The Team to which this PowerupCrate belongs.
   */
  Team team = Team.SPECTATOR;


  /**
   * The remote flag that is passed to each spawned PowerUp.
   */
  private boolean activated = false;


  /**
   * Creates a new {@link PowerupCrate}.
   *
   * @param game The owning game.
   */
  public PowerupCrate( AltitudeGame game )
  {
    // The game argument is not kept; init(game) must run before update or onTime, which use game,
    // selector and wobble.
    this(  );
  }


  /**
   * Creates a new {@link PowerupCrate}.
   */
  public PowerupCrate(  )
  {
    super( CORNERS, true );
  }


  /**
   * choices and size are read here, so setChoices and snapZ take effect only if called before
   * init.
   */
  public void init( AltitudeGame game )
  {
    this.game = game;

    selector = new RandomPicker( choices, false );
    wobble = new CountdownTimer( TimeUtil.secondsToFrames( size ) );
  }


  /**
   * @param disabled Whether or not this PowerupCrate is to be disabled.
   */
  public void setDisabled( boolean disabled )
  {
    this.disabled = disabled;
  }


  /**
   * Drops and deactivates any current power-up and restarts the countdown; with no content it only
   * restarts the countdown.
   */
  public void computeRadius(  )
  {
    if ( contents != null )
    {
      contents.deactivate(  );
      contents = null;
    }

    wobble.reset(  );
  }


  /**
   * A disabled crate skips both the cleanup and the countdown.
   */
  @Override public void update(  )
  {
    // If this PowerupCrate is disabled, stop right away
    if ( disabled )
    {
      return;
    }

    // If there is a PowerUp and that PowerUp is no longer active, nullify the
    // reference and reset the cooldown
    if ( ( contents != null ) && !contents.isDone(  ) )
    {
      contents = null;
      wobble.reset(  );
    }

    // If there is no PowerUp...
    if ( ( contents == null ) )
    {
      // Check for cooldown and spawn new PowerUp
      if ( !wobble.isFinished(  ) )
      {
        // The timer ticks only while there is no power-up and it has not finished. Once it
        // finishes on a non-headless game it stays finished, and nothing spawns there.
        wobble.tick(  );

        // Only a headless game picks, spawns and sends power-ups; other instances just count down.
        if ( wobble.isFinished(  ) && game.isHeadless(  ) )
        {
          // Spawn a PowerUp into the game
          PowerUpType type =
            (PowerUpType) selector.pick(  );
          PowerUp up =
            PowerUpType.createPowerUp( game, type );

          up.getPosition(  )
           .set( getPosition(  ) );

          // Before sending, the power-up gets the activated flag, this crate as carrier and the
          // crate's team.
          up.setRemote( activated );
          up.setCarrier( this );
          up.setState( team );
          contents = up;

          // Send the new PowerUp over the network
          NetworkAction action =
            new NetworkAction( game, up );

          game.getWorldState(  ).send( action );
        }
      }
    }
  }


  /**
   * A disabled crate draws nothing, not even the physics debug outline.
   */
  @Override public void onTime( float timeDelta )
  {
    // If this PowerupCrate is disabled, stop right away
    if ( disabled )
    {
      return;
    }

    // Render the PowerUp container if and only if there is no PowerUp
    if ( ( contents == null ) )
    {
      // The container is drawn as a semi-transparent fade-in in which the
      // opacity varies cubically
      float cooldown =
        wobble.getProgress( timeDelta );

      // Cubing makes the fade start slowly: progress 0.5 gives alpha 0.125, and 0.9 gives about
      // 0.73.
      float alpha = ( cooldown * cooldown ) *
        cooldown;

      GlRenderer.setColorRgba( 1f, 1f, 1f, alpha );

      SpriteImage sprite1 =
        game.getHost(  )
                   .getDescriptor( "planes/powerup/container_under.png" );

      GlRenderer.pushMatrix(  );
      // Both sprites share one translation, centred from the under-sprite's size.
      GlRenderer.translate( getPosition(  ).x -
        ( sprite1.getWidth(  ) / 2 ), getPosition(  ).y -
        ( sprite1.getHeight(  ) / 2 ) );
      sprite1.drawAll(  );

      SpriteImage sprite2 =
        game.getHost(  )
                   .getDescriptor( "planes/powerup/container_over.png" );

      sprite2.drawAll(  );

      GlRenderer.popMatrix(  );
    }

    // Let the physics body render as well when the flag is set
    if ( DebugSettings.showPhysics )
    {
      super.onTime( timeDelta );
    }
  }


  /**
   * @param contents The new PowerUp contained in this PowerupCrate.
   */
  public void setContent( PowerUp contents )
  {
    this.contents = contents;
  }


  /**
   * @return The Team to which this PowerupCrate belongs.
   */
  public Team getTeam(  )
  {
    return team;
  }


  /**
   * @param team The new Team to which this PowerupCrate belongs.
   */
  public void setTeam( Team team )
  {
    this.team = team;
  }


  /**
   * @return The time in seconds between PowerUp spawns.
   */
  public float getSize(  )
  {
    return size;
  }


  /**
   * @param size The new time in seconds between PowerUp spawns.
   */
  public void snapZ( float size )
  {
    this.size = size;
  }


  /**
   * @return The list of types of PowerUp that this PowerupCrate can spawn.
   */
  public List getChoices(  )
  {
    return choices;
  }


  /**
   * Sets the new list of types of PowerUp that this PowerupCrate can spawn.
   *
   * @param choices The list of types of PowerUp that this PowerupCrate can
   *                spawn.
   */
  public void setChoices( List choices )
  {
    this.choices = choices;
  }


  /**
   * @return The remote flag that is passed to each spawned PowerUp.
   */
  public boolean isActivated(  )
  {
    return activated;
  }


  /**
   * Sets the remote flag that is passed to each spawned PowerUp.
   *
   * @param activated The new remote flag.
   */
  public void setActivated( boolean activated )
  {
    this.activated = activated;
  }


  /**
   * @return The level.
   */
  public int getLevel(  )
  {
    return capacity;
  }


  /**
   * @param level The new level.
   */
  public void setLevel( int level )
  {
    capacity = level;
  }


  public RenderStage getViewport(  )
  {
    return new PassThroughRule( this, false );
  }


  public void exit( AltitudeGame game )
  {
  }


  public void enter( AltitudeGame game )
  {
    game.getMapWorld(  ).register( this );
  }


  /**
   * Always throws IOException.
   */
  public final void handleRawPacket( BitOutputStream data )
    throws IOException
  {
    throw new IOException(  );
  }


  /**
   * This method declares no checked exception, so the IOException is rethrown unchecked through
   * sneakyThrow; callers still receive an IOException.
   */
  public final void handleMessage( BitInputStream data )
  {
    try
    {
      throw new IOException(  );
    }
    catch ( Throwable ex )
    {
      throw sneakyThrow( ex );
    }
  }


  /**
   * Rethrows the given throwable without declaring it.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown )
    throws T
  {
    // The cast to T is erased, so the throwable passes through unwrapped; the return type only
    // lets callers write "throw".
    throw (T) thrown;
  }
}
