package unnamed;

class ChainWriter implements UpdateListener
{
  /**
   * Writes the chain of edges starting at the given edge, marking each
   * edge's state as visited until a finished state is reached.
   */
  public void write(Triangulation table, HalfEdge e, long mark)
  {
    table.writeTag(5);
    table.writeIndex(e.origin.id);
    table.writeIndex(e.twin.origin.id);
    while (!e.state.finished) {
      e.state.visited = true;
      long nextMark = mark - 1L;
      HalfEdge n = e.prev.twin;
      table.writeIndex(n.origin.id);
      if (n.state.finished) {
        break;
      }
      n.state.visited = true;
      mark = nextMark - 1L;
      e = n.next;
      table.writeIndex(e.twin.origin.id);
    }
    table.finish();
  }
}
