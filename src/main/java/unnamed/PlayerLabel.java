package unnamed;

/**
 * One player's display name trimmed to maxWidth, with its position and the three sprites it is
 * drawn with.
 */
public class PlayerLabel
{
  /**
   * The position at which the name label will be rendered.
   */
  private Point2 position = new Point2(  );


  /**
   * The font used to measure the text.
   */
  private Font2 layout;


  /**
   * The maximum width of the label text.
   */
  private int maxWidth;


  /**
   * The player associated with this name label.
   */
  private PlayerSlot player;


  /**
   * A mutable representation of the text that this name label will display.
   */
  private StringBuilder text = new StringBuilder(  );


  /**
   * the width of the text.
   */
  private int textWidth = 0;


  /**
   * A boolean flag that indicates whether this label is renderable.
   */
  private boolean renderable;


  /**
   * The first font of this label.
   */
  private SpriteImage headFont;


  /**
   * The second font of this label.
   */
  private SpriteImage nameFont;


  /**
   * The third font of this label.
   */
  private SpriteImage subFont;


  public PlayerLabel( int width, Font2 layout )
  {
    maxWidth = width;
    this.layout = layout;
  }


  public String toString(  )
  {
    StringBuilder buffer = new StringBuilder(  );
    buffer.append( "<" );
    buffer.append( "pos = `" ).append( position ).append( "'" );
    buffer.append( ", player = `" ).append( player ).append( "'" );
    buffer.append( ", renderable = `" ).append( renderable ).append( "'" );
    buffer.append( ">" );
    return buffer.toString(  );
  }


  public PlayerSlot getPlayer(  )
  {
    return player;
  }


  /**
   * Rebuilds text from the player's display name; player must not be null.
   */
  public void setPlayer( PlayerSlot player )
  {
    this.player = player;
    text.setLength( 0 );
    text.append( player.getDisplayName(  ) );

    // Drops the last character until the text fits. For example, a name measuring 130 with
    // maxWidth 100 loses characters one at a time until it measures 100 or less.
    while ( layout.measure( text ) > maxWidth )
    {
      text.replace( text.length(  ) - 1, text.length(  ), "" );
    }

    // textWidth is cached here so callers need not measure again.
    textWidth = layout.measure( text );
  }


  /**
   * Returns the live builder; edits made through it bypass the width trim and leave textWidth
   * unchanged.
   */
  public StringBuilder getText(  )
  {
    return text;
  }


  public Point2 getPosition(  )
  {
    return position;
  }


  public void setPosition( int x, int y )
  {
    position.set( x, y );
  }


  public boolean isRenderable(  )
  {
    return renderable;
  }


  public void setRenderable( boolean flag )
  {
    renderable = flag;
  }


  public void setFonts( SpriteImage head, SpriteImage name, SpriteImage sub )
  {
    headFont = head;
    nameFont = name;
    subFont = sub;
  }


  public SpriteImage getHeadFont(  )
  {
    return headFont;
  }


  public SpriteImage getNameFont(  )
  {
    return nameFont;
  }


  public SpriteImage getSubFont(  )
  {
    return subFont;
  }


  public int getTextWidth(  )
  {
    return textWidth;
  }
}
