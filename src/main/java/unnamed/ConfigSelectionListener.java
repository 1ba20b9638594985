package unnamed;

import java.io.File;

/**
 * The server form's config list: the first entry starts a new config, any other entry loads that
 * file from servers/ into the form.
 */
class ConfigSelectionListener implements InputListener2 {
	final CreateServerScreen owner;

	ConfigSelectionListener(CreateServerScreen owner) {
		this.owner = owner;
	}

	public void onEvent(GuiAction event) {
		if (event.getType() != UiEvent.BUTTON_CLICKED)
			return;

		if (owner.configCombo.getSelectedIndex() == 0) {
			owner.initConfig();
		} else {
			String name = (String) owner.configCombo.getSelectedObject();
			try {
				owner.serverConfig = (ServerConfig) XmlUtil.load(new File("servers", name), owner.loader);
				owner.serverList.writeTo(owner.serverConfig);
				owner.configNameText.setText(name);
				owner.refreshFields();
			} catch (Exception e) {
				CreateServerScreen.LOG.error(e, e);
				new MessageDialog2(owner.frame, "Could not read servers/" + name + ": " + e.getMessage(),
						"Error", MessageLevel.ERROR);
			}
		}
		owner.validate();
	}
}
