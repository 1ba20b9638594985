/*
 * Ignores its first argument and tests whether the second ChannelState precedes the third for the
 * owning Triangulation.
 */
package unnamed;

class PairComparator implements TriPredicate {
    private final Triangulation owner;

    PairComparator(Triangulation triangulation) {
        owner = triangulation;
    }

    public boolean test(Object obj, Object obj1, Object obj2) {
        return TriangulationOps.precedes(owner, (ChannelState)obj1, (ChannelState)obj2);
    }
}
