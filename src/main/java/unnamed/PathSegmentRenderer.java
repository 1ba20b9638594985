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
      super.onEnter();
   }

   @Override
   public void update() {
      GlRenderer.drawTexturedPolygon(this.segment.getVertices(), this.segment.tiles, this.segment.session);
   }
}
