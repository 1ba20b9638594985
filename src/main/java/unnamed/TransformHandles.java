/*
 * Selection box for editing a group of descriptors. setTargets wraps their bounds in one rectangle
 * and resets the drag state, onMouseDown picks which handle or region a press hits, and onDrag
 * turns pointer movement into a TransformState of pan, scale and rotation. draw renders the box
 * and handles through that transform, pivoting about the box centre. The drag flags and lastPoint
 * are shared between these calls, so a press must come before drags; clearDrag ends a drag.
 */
package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TransformHandles {

	private Rect bounds;
	private int centerX;
	private int centerY;
	private TransformState transform;

	private boolean showHandles;
	private Point lastPoint;
	private boolean cornerDrag;
	private boolean bodyDrag;
	private boolean rotateDrag;
	private boolean edgeDragX;
	private boolean edgeDragY;

	public void setTargets(Collection targets) {
		Rect[] rects = new Rect[targets.size()];
		int i = 0;
		boolean allLocked = true;
		// Handles beyond the corner ones are shown only when every target reports isLocked.
		for (Descriptor target : (Collection<Descriptor>)targets) {
			rects[i++] = target.getBounds();
			allLocked = allLocked && target.isLocked();
		}
		Rect bounds = new Rect(rects);
		setBounds(bounds, allLocked);
	}

	private void setBounds(Rect bounds, boolean showHandles) {
		this.showHandles = showHandles;
		List corners = new ArrayList(4);
		corners.add(new Vector22(bounds.left, bounds.top));
		corners.add(new Vector22(bounds.right, bounds.top));
		corners.add(new Vector22(bounds.right, bounds.bottom));
		corners.add(new Vector22(bounds.left, bounds.bottom));
		// The box is rebuilt from its four corners and the transform is reset to a default
		// TransformState, so a new selection starts with no pending edit.
		this.bounds = new Rect(corners);
		setTransform(new TransformState());
		this.edgeDragX = this.edgeDragY = false;
		this.bodyDrag = this.cornerDrag = this.rotateDrag = false;
		this.lastPoint = null;
		// For example, bounds with left 100 and width 200 give centerX 200.
		this.centerX = this.bounds.left + this.bounds.getWidth() / 2;
		this.centerY = this.bounds.top + this.bounds.getHeight() / 2;
	}

	private List getVertexHandles() {
		// Corner handles grow with the smaller side: a 200 by 100 box gives 3 + min(10, 5) = 8, so
		// each corner square extends 8 in every direction.
		int handleRadius = 3 + Math.min(bounds.getWidth() / 20, bounds.getHeight() / 20);
		List handles = new ArrayList();
		for (Vector22 corner : this.bounds.getCorners()) {
			int cx = (int) corner.x;
			int cy = (int) corner.y;
			handles.add(new Rect(cx - handleRadius, cy - handleRadius, cx + handleRadius, cy + handleRadius));
		}
		return handles;
	}

	private Rect getRotateHandle() {
		// For a box 70 high the radius is 5 + 10 = 15, and the handle centre sits 2*15 + 5 = 35
		// right of the box, level with its middle.
		int handleRadius = 5 + bounds.getHeight() / 7;
		int gap = 5;
		int cx = bounds.right + handleRadius * 2 + gap;
		int cy = bounds.top + bounds.getHeight() / 2;
		int lx = cx - handleRadius;
		int ty = cy - handleRadius;
		int rx = cx + handleRadius;
		int by = cy + handleRadius;
		Rect rotateHandle = new Rect(lx, ty, rx, by);
		return rotateHandle;
	}

	private Rect getEdgeHandle(boolean vertical) {
		int handleRadius = 3 + Math.min(bounds.getWidth() / 20, bounds.getHeight() / 20);
		// The vertical handle sits just left of the box at mid-height; the other sits just outside
		// the top edge at mid-width.
		int cx = vertical ? bounds.left - handleRadius : (bounds.left + bounds.right) / 2;
		int cy = !vertical ? bounds.top - handleRadius : (bounds.top + bounds.bottom) / 2;
		return new Rect(cx - handleRadius, cy - handleRadius, cx + handleRadius, cy + handleRadius);
	}

	public void onMouseDown(Point p) {
		lastPoint = new Point(p);
		int x = lastPoint.x;
		int y = lastPoint.y;
		boolean mouseOverHandle = false;
		// Corner handles are tested first and regardless of showHandles; the other handles only
		// count when it is set.
		for (Rect handle : (List<Rect>) getVertexHandles()) {
			if (handle.containsPoint(x, y)) {
				mouseOverHandle = true;
				break;
			}
		}
		if (mouseOverHandle) {
			cornerDrag = true;
		} else if (showHandles && getRotateHandle().containsPoint(x, y)) {
			rotateDrag = true;
		} else if (showHandles && getEdgeHandle(true).containsPoint(x, y)) {
			edgeDragX = true;
		} else if (showHandles && getEdgeHandle(false).containsPoint(x, y)) {
			edgeDragY = true;
		} else if (bounds.containsPoint(x, y)) {
			bodyDrag = true;
		} else {
			// A press outside every handle and outside the box leaves lastPoint null, so
			// isDragging reports false.
			lastPoint = null;
		}
		if (edgeDragX || edgeDragY) {
			// Edge drags record their flag in the transform at once, without waiting for movement.
			onDrag(p);
		}
	}

	public boolean isDragging() {
		return lastPoint != null;
	}

	public void onDrag(Point p) {
		float scale = 1;
		float rotation = 0;
		Vector22 pan = new Vector22();
		if (cornerDrag) {
			// Scale compares the pointer's distance from the centre with the half-size. With width
			// 200 and centerX 100, a pointer at x 200 gives 2 * 100/200 = 1, meaning no change,
			// and x 250 gives 1.5.
			float sx = Math.abs(p.x - centerX);
			float sy = Math.abs(p.y - centerY);
			scale = 2 * Math.max(sx / bounds.getWidth(), sy / bounds.getHeight());
		} else if (rotateDrag) {
			// Rotation is the angle of the pointer around the box centre.
			rotation = MathUtil.atan2(p.y - centerY, p.x - centerX);
		} else if (bodyDrag) {
			// lastPoint is not moved during drags, so pan is the total offset since the press.
			pan.x = p.x - lastPoint.x;
			pan.y = p.y - lastPoint.y;
		}
		// Each branch sets one of scale, rotation or pan; the others keep their neutral values of
		// 1, 0 and zero offset.
		setTransform(new TransformState(pan, scale, rotation, edgeDragX, edgeDragY));
	}

	private void setTransform(TransformState transform) {
		this.transform = transform;
	}

	public TransformState getTransform() {
		return transform;
	}

	public void draw() {
		List polys = new ArrayList();
		for (Rect handle : (List<Rect>) getVertexHandles()) {
			polys.add(new ItemList(CollectionUtils.listOf(handle.getCorners())));
		}
		// the bounds rect
		polys.add(new ItemList(CollectionUtils.listOf(bounds.getCorners())));
		if (showHandles) {
			polys.add(new ItemList(CollectionUtils.listOf(getEdgeHandle(true).getCorners())));
			polys.add(new ItemList(CollectionUtils.listOf(getEdgeHandle(false).getCorners())));
			// rotate handle as a diamond through the edge midpoints
			List color = new ArrayList();
			Vector22[] corners = getRotateHandle().getCorners();
			for (int i=0; i<corners.length; i++) {
				Vector22 cornerA = corners[i];
				Vector22 cornerB = corners[(i + 1) % corners.length];
				// Each diamond point is the midpoint of two neighbouring corners of the rotate
				// handle square.
				color.add(new Vector22((cornerA.x + cornerB.x) / 2, (cornerA.y + cornerB.y) / 2));
			}
			polys.add(new ItemList(color));
		}

		GlRenderer.pushMatrix();
		// The GL matrix moves to the centre plus pan, then rotates and scales there. Each polygon
		// is shifted by minus the centre, so every change pivots about the box centre.
		GlRenderer.translate(transform.offset.x + centerX, transform.offset.y + centerY);
		GlRenderer.rotate(transform.rotation);
		GlRenderer.scaleUniform(transform.scale);
		// polys will be in bounds coordinates
		for (ItemList points : (List<ItemList>)polys) {
			// translate to 0, 0
			points.translate(-centerX, -centerY);
			GlRenderer.drawPoints(points.getPoints());
		}
		GlRenderer.popMatrix();
	}

	public void clearDrag() {
		// Only lastPoint is cleared; the drag flags stay set until setBounds resets them.
		lastPoint = null;
	}

}
