/*
 * Plain holder for two int values, first and second, with no behavior of its own.
 */
package unnamed;

class IntPair2 {
   int first;
   int second;
}
