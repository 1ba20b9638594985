package unnamed;

class ChainWriter implements UpdateListener
{
  /**
   * Writes the chain of edges starting at the given edge, marking each
   * edge's state as visited until a finished state is reached.
   */
  public void update(Triangulation table, HalfEdge e, long mark)
  {
    table.writeTag(5);
    table.writeIndex(e.vertex.data);
    table.writeIndex(e.twin.vertex.data);
    while (!EdgeState.isDone(e.face)) {
      e.face.red = true;
      long nextMark = mark - 1L;
      HalfEdge n = e.faceNext.twin;
      table.writeIndex(n.vertex.data);
      if (EdgeState.isDone(n.face)) {
        break;
      }
      n.face.red = true;
      mark = nextMark - 1L;
      e = n.ringNext;
      table.writeIndex(e.twin.vertex.data);
    }
    table.finish();
  }
}
