/*
 * Deals indices 0..size-1 in shuffled order and reshuffles once every index has been dealt. The
 * constructor sets the cursor to size, so the first shuffle covers the whole deck.
 */
package unnamed;

public class ShuffleBag {
    private final int[] deck;
    private final boolean avoidRepeat;
    private int cursor;
    
    public ShuffleBag(int size, boolean avoidRepeat) {
        if (size < 1) {
            throw new IllegalArgumentException("Size must be >= 1");
        }
        if (size == 1) {
            avoidRepeat = true;
        }

        deck = new int[size];
        for (int i = 0; i < size; i++) {
            deck[i] = i;
        }

        this.avoidRepeat = avoidRepeat;
        cursor = size;

        shuffle();
    }
    
    public int next() {
        // When the deck is exhausted, the last card dealt is remembered before reshuffling. If
        // avoidRepeat is false and that card now comes first, it is swapped with a card at index 1
        // or later.
        if (cursor == deck.length) {
            final int lastCard = deck[deck.length - 1];
            shuffle();
            if (avoidRepeat == false && deck[0] == lastCard && deck.length > 1) {
                final int randomIndex = 1 + MathUtil.nextInt(deck.length - 1);
                final int temp = deck[0];
                deck[0] = deck[randomIndex];
                deck[randomIndex] = temp;
            }
        }

        return deck[cursor++];
    }

    public void shuffle() {
        int j;
        // Each position below the cursor is swapped with a random position at or after it; the
        // cursor is then reset to deal from the start.
        for (int i = 0; i < cursor; i++) {
            j = i + MathUtil.nextInt(deck.length - i);

            int temp = deck[i];
            deck[i] = deck[j];
            deck[j] = temp;
        }
        cursor = 0;
    }
}
