/*
 * Runs text through each filter in the settings list in order, but only when filtering is enabled.
 * filter and format also escape markup afterwards, while filterText and formatStyled return the
 * filtered text unescaped.
 */
package unnamed;

public class TextFilterChain implements Formatter
{

	public TextFilterChain(MultiplayerSettings filters)
	{
		this.filters = filters;
	}

	public String filter(String text)
	{
		return filter(new StringBuilder(text)).toString();
	}

	public String format(String text)
	{
		return filter(text);
	}

	public String formatStyled(String text)
	{
		return filterText(text);
	}

	public String filterText(String text)
	{
		return applyFilters(new StringBuilder(text)).toString();
	}

	public StringBuilder filter(StringBuilder sb)
	{
		applyFilters(sb);
		// Escaping runs after the filters, so markup that a filter inserts is escaped as well.
		MarkupParser.escape(sb);
		return sb;
	}

	public StringBuilder applyFilters(StringBuilder sb)
	{
		if (!filters.isEnabled())
		{
			return sb;
		}
		for (int i = 0; i < filters.getFilters().size(); i++)
		{
			// Each filter sees the previous filter's output, which is written back into the same
			// builder.
			String filtered = ((TextFilter)filters.getFilters().get(i)).filter(sb.toString());
			sb.setLength(0);
			sb.append(filtered);
		}

		return sb;
	}

	private MultiplayerSettings filters;
}
