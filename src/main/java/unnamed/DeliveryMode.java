package unnamed;

public enum DeliveryMode {
  NON_GUARANTEED,

  GUARANTEED,

  GUARANTEED_ORDER,

  PING;

  // number of bits needed to encode a mode
  static final int bitWidth = MathUtil.bitsFor(values().length);
  /**
   * Indexed by the encoded value, so constant order must stay fixed.
   */
  static final DeliveryMode[] VALUES = values();
}
