/*
 * Single text input for a UUID in its 36-character dashed form. The constructor sizes and places
 * the field and then attaches a dash-inserting key listener. handleKey cleans each typed key: it
 * uppercases the text, strips characters that are not hex digits or dashes, and trims overflow.
 * When the field is full, handleKey calls validate, and validate tells the listener once the text
 * is a full UUID. getUuid returns the parsed value only while the field is complete.
 */
package unnamed;

import java.awt.Dimension;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class UuidField {
	private static final Logger logger = Logger.getLogger(UuidField.class);

	private WidgetContainer container;
	
	/**
	 * One segment that holds the whole UUID text, dashes included.
	 */
	int[] segmentLengths = {
			36
	};
	
	/**
	 * Positions of the dashes in the 36-character form, e.g. index 8 follows the first eight hex
	 * digits.
	 */
	int[] dashPositions = {
			8,13,18,23
	};
	
	EditableTextField[] segments = new EditableTextField[segmentLengths.length];
	WidgetContainer[] segmentPanels = new WidgetContainer[segmentLengths.length];
	/**
	 * Accepts any run of hex digits and dashes, including empty text, so partial input passes.
	 */
	private final static Pattern PARTIAL_PATTERN = Pattern.compile("^([\\-0-9a-fA-F])*$");
	private final static Pattern INVALID_CHAR_PATTERN = Pattern.compile("([^\\-0-9a-fA-F])");
	/**
	 * Full form: 8-4-4-4-12 hex digits in either case.
	 */
	private final static Pattern UUID_PATTERN = Pattern.compile("^([0-9a-fA-F]){8}-([0-9a-fA-F]){4}-([0-9a-fA-F]){4}-([0-9a-fA-F]){4}-([0-9a-fA-F]){12}$");
	
	private boolean complete;
	private BooleanListener listener;

    public UuidField(BooleanListener listener)
    {
    	// Must come before addSegmentListeners, which uses the text fields created here.
    	layoutSegments();
    	addSegmentListeners();
    	this.listener = listener;
    }

	private void addSegmentListeners()
	{
		for(int i = 0; i < segmentLengths.length; i++)
        {
        	segments[i].setListener(new DashInsertingKeyListener(this,i));
        }		
	}
    
    public UUID getUuid() {
    	// Returns null unless validate last found the text complete.
    	if(!complete) return null;
    	
    	String s = segments[0].getText();
    	// Joins the segments with dashes; with a single segment the text is used as is.
    	for(int i = 1; i < segments.length; i++) {
    		s += "-" + segments[i].getText();
		}
    	
		return UUID.fromString(s);
	}
    
	void validate() {
        complete = true;
        // Complete only if every segment has exactly its length and matches the full UUID pattern.
        for(int i = 0; i < segmentLengths.length; i++)
        {
            if(segments[i].getText().length() != segmentLengths[i])
            {
                complete = false;
                break;
            } else if(!UUID_PATTERN.matcher(segments[i].getText()).matches()) {
            	logger.info("does not match pattern");
            	complete = false;
                break;
            }
        }
        // The listener hears only when the field becomes complete; a false result is not reported.
        if(complete && listener != null)
        {
            listener.onStateChanged(complete);
        }
    }

	void handleKey(GuiAction e,
                  EditableTextField sourceFactoryIpField,
                  WidgetContainer sourceFactoryPanel,
                  int segmentLength,
                  UiComponent nextFactoryIpField)
    {
        // Clear any messages just in case
        sourceFactoryIpField.resetInput(null, null, null);

        if(e.getType() == UiEvent.KEY_TYPED)
        {
            // Uppercasing first means the stored text is always uppercase hex.
            sourceFactoryIpField.setText(sourceFactoryIpField.getText().toUpperCase());

            // Check that input is valid
            if(!PARTIAL_PATTERN.matcher(sourceFactoryIpField.getText()).matches())
            {
                // Strip out the invalid characters
                sourceFactoryIpField.setText(INVALID_CHAR_PATTERN.matcher(sourceFactoryIpField.getText()).replaceAll(""));
                // The invalid characters are already removed when this message is shown.
                sourceFactoryIpField.showMessage("You typed an invalid character. Valid characters are 0-9 (zero through nine) and a-f case insensitive.",
                                 sourceFactoryPanel, UiEvent.FOCUSED);
            }

            // Catch overflow
            if(sourceFactoryIpField.getText().length() > segmentLength)
            {
            	// Removes the character at the cursor, then sets the cursor position again, so the
            	// text goes back to the segment length.
            	sourceFactoryIpField.deleteAt(sourceFactoryIpField.getCursorPos());
                int cursor = sourceFactoryIpField.getCursorPos();
                sourceFactoryIpField.setCursorPos(-1);
                sourceFactoryIpField.setCursorPos(cursor);
            }
            
            // Validation and focus moving happen only once the segment is full and a next
            // component is given.
            if(sourceFactoryIpField.getText().length() == segmentLength)
            {
            	if(nextFactoryIpField != null) {
	                validate();  
	                nextFactoryIpField.requestFocus();	                
                }
            }

        }
    }
    
    private void layoutSegments() {
		container = new WidgetContainer();
		// Horizontal gap taken from the layout, also used as spacing between panels.
		int x = Layout.getVersion();
		for (int i = 0; i < this.segments.length; i++) {
			this.segments[i] = new EditableTextField("", Layout.getIconRenderer());
			segmentPanels[i] = new GatedComponent(segments[i]);
			container.addChild(segmentPanels[i]);
			
			WidgetContainer panel = segmentPanels[i];
			EditableTextField field = segments[i];
			panel.setLayout(Layout.getGames(), Layout.getPlayers());
			
			// Fill with placeholder characters so the preferred size fits a full segment
			for(int f = 0;f < segmentLengths[i];f++) {
				// Prepends one "O" per allowed character, e.g. 36 for the single segment, so the
				// preferred size fits a full UUID.
				field.setText("O" + field.getText());
			}
			
			field.applySize(new Dimension(field.getPreferredSize()));
			// Fixes the field at that size before the text is cleared again below.
			field.setExplicitSize(field.getSize());
			panel.applySize(new Dimension(panel.getPreferredSize()));
			x += field.getWidth() + Layout.getVersion();
		}

		for (int i = 0; i < this.segmentPanels.length; i++) {
			WidgetContainer panel = segmentPanels[i];
			if (i == 0) {
				panel.setLocation(0, 0);
				continue;
			}
			// Each later panel starts right after the previous one, plus the layout gap, on the
			// same row.
			panel.setLocation(segmentPanels[i - 1].getLocation().x
					+ segmentPanels[i - 1].getWidth() + Layout.getVersion(),
					segmentPanels[i - 1].getLocation().y);
		}

		container.applySize(new Dimension(this.container.getPreferredSize()));
		
		// Removes the placeholder characters once sizing is done.
		for(EditableTextField f: segments) {
			f.setText("");
		}
	}

	public WidgetContainer getPanel() {
		return container;
	}

	public void focusFirstSegment() {
		segments[0].requestFocus();		
	}

	public void clear() {
		for(EditableTextField f: segments) {
			f.setText("");
		}
		// Resets completeness without telling the listener.
		complete = false;
		
	}

	public boolean isComplete() {
		return complete;
	}

	public void setEnabled(boolean b) {
		// Enables or disables every text field together with its panel.
		for (int i = 0; i < segments.length; i++) {
			segments[i].setEnabled(b);
			segmentPanels[i].setEnabled(b);
		}
	}
}
