/*
 * Edits a closed polygon of colored points as a DocumentEditor document: mouse and key handlers
 * change the TypedList model's point list, and render draws it each frame with handles, overlays
 * and a status block. An EditTool mode steers input: SELECT picks a point to move, an edge to
 * insert after, or starts a right-drag rectangle; INSERT adds points at the selected slot; MOVE
 * drags a copy of one point and writes it back on release; EDIT drags or deletes the boxed group.
 * Mode, slot, selected index set and box are shared state that setMode and clearSelection keep
 * consistent.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.lwjgl.opengl.GL11;

public class PolyTool extends DocumentEditor {
	/**
	 * Current point or insertion slot, read through getSelectedPointIndex, which clamps it so the
	 * point count itself means after the last point.
	 */
	private int selectedPoint;
	private Point mousePoint = new Point();
	private Tween pulse = new Oscillator(0, .8f, 1.5f, TimeUtil.secondsToFrames(.2857143f));
	private Font2 font; 
	private boolean dragging = false;
	private boolean gridSnap = true;
	private int gridSize = 1;

	
	/**
	 * Set by a mouse press in INSERT mode and reset on entering INSERT, so a left drag adds points
	 * only after a fresh press.
	 */
	private boolean insertPending;
	/**
	 * Working copy of the point being moved; drags change only the copy, and the model point takes
	 * its position on release.
	 */
	private ColoredPoint movingPoint;

	private EditTool mode = EditTool.SELECT; 

	/**
	 * While not NONE, every mouse event runs panView, and moveSelection uses the value to choose
	 * between panning the canvas (VIEW) and shifting selected points (POINTS).
	 */
	private ViewMode selectionMode = ViewMode.NONE;
	/**
	 * Screen position at the last pan step, and the model-space drag distance not yet applied
	 * because it is below one grid step.
	 */
	private final Vector22 dragStart = new Vector22();
	private final Vector22 viewOffset = new Vector22();
	/**
	 * Position of a right-button press, used as one corner of the selection rectangle on release;
	 * null means no rectangle is pending.
	 */
	private Point anchor;
	/**
	 * Kept sorted ascending by the TreeSet, which deletion relies on to remove from the highest
	 * index down.
	 */
	private Set selectedIndices = new TreeSet();
	/**
	 * Bounds of the selection; an EDIT-mode press inside it starts dragging the selected points,
	 * and it moves with them.
	 */
	private Rect selectionBox = new Rect();

	OptimizePolygonDialog optimizeTool;
	TransformDialog2 transformDialog = new TransformDialog2("Transform Polygon");
	PolyConfigPanel configPanel;
	ImageConfigDialog imageDialog;
	private ColorPickerDialog colorDialog;
	
	public PolyTool(ClockSync clockSync) {
		super(clockSync);
		
		//place dialogs
		DialogPlacer.place("poly-xform", transformDialog, getResources());
		optimizeTool = new OptimizePolygonDialog(this);
		DialogPlacer.place("poly-optimize", optimizeTool, getResources());
		configPanel = new PolyConfigPanel(JOptionPane.getRootFrame(), 80, 80, getCanvas());		
		DialogPlacer.place("poly-config-panel", configPanel, getResources());		
		// Registering the panel here, before buildMenus runs below, is what gives it a toggle item
		// in the Window menu.
		getDialogs().put(configPanel, true);
		imageDialog = new ImageConfigDialog();
		DialogPlacer.place("poly-image-xform", imageDialog, getResources());

		colorDialog = new ColorPickerDialog("title", Color.WHITE);
		DialogPlacer.place("poly-color-dialog", colorDialog, getResources());
		
		//set menus
		setEntries(buildMenus());
	}

	@Override
	public TypedList createInitialState() {
		return new TypedList();
	}

	@Override
	public String getDocumentName() {
		return "Textured Poly";
	}

	@Override
	public String getFileExtension() {
		return "poly";
	}

	@Override
	public ConfigSerializer2 getFileFormat() {
		return new TexturedPolyType(getSettings());
	}

	
	protected List buildMenus() {
		List list = new ArrayList();
		JMenu menu = new JMenu("Poly");
		menu.setMnemonic('P');
		list.add(menu);
		menu.add(new JMenuItem(ActionUtils.createAction("Transform", 'T', KeyEvent.VK_T, new SendOrderAction(this, this))));
		menu.add(new JMenuItem(ActionUtils.createAction("Optimize", 'O', KeyEvent.VK_M, new ShowFrameTask(this, this))));
	
	menu.addSeparator();
		menu.add(new JMenuItem(ActionUtils.createAction("Center Hull", 0, 0, new RecenterCommand(this, this))));

		menu.addSeparator();
		menu.add(new JMenuItem(ActionUtils.createAction("Change Point Color", 'C', 'C', new ChangePointColorAction(this, this))));
		JMenu menu1 = new JMenu("Image");
		menu1.setMnemonic('I');
		list.add(menu1);
		menu1.add(new JMenuItem(ActionUtils.createAction("Transform", 'T', 'G', new TaskRunnable(getCanvas(), new SelectTypeAction(this, this)))));

		menu1.addSeparator();
		menu1.add(new JMenuItem(ActionUtils.createAction("Set Sprite ...", 'P', 'P', new TaskRunnable(getCanvas(), new GenerateHullAction(this, this)))));
		menu1.add(new JMenuItem(ActionUtils.createAction("Set Texture ...", 'X', 'X', new TaskRunnable(getCanvas(), new EndTurnTask(this, this)))));
		menu1.add(new JMenuItem(ActionUtils.createAction("Unset Image ...", 'U', 0, new TaskRunnable(getCanvas(), new OpenPanelAction(this, this)))));
		menu1.add(new JMenuItem(ActionUtils.createAction("Generate Hull From Image ...", 'H', 0, new TaskRunnable(getCanvas(), new HullGenerationTask(this, this)))));

		JMenu menu2 = new JMenu("Window");
		menu2.setMnemonic('W');
		list.add(menu2);
		//one menu item for each dialog that can be toggled
		for(JDialog d : (Set<JDialog>) getDialogs().keySet()){
			if(d instanceof ToolDialog){
				ToolDialog t = (ToolDialog)d;
				menu2.add(t.getMenuItem());
			}
		}
		return list;
	}

	
	@Override
	public void repaintView() {
		super.repaintView();
	}

	@Override
	public void setDialogsVisible(boolean b) {
		super.setDialogsVisible(b);
		configPanel.updateVisibility(b, getResources());
	
	}

	@Override
	public void onInit() {
		font = getApp().getFonts().loadFontFor(FontPreset.Verdana_11_bold_outline);
	}
	
	public void setModel(TypedList polyNodeList){
		super.setDocumentData(polyNodeList);
		setMode(EditTool.SELECT);
		// selectedIndices is still null if this runs before field initializers, as when called
		// from a superclass constructor, so clearing is skipped then.
		if(selectedIndices != null)	clearSelection();
	}
	
	protected TypedList getModel(){
		return (TypedList)getDocumentData();
	}

	
	/**
	 * Uses the image dialog's result while it is showing, else the transform dialog's first
	 * element while it is showing, else the model's own settings.
	 */
	final DrawableTransform getActivePolygon(){
		if(imageDialog.isShowing()) return imageDialog.refresh();
		if(transformDialog.isShowing()) return (DrawableTransform)transformDialog.createButtonBar().iterator().next();
		return getModel().getSettings();
	}
	
	protected int getSelectedPointIndex(){
		setSelectedIndex(selectedPoint);// to clamp the index
		return selectedPoint;
	}

	private void setSelectedIndex(int i) {
		// The upper bound is the count, not count minus one, so the slot can follow the last
		// point: with 3 points, 5 becomes 3 and -1 becomes 0.
		selectedPoint = MathUtil.clamp(i,0, getModel().getPointCount());	
	}
	
	public void setMode(EditTool newMode){
		
		// Entering INSERT from another mode clears insertPending, so a drag already under way does
		// not start adding points.
		if((mode != EditTool.INSERT) && (newMode == EditTool.INSERT)) insertPending = false;
		mode = newMode;
		// MOVE works on a copy, so the model is untouched until the release writes it back.
		if(newMode == EditTool.MOVE) movingPoint = ((ColoredPoint) getModel().pointAt(getSelectedPointIndex())).copy();
		
	}
	
	protected void selectAll() {
		// clearSelection also resets the mode to SELECT; it becomes EDIT below only if the polygon
		// has at least one point.
		clearSelection();
		Vector22[] v = getModel().getPoints();
		for (int i = 0, n = v.length; i < n; i++) {
			selectedIndices.add(i);
		}
		// The box spans every point, so an EDIT press anywhere within the polygon's bounds drags
		// the whole polygon.
		selectionBox = new Rect(CollectionUtils.listOf(v));
		if (hasSelection()) {
			setMode(EditTool.EDIT);
		} else {
			clearSelection();
		}
	}

	private void selectRect(Point a, Point b, boolean invert) {
		// Without invert the rectangle replaces the selection; with invert (Shift) each point
		// inside it is toggled.
		if (!invert) {
			clearSelection();
		}
		// Corners are normalized so any drag direction works: a=(10,5), b=(2,8) gives left 2, top
		// 5, right 10, bottom 8.
		selectionBox.left = Math.min(a.x, b.x);
		selectionBox.top = Math.min(a.y, b.y);
		selectionBox.right = Math.max(a.x, b.x);
		selectionBox.bottom = Math.max(a.y, b.y);
		Vector22[] points = getModel().getPoints();
		for (int i = 0; i < points.length; i++) {
			Vector22 pt = points[i];

			if (selectionBox.containsPoint(pt.x, pt.y)) {

				if (invert && selectedIndices.contains(i)) {
					selectedIndices.remove(i);
				} else {
					selectedIndices.add(i);
				}
			}
		}
		if (hasSelection()) {
			setMode(EditTool.EDIT);
		} else {
			clearSelection();
		}
	}
	
	protected void clearSelection() {
		selectedIndices.clear();

		anchor = null;
		// Ending a points drag here stops later mouse events from shifting points that are no
		// longer selected.
		if (selectionMode == ViewMode.POINTS) {
			clearMode();
		}
		setMode(EditTool.SELECT);
	}

	protected boolean hasSelection() {
		if (selectedIndices.size() > 0)
			return true;
		return false;
	}

	protected Set getSelectedIndices() {
		return selectedIndices;
	}
	
	private Vector22 snapToGrid(Point p) {
		// Rounds to the nearest multiple of gridSize: with a size of 8, x=13 gives 1.625, rounded
		// to 2, so 16; with size 1 each integer stays as it is.
		int gridX = Math.round(((float) p.x / gridSize));
		int gridY = Math.round(((float) p.y / gridSize));

		int snappedX = gridX * gridSize;
		int snappedY = gridY * gridSize;

		return new Vector22(snappedX, snappedY);
	}

	public boolean insertPoint(int index, Vector22 pt){
		Color2 c = new Color2(configPanel.newPointColor.getColor());

		ColoredPoint colPt = new ColoredPoint(pt, c);
		return getModel().insertPoint(index, colPt);
	}
	
	@Override
	public void onMouseEvent(MouseEvent evt, Point point) {
		super.onMouseEvent(evt, point);
		// The event's screen coordinates drive pan drags, while point is the position used for hit
		// tests, snapping and rectangles.
		mousePoint = evt.getPoint();
		int curX = mousePoint.x;
		int curY = mousePoint.y;
		Vector22 v = new Vector22(point.x, point.y);
		Vector22 v2 = snapToGrid(point);
		int id = evt.getID();
		boolean mousePress = (id == MouseEvent.MOUSE_PRESSED);
		boolean mouseDrag = (id == MouseEvent.MOUSE_DRAGGED);
		boolean mouseRelease = (id == MouseEvent.MOUSE_RELEASED);

		boolean leftPress = SwingUtilities.isLeftMouseButton(evt);
		boolean rightPress = SwingUtilities.isRightMouseButton(evt);
		boolean wantCtrl = evt.isControlDown();
		boolean wantShift = evt.isShiftDown();
		if(selectionMode != ViewMode.NONE) panView(curX, curY);
		switch (mode) {
		case INSERT:
			if(mousePress){
				insertPending = true;
			}
			
			if (leftPress) {
				if (mousePress) {
					// Tolerance 0 counts only a point exactly at the snapped position; clicking
					// one switches to moving it instead of adding a duplicate.
					int hit = getModel().findPoint(v2, 0);
					
					if(hit != -1){
						setSelectedIndex(hit);
						setMode(EditTool.MOVE);
						break;
					}
					// Inserting at the slot then advancing it chains clicks in order: with slot 2,
					// the new point becomes index 2 and the slot moves to 3.
					if(insertPoint(getSelectedPointIndex(), new Vector22(v2))) setSelectedIndex(getSelectedPointIndex() + 1);
					break;
				}
				// After a press, each drag event adds another point at the snapped cursor, tracing
				// a path.
				if((mouseDrag) && (insertPending)){
					if(insertPoint(getSelectedPointIndex(), new Vector22(v2))) setSelectedIndex(getSelectedPointIndex() + 1);
				}
				
			}
		
			else if (rightPress) {
				setMode(EditTool.SELECT);
			}
			
			break;




		case MOVE:
			if (leftPress) {
				Vector22 a = getModel().pointAt(getSelectedPointIndex());
				
				if (mouseDrag && (a != null)) {
					boolean unique = true;
					for(Vector22 v1 : getModel().getPoints()){
						// The identity check skips the selected point itself, so the copy only
						// moves to a position no other point holds.
						if((v1 != a) && v1.equals(v2)){
					unique = false;
					break;
						}
					}
					if(unique) movingPoint.set(v2);
					break;
				}
				// Release, or a selected point that no longer exists, ends the move; the copy's
				// position is then written to the model point.
				if (mouseRelease || (a == null)) {
					setMode(EditTool.SELECT);
					if(a != null) a.set(movingPoint);
					break;		
				}
			}
			break;

		case SELECT:
			if (leftPress) {
				if (mousePress) {
					
					
					// Pick radius is 24 divided by zoom, e.g. 12 at zoom 2.
					float threshold = 24.0f / getCanvas().getZoom();
					int hit = getModel().findPoint(v, threshold);

					if (hit != -1) {
						// Ctrl-click on a point only copies its color into the new-point color,
						// leaving selection and mode as they are.
						if (wantCtrl){
							pickPointColor(hit);
							break;
						}
						setSelectedIndex(hit);// select a point
						setMode(EditTool.MOVE);// move a point
						break;
					}


					// Points win over edges: an edge is tested only when no point was in range,
					// and the search uses panOffset rather than the event position.
					int edge = nearestEdgeIndex(getModel(), new Vector22(panOffset), threshold);
					if (edge != -1) {
						if (wantCtrl){
							pickPointColor(edge);
						}
						
						// Edge i joins point i to i+1, so slot edge+1 puts the new point between
						// them; with Ctrl the edge's first point's color is also copied first.
						setSelectedIndex(edge + 1);
						setMode(EditTool.INSERT);// insert a point
						break;
					}
					
					break;
				}
			}
			
			else if (rightPress) {
				if (mousePress) {
					// A right press stores the first corner; the release completes the rectangle,
					// Shift toggling instead of replacing.
					anchor = new Point(point);
				} else if (mouseRelease) {
					if (anchor != null) {
						selectRect(anchor, point, wantShift);
						anchor = null;
					}
				}
			}
			break;
			

		case EDIT:
			if (leftPress) {
				if (mousePress) {
					if (hasSelection()) {
						// A press inside the box starts dragging the selected points; outside it
						// drops the selection and returns to SELECT.
						if (selectionBox.containsPoint(v.x, v.y)) {
							startViewDrag(ViewMode.POINTS, curX, curY);
						} else {
							clearSelection();
						}
					} else {
						setMode(EditTool.SELECT);
					}
				} else if (mouseRelease) {
					if (selectionMode == ViewMode.POINTS) {
						clearMode();
					}
				}
				break;
			} else if (rightPress) {
				if (mousePress) {
					anchor = new Point(point);
					break;
				} else if (mouseRelease) {
					if (anchor != null) {
						selectRect(anchor, point, wantShift);
						anchor = null;
					}
					break;
				}
			}
		}

	}

	private void startViewDrag(ViewMode type, int dragX, int dragY) {
		selectionMode = type;

		// Resetting the remainder keeps leftover movement from an earlier drag out of this one.
		viewOffset.zero();
		
		dragStart.set(dragX, dragY);
	}

	private void panView(int curX, int curY) {
		// Screen movement since the last step is divided by zoom to get model units.
		viewOffset.x += (curX - dragStart.x) / getCanvas().getZoom();
		viewOffset.y -= (curY - dragStart.y) / getCanvas().getZoom(); // y is inverse
		// from world to
		// screen

		int dx = Math.round(viewOffset.x / gridSize) * gridSize;
		int dy = Math.round(viewOffset.y / gridSize) * gridSize;

		// Only whole grid steps are applied and the rest carries to the next event: at zoom 2 and
		// grid size 1, a 3 pixel move gives 1.5, so dx is 2 and -0.5 remains.
		viewOffset.x -= dx;
		viewOffset.y -= dy;

		dragStart.set(curX, curY);
		moveSelection(dx, dy);
	}

	private void clearMode() {
		selectionMode = ViewMode.NONE;
	}

	private void moveSelection(int dx, int dy) {
		switch (selectionMode) {
		case VIEW:
			getCanvas().pan(-dx, -dy);
			break;

		case POINTS:
		// Each selected point that exists is shifted, and the box with them, so a later press
		// inside it still hits the group.
		if(hasSelection()){
			for(int i : (Set<Integer>)selectedIndices){
				Vector22 v = getModel().pointAt(i);
				if(v != null){
				v.x += dx;
				v.y += dy;	
				}
			}
			selectionBox.translate(dx, dy);
		}
			break;
		}

	}
	


	@Override
	public void onKeyPressed(KeyEvent e) {
		super.onKeyPressed(e);
		boolean keyPress = (e.getID() == KeyEvent.KEY_PRESSED);
		boolean wantAlt = e.isAltDown();
		boolean shift = e.isShiftDown();
		boolean wantCtrl = e.isControlDown();
		int code = e.getKeyCode();
		// Alt combinations and events other than key presses are ignored.
		if(wantAlt || !keyPress){
			return;
		}

		boolean deleteFig = wantCtrl && (code == KeyEvent.VK_D);
		boolean deleteKey = (code == KeyEvent.VK_DELETE);
		if (deleteFig || deleteKey) {
			// A rectangle started but not released is completed first, with panOffset as the far
			// corner and Shift toggling, so the delete applies to it.
			if (anchor != null) {
				selectRect(anchor, panOffset, shift);
				anchor = null;
			}
			switch(mode){
			case MOVE:
				// In MOVE only the point being moved is removed, and its copy is dropped by
				// returning to SELECT.
				getModel().removePoint(getSelectedPointIndex());
			setMode(EditTool.SELECT);
			break;
			case EDIT:
				// Highest index first keeps the rest valid: for {1, 3}, removing 1 first would
				// shift old point 4 into index 3, which would then be removed instead.
				List list = new ArrayList(selectedIndices);
				Collections.reverse(list);
				for (Object i : list) {
					int index = (Integer) i;
					getModel().removePoint(index);
				}
				clearSelection();
				break;
			}
		}
			if((code == KeyEvent.VK_E)){
			
			// E searches for an edge within 48 divided by zoom of panOffset, twice the mouse
			// radius; a hit enters INSERT after the edge's first point, otherwise SELECT.
			int edge = nearestEdgeIndex(getModel(), new Vector22(panOffset), 48.0f / getCanvas().getZoom());
			if (edge != -1) {
				if (wantCtrl){
					pickPointColor(edge);
				}
				setSelectedIndex(edge + 1);
				setMode(EditTool.INSERT);// insert a point
				
			}else{
				setMode(EditTool.SELECT);
			}
			}
			if((code == KeyEvent.VK_R)){
				getModel().reverse();
				
				// With 5 points and slot 2, between points 1 and 2, those points become 3 and 2,
				// so the slot becomes 5-2=3.
				setSelectedIndex(getModel().getPointCount() - getSelectedPointIndex());// reverse order
				// Point i becomes point count-1-i, so the selected indices are mirrored too.
				Set reversed = new TreeSet();
				for(int i : (Set<Integer>)selectedIndices){
					reversed.add(getModel().getPointCount() - 1 - i);
				}
				selectedIndices = reversed;
			}
			if(e.getKeyCode() == KeyEvent.VK_ESCAPE){
				clearSelection();
			}
		
	}

	/**
	 * Later insertions use the copied color.
	 */
	private void pickPointColor(int index){
		ColoredPoint coloredPt1 = (ColoredPoint) getModel().pointAt(index);
		Color2 c = coloredPt1.getColor();
		configPanel.newPointColor.setColor(c.toAwt());
		
	}

	/**Opens the color dialog; the chosen color is applied to the selected points (if any) and to new points.*/
	final void chooseColor(){
		
		TextureTiling submode = getPolyType(getActivePolygon());
		
		// Every point is selected for the dialog when the polygon has a non-repeating image or
		// nothing is selected, and that selection is cleared at the end; an existing selection
		// survives only without an image or with a tiling one.
		boolean selectAll = (submode == TextureTiling.IMAGE) || ((submode == TextureTiling.NONE || submode == TextureTiling.TILEABLE) && !hasSelection());

		if(selectAll) selectAll();
		String title = hasSelection() ? "Choose Selected Point Colors" : "Choose Active Point Color";
		// The dialog starts from the color of the lowest selected index, first in TreeSet order,
		// or from the new-point color when nothing is selected.
		Color2 input = hasSelection() ? 
		((ColoredPoint) getModel().pointAt(((Integer)getSelectedIndices().iterator().next()).intValue())).getColor() :
			new Color2(configPanel.newPointColor.getColor());	
		Color result;
		colorDialog.setTitle(title);
		colorDialog.setColor(input.toAwt());
		colorDialog.setVisible(true);
		result = colorDialog.getResult();
		// A null result leaves every color unchanged; otherwise each selected point and the
		// new-point color take the chosen color.
		if(result != null){
				Color2 c = new Color2(result);
			if(hasSelection()){
				for(int i : (Set<Integer>)getSelectedIndices()){
					
					((ColoredPoint) getModel().pointAt(i)).setColor(c);
				}
			}
			setColor(c);	
		}

		if(selectAll) clearSelection();
		getCanvas().requestFocus();
	}
	
	public void setColor(Color2 c){
		configPanel.newPointColor.setColor(c.toAwt());
	}
	
	/**Returns -1 if no edge is nearby*/
	public int nearestEdgeIndex(PolygonHolder p, Vector22 pt, float dist){
		// minDist starts at the limit, so only edges strictly closer than dist count, and a later
		// edge must beat the best so far, ties keeping the lower index; an empty polygon returns
		// -1.
		int index = -1;
		float minDist = dist;
		for(int i = 0; i < p.getPointCount(); ++i){
			Vector22 v0 = p.pointAt(i);
			// The last point links back to point 0, closing the polygon; a single point forms an
			// edge to itself.
			Vector22 v1 = p.pointAt(i < p.getPointCount() - 1 ? i + 1 : 0);
			float result = GeometryUtil.distanceToSegment(v0, v1, pt);
			if(result < minDist){
				minDist = result;
				index = i;
			}
		}
		return index;
	}
	
	@Override
	public void onReset() {
		// With fewer than two points there is no edge to click, so editing starts in INSERT, where
		// clicks add points.
		if(getModel().getPointCount() < 2) setMode(EditTool.INSERT);
		pulse.stop();
		if(isRoot()) getCanvas().setBackground(configPanel.backgroundColor.getColor());
	}



	protected static TextureTiling getPolyType(DrawableTransform poly){
		// The sprite's repeating flag picks TILEABLE over IMAGE.
		if(poly == null || poly.getSprite() == null) return TextureTiling.NONE;
		else return poly.getSprite().isRepeating() ? TextureTiling.TILEABLE : TextureTiling.IMAGE;
	}

	@Override
	public void drawGrid() {
		super.drawGrid();
	}

	/**Draws the status lines; warns when the given set of invalid points is not empty.*/
	private void drawStatus(Set r){
		EditorCanvas bt = getCanvas();
		String zoomString = "Poly Editor";
		Point pos = panOffset;
		String modeString = mode.label;
		bt.beginOverlay();
		GlRenderer.setColor(Color2.WHITE);
		// Each line is drawn 20 pixels further from the canvas height: offsets 10, 30, 50, 70,
		// then 90 for the warning.
		int offset = 10;
			font.draw(zoomString, 10, bt.getHeight() - offset, 20);
			offset += 20;
			font.draw("Zoom x " + bt.getZoomLevel(), 10, bt.getHeight() - offset, 20);
			offset += 20;
			font.draw("Mouse at (" + pos.x + ", " + pos.y + ")", 10, bt.getHeight() - offset,
					20);
			offset += 20;
			font.draw(modeString, 10, bt.getHeight() - offset, 20);
			if(r.size() > 0){
				GlRenderer.setColor(Color2.RED);
				offset += 20;
				font.draw("Invalid Polygon! Correct Self-Intersections!", 10, bt.getHeight() - offset, 20);
			}
			
		bt.endOverlay();
		
	}
	
	private float getHandleSize() {
		float zoom = getCanvas().getZoom();
		// Above zoom 1 the size is half the zoom but at least 3: zoom 8 gives 4, zoom 4 gives 3;
		// above 0.25 up to 1 it is 3, otherwise 2.
		if (zoom > 1) {
			return Math.max(3, zoom / 2);
		}
		if (zoom > 0.25f) {
			return 3;
		}
		return 2;
	}

	private void drawPoints() {
		// Marker at the origin: an orange dot of size 6 plus the pulse value over a black one two
		// units larger.
		float plgon = 6.0F + pulse.ease(0);
		GL11.glEnable(0x0B10 /**GL_POINT_SMOOTH*/);
		
		//center outer ring
		GL11.glPointSize(plgon + 2);

		GlRenderer.setColor(Color2.BLACK);
		GlRenderer.drawPoint(0,0);

		GL11.glPointSize(plgon);
		GlRenderer.setColor(Color2.ORANGE);

		GlRenderer.drawPoint(0,0);

		
		GL11.glDisable(0x0B10 /**GL_POINT_SMOOTH*/);
		GL11.glPointSize(1);
	}
 

	
	@Override
	public void render(float delta) {

		if(isRoot()) drawGrid();
		
		// Stays empty when a dialog preview is drawn, so the invalid-polygon warning comes only
		// from the default rendering.
		Set r = new HashSet();
		TypedList model = getModel();

		// The optimize preview takes precedence over the transform preview; the editable polygon
		// is drawn only when neither dialog is visible.
		if(optimizeTool.isVisible()){
			PolyRenderer.drawOptimizePreview(model.getPoints(), optimizeTool, dragging, gridSnap);
			}else if(transformDialog.isVisible()){
				PolyRenderer.drawTransformPreview(model.getPoints(), transformDialog);
			}else{//default polygon
			
		//rendering polygon
		Color2 c = new Color2(configPanel.newPointColor.getColor());
		// Preview of the point an INSERT click would add, at the snapped cursor in the new-point
		// color.
		Vector22 cursorPos = snapToGrid(panOffset);
		ColoredPoint insertPt = new ColoredPoint(cursorPos, c);
		List list = model.getPointList();
		DrawableTransform poly = getActivePolygon();

		//while the color dialog is open, the selected points take its current color
		if(colorDialog.isShowing()) recolorPoints(list, selectedIndices, new Color2(colorDialog.getCurrentColor()));
		
		// One result object carries mode, slot, moving copy and insert preview to both draw calls
		// and gathers invalid points into its set.
		ListUpdateResult pointList = new ListUpdateResult(list, poly, mode, getSelectedPointIndex(), movingPoint, insertPt);
		float handleSize = getHandleSize();
		float t = pulse.ease(delta);
		
		PolyRenderer.drawPolygon(pointList, configPanel, handleSize, t);
		PolyRenderer.drawOverlay(pointList, mode, configPanel, getCanvas(), font, hasSelection(), selectedIndices, selectionBox, anchor, panOffset, handleSize, t);
		r = pointList.set;
		}
		drawStatus(r);
		drawPoints();
}
	
	private static void recolorPoints(List list, Set set, Color2 c){
		for(int i : (Set<Integer>)set){
			ColoredPoint pt = (ColoredPoint)list.get(i);
			list.set(i, new ColoredPoint(pt, c));
		}
	}

	@Override
	public void setDocumentData(Object docData){
		// Routing through setModel means loading a document also resets the mode to SELECT and
		// clears the selection.
		setModel((TypedList)docData);
	}
}
