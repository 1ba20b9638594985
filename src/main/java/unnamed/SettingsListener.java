package unnamed;

/** Opens the URL of a link element */
 class SettingsListener implements Callback2
{
	SettingsListener(LoginWelcomeScreen settings) {
		this.settings = settings;
	}

	final LoginWelcomeScreen settings;

	/**
	 * Opens whatever URL the clicked link carries.
	 */
	@Override
	public void handle(LinkElement link)
	{
		AltitudeGame.openUrl(link.getUrl());
	}
}
