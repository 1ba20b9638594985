/*
 * Lists the four velocity modes; the constants carry no data or behavior of their own.
 */
package unnamed;

public enum VelocityMode {
  INDEPENDENT,
  RELATIVE,
  RELATIVE_ALONG_DIRECTION,
  RELATIVE_EXCEPT_ALONG_DIRECTION_IF_SLOWER,
  ;  
}
