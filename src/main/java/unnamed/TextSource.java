/*
 * Interface for objects that expose their current text as a CharSequence.
 */
package unnamed;

public interface TextSource {

	CharSequence getText();

}
