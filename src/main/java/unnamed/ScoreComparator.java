package unnamed;

import java.util.Comparator;

class ScoreComparator implements Comparator {
    final DescriptorFilterPanel owner;

    ScoreComparator(DescriptorFilterPanel panel) {
        owner=panel;
    }

    public int compareScores(Descriptor l, Descriptor r) {
        // The difference is scaled by 100 and rounded, so 0.50 against 0.42 gives 8, and gaps
        // under 0.005 compare equal.
        return Math.round(100 * (l.getScore() - r.getScore()));
    }

    @Override
    public int compare(Object l, Object r) {
        return compareScores((Descriptor) l, (Descriptor) r);
    }
}
