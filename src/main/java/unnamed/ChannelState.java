/*
 * Plain mutable record grouping a definition, an owner, a count and four flags.
 */
package unnamed;

class ChannelState {
  HalfEdge definition;

  ListNode owner;

  int count;

  boolean enabled;

  boolean visible;

  boolean locked;

  boolean selected;
}
