package unnamed;

/**
 * "Cancel" of the new map dialog: closes it unconfirmed.
 */
class CancelDialogRunnable implements Runnable
{
    final NewMapDialog dialog;

    CancelDialogRunnable(NewMapDialog dialog)
    {
        this.dialog = dialog;
    }

    public void run()
    {
        dialog.setVisible(false);
    }
}
