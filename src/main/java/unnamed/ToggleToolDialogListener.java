package unnamed;

/**
 * Shows the tool dialog when hidden and hides it when shown.
 */
class ToggleToolDialogListener implements Runnable
{
    final ToolDialog dialog;

    ToggleToolDialogListener(ToolDialog dialog)
    {
        this.dialog = dialog;
    }

    public void run()
    {
        dialog.setVisible(!dialog.isVisible());
    }
}
