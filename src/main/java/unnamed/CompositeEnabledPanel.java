package unnamed;

/**
 * The frame around the port field of the port dialog; a click anywhere in it puts the cursor in
 * the field.
 */
class CompositeEnabledPanel extends WidgetContainer
{
  private final EditableTextField field;

  CompositeEnabledPanel(AltitudeGame game, EditableTextField field)
  {
    this.field = field;
  }

  @Override
  public void handleMouseEvent(MouseInputEvent event)
  {
    super.handleMouseEvent(event);
    field.requestFocus();
  }
}
