/*
 * Holds one command argument chosen from a fixed list. The constructor wraps each choice with its
 * optional label. complete() offers case-insensitive substring matches. canExecute() parses a
 * typed argument and either stores the match in value for getValue() or sets an error message as
 * the sender's label. Both methods read the list through getOptions(), so an override changes what
 * is completed and accepted. Both compare against toLabel(), not the stored label.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * An argument that can be one of a fixed set of values.
 * Subclasses can override getOptions() to return some new set of options, or
 * complete() to return a filtered subset.
 */
public class ChoiceParameter extends ChatCommand
{
    /**
     * Set by the last canExecute() call: null after a failed parse, otherwise the matching choice
     * object.
     */
    protected Object value;
    private LabeledValue[] options;

    /**
     * Creates a new ChoiceParameter argument with the given options.
     */
    public ChoiceParameter(String name, String desc, Object[] choices, String[] labels)
    {
        super(name, desc);
        
        List names = new ArrayList();
        if (choices != null)
        {
            for (int i = 0; i < choices.length; i++) 
            {
                String label = null;
                // labels, when given, must have at least as many entries as choices, or this index
                // throws; a null labels array leaves every label null.
                if (labels != null) label = labels[i];
                names.add(new LabeledValue(choices[i], label));
            }
        }
        this.options = (LabeledValue[])names.toArray(new LabeledValue[names.size()]);
    }
    
    /**
     * Gets the full set of valid options for this argument.
     */
    protected LabeledValue[] getOptions() { return options; }
    
    @Override
    public LabeledValue[] complete(String labelPrefix)
    {
        List result = new ArrayList();
        // Matching is a case-insensitive substring test, not a prefix test: with options North and
        // South, the text th matches both.
        String fixedLabelPrefix = labelPrefix == null ? null : labelPrefix.toLowerCase();
        
        LabeledValue[] opt = getOptions();
        for (int i = 0; i < opt.length; i++)
        {
            Object v = opt[i].getValue();
            String fixedLabel = toLabel(v).toLowerCase();
            // A null prefix keeps every option, and each result carries the toLabel() string as
            // its value rather than the original choice object.
            if (labelPrefix == null || fixedLabel.contains(fixedLabelPrefix))
                result.add(new LabeledValue(toLabel(v), opt[i].getLabel()));
        }
        return (LabeledValue[])result.toArray(new LabeledValue[result.size()]);
    }
        
    @Override
    public boolean canExecute(ColorLabel sender, String arg)
    {
        // Cleared first so a failed parse never leaves the previous result readable.
        value = null;
        StringBuilder desc = new StringBuilder("Parameter ");
        desc.append(getName()).append(" has an invalid value ").append(arg);
        
        desc.append(". Must be ");
        LabeledValue[] opt = getOptions();
        for (int i = 0; i < opt.length; i++)
        {
            Object v = opt[i].getValue();
            if (i > 0) desc.append(", ");
            // Produces A, B, or C for three or more options and A, B for two; the loop stops at an
            // exact match, but then the message is not shown.
            if (i == opt.length-1 && i > 1) desc.append("or ");
            String label = toLabel(v);
            desc.append(label);
            if (label.equals(arg))
            {
                this.value = v;
                break;
            }
        }
        
        // An exact match wins; only when none is found is the argument compared
        // case-insensitively, so FOO selects an option labelled foo.
        if (this.value == null && arg != null)
        {
            arg = arg.toLowerCase();
            for (int i = 0; i < opt.length; i++)
            {
                Object v = opt[i].getValue();
                String labelLower = toLabel(v).toLowerCase();
                if (labelLower.equals(arg)) 
                {
                    this.value = v;
                    break;
                }
            }
        }
        
        desc.append(". ");
        
        if (getUsage() != null)
            desc.append(getUsage());
        
        if (this.value == null)
        {
            sender.setLabel(sender.getSecondaryColorName() + desc.toString());
            return false;
        }
        
        return true;
    }

    public Object getValue() { return this.value; }
    
    /**
     * Gets the label for an object. By default, calls toString().
     */
    protected String toLabel(Object obj)
    {
        return obj.toString();
    }

}
