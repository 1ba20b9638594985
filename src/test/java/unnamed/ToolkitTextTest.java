package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Text measured and wrapped by a font's glyph metrics, headless: the font is built from
 * metrics alone (no texture), as FontCache builds it from a .fnt file.
 */
public class ToolkitTextTest
{
	/**
	 * Letters advance 6 pixels ('W' 10, 'i' and 'l' 3), the space 4; glyphs stand 12 high on
	 * the baseline, 'g', 'p' and 'y' reach 3 below it.
	 */
	static Font2 metricsFont()
	{
		Map glyphs = new HashMap();
		glyphs.put(Character.valueOf(' '), new GlyphMetrics(0, 0, 0, 0, 0, 0, 4));
		for (char c = 'a'; c <= 'z'; c++) {
			glyphs.put(Character.valueOf(c), glyph("gpy".indexOf(c) >= 0 ? -3 : 0, 6));
			glyphs.put(Character.valueOf(Character.toUpperCase(c)), glyph(0, 6));
		}
		glyphs.put(Character.valueOf('W'), glyph(0, 10));
		glyphs.put(Character.valueOf('i'), glyph(0, 3));
		glyphs.put(Character.valueOf('l'), glyph(0, 3));
		return new Font2(null, glyphs);
	}

	private static GlyphMetrics glyph(int offsetY, int advance)
	{
		return new GlyphMetrics(0, 0, advance - 1, 12, 0, offsetY, advance);
	}

	@Test
	public void textIsMeasuredByTheGlyphsAdvances()
	{
		Font2 font = metricsFont();
		assertEquals(10 + 3 + 3, font.measureWidth("Wil"));
		assertEquals(6 + 4 + 6, font.measureWidth("a b"));
		// a character the font has no glyph for takes no room and cannot be typed
		assertEquals(16, font.measureWidth("Wi\u20acl"));
		assertFalse(font.canDisplay("Wi\u20ac"));
		// a line is as high as the tallest glyph above the baseline plus the deepest below it
		assertEquals(12 + 3, font.getHeight());

		TextLabel label = new TextLabel("Wil ly", font, Color2.WHITE);
		assertEquals(1, label.getLines().size());
		assertEquals(16 + 4 + 3 + 6, label.getWidth());
		assertEquals(font.getLineHeight(), label.getHeight());
	}

	@Test
	public void aLabelWrapsBetweenWordsAtItsWidth()
	{
		Font2 font = metricsFont();
		TextLabel label = new TextLabel("aa bb cc dd", font, Color2.WHITE);
		assertEquals(4 * 12 + 3 * 4, label.getWidth()); // unwrapped: one line
		label.setSize(30, label.getHeight());

		// "aa bb" is 28 wide, "aa bb cc" would be 44: the break falls before "cc"
		assertEquals("aa bb|cc dd", lines(label));
		for (CompositePart line : (List<CompositePart>) label.getLines())
			assertTrue("line wider than the label: " + line, line.getWidth() <= 30);
		// the label grows a line
		assertEquals(2 * font.getLineHeight(), label.getPreferredSize().height);

		// a word wider than the label is cut where the next glyph would pass the edge
		label.setText("abcdefghijk lmn");
		assertEquals("abcde|fghij|k lmn", lines(label));
		// a line feed always breaks
		label.setText("aa\nbb");
		assertEquals("aa|bb", lines(label));
	}

	/** The vote window gives its label the room it has; more lines still ask for more room. */
	@Test
	public void aLabelGivenItsRoomStillGrowsWithItsText()
	{
		Font2 font = metricsFont();
		TextLabel label = new TextLabel("Vote called", font, Color2.WHITE);
		label.setAvailableSize(label.getPreferredSize());
		label.setText("Vote called\n1. Yes\n2. No");
		assertEquals(3 * font.getLineHeight(), label.getPreferredSize().height);
	}

	/**
	 * A perk row (ImageDisplay) is a container whose content size counts its image: the
	 * container's constructor asks for the preferred size before the row's own fields are set.
	 */
	@Test
	public void aPerkRowTakesItsSizeWhileItIsBuilt() throws Exception
	{
		ResourceManager resources = new ResourceManager(Files.createTempDirectory("perks").toFile(), true);
		resources.getMetaStage().setEnabled(false);
		Layout.init(new ImageLoader(resources), new TextFilterChain(new SettingsBundle().getMultiplayer()));
		ImageDisplay row = new ImageDisplay(PerkRegistry.doubleFire, resources, true);
		// no taller than 75 pixels, and the row at least as high as its image
		assertEquals(75, row.getImageSize().height);
		assertEquals(75, row.getHeight());
	}

	/** The label's lines as shown, separated by '|'. */
	static String lines(TextLabel label)
	{
		StringBuilder sb = new StringBuilder();
		for (CompositePart line : (List<CompositePart>) label.getLines()) {
			if (sb.length() > 0)
				sb.append('|');
			for (Object part : line.getChildren()) {
				if (part instanceof TextFragment)
					sb.append(((TextFragment) part).getText());
				else if (part instanceof LinkElement)
					sb.append(((LinkElement) part).getText());
			}
		}
		return sb.toString();
	}
}
