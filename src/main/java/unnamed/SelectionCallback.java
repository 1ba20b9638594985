package unnamed;

/**
 * Receives the selection of an unlockable item.
 */
public interface SelectionCallback {
   /**
    * Called when an item is selected.
    * 
    * @param item the selected item
    */
   public void onSelect(Unlockable item);
   /**
    * Called when the selection is cancelled.
    */
   public void onCancel();
}
