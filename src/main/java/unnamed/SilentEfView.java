package unnamed;

/**
 * The perk selector's Done panel: a framed button that clicks without the click sound.
 */
class SilentEfView extends CheckBoxBase {
	final PerkSelector owner;

	SilentEfView(PerkSelector owner, ResourceManager resources) {
		super(resources);
		this.owner = owner;
		setClickSoundEnabled(false);
	}
}
