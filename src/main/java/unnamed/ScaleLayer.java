package unnamed;

/**
 * A scale source that takes its scale from the owner's canvas.
 * 
 */
class ScaleLayer extends ScaleSource
{
    final DocumentEditor owner;
    
    ScaleLayer(DocumentEditor owner) {
        this.owner = owner;
    }
    
    @Override
    public int getLayer() {
        // Fixed layer; the scale is read from the canvas on every call.
        return 1;
    }
    
    @Override
    public float getScale() {
        return owner.getCanvas().getScale();
    }
}
