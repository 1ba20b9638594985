package unnamed;

/**
 * A true/false parameter; the value is a Boolean.
 */
public class BooleanOption2 extends ChoiceParameter
{
    public BooleanOption2(String name, String desc, String trueLabel, String falseLabel)
    {
        super(name, desc, new Object[] { Boolean.TRUE, Boolean.FALSE }, new String[] { trueLabel, falseLabel });
    }
}
