/*
 * Parses and holds an integer command argument: canExecute accepts a number within min..max and
 * stores it for getValue, and otherwise tells the sender the allowed range.
 */
package unnamed;

/**
 * An integer parameter limited to min..max, both inclusive.
 */
public class RangedIntParameter extends ChatCommand
{
    private final int min;
    private final int max;
    private int value;

    public RangedIntParameter(String name, String desc, int min, int max)
    {
        super(name, desc);
        this.min = min;
        this.max = max;
        // Until a valid number has been accepted, getValue returns min.
        this.value = min;
    }

    @Override
    public boolean canExecute(ColorLabel sender, String arg)
    {
        try
        {
            // Surrounding spaces are trimmed, so " 7 " reads as 7; null and non-numbers end in the
            // catch below.
            int parsed = Integer.parseInt(arg == null ? "" : arg.trim());
            if (parsed >= min && parsed <= max)
            {
                value = parsed;
                return true;
            }
        }
        catch (NumberFormatException e)
        {
        }
        // Unparsable and out-of-range input both reach this message, and value keeps the last
        // number accepted.
        sender.setLabel(sender.getSecondaryColorName() + "Parameter " + getName() + " has an invalid value "
                + arg + ". Must be a whole number from " + min + " to " + max + ".");
        return false;
    }

    public int getValue()
    {
        return value;
    }
}
