package unnamed;

import java.util.UUID;

/**
 * The profile of a Vapor user.
 */
public class Profile
{
  /**
   * The Vapor id of the user.
   */
  private UUID vaporId;


  /**
   * The username associated with the account.
   */
  private String username;



  /**
   * Fields are printed as they stand, so unset ones appear as "null".
   */
  public String toString(  )
  {
    StringBuilder buffer = new StringBuilder(  );
    buffer.append( "<vaporId=" ).append( vaporId );
    buffer.append( ", username=" ).append( username );
    buffer.append( ">" );
    return buffer.toString(  );
  }



  public String getUsername(  )
  {
    return username;
  }



  /**
   * Setters return this so calls can be chained.
   */
  public Profile setUsername( String username )
  {
    this.username = username;

    return this;
  }



  public UUID getVaporId(  )
  {
    return vaporId;
  }



  public Profile setVaporId( UUID id )
  {
    vaporId = id;

    return this;
  }


  /**
   * The codec for profiles.
   */
  public static final ObjectCodec USERNAME_CODEC =
    new KqSerializer(  );


  /**
   * The {@link #USERNAME_CODEC} wrapped in a {@link NullableAdapter}.
   */
  public static final ObjectCodec USERNAME_LIST_CODEC =
    new NullableAdapter( Profile.USERNAME_CODEC );
}
