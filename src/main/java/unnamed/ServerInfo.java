package unnamed;

/**
 * Stores the metadata of a server in the game.
 */
public class ServerInfo
{
  /**
   * Serializes and deserializes a {@link ServerInfo}.
   */
  public static final ObjectCodec INFO_CODEC =
    new ServerInfoCodec(  );


  /**
   * Serializes and deserializes a list of {@link ServerInfo}s.
   */
  public static final ListSerializer INFO_LIST_CODEC =
    new ListSerializer( ServerInfo.INFO_CODEC );


  /**
   * The game identity.
   */
  protected int gameId;


  /**
   * The server name.
   */
  protected String name;


  /**
   * The game version.
   */
  protected String version;



  /**
   * Output reads like "<, gameId `7', name `Alpha', version `1'>", with a separator before the
   * first field; unset strings print as null.
   */
  public String toString(  )
  {
    StringBuilder buffer = new StringBuilder(  );
    buffer.append( "<" );
    buffer.append( ", gameId `" ).append( gameId ).append( "'" );
    buffer.append( ", name `" ).append( name ).append( "'" );
    buffer.append( ", version `" ).append( version ).append( "'" );
    buffer.append( ">" );
    return buffer.toString(  );
  }



  public int getGameId(  )
  {
    return gameId;
  }



  public String getName(  )
  {
    return name;
  }



  public String getVersion(  )
  {
    return version;
  }
}
