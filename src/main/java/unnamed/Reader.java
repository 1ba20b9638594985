/*
 * Decodes one AbstractTask2 from a bit input stream.
 */
package unnamed;

public abstract interface Reader
{
	public abstract AbstractTask2 read(BitInputStream stream);
}
