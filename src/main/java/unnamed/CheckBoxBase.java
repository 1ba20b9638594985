package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Arrays;
import java.util.List;

/**
 * A framed button holding other components (a plane view, a perk's details, an icon). It can be
 * checked, which shows it highlighted, and locked, which keeps clicks from firing.
 */
public class CheckBoxBase extends TextField {
	/** Padding of the frame of a whole customization window. */
	public static final Insets BORDER_INSETS = new Insets(12, 12, 12, 12);
	/** Padding of a panel's frame. */
	public static final Insets borderInset = new Insets(8, 8, 8, 8);
	public static final GridConstraints borderConstraints = new GridConstraints(0, 2, 6);
	/** Fill of a panel. */
	public static final Color2 defaultColor = new Color2(0.07f, 0.27f, 0.4f, 0.9f);

	private static final String BORDER = "images/altitude_ui_images/plane_customization/button_default_border/";

	private boolean checked;
	private boolean locked;
	private ImageDisplay icon;

	public CheckBoxBase(ResourceManager resources) {
		super("", null, null);
		SceneLayout patch = ImageLoader.load(BORDER, resources);
		NinePatchBorder border = new NinePatchBorder(patch, patch, patch, patch, patch, patch, borderInset,
				Color2.WHITE);
		Color2 light = new Color2(defaultColor.red * 1.4f, defaultColor.green * 1.4f, defaultColor.blue * 1.4f,
				defaultColor.alpha);
		Color2 dark = new Color2(defaultColor.red * 0.7f, defaultColor.green * 0.7f, defaultColor.blue * 0.7f,
				defaultColor.alpha);
		Color2 disabled = new Color2(0.2f, 0.2f, 0.2f, defaultColor.alpha);
		ButtonColors fill = new ButtonColors(defaultColor, disabled, light, light, dark);
		setItems(Arrays.asList(new LayoutContainer[] { border, fill }),
				Arrays.asList(new GridConstraints[] { borderConstraints, new GridConstraints(3, 3, 3) }));
	}

	/**
	 * Shows an icon display inside the frame.
	 */
	public void setIcon(ImageDisplay icon) {
		if (this.icon != null)
			removeChild(this.icon);
		this.icon = icon;
		if (icon != null)
			addChild(icon);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setSelected(boolean selected) {
		setChecked(selected);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	protected void fireClick() {
		if (!locked)
			super.fireClick();
	}

	/** A checked panel shows highlighted. */
	public ButtonState getVisualState() {
		ButtonState state = super.getVisualState();
		if (checked && state == ButtonState.DEFAULT)
			return ButtonState.FOCUSED;
		return state;
	}

	/** Right edge, in the parent's coordinates. */
	public int getRight() {
		return getLocation().x + getWidth();
	}

	/**
	 * Sizes the panel to its content again and gives it the focus.
	 */
	public void refresh() {
		List kids = getChildren();
		for (int i = 0; i < kids.size(); i++) {
			UiComponent c = (UiComponent) kids.get(i);
			Dimension d = c.getPreferredSize();
			if (c.getWidth() == 0 && c.getHeight() == 0)
				c.applySize(d);
		}
		applySize(getPreferredSize());
		requestFocus();
	}
}
