/*
 * Tutorial-screen label whose subtitle is always the same fixed disclaimer string.
 */
package unnamed;

class NotAccreditedItem extends NamedLabel {
	final TutorialScreen screen;

	NotAccreditedItem(TutorialScreen tutorialscreen, String s) {
		super(s);
		screen = tutorialscreen;
	}

	@Override
	public String getSubtitle() {
		return "* not accredited by the FAA";
	}
}
