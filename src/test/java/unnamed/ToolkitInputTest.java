package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.input.Mouse;

/**
 * The GL toolkit's event rules, headless: synthetic mouse and key events go in where the client
 * feeds them (WindowManager.handleKeyEvent for the mouse, WindowManager.onEvent for keys), into
 * untitled windows holding text fields drawn with a font made of glyph metrics only.
 * Coordinates are virtual screen pixels with y growing upward, as the client passes them.
 */
public class ToolkitInputTest
{
	private static final int TAB = 15, SHIFT = 42, DOWN = 208;

	/** Keys held down, as the client's InputState would report them. */
	private final Set<Integer> held = new HashSet<Integer>();
	private final InputState input = new InputState(null) {
		public boolean isKeyDown(int keyCode) {
			return held.contains(keyCode);
		}
	};
	private WindowManager manager;
	private final Font2 font = ToolkitTextTest.metricsFont();

	/** Mouse.getButtonCount() before the test set it. */
	private int oldButtons;

	@Before
	public void freshManager() throws Exception
	{
		WindowManager.reset();
		manager = WindowManager.getInstance();
		// TextField (buttons, the scroll bar's buttons) sizes its state by Mouse.getButtonCount(),
		// which is -1 until Mouse.create() opens the display: stand in for a 3-button mouse.
		oldButtons = mouseButtons().getInt(null);
		mouseButtons().setInt(null, 3);
	}

	@After
	public void dropManager() throws Exception
	{
		WindowManager.reset();
		mouseButtons().setInt(null, oldButtons);
	}

	private static Field mouseButtons() throws Exception
	{
		Field buttons = Mouse.class.getDeclaredField("buttonCount");
		buttons.setAccessible(true);
		return buttons;
	}

	@Test
	public void aClickReachesTheWidgetDrawnUnderItNotTheOneBeside()
	{
		FocusableWindow window = window(100, 100, 400, 300);
		// a framed panel: its children sit inside the 5-pixel frame
		WidgetContainer panel = window.createRect(20, 30);
		panel.add(new StateBackgroundPanel(5, Color2.WHITE));
		EditableTextField left = field(panel, "", 0, 0, 100);
		EditableTextField right = field(panel, "", 100, 0, 100);
		// where the right field is drawn: window + panel + frame + its own location
		assertEquals(100 + 20 + 5 + 100, right.offset.x);
		assertEquals(100 + 30 + 5, right.offset.y);

		click(right.offset.x, right.offset.y + 5); // its left edge belongs to it
		assertTrue(right.hasFocus());
		assertFalse(left.hasFocus());
		click(right.offset.x - 1, right.offset.y + 5); // one pixel left is the left field
		assertTrue(left.hasFocus());
		assertFalse(right.hasFocus());
		click(right.offset.x + 50, right.offset.y + font.getHeight()); // the top edge is outside: nothing moves
		assertTrue(left.hasFocus());
	}

	@Test
	public void thePressGoesToTheTopWindowAndNothingBelowSeesTheMouse()
	{
		FocusableWindow low = window(0, 0, 400, 400);
		EditableTextField under = field(low, "", 150, 150, 100);
		FocusableWindow top = window(100, 100, 200, 200);
		EditableTextField onTop = field(top, "", 10, 10, 100);
		assertSame(top, manager.getWindows().get(1));

		// moving over the top window: the field of the window below must not light up
		move(160, 160);
		assertFalse(under.isMouseOver());
		move(115, 115);
		assertTrue(onTop.isMouseOver());

		// a press where both windows lie goes to the top one only
		click(160, 155);
		assertSame(top, manager.getFocused());
		assertFalse(under.hasFocus());

		// a press on the uncovered part of the low window raises it and focuses it
		click(350, 20);
		assertSame(low, manager.getFocused());
		assertSame(low, manager.getWindows().get(1));
	}

