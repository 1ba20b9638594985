/*
 * Swing number formatter that rejects parsed values outside an inclusive float range by throwing
 * ParseException.
 */
package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.text.NumberFormatter;

class RangeNumberFormatter2 extends NumberFormatter
{
    private final float min;

    private final float max;

    RangeNumberFormatter2(NumberFormat format, float min, float max)
    {
        super(format);
        this.min = min;
        this.max = max;
    }

    @Override
    public Object stringToValue(String text) throws ParseException
    {
        Number value = (Number) super.stringToValue(text);

        // A null parse result passes through unchecked. Bounds are inclusive: with min 0 and max
        // 10, the value 10 is accepted and 10.5 throws at offset 0.
        if (value != null)
        {
            float floatValue = value.floatValue();

            if (floatValue < min)
                throw new ParseException("Value must be >= " + min, 0);
            if (floatValue > max)
                throw new ParseException("Value must be <= " + max, 0);
        }

        return value;
    }
}
