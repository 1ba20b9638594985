package unnamed;

import org.apache.log4j.Logger;

/**
 * A radix sorter for int values that returns the indices of the values in sorted order.
 */
public final class RadixSorter {
   private static final Logger log = Logger.getLogger(RadixSorter.class);
   /**
    * Four histograms of 256 buckets each, one for each byte of an int, lowest byte first.
    */
   private final int[] counts = new int[256 * 4];
   private final int offsets[] = new int[256];
   /**
    * Starting at -1 makes the first ensureCapacity call always allocate.
    */
   private int capacity = -1;
   private int[] sortedIndices;
   private int[] tempIndices;
   private SortFallback fallback;
   private int[] auxBuffer;

   /**
    * Constructs a new radix sorter with a default initial capacity of 64.
    */
   public RadixSorter() {
      this(null, 64);
   }
   /**
    * Constructs a new radix sorter with an initial capacity.
    * 
    * @param capacity The sizing of the input set of this radix sorter.
    */
   public RadixSorter(SortFallback fallback, int capacity) {
      this.fallback = fallback;
      ensureCapacity(capacity);
   }
   /**
    * Storage only ever grows. Growing replaces the index arrays and resets them to 0..capacity-1,
    * so any array returned earlier by getIndices is no longer current.
    */
   private void ensureCapacity(int size) {
      if (size > capacity) {
         sortedIndices = new int[size];
         tempIndices = new int[size];
         this.auxBuffer = new int[size];
         capacity = size;
         resetIndices();
      }
   }
   /**
    * Looks up the indices to where the items are stored. This array is internally
    * managed by the sorting algorithm. This class may reallocate its internal storage
    * to meet the sorting requirements, so re-querying the sort indices each time the
    * sort output is accessed is important.
    *
    * @return An array of indices, internally managed and variable length.
    */
   public int[] getIndices() {
      return sortedIndices;
   }
   public void resetIndices() {
      for (int i = 0; i < capacity; i++)
         sortedIndices[i] = i;
   }
   private static SortTrace trace = new SortTrace().enable();
   private int lastLength;
   /**
    * Sorts the first {@code size} values of the input.
    * 
    * @param input the values to sort
    * @param size the number of values to sort
    * @return An array of indices in sorted order, or the input itself when size is 0.
    */
   public int[] sort(final int[] input, int size) {
      if (input == null) {
         throw new IllegalArgumentException("Null array input to radix sort");
      }
      // With size 0 the input array itself is returned, not an index array.
      if (size == 0) {
         return input;
      }
      trace.reset();
      ensureCapacity(size);
      // Clear counters/histograms
      for (int i = 0; i < counts.length; i++) {
         counts[i] = 0;
      }

      trace.mark("A");
      trace.mark("B");
      boolean alreadySorted   = true; // Optimism...
      // one histogram of 256 buckets per byte
      final int base0 = 0, base1 = 256, base2 = 512, base3 = 768;
      int i = 0;
      // A new length starts from the identity order. The same length reuses the previous order,
      // checking whether it is still sorted while counting the histograms.
      if (lastLength != size) {
         lastLength = size;
         for (int n = 0; n < size; n++) {
            sortedIndices[n] = n;
         }
      } else {
         // check if index list pointing to sorted data is already sorted,
         // counting the histograms on the way
         int prevVal = input[sortedIndices[0]];
         while (i < size) {
            final int currentVal = input[sortedIndices[i]];
            if (currentVal < prevVal) {
               alreadySorted = false;
               break;
            }
            prevVal = currentVal;
            final int v = input[i++];
            counts[base0 + ((v) & 0xff)]++;
            counts[base1 + ((v >> 8) & 0xff)]++;
            counts[base2 + ((v >> 16) & 0xff)]++;
            counts[base3 + ((v >> 24) & 0xff)]++;
         }
         trace.mark("C");
         // When the previous order is still sorted, it is returned without running any pass.
         if (alreadySorted) return getIndices();
         lastLength = size;
      }
      // count the remaining values
      while (i < size) {
         final int v = input[i++];
         counts[base0 + ((v) & 0xff)]++;
         counts[base1 + ((v >> 8) & 0xff)]++;
         counts[base2 + ((v >> 16) & 0xff)]++;
         counts[base3 + ((v >> 24) & 0xff)]++;
      }
      trace.mark("D");
      // number of negative values (top byte 128..255); they come first in the last pass
      int lastSign = 0;
      for (i = 128; i < 256; i++) {
         lastSign += counts[768 + i];
      }
      trace.mark("E");

      for (int pass = 0; pass < 4; pass++) {
         trace.reset();
         // determine whether to perform a pass on this byte
         boolean needsPass = true;
         for (i = 0; i < 256; i++) {
            int hi = (pass << 8) + i;
            final int val = counts[hi];
            // The scan stops at the first non-empty bucket. If that bucket holds every value, this
            // byte cannot change the order.
            if (val == size) { // all values share this byte, no pass needed
               needsPass = false;
               break;
            } else if (val != 0) { // more than one bucket used, need to sort
               break;
            } // else bucket was empty
         }
         trace.mark("F1");
         // go to the next pass if there is nothing to do
         if (!needsPass) {
            continue;
         }
         trace.reset();
         for (i = 0; i < 256; i++) {
            int hi = (pass << 8) + i;
            if (pass != 3) {
               if (i == 0) {
                  offsets[0] = 0;
               } else {
                  // Prefix sum: each bucket starts where the previous bucket ends. Counts {2, 0,
                  // 3} give starts {0, 2, 2}.
                  offsets[i] = offsets[i - 1] + counts[hi - 1];
               }
            } else {
               if (i < 128) {
                  if (i == 0) {
                     offsets[0] = lastSign + 0;
                  } else {
                     offsets[i] = offsets[i - 1] + counts[hi - 1];
                  }
               } else {
                  if (i == 128) {
                     offsets[128] = 0;
                  } else {
                     // start at 129
                     offsets[i] = offsets[i - 1] + counts[hi - 1];
                  }
               }
            }
         }
         trace.mark("F2");

         int shift = pass << 3;
         for (i = 0 ; i < size; i++) {
            int k = sortedIndices[i];
            // bucket offsets are incremented as indices are written
            final int dest = (offsets[(input[k] >> shift) & 0xff])++;
            tempIndices[dest] = k;
         }
         trace.mark("F3");
         // Swap pointers for next pass. Valid indices array is now sortedIndices
         final int[] swap = sortedIndices;
         sortedIndices = tempIndices;
         tempIndices = swap;
         trace.mark("F4");
      }
      return getIndices();
   }
   static SortFallback defaultFallback = new DefaultSortFallback();
}