	@Test
	public void keysGoToTheFocusedFieldOfTheFocusedWindow()
	{
		FocusableWindow a = window(0, 0, 300, 200);
		EditableTextField fieldA = field(a, "", 10, 10, 100);
		EditableTextField fieldA2 = field(a, "", 10, 50, 100);
		FocusableWindow b = window(400, 0, 300, 200);
		EditableTextField fieldB = field(b, "", 10, 10, 100);
		// a window that only records the keys pressed that reach it
		final List<Character> seen = new ArrayList<Character>();
		FocusableWindow bystander = new FocusableWindow(null) {
			public void onEvent(KeyEventInfo event) {
				if (event.isPressed())
					seen.add(Character.valueOf(event.getKeyChar()));
				super.onEvent(event);
			}
		};
		bystander.setVisible(true);

		click(15, 15); // click-to-focus: window a, then its field
		type('h', 'i');
		assertEquals("hi", fieldA.getText());
		assertEquals("", fieldA2.getText() + fieldB.getText());

		click(415, 15);
		assertSame(b, manager.getFocused());
		assertFalse(fieldA.hasFocus()); // a field of an unfocused window has no focus
		type('x');
		assertEquals("hi", fieldA.getText());
		assertEquals("x", fieldB.getText());
		assertEquals("[]", seen.toString());

		// a window accepting input gets the keys the focused window left, and only those
		bystander.setAcceptingInput(true);
		type('y', '\r');
		assertEquals("xy", fieldB.getText());
		assertEquals("[\r]", seen.toString());
	}

	@Test
	public void returnInAFieldClicksTheWindowsKeyHandlingButtonEvenAHiddenOne()
	{
		final List<String> clicks = new ArrayList<String>();
		for (final boolean hidden : new boolean[] { false, true }) {
			FocusableWindow chat = window(0, 0, 300, 200);
			EditableTextField line = field(chat, "", 10, 10, 100);
			TextField send = ((WidgetContainer) chat.getChildren().get(0)).addButton("Send",
					new ArrayList(), new ArrayList(), 10, 50);
			send.setKeyHandling(true);
			send.setClickSoundEnabled(false);
			// the in-game chat's submit button is a hidden 1x1 widget that only carries the key
			send.setVisible(!hidden);
			send.setListener(new InputListener2() {
				public void onEvent(GuiAction action) {
					clicks.add((hidden ? "hidden " : "shown ") + action.getType());
				}
			});
			click(15, 15);
			assertTrue(line.hasFocus());
			type('a', ' ');
			key(28, '\r');
			assertEquals("a ", line.getText());
		}
		assertEquals("[shown " + UiEvent.BUTTON_CLICKED + ", hidden " + UiEvent.BUTTON_CLICKED + "]", clicks.toString());
	}

	@Test
	public void aButtonPressedByCodeComesBackUpAndHoldsNoLaterClick()
	{
		FocusableWindow list = window(0, 0, 300, 200);
		EditableTextField row = field(list, "", 10, 10, 100);
		// the server list presses its Update button from code when it opens
		TextField update = ((WidgetContainer) list.getChildren().get(0)).addButton("Update",
				new ArrayList(), new ArrayList(), 10, 50);
		update.setClickSoundEnabled(false);
		update.activate();
		for (int tick = 0; tick < 10; tick++)
			update.updateTimers();
		assertFalse(update.isPressed());
		click(15, 15);
		assertTrue(row.hasFocus());
	}

	@Test
	public void tabWalksTheFieldsInTheOrderTheyWereAddedAndWraps()
	{
		FocusableWindow login = window(0, 0, 300, 200);
		EditableTextField email = field(login, "", 10, 90, 100);
		EditableTextField password = field(login, "", 10, 60, 100);
		EditableTextField server = field(login, "", 10, 30, 100);
		click(15, 95);
		assertTrue(email.hasFocus());

		key(TAB, '\t');
		assertTrue(password.hasFocus());
		key(TAB, '\t');
		assertTrue(server.hasFocus());
		key(TAB, '\t');
		assertTrue(email.hasFocus());

		held.add(SHIFT); // Shift+Tab goes back
		key(TAB, '\t');
		assertTrue(server.hasFocus());
		held.clear();

		// the down arrow goes to the nearest field below
		click(15, 95);
		key(DOWN, '\0');
		assertTrue(password.hasFocus());
		assertEquals("", email.getText() + password.getText() + server.getText());
	}

	@Test
	public void aHintOnAWrapperShowsWhileTheFieldInsideHasFocus() throws Exception
	{
		// the hint box takes its skin from Layout: an empty resource tree's
		ResourceManager resources = new ResourceManager(Files.createTempDirectory("skin").toFile(), true);
		resources.getMetaStage().setEnabled(false);
		Layout.init(new ImageLoader(resources), new TextFilterChain(new SettingsBundle().getMultiplayer()));
		// as AccountForm's confirm-password field: the hint sits on the GatedComponent around it
		FocusableWindow form = window(0, 0, 300, 200);
		EditableTextField password = field(form, "", 10, 90, 100);
		EditableTextField confirm = new EditableTextField("", font);
		confirm.setSize(100, font.getHeight());
		GatedComponent wrapper = new GatedComponent(confirm);
		password.getParent().addChild(wrapper);
		wrapper.setLocation(10, 60);
		confirm.setFocusWithOptions("Your passwords do not match!", false, wrapper, UiEvent.FOCUSED);
		assertFalse(hintShown());

		click(15, 65);
		assertTrue(confirm.hasFocus());
		assertTrue(hintShown());
		click(15, 95);
		assertFalse(hintShown());
	}

