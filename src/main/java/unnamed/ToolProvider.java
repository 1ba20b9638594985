package unnamed;

import java.util.List;

/**
 * Skins of the scroll bar pieces, each as parallel lists of layers (LayoutContainers) and their
 * GridConstraints. ScrollPanel uses: normal for the down button, pressed for the up button,
 * hover and focused for the left and right buttons, selected for the track, selected-hover for
 * the thumb and disabled for the corner between two bars.
 */
public interface ToolProvider {
	List getHoverConstraints();

	List getHoverParts();

	List getPressedConstraints();

	List getPressedParts();

	List getFocusedConstraints();

	List getFocusedParts();

	List getNormalConstraints();

	List getNormalParts();

	List getSelectedConstraints();

	List getSelectedParts();

	List getSelectedHoverConstraints();

	List getSelectedHoverParts();

	List getDisabledConstraints();

	List getDisabledParts();
}
