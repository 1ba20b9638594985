/*
 * Pairs a float weight with an actor; both fields stay mutable and package-visible.
 */
package unnamed;

class ValueEntry {
  float weight;
  Actor anchor;
  public ValueEntry(float newWeight, Actor newAnchor) {
    weight = newWeight;
    anchor = newAnchor;
  }
}
