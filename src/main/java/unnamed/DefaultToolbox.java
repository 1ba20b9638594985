/*
 * Supplies a tool button's layout for each visual state as two lists: parts and the grid
 * constraints that go with them, with the same count in every state. The parts are the pen,
 * eraser, fill and picker containers plus an image component built on each call. Hover, pressed
 * and focused flip that image vertically, while normal leaves it upright. Selected and
 * selected-hover use the toolset's alternate image, and selected drops fill. Disabled replaces
 * everything with one translucent red color.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

class DefaultToolbox implements ToolProvider {
    /**
     * Source of both the default and the alternate images used to build the extra component.
     */
    final ImageLoader toolset;
    private final LayoutContainer pen;
    private final LayoutContainer eraser;
    private final LayoutContainer fill;
    private final LayoutContainer picker;

    DefaultToolbox(ImageLoader toolset, LayoutContainer pen, LayoutContainer eraser, LayoutContainer fill, LayoutContainer picker) {
        this.toolset = toolset;
        this.pen = pen;
        this.eraser = eraser;
        this.fill = fill;
        this.picker = picker;
    }

    public List getHoverConstraints() {
        // Each at(...) result is cloned, so the list holds five distinct constraint objects;
        // pressed, focused, normal and selected-hover return the same five.
        GridConstraints g = new GridConstraints(0,0,0);
        return Arrays.asList(
                g.at(0,0,0).clone(), g.at(1,1,5).clone(), g.at(2,2,4).clone(), g.at(3,3,3).clone(), g.at(4,4,4).clone());
    }

    public List getHoverParts() {
        // Built anew on each call with the default image in all five state slots, so no instance
        // is shared between returned lists.
        StateImageComponent sec = new StateImageComponent(this.toolset.defaultImage, this.toolset.defaultImage,
                this.toolset.defaultImage, this.toolset.defaultImage, this.toolset.defaultImage);
        TransformState st = new TransformState();
        // Flips vertically and sets the y offset to the image height, the same transform the
        // pressed and focused parts use.
        st.flipY = true;
        st.offset.y = this.toolset.defaultImage.getHeight();
        sec.setTransform(st);
        
        // The built image sits at index 3, between fill and picker, matching the fourth
        // constraint.
        return Arrays.asList(this.pen, this.eraser, this.fill, sec, this.picker);
    }

    public List getPressedConstraints() {
        GridConstraints g = new GridConstraints(0,0,0);
        return Arrays.asList(
                g.at(0,0,0).clone(), g.at(1,1,5).clone(), g.at(2,2,4).clone(), g.at(3,3,3).clone(), g.at(4,4,4).clone());
    }

    public List getPressedParts() {
        StateImageComponent sec = new StateImageComponent(this.toolset.defaultImage, this.toolset.defaultImage,
                this.toolset.defaultImage, this.toolset.defaultImage, this.toolset.defaultImage);
        TransformState st = new TransformState();
        st.flipY = true;
        st.offset.y = this.toolset.defaultImage.getHeight();
        sec.setTransform(st);
        
        return Arrays.asList(this.pen, this.eraser, this.fill, sec, this.picker);
    }

    public List getFocusedConstraints() {
        GridConstraints g = new GridConstraints(0,0,0);
        return Arrays.asList(
                g.at(0,0,0).clone(), g.at(1,1,5).clone(), g.at(2,2,4).clone(), g.at(3,3,3).clone(), g.at(4,4,4).clone());
    }

    public List getNormalConstraints() {
        GridConstraints g = new GridConstraints(0,0,0);
        return Arrays.asList(
                g.at(0,0,0).clone(), g.at(1,1,5).clone(), g.at(2,2,4).clone(), g.at(3,3,3).clone(), g.at(4,4,4).clone());
    }

    public List getNormalParts() {
        StateImageComponent sec = new StateImageComponent(this.toolset.defaultImage, this.toolset.defaultImage,
                this.toolset.defaultImage, this.toolset.defaultImage, this.toolset.defaultImage);
        // Unlike hover, pressed and focused, the normal image gets no transform and stays upright.
        return Arrays.asList(this.pen, this.eraser, this.fill, sec, this.picker);
    }

    /**
     * Four points, the same count as the four tools of getSelectedParts.
     */
    public List getSelectedConstraints() {
        GridConstraints g = new GridConstraints(0,0,0);
        // The third entry differs from the five-entry states, because in this state the alternate
        // image, not fill, sits at index 2.
        return Arrays.asList(g.at(0,0,0).clone(), g.at(1,1,5).clone(), g.at(2,2,2).clone(), g.at(3,3,3).clone());
    }

    public List getSelectedParts() {
        StateImageComponent sec = new StateImageComponent(this.toolset.alternateImage, this.toolset.alternateImage,
                this.toolset.alternateImage, this.toolset.alternateImage, this.toolset.alternateImage);
        // Fill is left out, which leaves four parts to match the four constraints.
        return Arrays.asList(this.pen, this.eraser, sec, this.picker);
    }

    public List getSelectedHoverConstraints() {
        GridConstraints g = new GridConstraints(0,0,0);
        return Arrays.asList(
                g.at(0,0,0).clone(), g.at(1,1,5).clone(), g.at(2,2,4).clone(), g.at(3,3,3).clone(), g.at(4,4,4).clone());
    }

    public List getSelectedHoverParts() {
        StateImageComponent sec = new StateImageComponent(this.toolset.alternateImage, this.toolset.alternateImage,
                this.toolset.alternateImage, this.toolset.alternateImage, this.toolset.alternateImage);
        // Uses the same alternate image as selected, but highlighted, and keeps fill, giving five
        // parts.
        sec.setHighlighted(true);
        return Arrays.asList(this.pen, this.eraser, this.fill, sec, this.picker);
    }

    /**
     * A single constraint, the same count as getDisabledParts's single entry.
     */
    public List getDisabledConstraints() {
        GridConstraints g = new GridConstraints(0,0,0);
        // Returns the constraint itself rather than a clone.
        return Arrays.asList(g);
    }

    public List getDisabledParts() {
        // Dark red at half alpha.
        ButtonColors c = new ButtonColors(new Color2(0.7f, 0.0f, 0.0f, 0.5f));
        return Arrays.asList(c);
    }

    public List getFocusedParts() {
        StateImageComponent sec = new StateImageComponent(this.toolset.defaultImage, this.toolset.defaultImage,
                this.toolset.defaultImage, this.toolset.defaultImage, this.toolset.defaultImage);
        TransformState st = new TransformState();
        st.flipY = true;
        st.offset.y = this.toolset.defaultImage.getHeight();
        sec.setTransform(st);
        
        // Built the same flipped way as the hover and pressed image.
        return Arrays.asList(this.pen, this.eraser, this.fill, sec, this.picker);
    }
}
