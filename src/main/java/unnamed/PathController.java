package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Manages the onscreen path and checkpoints that the player should follow.
 */
public class PathController {
    /** game host */
    private AltitudeGame world;
    /** triggered for boundary crossings */
    private Lifecycle callbacks;
    /** player following the path */
    private Plane player;
    /** displays bounding direction */
    private StallOverlay pathRenderer;
    /** index of the current path node */
    private int currentIndex = -1;
    /** all path nodes in the path */
    private Vector22[] path;
    /** sub-group rendered on the map */
    private final List lookahead = new ArrayList();
    /** list of indices at which each checkpoint is placed */
    private List checkpointIndices = new ArrayList();
    /** list of checkpoints in the path */
    private List markers = new ArrayList();
    /** index of the currently selected checkpoint */
    private int nextCheckpoint = -1;
    /** used to defer initialization to the update event */
    private boolean initialized;

    /**
     * Default constructor.
     * @param world host instance
     * @param callbacks boundary callbacks
     */
    public PathController(AltitudeGame world, Lifecycle callbacks) {
        this.world = world;
        this.callbacks = callbacks;
    }

    /**
     * Returns the game host instance.
     * @return as named
     */
    public AltitudeGame getWorld() {
        return world;
    }

    /**
     * Initializes the player for the level.
     * @param player active player
     */
    public void attach(Plane player) {
        this.player = player;

        // set up watcher
        pathRenderer = new StallOverlay(player);
        getWorld().getMapWorld().add(pathRenderer);

        SpriteImage tex = getWorld().getHost().getDescriptor("map/path/orb4.png");
        getWorld().getMapWorld().add(new PointSpriteRenderer(player, tex, lookahead));

        // restore to the first checkpoint
        applyCameraTarget();
    }

    /**
     * Places the player at the last checkpoint reached.
     */
    private void applyCameraTarget() {
        // With no checkpoint beyond the first reached, the player starts at path index 0.
        int target = 0;
        if (nextCheckpoint > 0) {
            // restore
            target = ((Integer)checkpointIndices.get(nextCheckpoint)).intValue();
        }

        // set player location
        player.getPosition().set(path[target]);
        // Heading points two nodes ahead, so the path must hold at least target + 3 nodes.
        this.player.setHeading(MathUtil.angleBetween(path[target], path[target+2]));
        player.resetState();
        player.setThrottleTimer(0.6f);

        updateLookahead(target);
    }

    /**
     * Sets the training path.
     * @param points points in the path
     */
    public void setPath(Vector22[] points) {
        lookahead.clear();
        List pathPixels = new ArrayList();

        // interpolate points between the given nodes
        Vector22 next, prev = new Vector22(points[0]);

        // i runs to points.length inclusive and wraps by modulo, so the last segment returns to
        // points[0] and the path is closed. The first pass covers zero distance and adds no nodes.
        for (int i = 0; i <= points.length; i++) {
            next = points[i % points.length];
            float dist = prev.distanceTo(next);
            // Nodes are 55 units apart: a 120-unit segment gives ceil(120 / 55) = 3 steps, each
            // advancing 55 units along the segment.
            int numSteps = MathUtil.ceil(dist / 55.0f);

            float adjust = (55.0f / (float)dist);
            float xInc = adjust * (next.x - prev.x);
            float yInc = adjust * (next.y - prev.y);

            for (int step = 0; step < numSteps; step++) {
                prev.set(prev.x + xInc, prev.y + yInc);
                pathPixels.add(new Vector22(prev));
            }
        }

        this.path = (Vector22[])pathPixels.toArray(new Vector22[pathPixels.size()]);

        // remove checkpoint markers
        Entity2 e;
        for (Iterator it = markers.iterator(); it.hasNext();) {
        	e = (Entity2)it.next();
        	e.destroy();
            getWorld().getMapWorld().remove(e);
        }

        this.checkpointIndices.clear();
        markers.clear();

        // add checkpoint markers in their place
        int spacing = 10; // TODO define constant
        // One checkpoint every 10 nodes; the index i is recorded while its marker sits spacing
        // nodes further on.
        for (int i = 0; i < this.path.length - spacing; i+=spacing) {
            // check if appropriate for next iteration (avoid overstep)
            this.checkpointIndices.add(Integer.valueOf(i));
            
            // Near the end i jumps so the last marker lands at path.length − 2: with 100 nodes, i
            // = 80 becomes 88 and the marker sits at 98. The next i += 10 ends the loop.
            if (i+spacing >= this.path.length - spacing) {
                i = this.path.length - spacing - 2;
            }
            
            int indexFront = i + spacing; // skip next poly point

            Vector22 pos = this.path[indexFront];
            // average angle
            int before = Math.max(0, indexFront - 1);
            int after = Math.min(this.path.length - 1, indexFront + 1);
            float angle = MathUtil.angleBetween(path[before], path[after]);
            
            // add
            e = new Entity2(getWorld());
            e.getPosition().set(pos);
            e.setTransform(new TransformState(new Vector22(), 1.5f, angle, false, false));
            e.attachTo(getWorld());
            this.markers.add(e);
        }

        // Progress restarts; the new markers join the map world on the next update.
        nextCheckpoint = -1;
        this.initialized = false;
    }