	private boolean hintShown()
	{
		for (Object w : manager.getWindows())
			if (w instanceof ChatDialogWindow && ((FocusableWindow) w).isVisible())
				return true;
		return false;
	}

	@Test
	public void aModalWindowKeepsTheFocusUntilItCloses()
	{
		FocusableWindow main = window(0, 0, 600, 400);
		EditableTextField name = field(main, "", 10, 10, 100);
		click(15, 15);
		window(300, 300, 100, 100); // another window, between the main window and its dialog
		FocusableWindow dialog = new FocusableWindow(main);
		dialog.setModal(true);
		dialog.setLocation(200, 100);
		dialog.setSize(200, 100);
		dialog.setVisible(true);
		EditableTextField answer = field(dialog, "", 10, 10, 100);
		assertTrue(dialog.requestFocus());
		click(215, 115);
		assertTrue(answer.hasFocus());

		click(15, 15); // the window below takes no click while the dialog is up
		assertSame(dialog, manager.getFocused());
		type('y');
		assertEquals("y", answer.getText());
		assertEquals("", name.getText());

		dialog.close(); // focus returns to the dialog's owner, to the field it had
		assertSame(main, manager.getFocused());
		assertTrue(name.hasFocus());
		type('n');
		assertEquals("n", name.getText());
	}

	@Test
	public void aDoubleClickOnTheSelectedRowOpensItWhereverTheListIsPlaced()
	{
		FocusableWindow window = window(100, 100, 400, 300);
		WidgetContainer viewport = window.createRect(0, 20);
		ItemSelector list = new ItemSelector();
		final UiComponent[] opened = new UiComponent[1];
		list.setListener(new DQListener() {
			public void onAdd(UiComponent selected) {
				opened[0] = selected;
			}

			public void onRemove(UiComponent selected) {
			}
		});
		viewport.addChild(list);
		WidgetContainer first = row(list, 20), second = row(list, 0);
		// a ScrollPanel centring a short list moves it up from the viewport's bottom
		list.setLocation(0, 90);
		list.setSize(300, 40);
		list.select(first);

		// beside the row (on the other row) nothing opens
		doubleClick(second.offset.x + 10, second.offset.y + 5);
		assertNull(opened[0]);
		// on the row where it is drawn it opens
		doubleClick(first.offset.x + 10, first.offset.y + 5);
		assertSame(first, opened[0]);
	}

	@Test
	public void aShortListInACentringScrollPanelStartsAtTheTop()
	{
		// as the server list, which centres its list: one row lies at the top of the list area
		ItemSelector list = new ItemSelector();
		ScrollPanel scroller = new ScrollPanel(list, PreloadPolicy.NEVER, PreloadPolicy.ALWAYS,
				(ToolProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class[] { ToolProvider.class }, (proxy, method, args) -> new ArrayList()));
		scroller.setCenterContent(true);
		scroller.applySize(new Dimension(380, 100));
		row(list, 0);
		list.setSize(300, 20);
		scroller.syncViewport();
		assertEquals(100 - 20, list.getLocation().y);
	}

	@Test
	public void rowsScrolledOutOfViewTakeNoClicks()
	{
		FocusableWindow window = window(0, 0, 400, 300);
		ItemSelector list = new ItemSelector();
		// as the server list: the list in a scroll panel, a field just below it
		ScrollPanel scroller = new ScrollPanel(list, PreloadPolicy.NEVER, PreloadPolicy.ALWAYS,
				(ToolProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class[] { ToolProvider.class }, (proxy, method, args) -> new ArrayList()));
		window.createRect(0, 0).addChild(scroller);
		scroller.setLocation(0, 50);
		scroller.applySize(new Dimension(380, 100));
		EditableTextField below = field(window, "", 0, 30, 100);
		final List<Integer> presses = new ArrayList<Integer>();
		WidgetContainer[] rows = new WidgetContainer[10];
		for (int i = 0; i < rows.length; i++) {
			final int n = i;
			rows[i] = new WidgetContainer() {
				protected void onPressed() {
					presses.add(Integer.valueOf(n));
				}
			};
			rows[i].setPreferredSize(300, 20);
			rows[i].setSize(300, 20);
			list.addChild(rows[i]);
			rows[i].setLocation(0, 20 * i);
		}
		list.setSize(list.getMaxSize().width, list.getPreferredSize().height);
		window.updateAnimation(); // the panel follows its content's size on the next tick
		// the list opens at its top: rows 5-9 show, rows 0-4 are scrolled away below
		assertEquals(50 + 100 - 20, rows[9].offset.y);
		assertEquals(50 - 20, rows[4].offset.y);

		click(10, rows[5].offset.y + 5);
		assertEquals("[5]", presses.toString());
		click(10, 35); // on the field, where hidden row 4 lies too
		assertEquals("[5]", presses.toString());
		assertTrue(below.hasFocus());
	}

