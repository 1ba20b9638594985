/*
 * Key listener for one segment of a UuidField. It hands each typed key to the owner, inserts
 * dashes where the owner's dashPositions call for them, then asks the owner to validate.
 */
package unnamed;

class DashInsertingKeyListener implements InputListener2 {
	final UuidField owner;
	private final int index;

	DashInsertingKeyListener(UuidField owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onEvent(GuiAction action) {
		if (action.getType() == UiEvent.KEY_TYPED) {
			// The last segment has no next one, so nextSegment stays null for it.
			EditableTextField nextSegment = null;
			if (index + 1 < owner.segmentLengths.length) {
				nextSegment = owner.segments[index + 1];
			}
			owner.handleKey(action, owner.segments[index], owner.segmentPanels[index], owner.segmentLengths[index], nextSegment);
			// insert dashes
			for (int i=0; i<owner.dashPositions.length; i++) {
				// A dash goes in at position d only when the text has just reached length d+1
				// without a dash there. For d = 4, "abcde" becomes "abcd-e" and the cursor moves
				// to the end.
				if (owner.segments[index].getText().length() == owner.dashPositions[i] + 1 && owner.segments[index].getText().charAt(owner.dashPositions[i]) != '-') {
					// insert a dash
					StringBuilder builder = new StringBuilder(owner.segments[index].getText());
					builder.insert(owner.dashPositions[i], '-');
					owner.segments[index].setText(builder.toString());
					owner.segments[index].setCursorPos(owner.segments[index].getText().length());
				}
			}
			owner.validate();
		}
	}
}
