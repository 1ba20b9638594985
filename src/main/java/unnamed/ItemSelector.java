/*
 * Container that tracks one selected child, moves focus to it and reports to a DQListener. The
 * listener's onRemove gets the new selection on every change, and its onAdd gets the selection
 * when a double-click lands inside it. Arrow keys step the selection through the children list.
 * The reported view start and content height follow the selected child.
 */
package unnamed;

/**
 * Container that keeps one selected child, which can be changed with the up
 * and down arrow keys.
 */
public class ItemSelector extends WidgetContainer
{
  private DQListener listener;
  private UiComponent selected;

  public ItemSelector()
  {
    setPropagating(true);
  }

  @Override
  public boolean removeView(UiComponent ic)
  {
    // Clearing first makes the removed child lose focus and tells the listener before the child
    // leaves the list.
    if (ic == selected)
    {
      select((UiComponent) null);
    }
    return super.removeView(ic);
  }

  @Override
  public void reset()
  {
    select((UiComponent) null);
    super.reset();
  }

  @Override
  public boolean isSelected(UiComponent ic)
  {
    if (ic == selected)
    {
      return true;
    }
    return false;
  }

  @Override
  public boolean select(UiComponent b)
  {
    // Focus is requested even when b is already selected, and every path returns true.
    requestFocus();
    if (b == selected)
    {
      return true;
    }
    // onDeck keeps the previous selection so the change check below can compare old and new.
    UiComponent onDeck = selected;
    if (selected != null)
    {
      selected.loseFocus();
    }
    selected = b;
    if (selected != null)
    {
      selected.gainFocus();
    }
    // The listener gets the new selection, possibly null, only when it differs from the old one,
    // so setListener must have been called before any change of selection.
    if (onDeck != selected)
    {
      listener.onRemove(selected);
    }
    return true;
  }

  @Override
  public UiComponent getSelected()
  {
    return selected;
  }

  @Override
  public void onEvent(KeyEventInfo event)
  {
    if (event.isConsumed())
    {
      return;
    }
    super.onEvent(event);
    if (event.isPressed())
    {
      // up arrow
      if (event.getKeyCode() == 200)
      {
        event.consume();
        // Up raises the child index by one and down lowers it, within the list bounds.
        moveSelection(1);
      }
      // down arrow
      else if (event.getKeyCode() == 208)
      {
        event.consume();
        moveSelection(-1);
      }
    }

    // let return and the alt keys pass through
    if (event.getKeyCode() != 28
      && !event.isKeyDown(56)
      && !event.isKeyDown(184))
    {
      // Every other key is consumed even when unused here, so it goes no further.
      event.consume();
    }
  }

  @Override
  public void onUpdate(MouseInputEvent event)
  {
    super.onUpdate(event);
    if (event.isConsumed())
    {
      return;
    }
    // Reacts only to a double-click inside the selected child (the local mouse position is in
    // the children's space).
    if (event.isDoubleClick() && selected != null
      && selected.containsPoint(localMouseX,
                                 localMouseY))
    {
      notifyListenerSelected();
    }
  }

  /**
   * With nothing selected, either direction picks the last child. Otherwise a step that leaves the
   * list is dropped; e.g. with three children and index 2, n + 1 = 3 is out of range.
   */
  private void moveSelection(int i)
  {
    if (selected == null)
    {
      if (children.size() > 0)
      {
        select((UiComponent) children.get(children.size() - 1));
      }
    }
    else
    {
      int n = children.indexOf(selected);
      if (i > 0 && n + i < children.size() || i < 0 && n + i >= 0)
      {
        select((UiComponent) children.get(n + i));
        // The viewport change is announced only after a step, not after the first pick from no
        // selection.
        notifyChange(LayoutEvent.PREFERRED_VIEWPORT, true, false);
      }
    }
  }

  private void notifyListenerSelected()
  {
    if (listener == null || selected == null)
    {
      return;
    }
    listener.onAdd(selected);
  }

  @Override
  public int getViewStartY()
  {
    // View start and content height below describe the selected child's span, or 0 when nothing is
    // selected.
    if (selected != null)
    {
      return selected.getLocation().y;
    }
    return 0;
  }

  @Override
  public int getContentHeight()
  {
    if (selected != null)
    {
      return selected.getHeight();
    }
    return 0;
  }

  public void setListener(DQListener context)
  {
    this.listener = context;
  }
}
