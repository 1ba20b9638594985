/*
 * Shows one input binding as a yellow title label followed by a row of key buttons, one per slot
 * of the options array. setBinding fills the label and the button texts from the binding's keys,
 * and gives each button a ButtonClickListener2 built from this row, the button index and the key
 * list. setChoices trims an edited key list to the button count, writes it into the binding and
 * redraws through setBinding. setSize splits the row width between the label and the buttons.
 */
package unnamed;

import java.util.List;

public class BindingRow extends WidgetContainer
{
  private TextLabel label;
  /**
   * The button count: setChoices trims to this length and setSize lays out this many buttons, so
   * changing the array size changes how many keys a binding keeps.
   */
  private TextField[] options = new TextField[2];
  InputBinding binding;
  FocusableWindow owner;


  /**
   * Creates a new BindingRow instance.
   */
  public BindingRow( InputBinding bind, FocusableWindow parent )
  {
    owner = parent;
    // build must run before setBinding, which writes into the label and buttons that build
    // creates.
    build(  );
    setBinding( bind );
  }


  @Override
  public String toString(  )
  {
    return label.getCaption(  );
  }


  private void build(  )
  {
    label = addLabel( "", Layout.getLabelFont(  ),
        Color2.YELLOW, 0, 0 );

    for ( int c = 0; c < options.length; c++ )
      options[c] = addButton( "", 0, 0 );
  }


  /**
   * The inputs of the binding, as edited by the key buttons.
   */
  List choices;


  /**
   * Puts the edited inputs into the binding, keeping as many as there are buttons, and shows them.
   */
  public void setChoices( List list )
  {
    // Drops keys from the end of the caller's list in place, so a three-key list keeps its first
    // two.
    while ( list.size(  ) > options.length )
      list.remove( list.size(  ) - 1 );

    binding.setKeys( list );
    setBinding( binding );
  }


  public void setBinding( InputBinding bind )
  {
    binding = bind;
    choices = binding.getKeys(  );

    label.setCaption( binding.getTitle(  ) );
    label.setTooltip( binding.getTooltip(  ), label, UiEvent.MOUSE_OVER );

    List k = binding.getKeys(  );

    for ( int c = 0; c < options.length; c++ )
    {
      final int key = c;

      // A slot past the end of the key list, or one whose key has source InputSource.NULL, shows a
      // single space.
      if ( ( k.size(  ) > c ) && ( ( (KeyBinding) k.get( c ) ).getSource(  ) != InputSource.NULL ) )
        options[c].setText( ( (KeyBinding) k.get( c ) ).toString(  ) );
      else
        options[c].setText( " " );

      options[c].setListener( new ButtonClickListener2( this, key, k ) );
    }

    invalidateLayout(  );
  }


  @Override
  public void setSize( int w, int h )
  {
    if ( ( size.width == w ) && ( size.height == h ) )
      return;

    // Returns while the label has not been built yet, leaving the layout for a later call.
    if ( label == null )
      return;

    super.setSize( w, h );

    // For w 300 and a gap of 5: bw is 290, the label gets 87, the buttons share 290 - 87 - 5 =
    // 198, so each is 99 wide; button k starts at 87 + 5(k+1) + 99k, giving 92 and 196.
    int bw = w - ( 2 * Layout.getGap(  ) );
    int lw = (int) ( bw * 0.3 );
    int kw = bw - lw - Layout.getGap(  );

    label.setSize( lw, label.getMinimumSize(  ).height );

    for ( int k = 0; k < options.length; k++ )
    {
      options[k].setSize( kw / 2, options[k].getMinimumSize(  ).height );
      options[k].setOffset( lw + ( Layout.getGap(  ) * ( k + 1 ) ) +
        ( options[k].getWidth(  ) * k ), 0 );

      // Runs on every pass, so the label ends up centred vertically against the last button's
      // height.
      label.setOffset( 0, ( options[k].getHeight(  ) - label.getHeight(  ) ) / 2 );
    }
  }
}
