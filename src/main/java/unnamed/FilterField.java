package unnamed;

import java.util.regex.Pattern;

import javax.swing.JTextField;

import org.jdesktop.swingx.decorator.Filter;
import org.jdesktop.swingx.decorator.FilterPipeline;
import org.jdesktop.swingx.decorator.PatternFilter;

class FilterField extends JTextField {
	final ImageDescriptorTable table;

	FilterField(ImageDescriptorTable table, int columns) {
		super(columns);
		this.table = table;
		this.getDocument().addDocumentListener(new DocumentChangeListener(this));
	}

	/**
	 * The trailing wildcard makes typed text match as a prefix. Matching ignores case and looks
	 * only at the path column.
	 */
	final void updateFilter() {
		// Append a wildcard character to the end of the input text
		String terms = this.getText() + "*";

		// Convert the glob pattern in the path field into a regex pattern
		String regex = GlobUtil.toRegex(terms);

		// Create filter used to display the subset of rows we're interested in
		PatternFilter filter = new PatternFilter(regex, Pattern.CASE_INSENSITIVE, table.columns.indexOf(table.pathColumn));

		// Apply filter
		table.setFilters(new FilterPipeline(new Filter[] { filter }));
	}
}