	@Test
	public void aClickPutsTheCaretAtTheGlyphBoundaryUnderIt()
	{
		FocusableWindow window = window(0, 0, 300, 200);
		EditableTextField field = field(window, "Wil", 10, 10, 40);
		// the caret's places after each glyph are at x 9, 12 and 15 of the field (W is 10
		// wide, i and l 3): 9 is the place after 'W'
		click(10 + 9, 15);
		type('x');
		assertEquals("Wxil", field.getText());

		// typed past the field's width, the text scrolls so the caret stays at the right edge
		field.setText("");
		type('a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k');
		assertEquals(40 - 2, field.getCursorX());
		// 'h' ends 12 pixels left of the caret: a click there puts the caret after it
		click(10 + 38 - 12, 15);
		type('Z');
		assertEquals("abcdefghZjk", field.getText());
	}

	@Test
	public void aLinkInWrappedTextIsClickedWhereItIsDrawn()
	{
		FocusableWindow window = window(0, 0, 300, 200);
		TextLabel label = new TextLabel("", font, Color2.WHITE);
		final StringBuilder clicked = new StringBuilder();
		label.setLinkHandler(new Callback2() {
			public void handle(LinkElement link) {
				clicked.append(link.getUrl());
			}
		});
		label.setText("aa bb dd " + MarkupParser.anchor("cc", "url"), false);
		window.addChild(label);
		label.setLocation(10, 10);
		int lineHeight = font.getLineHeight();
		label.setSize(30, 2 * lineHeight);
		assertEquals("aa bb|dd cc", ToolkitTextTest.lines(label)); // as drawing the frame does
		// the link ends the second line (x 16 to 28), drawn at the bottom (y grows upward)

		click(10 + 20, 10 + lineHeight + 3); // above it: "bb"
		click(10 + 3, 10 + 3); // beside it: "dd"
		assertEquals("", clicked.toString());
		click(10 + 20, 10 + 3);
		assertEquals("url", clicked.toString());
	}

	// ---------------------------------------------------------------- helpers

	private FocusableWindow window(int x, int y, int width, int height)
	{
		FocusableWindow w = new FocusableWindow(null);
		w.setLocation(x, y);
		w.setSize(width, height);
		w.setVisible(true);
		return w;
	}

	/** A field in the window's content panel (the client's windows hold no field directly). */
	private EditableTextField field(FocusableWindow window, String text, int x, int y, int width)
	{
		if (window.getChildren().isEmpty())
			window.createRect(0, 0);
		return field((UiComponent) window.getChildren().get(0), text, x, y, width);
	}

	private EditableTextField field(UiComponent parent, String text, int x, int y, int width)
	{
		EditableTextField f = new EditableTextField(text, font);
		f.setSize(width, font.getHeight());
		parent.addChild(f);
		f.setLocation(x, y);
		return f;
	}

	private WidgetContainer row(ItemSelector list, int y)
	{
		WidgetContainer row = new WidgetContainer();
		row.setSize(300, 20);
		list.addChild(row);
		row.setLocation(0, y);
		return row;
	}

	private void mouse(int button, boolean pressed, int x, int y, boolean doubleClick)
	{
		manager.handleKeyEvent(MouseInputEvent.create(input, button, pressed, x, y, 0, doubleClick));
	}

	private void click(int x, int y)
	{
		mouse(0, true, x, y, false);
		mouse(0, false, x, y, false);
	}

	private void doubleClick(int x, int y)
	{
		mouse(0, true, x, y, true);
		mouse(0, false, x, y, false);
	}

	private void move(int x, int y)
	{
		mouse(-1, false, x, y, false);
	}

	private void key(int code, char c)
	{
		manager.onEvent(new KeyEventInfo(input, code, c, true, false));
		manager.onEvent(new KeyEventInfo(input, code, '\0', false, false));
	}

	private void type(char... chars)
	{
		for (char c : chars)
			key(0, c);
	}
}
