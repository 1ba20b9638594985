/*
 * Draws one of two sprite images after its child containers. The image can be mirrored, is centred
 * vertically and is pinned to the left or right edge. Sizing reserves the image width as padding
 * on the aligned side, adds the children's horizontal padding to it, and grows the preferred size
 * to the largest child. Painting passes the children a shared area and leaves each child's layout
 * transform pushed for the later children and the image. All of those transforms are popped once
 * the image is drawn.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.List;

public class AlignedPanel extends LayoutContainer {

	private Edge alignment;

	public AlignedPanel(SpriteImage aImage, boolean flipX, boolean flipY) {
		this(aImage, null, flipX, flipY);
	}

	public AlignedPanel(SpriteImage aLeftImage, SpriteImage aRightImage, boolean flipX,
			boolean flipY) {
		this(aLeftImage, aRightImage, flipX, flipY, Edge.LEFT);
	}

	public AlignedPanel(SpriteImage aLeftImage, SpriteImage aRightImage, boolean flipX,
			boolean flipY, Edge aAlignment) {

		leftImage = aLeftImage;
		rightImage = aRightImage;
		alignment = aAlignment;
		layoutPos = new TransformState(new Vector22(0, 0), 1.0f, 0.0f, false, false);

		// Only a flip gets a transform, offset by the image's size along each flipped axis. For
		// example, a 32x16 image flipped in x only is offset (32, 0). Without a flip,
		// leftTransform stays null and paintSelf skips it.
		if (flipX && flipY)
			leftTransform = new TransformState(new Vector22(aLeftImage.getWidth(),
					aLeftImage.getHeight()), 1.0f, 0.0f, flipX, flipY);
		else if (flipX)
			leftTransform = new TransformState(new Vector22(aLeftImage.getWidth(), 0), 1.0f, 0.0f,
					flipX, flipY);
		else if (flipY)
			leftTransform = new TransformState(new Vector22(0, aLeftImage.getHeight()), 1.0f, 0.0f,
					flipX, flipY);

		updateSizes();
		updateLayout();
	}

	private SpriteImage leftImage;
	private SpriteImage rightImage;

	/**
	 * Transform that needs to be applied on the left image
	 */
	private TransformState leftTransform;

	@Override
	public void paint(float elapsedFrames, Dimension available, UiComponent item) {

		// Paint all the children first
		childArea.setSize(0, 0);
		// computeSize with a zero-width area yields exactly the preferred size, so the first child
		// gets the panel's preferred size as its area.
		childArea.setSize(computeSize(childArea, null));

		int i, count = children.size();
		for (i = 0; i < count; ++i) {
			LayoutContainer child = (LayoutContainer) children.get(i);
			// A child is skipped once insets have shrunk the area to zero, but its transform is
			// still pushed, so the pops below stay matched by count.
			if (childArea.width > 0 && childArea.height > 0) {
				child.paint(elapsedFrames, childArea, item);
			}
			// The transform stays pushed, so it also applies to every later child and to the image
			// itself.
			TransformState transform = child.getLayoutBounds();
			if (transform != null) {
				GlRenderer.pushMatrix();
				GlRenderer.applyTransform(transform);
			}
			Insets insets = child.getInsets();
			childArea.width -= insets.left + insets.right;
			childArea.height -= insets.top + insets.bottom;
		}

		// Then paint myself
		paintSelf(elapsedFrames, available, item);
		for (i = 0; i < count; ++i) {
			LayoutContainer child = (LayoutContainer) children.get(i);
			TransformState transform = child.getLayoutBounds();
			if (transform != null) {
				GlRenderer.popMatrix();
			}
		}
	}

	@Override
	public void paintSelf(float elapsedFrames, Dimension available, UiComponent item) {

		if (leftTransform != null) {
			GlRenderer.pushMatrix();
			GlRenderer.applyTransform(leftTransform);
		}

		// Centring and right alignment measure the left image when there is one, otherwise the
		// right image.
		SpriteImage validImage = (leftImage == null ? rightImage : leftImage);

		// For example, 50 available height and a 30-high image translate down by 10.
		if (available.height > validImage.getHeight()) {
			GlRenderer.pushMatrix();
			// center the image vertically
			GlRenderer.translate(0, (available.height - validImage.getHeight()) / 2);
		}

		//move to the right side, so it displays properly
		if (alignment == Edge.RIGHT) {
			GlRenderer.pushMatrix();
			// For example, 200 available width and a 40-wide image shift the image 160 to the
			// right.
			GlRenderer.translate(available.width - validImage.getWidth(), 0);
		}

		GlRenderer.setColor(Color2.WHITE);

		// For a ToggleOption, the right image is drawn while it is focused. Otherwise the left
		// image is drawn, or nothing when there is no left image. Any other item draws the left
		// image.
		if (rightImage != null && item instanceof ToggleOption) {
			if (((ToggleOption) item).fireFocused()) {
				rightImage.drawAll();
			} else if (leftImage != null) {
				leftImage.drawAll();
			}
		} else {
			leftImage.drawAll();
		}

		if (alignment == Edge.RIGHT) {
			GlRenderer.popMatrix();
		}

		if (leftTransform != null) {
			GlRenderer.popMatrix();
		}

		if (available.height > validImage.getHeight()) {
			GlRenderer.popMatrix();
		}
	}

	@Override
	public Dimension computeSize(Dimension availableSpace, Object hint) {

		// Returns the shared computedSize: the preferred size widened by the available width, with
		// the height unchanged. For example, 32x32 preferred and 100 available gives 132x32.
		computedSize.setSize(preferredSize);

		if (availableSpace != null) {
			computedSize.width += availableSpace.width;
		}

		return computedSize;
	}

	@Override
	public void updateSizes() {
		// Compute base padding
		basePadding.set(0, 0, 0, 0);
		if (leftImage != null) {
			preferredSize.width = leftImage.getWidth();
			preferredSize.height = leftImage.getHeight();
		} else if (rightImage != null) {
			preferredSize.width = rightImage.getWidth();
			preferredSize.height = rightImage.getHeight();
		}

		// The image width becomes the base padding on the aligned side.
		if (alignment == Edge.LEFT) {
			basePadding.left = preferredSize.width;
		} else if (alignment == Edge.RIGHT) {
			basePadding.right = preferredSize.width;
		}

		// Reset padding
		padding.bottom = basePadding.bottom;
		padding.left = basePadding.left;
		padding.right = basePadding.right;
		padding.top = basePadding.top;

		// For example, left alignment, a 20-wide image and one child with left padding 3 and right
		// padding 4 give padding.left 27.
		for (LayoutContainer child : (List<LayoutContainer>) children) {
			Dimension size = child.computeSize(preferredSize, null);
			// Add the children padding to find the current padding
			if (alignment == Edge.LEFT) {
				padding.left += child.padding.left + child.padding.right;
			} else if (alignment == Edge.RIGHT) {
				padding.right += child.padding.left + child.padding.right;
			}
			if (size.width > preferredSize.width) {
				preferredSize.width = size.width;
			}
			if (size.height > preferredSize.height) {
				preferredSize.height = size.height;
			}
		}
	}

	@Override
	public void layout() {
	}

	/**
	 * Adds the frame drawn around the image (painted first, in the image's size).
	 */
	public void setBorder(LayoutContainer border) {
		add(border);
	}

	/**
	 * Adds the fill drawn inside the frame, behind the image.
	 */
	public void setMaterial(LayoutContainer material) {
		add(material);
	}

	/**
	 * Adds a background drawn behind the image.
	 */
	public void setImage(LayoutContainer background) {
		add(background);
	}

	public void setImage(SpriteImage aImage) {
		leftImage = aImage;
		updateSizes();
		updateLayout();
	}

}
