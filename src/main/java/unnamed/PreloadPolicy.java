package unnamed;

/**
 * When a ScrollPanel shows a scroll bar: never, or always.
 */
public enum PreloadPolicy
{
	NEVER,
	ALWAYS
}
