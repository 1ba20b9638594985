/*
 * Static array helpers: one formats a byte array as comma-separated unsigned values, and one finds
 * the first position of an object using null-aware equality. A shared decimal format is also
 * exposed as a public constant.
 */
package unnamed;

import java.text.DecimalFormat;

public final class ArrayUtils
{
    public static String toUnsignedString( byte[] value )
    {
        if (value == null) {
            return "null";
        }
        // Three characters per byte is only the starting capacity; the builder grows when values
        // such as 255 need more room.
        StringBuilder buffer = new StringBuilder(value.length * 3);
        for( int i=0; i<value.length; i++ ) {
            if (i!=0) {
                buffer.append(", ");
            }
            // Masking with 0xff turns a signed byte such as -1 into 255 before it is appended.
            buffer.append(value[i]&0xff);
        }
        return buffer.toString();
    }

    public static final DecimalFormat decimalFormat = new DecimalFormat("########################################.###");

    public static int indexOf(Object item, Object[] items)
    {
        // A null item is matched by reference, so equals is never called on null; the result is
        // the first match, or -1 when there is none.
        if (item == null) {
            for( int it = 0; it < items.length; it ++ )
            {
                if (items[it]==null)
                {
                    return it;
                }
            }
        } else {
            for( int it = 0; it < items.length; it ++ )
            {
                if (item.equals(items[it]))
                {
                    return it;
                }
            }
        }
        return -1;
    }
}
