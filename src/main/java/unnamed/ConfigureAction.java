package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConfigureAction extends AbstractAction {
    final ViewEditorDialog editor;

    public ConfigureAction(ViewEditorDialog editor) {
        super("Configure");
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The selected world is read between beforeViewsChange and afterViewsChange, which bracket
        // the dialog opened at the editor's location.
        this.editor.beforeViewsChange();
        GameWorld selected = this.editor.viewList.getSelectedItem();
        new ViewPropertiesDialog(this.editor.owner.getMap(), selected, this.editor.getLocation(), this.editor.owner.getResources()).setVisible(true);
        this.editor.afterViewsChange();
    }
}
