/*
 * Applies a chosen image in the geometry editor. A clamped image becomes one static geometry
 * placed at the origin as the editor's placements. Any other image becomes the editor's pending
 * texture.
 */
package unnamed;

import java.awt.Point;

class ApplyImageAction extends ThrottledAction {

    final CreateGeomDialog owner;

    private final ImageDesc target;

    ApplyImageAction(CreateGeomDialog creategeomdialog, String label, EditorCanvas inputhandler, ImageDesc imagedesc) {
        super(label, inputhandler);
        owner = creategeomdialog;
        target = imagedesc;
    }

    @Override
    public void execute() {
        if (target.getWrap() == TextureWrap.CLAMP) {
            PairList list = new PairList();
            SpriteImage spriteimage = owner.editor.getSettings().getDescriptor(target.getPath
                    ());
            list.add(new Point(), CreateGeomDialog.createStaticGeometry
                    (owner.editor, spriteimage));
            owner.editor.setPlacements(list);
        } else {
			SpriteImage spriteimage;
            // The untextured material gives a null pending texture instead of a descriptor lookup.
            if (target.equals(CreateGeomDialog.untexturedMaterial))
                spriteimage = null;
            else
                spriteimage = owner.editor.getSettings().getDescriptor(target.getPath());
            owner.editor.setPendingTexture(spriteimage);
        }
    }
}
