/*
 * Runnable that enables the owner's component exactly when the owner reports it checked.
 */
package unnamed;

class EnabledUpdater
        implements Runnable {
    EnabledUpdater(MultiValueEditor multiValueEditor) {
        owner = multiValueEditor;
    }

    public void run() {
        owner.component.setEnabled(owner.isChecked());
    }

    final MultiValueEditor owner;
}