    /**
     * Adds checkpoints to the training level.
     */
    private void addMarkers() {
        // called from the first update() after the path was set
        for (Iterator it = markers.iterator(); it.hasNext();) {
            getWorld().getMapWorld().add((Entity2)it.next());
        }
    }

    /**
     * Resets the player path progress.
     */
    public void reset() {
        selectMarker(-1);
        currentIndex = -1;
    }

    /**
     * Activates the given checkpoint for display purposes.
     * @param checkpoint -1 for reset
     */
    private void selectMarker(int checkpoint) {
        // Nothing to change on the previous marker when none is selected or the same one is chosen
        // again.
        if (nextCheckpoint == -1 || nextCheckpoint == checkpoint) {
            // do nothing
        } else {
            Entity2 tempEntity = ((Entity2)markers.get(nextCheckpoint));

            if (tempEntity.isShown() || tempEntity.isHighlighted()) {
                tempEntity.attach(player);
            }
        }

        if (checkpoint != -1) {
            ((Entity2)markers.get(checkpoint)).highlight();
        }

        nextCheckpoint = checkpoint;
    }

    /**
     * Updates the lookahead to display the nodes to follow.
     * @param index current index within path
     */
    private void updateLookahead(int index) {
        // Returns early when unchanged, so checkpoint selection and the lookahead rebuild run only
        // on progress.
        if (index == currentIndex) {
            // nothing to change
            return;
        }

        currentIndex = index;

        // Reaching the recorded index of the following checkpoint selects it; the size check keeps
        // get() inside the list.
        if (nextCheckpoint < markers.size() - 1
                && index == ((Integer)checkpointIndices.get(nextCheckpoint + 1)).intValue()) {
            selectMarker(nextCheckpoint + 1);
        }

        float maxDistance = 300.0f; // TODO define constant
        float distanceApart  = 0;

        // add nodes for lookahead
        lookahead.clear();

        // Collects nodes ahead until their summed distance passes 300, keeping the node that
        // crosses it: with 55-unit spacing that is 6 nodes (330).
        for (int i = index; i < path.length - 1; i++) {
            Vector22 next = path[i + 1];
            distanceApart += path[i].distanceTo(next);
            lookahead.add(next);

            if (distanceApart > maxDistance) {
                // allow one farther to overlap
                break;
            }
        }
    }

    /**
     * Points the path indicator at the upcoming path node.
     */
    private void updateSpeed() {
        float angle;
        // Near the end of the path fewer than 4 nodes remain and the indicator points at path[0];
        // otherwise at the fourth node ahead.
        if (lookahead.size() < 4) {
            angle = MathUtil.angleBetween(player.getPosition(), path[0]);
        } else {
            angle = MathUtil.angleBetween(player.getPosition(), (Vector22)lookahead.get(3));
        }
        pathRenderer.setTargetAngle(angle);
    }

    /**
     * Checks for boundary events.
     */
    private void checkBoundary() {
        // Needs currentIndex ≥ 0, which attach sets through applyCameraTarget before the player is
        // checked here.
        int next = currentIndex + 1;

        Vector22 current = path[currentIndex];
        Vector22 nextPoint = path[next];

        float currentDist = player.getPosition().distanceTo(current);

        // More than 198 units from the current node counts as leaving the path.
        if (currentDist > 198.0f) { // TODO define constant for level boundary
            callbacks.onEnable();
        } else {
            float nextDist = player.getPosition().distanceTo(nextPoint);

            // Advances only when the next node is closer than the current one and within 110
            // units; reaching path.length − 2, where the last marker sits, finishes the path.
            if (nextDist < currentDist && nextDist < 110.0f) { // TODO define path boundary constant
                if (next == path.length - 2) {
                    callbacks.onDisable();
                } else {
                    this.updateLookahead(next);
                }
            }
        }
    }

    /**
     * Updates the path progress of the player.
     */
    public void update() {
        // Markers join the map world here rather than in setPath, on the first update after a path
        // is set.
        if (!initialized) {
            initialized = true;
            addMarkers();
        }

        if (player != null && player.isAlive()) {
            updateSpeed();
            checkBoundary();
        }
       }

    /**
     * Renders checkpoint system.
     * @param dt alpha value
     */
    public void render(float dt) {
        Vector22 camPos = getWorld().getGameState().getStateManager().getView().getCameraPosition();
        GlRenderer.pushMatrix();
        GlRenderer.translate(-Math.round(camPos.x), -Math.round(camPos.y));
        GlRenderer.popMatrix();
    }

    /**
     * Removes boundary checkpoint markers.
     */
    public void clearMarkers() {
        // The markers list keeps the destroyed entities; setPath empties it.
        for (Iterator it = markers.iterator(); it.hasNext();) {
        	Entity2 e = (Entity2)it.next();
        	e.destroy();
            getWorld().getMapWorld().remove(e);
        }
    }
}
