package unnamed;

import java.util.List;

/**
 * Skin parts of a split pane: the skin lists of the divider track and thumb and of the two end
 * panels, for each orientation.
 */
public interface SplitLayout {

	List getDividerX();

	List getDividerY();

	List getVerticalDividerWidth();

	List getVerticalDividerHeight();

	List getVerticalFirstWidth();

	List getVerticalFirstHeight();

	List getVerticalSecondWidth();

	List getVerticalSecondHeight();

	List getHorizontalDividerWidth();

	List getHorizontalDividerHeight();

	List getHorizontalFirstWidth();

	List getHorizontalFirstHeight();

	List getHorizontalSecondWidth();

	List getHorizontalSecondHeight();
}
