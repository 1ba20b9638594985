/*
 * Login-screen window that moves keyboard focus to the email input each time it is shown; hiding
 * just passes through.
 */
package unnamed;

class ToggleAdapter extends FocusableWindow {
	final LoginScreen screen;

	ToggleAdapter(LoginScreen loginscreen, FocusableWindow focusablewindow, String s) {
		super(focusablewindow, s);
		screen = loginscreen;
	}

	@Override
	public void setVisible(boolean flag) {
		super.setVisible(flag);
		if (flag) {
			screen.emailInput.requestFocus();
		}
	}
}
