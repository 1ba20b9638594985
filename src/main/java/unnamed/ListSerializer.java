/*
 * Encodes a list as an int count followed by each element through the element codec, and decodes
 * it the same way into a new ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ListSerializer implements ObjectCodec
{
  /**
   * The object serializer associated with each list item.
   */
  private ObjectCodec elementSerializer;


  /**
   * Creates a new ListSerializer instance.
   */
  public ListSerializer( ObjectCodec valueSerializer )
  {
    elementSerializer = valueSerializer;
  }


  public List read( BitInputStream data )
  {
    int count = data.readInt(  );
    List result = new ArrayList(  );

    // A count of zero or below gives an empty list.
    while ( count-- > 0 )
      result.add( elementSerializer.read( data ) );

    return result;
  }


  public void writeList( List value, BitOutputStream data )
  {
    data.writeInt( value.size(  ) );

    for ( Object obj : value )
      elementSerializer.write( obj, data );
  }


  public void write( Object entity, BitOutputStream data )
  {
    // The entity must be a List.
    writeList( (List) entity, data );
  }
}
