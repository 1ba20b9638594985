/*
 * Reads and writes a BaseTarget as the XML attributes team, layer, x, y and transformation of a
 * "Base" element. Missing attributes fall back to the new target's current field values, or to 0
 * for the position.
 */
package unnamed;

public class TeamBase extends NamedElement
{
  /**
   * Creates a new TeamBase instance.
   */
  public TeamBase( ResourceManager localization, ResourceManager scope )
  {
    super( "Base", localization, scope );
  }


  public BaseTarget read( XmlAttributeReader data )
  {
    BaseTarget result =
      new BaseTarget( getContext(  ) );

    // The team is read into baseType and the layer into angle, and write reads those same fields
    // back, so the two directions stay in step.
    result.setTeam( (Team) data.getObject( "team", Team.HELPER, result.baseType ) );
    result.setLayerIndex( data.getInteger( "layer", Integer.valueOf( result.angle ) ).intValue(  ) );
    result.setLocation( data.getInteger( "x", Integer.valueOf( 0 ) ).intValue(  ),
      data.getInteger( "y", Integer.valueOf( 0 ) ).intValue(  ) );
    result.setTransformation( (TransformState) data.getObject( "transformation", TransformState.CODEC, result.position ) );
    return result;
  }


  public void write( BaseTarget base, XmlWriter data )
  {
    data.put( "team", base.baseType, Team.HELPER );
    data.put( "layer", base.angle );
    // Coordinates are cut to int when written, so an x of 12.7 is stored as 12.
    data.put( "x", (int) base.getLocation(  ).x );
    data.put( "y", (int) base.getLocation(  ).y );
    data.put( "transformation", base.getTransformation(  ), TransformState.CODEC );
  }


  public void write( Object obj, XmlWriter data )
  {
    write( (BaseTarget) obj, data );
  }
}
