package unnamed;

/**
 * A grenade fired by the bomber.
 */
public class BomberGrenade extends Bullet
{
  /**
   * Frame count for 1.5 seconds, passed to the Bullet constructor.
   */
  private static final Scalar SCALE =
    TimeUtil.secondsToFrames( 1.5f );


  /**
   * The {@link LevelScreen} that was last hit.
   */
  private LevelScreen target;


  /**
   * The angle of the surface normal upon impact, in degrees.
   */
  private float heading;


  /**
   * The bounce factor of the last contact, between -0.1 and 1. A non-negative
   * value blends the old and the reflected velocity into the position.
   */
  private float bounce;


  /**
   * The position right after the last bounce.
   */
  private float lastX;
  private float lastY;


  /**
   * The velocity right before the last bounce.
   */
  private float prevX;
  private float prevY;


  /**
   * The number of repeated hits on the same target.
   */
  private int hitCount;


  /**
   * A boolean flag that is set to true on the frame that the collision event
   * occurs so that the rebound can be handled.
   */
  private boolean pendingBounce;


  /**
   * Creates a new BomberGrenade instance.
   */
  public BomberGrenade( AltitudeGame game )
  {
    super( game, "planes/bomber/grenade.poly", 30, SCALE );

    setSounds( "planes/bomber/bomb_fire.wav", null, null );
  }


  @Override public void init( Plane p, Vector22 first, Vector22 second,
    Vector22 third, Vector22 fourth, float angle )
  {
    super.init( p, first, second, third, fourth, angle );

    setAnimationKey( p.getAnimationKey(  ) );

    // Attach the animatedpoly that will be used for this bullet
    String path =
      new StringBuilder( "render/planes/explodet/mine/" ).append( p.getTeam(  )
                                                           .getColorCode(  ) )
                                                         .append( 
        ".animatedpoly" ).toString(  );

    SpriteImage sprite =
      getGame(  ).getHost(  ).getPolygonStage(  ).loadAnimatedPolygon( path ).getFirst(  )
               .getState(  ).getSettings(  )
               .getSprite(  );

    drawable = new DrawableTransform( sprite, drawable.getTransform(  ) );

    // Set the correct initial conditions
    boolean flip = p.isTurning(  );

    // An aborted turn inverts flip, so the grenade leaves on the opposite side from a plain turn.
    if ( p.isTurnActive(  ) )
    {
      flip = !flip;
    }

    // Push the velocity towards the launch angle
    float dist = 12f;
    // The push is 12 units at 30 degrees off the launch angle, with the side set by flip. For
    // example, angle 90 without flip gives 120, adding about -6 to x and 10.4 to y.
    float ang = angle + ( flip ? -30f : 30f );

    getVelocity(  ).x += ( dist * MathUtil.cos( ang ) );

    getVelocity(  ).y +=
      ( dist * MathUtil.sin( ang ) );

    // Spin in the launch direction
    setAngle( flip ? 3f : -3f );

    // Turn the grenade around when not flipped
    if ( !flip )
    {
      setAngle2( getAngle(  ) + 180f );
    }
  }


  @Override public void update(  )
  {
    // During the frame after a bounce the grenade is frozen and gravity is not added.
    if ( pendingBounce )
    {
      // Don't move for one frame after the collision
      checkBounds(  );

      pendingBounce = false;
    }
    else
    {
      // Gravity is added after the base update, so it changes velocity only once that update has
      // run.
      super.update(  );

      // Manually add a gravity force
      getVelocity(  ).y += -0.2925f;
    }
  }


  @Override public void onFire(  )
  {
    explode(  );
  }


  private void explode(  )
  {
    AreaAttack.attackInRange( getGame(  ), getOwner(  ),
      getLocation(  ), 85, 58, 0.5f );

    // Play the bomb explosion sound
    WaveSound explodeSound =
      getGame(  ).getHost(  )
               .getMeta( "planes/bomber/bomb_explode.wav" );

    getGame(  ).getAudio(  ).createSoundAt( explodeSound,
      getLocation(  ) ).play(  );
  }


