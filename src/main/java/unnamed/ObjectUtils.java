package unnamed;

import java.util.Arrays;

/**
 * Null-safe comparisons.
 */
public class ObjectUtils
{
	/**
	 * True when both are null or a.equals(b).
	 */
	public static boolean equal(Object a, Object b)
	{
		if (a == b)
			return true;
		if (a == null || b == null)
			return false;
		return a.equals(b);
	}

	/**
	 * Orders null before any value, values by their natural order.
	 */
	public static int compareNullable(Comparable a, Comparable b)
	{
		if (a == b)
			return 0;
		if (a == null)
			return -1;
		if (b == null)
			return 1;
		return a.compareTo(b);
	}

	public static boolean bytesEqual(byte[] a, byte[] b)
	{
		return Arrays.equals(a, b);
	}

	/**
	 * Compares byte by byte as unsigned values; when one array is a prefix of the other, the
	 * shorter comes first.
	 */
	public static int compareBytes(byte[] a, byte[] b)
	{
		int n = Math.min(a.length, b.length);
		for (int i = 0; i < n; i++)
		{
			int cmp = (a[i] & 0xFF) - (b[i] & 0xFF);
			if (cmp != 0)
				return cmp;
		}
		return a.length - b.length;
	}
}
