package unnamed;

/**
 * Basic name/value string pair with serialization support.
 */
public class LabeledText
{
	/**
	 * Name component of the description.
	 */
	private String name;

	/**
	 * Value portion of the description.
	 */
	private String value;

	public LabeledText()
	{
		// The name is left null here.
		value = ""; // Default to an empty string to avoid null references.
	}

	/** Copy constructor. */
	public LabeledText( LabeledText copy )
	{
		this.name = copy.name;
		this.value = copy.value;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue( String value )
	{
		this.value = value;
	}

	/**
	 * Standardized serializer used for creation and codec operations.
	 */
	public static final ConfigSerializer2 SERIALIZER =
		new LoginConfigSerializer();
}
