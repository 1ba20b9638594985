package unnamed;

/**
 * Draws a segment's tiles on each update, into a display list: it starts and ends with texturing
 * off, so the list binds its own texture and its replay leaves GlRenderer's cached binding true.
 */
class PathSegmentRenderer extends StageBase {

   final TileMapRenderer segment;


   PathSegmentRenderer(TileMapRenderer segment) {
      this.segment = segment;
   }

   @Override
   public void onEnter() {
      GlRenderer.setTexture((Texture2) null);
   }

   @Override
   public void update() {
      GlRenderer.drawTexturedPolygon(this.segment.getVertices(), this.segment.tiles, this.segment.session);
      GlRenderer.setTexture((Texture2) null);
   }
}
