/*
 * Search field for a resource chooser: key presses go to a list key handler for the given resource
 * list, and document edits go to a search listener.
 */
package unnamed;

import javax.swing.JTextField;

class KeyedTextField extends JTextField
{
	public KeyedTextField(ResourceChooserDialog dialog, int i, ResourceList list)
	{
		super(i);
		screen = dialog;
		addKeyListener(new ListKeyHandler(this, list));
		getDocument().addDocumentListener(new SearchDocumentListener(this));
	}
	
	final ResourceChooserDialog screen;
}
