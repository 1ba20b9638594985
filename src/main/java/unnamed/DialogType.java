/*
 * Lists the three kinds of dialog a caller can request.
 */
package unnamed;

public enum DialogType {
  INFORMATION,
  ERROR,
  YES_NO_CANCEL
}
