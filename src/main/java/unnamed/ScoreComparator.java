package unnamed;

import java.util.Comparator;

class ScoreComparator implements Comparator {
    final DescriptorFilterPanel owner;

    ScoreComparator(DescriptorFilterPanel panel) {
        owner=panel;
    }

    public int compareScores(Descriptor l, Descriptor r) {
        // Scores are compared exactly, so 0.50 against 0.42 gives a positive result, and only
        // equal scores compare equal.
        return Double.compare(l.getScore(), r.getScore());
    }

    @Override
    public int compare(Object l, Object r) {
        return compareScores((Descriptor) l, (Descriptor) r);
    }
}
