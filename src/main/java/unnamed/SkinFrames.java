/*
 * Supplies a button skin for each state as two lists, parts and the grid constraints that place
 * them, matched by index, so each pair of methods must return lists of equal length. Most states
 * put an image component fourth, between shared left, right and center parts and the end part;
 * hover, pressed and focused flip the loader's image vertically, normal uses it as is, the
 * selected states use the alternate image, and disabled is a single half-transparent black
 * overlay. Every call builds new lists and a new image component.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

class SkinFrames implements ToolProvider
{
	final ImageLoader owner;
	private final LayoutContainer leftPart;
	private final LayoutContainer rightPart;
	private final LayoutContainer centerPart;
	private final LayoutContainer endPart;

	SkinFrames(ImageLoader loader, LayoutContainer left, LayoutContainer right, LayoutContainer center, LayoutContainer end)
	{
		owner = loader;
		leftPart = left;
		rightPart = right;
		centerPart = center;
		endPart = end;
	}

	public List getHoverConstraints()
	{
		// One constraints object is reused for all five entries, so each setting is cloned before
		// the next set call changes it.
		GridConstraints constraints = new GridConstraints(0, 0, 0);
		return Arrays.asList(new GridConstraints[]
		{ constraints.set(0, 0, 0).clone(), constraints.set(1, 1, 5).clone(), constraints.set(2, 2, 4).clone(), constraints.set(3, 3, 3).clone(), constraints.set(4, 4, 4).clone() });
	}

	public List getHoverParts()
	{
		// The same image is given for all five component states, so the part looks alike in each
		// of them.
		StateImageComponent stateImage = new StateImageComponent(owner.image, owner.image, owner.image, owner.image, owner.image);
		TransformState transform = new TransformState();
		// A vertical flip with an offset of the image height mirrors the image within its own
		// height.
		transform.flipY = true;
		transform.offset.y = owner.image.getHeight();
		stateImage.setTransform(transform);
		return Arrays.asList(new LayoutContainer[]
		{ leftPart, rightPart, centerPart, stateImage, endPart });
	}

	public List getPressedConstraints()
	{
		GridConstraints constraints = new GridConstraints(0, 0, 0);
		return Arrays.asList(new GridConstraints[]
		{ constraints.set(0, 0, 0).clone(), constraints.set(1, 1, 5).clone(), constraints.set(2, 2, 4).clone(), constraints.set(3, 3, 3).clone(), constraints.set(4, 4, 4).clone() });
	}

	public List getPressedParts()
	{
		StateImageComponent stateImage = new StateImageComponent(owner.image, owner.image, owner.image, owner.image, owner.image);
		TransformState transform = new TransformState();
		transform.flipY = true;
		transform.offset.y = owner.image.getHeight();
		stateImage.setTransform(transform);
		return Arrays.asList(new LayoutContainer[]
		{ leftPart, rightPart, centerPart, stateImage, endPart });
	}

	public List getFocusedConstraints()
	{
		GridConstraints constraints = new GridConstraints(0, 0, 0);
		return Arrays.asList(new GridConstraints[]
		{ constraints.set(0, 0, 0).clone(), constraints.set(1, 1, 5).clone(), constraints.set(2, 2, 4).clone(), constraints.set(3, 3, 3).clone(), constraints.set(4, 4, 4).clone() });
	}

	public List getFocusedParts()
	{
		StateImageComponent stateImage = new StateImageComponent(owner.image, owner.image, owner.image, owner.image, owner.image);
		TransformState transform = new TransformState();
		transform.flipY = true;
		transform.offset.y = owner.image.getHeight();
		stateImage.setTransform(transform);
		return Arrays.asList(new LayoutContainer[]
		{ leftPart, rightPart, centerPart, stateImage, endPart });
	}

	public List getNormalConstraints()
	{
		GridConstraints constraints = new GridConstraints(0, 0, 0);
		return Arrays.asList(new GridConstraints[]
		{ constraints.set(0, 0, 0).clone(), constraints.set(1, 1, 5).clone(), constraints.set(2, 2, 4).clone(), constraints.set(3, 3, 3).clone(), constraints.set(4, 4, 4).clone() });
	}

	public List getNormalParts()
	{
		// The normal state keeps the image untransformed.
		StateImageComponent stateImage = new StateImageComponent(owner.image, owner.image, owner.image, owner.image, owner.image);
		return Arrays.asList(new LayoutContainer[]
		{ leftPart, rightPart, centerPart, stateImage, endPart });
	}

	public List getSelectedConstraints()
	{
		GridConstraints constraints = new GridConstraints(0, 0, 0);
		// Selected has only four parts and no centerPart, so it lists four constraints, with the
		// third at (2, 2, 2) rather than (2, 2, 4).
		return Arrays.asList(new GridConstraints[]
		{ constraints.set(0, 0, 0).clone(), constraints.set(1, 1, 5).clone(), constraints.set(2, 2, 2).clone(), constraints.set(3, 3, 3).clone() });
	}

	public List getSelectedParts()
	{
		// Selected states draw the loader's alternate image in place of the usual one.
		StateImageComponent stateImage = new StateImageComponent(owner.alternateImage, owner.alternateImage, owner.alternateImage, owner.alternateImage, owner.alternateImage);
		return Arrays.asList(new LayoutContainer[]
		{ leftPart, rightPart, stateImage, endPart });
	}

	public List getSelectedHoverConstraints()
	{
		GridConstraints constraints = new GridConstraints(0, 0, 0);
		return Arrays.asList(new GridConstraints[]
		{ constraints.set(0, 0, 0).clone(), constraints.set(1, 1, 5).clone(), constraints.set(2, 2, 4).clone(), constraints.set(3, 3, 3).clone(), constraints.set(4, 4, 4).clone() });
	}

	public List getSelectedHoverParts()
	{
		StateImageComponent stateImage = new StateImageComponent(owner.alternateImage, owner.alternateImage, owner.alternateImage, owner.alternateImage, owner.alternateImage);
		// Selected-hover inverts the alternate image instead of flipping it.
		stateImage.setInverted(true);
		return Arrays.asList(new LayoutContainer[]
		{ leftPart, rightPart, centerPart, stateImage, endPart });
	}

	public List getDisabledConstraints()
	{
		GridConstraints constraints = new GridConstraints(0, 0, 0);
		// Disabled places its single overlay with the unchanged (0, 0, 0) constraints.
		return Arrays.asList(new GridConstraints[]
		{ constraints });
	}

	public List getDisabledParts()
	{
		// Black at alpha 0.5 darkens whatever the overlay covers by half.
		final ButtonColors overlay = new ButtonColors(new Color2(0.0F, 0.0F, 0.0F, 0.5f));
		return Arrays.asList(new LayoutContainer[]
		{ overlay });
	}
}