  @Override public void setSource( Plane data )
  {
    super.setSource( data );

    // Clear the flags unless the owner is the local player
    if ( getGame(  ).getPlayerId(  ) != getOwner(  ).getPlayerId(  ) )
    {
      setFlags( 0 );
    }
  }


  @Override protected void onCollideBody( PhysicsBody2 interaction )
  {
    // Register the collision binding of this grenade
    getGame(  ).getWorldState(  ).send( new ObjectBinding( getGame(  ), this, this ) );
  }


  @Override public void onCollision( Manifold data )
  {
    super.onCollision( data );

    // Wrapped and clamped to exactly the ranges writeState encodes them in.
    heading = MathUtil.wrap( MathUtil.angleOf( data.normal ), -180f, 180f );
    bounce = MathUtil.clamp( data.fraction, -0.1f, 1f );
  }


  @Override public void readState( BitInputStream data )
  {
    super.readState( data );

    // Ranges, third argument and order must match writeState field for field.
    heading =
      data.readFloatRange( -180f, 180f, 1f );

    bounce =
      data.readFloatRange( -0.1f, 1f, 100f );
  }


  @Override public void writeState( BitOutputStream data )
  {
    super.writeState( data );

    // Written in the same order readState reads them.
    data.writeBoundedFloat( -180f, 180f, 1f, heading );
    data.writeBoundedFloat( -0.1f, 1f, 100f, bounce );
  }


  @Override public void onHit( LevelScreen in )
  {
    // MoveListener hits other than bases take the normal Bullet path; everything else bounces.
    if ( ( in instanceof MoveListener ) && !( in instanceof BaseTarget ) )
    {
      super.onHit( in );
    }
    else
    {
      setHidden( true );

      // A repeat contact with the same target counts only while bounce is negative. From the
      // second repeat on, the grenade returns to its post-bounce position with the pre-bounce
      // velocity reversed.
      if ( ( target == in ) && ( bounce < 0f ) )
      {
        hitCount++;

        if ( hitCount > 1 )
        {
          getLocation(  ).set( lastX, lastY );

          getVelocity(  ).set( -prevX, -prevY );
          setAngle( MathUtil.angleOf( getVelocity(  ) ) );
        }
      }
      else
      {
        hitCount = 0;

        // Reflect the velocity on the surface normal and damp it
        float dx = getVelocity(  ).x;
        float dy = getVelocity(  ).y;
        prevX = dx;
        prevY = dy;

        float cos = MathUtil.cos( heading );
        float sin = MathUtil.sin( heading );

        // proj is the velocity along the normal; subtracting it twice mirrors the velocity, then
        // 0.54 damps it. For example, (10, -5) at heading 90 gives proj -5, mirrored (10, 5),
        // damped (5.4, 2.7).
        float proj = ( ( dx * cos ) + ( dy * sin ) );

        float rx = 0.54f * ( dx -
            ( 2f * proj * cos ) );

        float ry = 0.54f * ( dy -
            ( 2f * proj * sin ) );

        getVelocity(  ).set( rx, ry );
        MathUtil.angleOf( getVelocity(  ) );

        // The position moves by the old velocity weighted by bounce plus the reflected one
        // weighted by the rest. With bounce 0.25 that is 0.25 of the old plus 0.75 of the
        // reflected.
        if ( bounce >= 0f )
        {
          pendingBounce = true;

          getLocation(  ).x += ( ( dx * bounce ) +
          ( rx * ( 1f - bounce ) ) );

          getLocation(  ).y += ( ( dy * bounce ) +
          ( ry * ( 1f - bounce ) ) );
        }

        // This is the position a later repeat hit restores.
        lastX = getLocation(  ).x;
        lastY = getLocation(  ).y;

        // Reverse the spin
        setAngle( -getRotation(  ) );

        // Play the collision sound
        WaveSound hitSound =
          getGame(  ).getHost(  )
                   .getMeta( "planes/bullet_hit_plane.wav" );

        getGame(  ).getAudio(  ).createSoundAt( hitSound,
          getLocation(  ) ).play(  );

        // target changes only here, so a contact with a different object takes this branch and
        // resets hitCount to 0.
        if ( target != in )
        {
          target = in;
        }
      }
    }
  }
}
