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


  /**
   * Builds a BaseTarget from XML attributes. A missing layer keeps the new target's angle, and a
   * missing x or y becomes 0.
   */
  public BaseTarget load( XmlAttributeReader data )
  {
    BaseTarget result =
      new BaseTarget( getContext(  ) );

    result.setTeam( (Team) data.getObject( "team", Team.HELPER, result.baseType ) );
    result.setAngle( data.getValue( "layer", Integer.valueOf( result.angle ) ).intValue(  ) );
    result.setLocation( data.getValue( "x", Integer.valueOf( 0 ) ).intValue(  ),
      data.getValue( "y", Integer.valueOf( 0 ) ).intValue(  ) );
    result.setPosition( (StrokeOptions) data.getObject( "transformation", StrokeOptions.DEFAULT, result.position ) );
    return result;
  }


  /**
   * Writes the same attribute names that load reads; x and y are truncated to int.
   */
  public void save( BaseTarget base, XmlWriter data )
  {
    data.writeAttribute( "team", base.baseType, Team.HELPER );
    data.writeInt( "layer", base.angle );
    data.writeInt( "x", (int) base.getLocation(  ).x );
    data.writeInt( "y", (int) base.getLocation(  ).y );
    data.writeAttribute( "transformation", base.getPosition(  ), StrokeOptions.DEFAULT );
  }


  /**
   * obj must be a BaseTarget, or the cast throws ClassCastException.
   */
  public void save( Object obj, XmlWriter data )
  {
    save( (BaseTarget) obj, data );
  }
}
