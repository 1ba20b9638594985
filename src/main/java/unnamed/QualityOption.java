/*
 * A texture-quality choice over every Priority constant. getQuality casts the stored value back to
 * Priority.
 */
package unnamed;

class QualityOption extends ChoiceParameter
{

	/** Creates new QualityOption */
	public QualityOption()
	{
		super("Texture Quality", "Change the texture quality level", Priority.values(), null);
	}

	public Priority getQuality()
	{
		return (Priority)this.value;
	}

}
