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
    new Codec(  );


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



  /**
   * The game id (16 bits, as in a GameListing), then the name and the version.
   */
  private static class Codec implements ObjectCodec
  {
    public Object read( BitInputStream in )
    {
      ServerInfo info = new ServerInfo(  );
      info.gameId = in.readBits( 16 );
      info.name = (String) StringCodec.dataCodec.read( in );
      info.version = (String) StringCodec.dataCodec.read( in );
      return info;
    }

    public void write( Object value, BitOutputStream out )
    {
      ServerInfo info = (ServerInfo) value;
      out.writeUnsignedBits( 16, info.gameId );
      StringCodec.dataCodec.write( info.name, out );
      StringCodec.dataCodec.write( info.version, out );
    }
  }
}
