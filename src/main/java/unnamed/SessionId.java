package unnamed;

import java.util.UUID;

/**
 * Wraps one UUID, which stays null until setUuid; CODEC converts instances to and from bytes.
 */
public class SessionId
{
  /**
   * The universally-unique identifier of this session.
   */
  private UUID uuid;



  public UUID getUuid(  )
  {
    return uuid;
  }



  public void setUuid( UUID uuid )
  {
    this.uuid = uuid;
  }


  /**
   * How to serialize/deserialize a SessionId to/from an octet stream.
   */
  public static final ObjectCodec CODEC =
    new UuidCodec(  );
}
