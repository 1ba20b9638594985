package unnamed;

/**
 * Applies a segment's transform when entered, then draws its tiles on each update.
 */
class PathSegmentRenderer extends StageBase {

   final TileMapRenderer segment;


   PathSegmentRenderer(TileMapRenderer segment) {
      this.segment = segment;
   }

   @Override
   public void onEnter() {
      GlRenderer.applyTransform(TileMapRenderer.getTransform(this.segment));
   }

   @Override
   public void update() {
      GlRenderer.drawTiles(this.segment.getAnimation(), this.segment.tiles, this.segment.session);
   }
}
