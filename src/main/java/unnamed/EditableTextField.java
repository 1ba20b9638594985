/*
 * Single-line text input drawn with a Font2. It keeps the text, a caret index, an optional
 * selection and a horizontal scroll offset; in passwordMode the real characters live in rawText
 * and asterisks are shown instead. Each text change rebuilds the cached character edges in
 * updateCharOffsets before setCursorPos clamps the caret and scrolls it into view from those
 * edges. Keys (onEvent) and mouse presses (handleMouse) go through deleteAt, insertText and
 * moveCursor. Each edit sends KEY_TYPED to the listener, and focus changes send FOCUSED and
 * FOCUS_LOST.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.lwjgl.LWJGLUtil;

public class EditableTextField extends UiComponent {
  private static final Logger LOG = Logger.getLogger(EditableTextField.class);
  private Font2 renderer;
  /**
   * The text that is drawn and measured. In passwordMode it holds one '*' per rawText character,
   * or the fixed eight-asterisk mask while masked.
   */
  private StringBuilder displayText = new StringBuilder();
  private StringBuilder rawText = new StringBuilder();
  private InputListener2 listener;
  private ChangeListener2 keyListener;
  /**
   * charOffsets[n] is the width of the first n+1 characters minus one, which is the x of character
   * n's right edge; two 6-pixel characters give 5 and 11.
   */
  private int[] charOffsets;
  /**
   * Null when the system clipboard could not be obtained; copy and paste then do nothing.
   */
  private Clipboard clipboard;
  /**
   * Added to every text x. It goes negative as the text scrolls left to keep the caret in view.
   */
  private int scrollOffset;
  private Insets padding = new Insets(0, 0, 0, 0);
  boolean cursorVisible = false;
  private CountdownTimer cursorBlink = new ToggleAction(this, TimeUtil.msToFrames(500f));
  /**
   * Index of the character the caret sits after; -1 puts the caret before the first character.
   */
  private int cursorPos = -1;
  private int viewLeft;
  private int viewRight;
  private int extraWidth = 2;
  private int visibleStart;
  private int visibleEnd;
  private boolean selecting;
  /**
   * Uses the same -1-based meaning as cursorPos; the selection covers the characters between the
   * two positions.
   */
  private int selectionAnchor = -1;
  private boolean passwordMode;
  /**
   * While set, the field refuses caret moves and clears all text on the first edit.
   */
  private boolean masked;
  private int maxLength;
  private boolean editable = true;
  /**
   * savedCursor is where a mouse press began, for drag selection; shiftAnchor is the caret just
   * before a click moved it.
   */
  private int savedCursor;
  private int shiftAnchor;

  public EditableTextField(String text, Font2 renderer) {
    try {
      clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    } catch (Throwable t) {
      LOG.error(t, t);
      clipboard = null;
    }
    // The renderer is still null at this point, so setText skips offset and size work; setRenderer
    // fills them in right after.
    setText(text);
    setRenderer(renderer);
    setVisible(true);
    // The scrolled text is cut at the field's edges.
    setClipEnabled(true);
    applySize(new Dimension(getPreferredSize()));
    setCursorPos(-1);
  }

  private void resetCursorBlink() {
    cursorBlink.reset();
    cursorVisible = true;
  }

  @Override
  public void updateAnimation() {
    super.updateAnimation();
    cursorBlink.tick();
  }

  @Override
  protected void renderContent(float interpolation) {
    GlRenderer.setColor(Color2.BLUE);
    if (selecting) {
      GlRenderer.fillRectOf(
          new Rect(getSelectionX(), 1, getCursorX(), renderer.getHeight() + 1 + 1));
    }
    GlRenderer.setColor(Color2.WHITE);
    renderer.drawText(getVisibleText(), scrollOffset, padding.bottom);
    if (cursorVisible && hasFocus()) {
      GlRenderer.drawRectOutlineExact(getCursorX(), 1, 2, renderer.getHeight() + 1);
    }
  }

  public int getCursorX() {
    int left;
    // -1 maps to the left padding; any other position reads that character's cached right edge, so
    // charOffsets must be current.
    if (cursorPos == -1) {
      left = padding.left;
    } else {
      left = charOffsets[cursorPos];
    }
    return left + scrollOffset;
  }

  public int getSelectionX() {
    int left;
    if (selectionAnchor == -1) {
      left = padding.left;
    } else {
      left = charOffsets[selectionAnchor];
    }
    return left + scrollOffset;
  }

  private void updateCharOffsets() {
    if (renderer != null) {
      ensureOffsetCapacity();
      for (int n = 0; n < displayText.length(); ++n) {
        charOffsets[n] = renderer.measureWidth(displayText.subSequence(0, n + 1)) - 1;
      }
    }
  }

  private void ensureOffsetCapacity() {
    if (charOffsets == null || charOffsets.length < displayText.capacity()) {
      int[] buf = new int[displayText.capacity()];
      if (charOffsets != null) {
        System.arraycopy(charOffsets, 0, buf, 0, charOffsets.length);
      }
      charOffsets = buf;
    }
  }

  public String getText() {
    if (passwordMode) {
      return rawText.toString();
    } else {
      return displayText.toString();
    }
  }

  public void setText(String text) {
    // passwordMode must be set before this call, because only then does the text go to rawText and
    // get masked.
    if (passwordMode) {
      rawText.setLength(0);
      rawText.append(text);
      updateMaskedText();
    } else {
      displayText.setLength(0);
      displayText.append(text);
    }
    // Offsets are rebuilt before setCursorPos reads them. Re-applying the old caret clamps it to
    // the new length; for example, caret 7 on a new 3-character text becomes 2.
    updateCharOffsets();
    resetVisibleRange();
    setCursorPos(cursorPos);
    recomputeContentSize();
  }

  private void updateMaskedText() {
    displayText.setLength(0);
    if (masked && rawText.length() <= 0) {
      masked = false;
    }
    if (!masked) {
      for (int n = 0; n < rawText.length(); ++n) {
        displayText.append('*');
      }
    } else {
      // The mask length does not depend on rawText. The caret goes to the mask's end with no
      // selection anchor.
      displayText.append("********");
      if (masked) {
        selectionAnchor = -1;
        cursorPos = displayText.length() - 1;
      }
    }
  }

  public void setListener(InputListener2 listener) {
    this.listener = listener;
  }

  /**
   * Also hears every key that reaches the focused field, before the field edits its text.
   */
  public void setListener(ChangeListener2 keyListener) {
    this.keyListener = keyListener;
  }

  @Override
  public void handleKeyEvent(KeyEventInfo event) {
    if (keyListener != null && hasFocus()) {
      keyListener.onEvent(event);
    }
  }

  @Override
  protected void onEvent(KeyEventInfo event) {
    boolean keyUp = !event.isPressed() && event.getKeyChar() == '\000';
    boolean arrowKey = event.isKeyDown(56) || event.isKeyDown(184);
    // onEvent2 runs before the checks below; if it consumes the event, the field does nothing
    // more.
    onEvent2(event);
    if (!isEnabled()
        || event.isConsumed()
        || !hasFocus()
        || arrowKey
        || keyUp) {
      return;
    }
    resetCursorBlink();
    boolean shiftDown = event.isKeyDown(42) || event
        .isKeyDown(54);
    // Code 14 deletes the character the caret sits after; 211 deletes the character after the
    // caret.
    if (event.getKeyCode() == 14) {
      deleteAt(cursorPos);
      event.consume();
    } else if (event.getKeyCode() == 211) {
      deleteAt(cursorPos + 1);
      event.consume();
    } else if (event.getKeyCode() == 203) {
      // 203 and 205 step the caret by one, 207 jumps to the last character (or -1 on empty text),
      // and 199 jumps to the start; holding 42 or 54 extends the selection.
      moveCursor(cursorPos - 1, shiftDown);
      event.consume();
    } else if (event.getKeyCode() == 205) {
      moveCursor(cursorPos + 1, shiftDown);
      event.consume();
    } else if (event.getKeyCode() == 207) {
      if (displayText.length() > 0) {
        moveCursor(displayText.length() - 1, shiftDown);
      } else {
        moveCursor(-1, shiftDown);
      }
      event.consume();
    } else if (event.getKeyCode() == 199) {
      moveCursor(-1, shiftDown);
      event.consume();
    } else if (event.getKeyCode() == 15) {
      return;
    } else if (isPasteKey(event)) {
      // Pasted text is inserted one character at a time, so each character is checked on its own
      // against maxLength and the renderer, and only the first one replaces a selection.
      String text = getClipboardText();
      if (text != null) {
        for (int i = 0; i < text.length(); i++) {
          CharSequence s = text.subSequence(i, i + 1);
          insertText(s);
        }
      }
      event.consume();
    } else if (isSelectAllKey(event)) {
      if (selecting) {
        copySelection();
        event.consume();
      }
    } else if (event.getKeyCode() == 45
        && (event
            .isKeyDown(29) || event.isKeyDown(157))) {
      if (selecting) {
        copySelection();
        deleteAt(cursorPos);
        event.consume();
      }
    } else if (insertChar(event.getKeyChar())) {
      event.consume();
      selecting = false;
    }
  }

  private boolean isSelectAllKey(KeyEventInfo event) {
    // Platform 2 takes modifiers 219 or 220 in place of 29 or 157. The key is 46 here and 47 in
    // isPasteKey.
    if (LWJGLUtil.getPlatform() == 2) {
      if (event.getKeyCode() == 46
          && (event
              .isKeyDown(219) || event.isKeyDown(220))) {
        return true;
      }
    } else if (event.getKeyCode() == 46
        && (event
            .isKeyDown(29) || event.isKeyDown(157))) {
      return true;
    }
    return false;
  }

  private boolean isPasteKey(KeyEventInfo event) {
    if (LWJGLUtil.getPlatform() == 2) {
      if (event.getKeyCode() == 47
          && (event
              .isKeyDown(219) || event.isKeyDown(220))) {
        return true;
      }
    } else if (event.getKeyCode() == 47
        && (event
            .isKeyDown(29) || event.isKeyDown(157))) {
      return true;
    }
    return false;
  }

  private String getClipboardText() {
    String text = null;
    try {
      if (clipboard != null
          && clipboard
              .isDataFlavorAvailable(DataFlavor.stringFlavor)) {
        text =
            (String) clipboard
                .getData(DataFlavor.stringFlavor);
      }
    } catch (UnsupportedFlavorException e) {
      LOG.error(e, e);
    } catch (IOException e) {
      LOG.error(e, e);
    }
    return text;
  }

  private void copySelection() {
    if (clipboard == null) {
      return;
    }
    // In passwordMode the real characters are copied, not the asterisks. Both branches copy from
    // min+1 to max+1 of caret and anchor; anchor -1 with caret 2 copies characters 0 to 2.
    if (passwordMode) {
      if (cursorPos < selectionAnchor) {
        clipboard
            .setContents(
                new StringSelection(rawText.substring(cursorPos + 1, selectionAnchor + 1)),
                null);
      } else {
        clipboard.setContents(
            new StringSelection(rawText.substring(selectionAnchor + 1, cursorPos + 1)), null);
      }
    } else if (cursorPos < selectionAnchor) {
      clipboard
          .setContents(
              new StringSelection(displayText.substring(cursorPos + 1, selectionAnchor + 1)),
              null);
    } else {
      clipboard.setContents(
          new StringSelection(displayText.substring(selectionAnchor + 1, cursorPos + 1)), null);
    }
  }

  private void moveCursor(int newPos, boolean shiftDown) {
    boolean oldSelecting = selecting;
    if (masked) {
      return;
    }

    // Shift starts a selection anchored at the current caret or keeps an existing one; without
    // shift, the selection ends.
    if (shiftDown) {
      if (!selecting) {
        selecting = true;
        selectionAnchor = cursorPos;
      }
    } else {
      selecting = false;
    }
    // When a selection ends this way the caret stays where it is, so the key only drops the
    // selection.
    if (!(oldSelecting) || selecting) {
      setCursorPos(newPos);
    }
  }

  @Override
  public void handleMouse(MouseInputEvent event) {
    if (!isEnabled()) {
      return;
    }
    // The pressed state is read before and after super.handleMouse updates it, which tells a
    // continuing press from a new one.
    boolean oldPressed = isPressed();
    super.handleMouse(event);
    if (event.getButton() != -1 || isPressed()) {
      resetCursorBlink();
    }
    if (isPressed()) {
      shiftAnchor = cursorPos;
      moveCursorToX(localMouseX);
      if (!masked) {
        // Shift-click selects from the previous caret to the new one, and ends the selection if
        // the caret lands on its anchor.
        if ((event.isKeyDown(42)) || (event.isKeyDown(54))) {
          if (selecting) {
            if (selectionAnchor == cursorPos) {
              selecting = false;
            }
          } else if (shiftAnchor == cursorPos) {
            selecting = false;
          } else {
            selecting = true;
            selectionAnchor = shiftAnchor;
          }
        } else if (oldPressed) {
          if (cursorPos != savedCursor) {
            selecting = true;
            selectionAnchor = savedCursor;
          } else {
            selecting = false;
          }
        } else {
          savedCursor = cursorPos;
          selecting = false;
        }
      }
    }
  }

  public void deleteAt(int pos) {
    // Out-of-range positions are ignored unless there is a selection, in which case the selection
    // is deleted instead of pos.
    if (((pos < 0) || (pos >= displayText.length())) && (!selecting)) {
      return;
    }
    if (!isEditable()) {
      return;
    }

    if (masked) {
      masked = false;
      setText("");
      return;
    }

    if (selecting) {
      if (selectionAnchor < cursorPos) {
        displayText.delete(selectionAnchor + 1, cursorPos + 1);
        if (passwordMode) {
          rawText.delete(selectionAnchor + 1, cursorPos + 1);
        }
      } else {
        displayText.delete(cursorPos + 1, selectionAnchor + 1);
        if (passwordMode) {
          rawText.delete(cursorPos + 1, selectionAnchor + 1);
        }
      }

    } else {
      displayText.deleteCharAt(pos);
      if (passwordMode) {
        rawText.deleteCharAt(pos);
      }
    }
    updateCharOffsets();
    resetVisibleRange();

    // After deleting a selection, the caret goes to the selection's lower end. Otherwise, on "abc"
    // with caret 1, deleteAt(1) gives "ac" and the caret steps to 0. deleteAt(2) gives "ab" and
    // the caret stays at 1. Deleting the last character moves the caret to the new last character.
    if (selecting) {
      if (selectionAnchor < cursorPos) {
        setCursorPos(selectionAnchor);
      } else {
        setCursorPos(cursorPos);
      }
      selecting = false;
    } else if (cursorPos == displayText.length()) {
      setCursorPos(displayText.length() - 1);
    } else if (cursorPos == pos) {
      setCursorPos(cursorPos - 1);
    }
    if (listener != null) {
      listener.onEvent(new GuiAction(UiEvent.KEY_TYPED));
    }
  }

  public boolean insertChar(char c) {
    return insertText(Character.toString(c));
  }

  public boolean insertText(CharSequence text) {
    if ((maxLength != 0) && (displayText.length() >= maxLength)) {
      return false;
    }
    if ((!(renderer.canDisplay(text))) || (!(isEditable()))) {
      return false;
    }

    if (masked) {
      masked = false;
      setText("");
    }

    // cp and sp turn the -1-based caret and anchor into string indices; caret -1 gives 0 and caret
    // 2 gives 3.
    int cp = 0;
    if (cursorPos != -1) {
      cp = cursorPos + 1;
    }
    int sp = 0;
    if (selectionAnchor != -1) {
      sp = selectionAnchor + 1;
    }

    // A selection is replaced between the smaller and the larger index. In passwordMode, rawText
    // is edited and the asterisks are rebuilt.
    if (selecting) {
      if (cp < sp) {
        if (passwordMode) {
          rawText.replace(cp, sp, text.toString());
          updateMaskedText();
        } else {
          displayText.replace(cp, sp, text.toString());
        }
      } else if (passwordMode) {
        rawText.replace(sp, cp, text.toString());
        updateMaskedText();
      } else {
        displayText.replace(sp, cp, text.toString());
      }

    } else if (passwordMode) {
      rawText.insert(cp, text);
      updateMaskedText();
    } else {
      displayText.insert(cp, text);
    }
    updateCharOffsets();

    // The caret ends after the inserted text: "hello" with anchor 0 and caret 3 (sp 1, cp 4)
    // becomes "hXo" with caret 1.
    if (selecting) {
      if (cp < sp) {
        setCursorPos(cp + text.length() - 1);
      } else {
        setCursorPos(sp + text.length() - 1);
      }
      selecting = false;
    } else {
      setCursorPos(cursorPos + text.length());
    }
    if (listener != null) {
      listener.onEvent(new GuiAction(UiEvent.KEY_TYPED));
    }
    return true;
  }

  private void moveCursorToX(int x) {
    int charPos = -1;
    x = x - scrollOffset - padding.left;
    // minDiff starts at x, the distance to the text start, so a click nearer the start than to any
    // right edge keeps -1. With offsets 5 and 11, x 3 picks 0 and x 2 gives -1.
    int minDiff = x;
    int diff;
    for (int n = 0; n < displayText.length(); ++n) {
      diff = Math.abs(x - charOffsets[n]);
      if ((diff < minDiff) || (minDiff == -1)) {
        charPos = n;
        minDiff = diff;
      }
    }
    setCursorPos(charPos);
  }

  @Override
  public void gainFocus() {
    super.gainFocus();
    fireFocusGained();
    // A masked field gets a whole-mask selection on focus. The fields are set directly because
    // setCursorPos returns early while masked.
    if (masked) {
      selecting = true;
      selectionAnchor = (-1);
      cursorPos = (displayText.length() - 1);
    }
  }

  @Override
  public void loseFocus() {
    super.loseFocus();
    if (selecting) {
      selecting = false;
    }
    fireFocusLost();
  }

  private void fireFocusGained() {
    if (this.listener != null) {
      this.listener.onEvent(new GuiAction(UiEvent.FOCUSED));
    }
  }

  private void fireFocusLost() {
    if (this.listener != null) {
      this.listener.onEvent(new GuiAction(UiEvent.FOCUS_LOST));
    }
  }

  /**
   * Puts the caret after the first pos characters.
   */
  public void setCaretPosition(int pos) {
    setCursorPos(pos - 1);
  }

  public int getCursorPos() {
    return cursorPos;
  }

  public void setCursorPos(int pos) {
    if (masked) {
      return;
    }

    if (pos < -1) {
      pos = -1;
    }
    if (pos >= displayText.length()) {
      pos = displayText.length() - 1;
    }
    cursorPos = pos;

    int visibleCursorX;
    if (pos == -1) {
      this.scrollOffset = (viewLeft - padding.left);
    } else {
      visibleCursorX = charOffsets[pos] + padding.left;

      // A caret past viewRight scrolls the text left until the caret sits on viewRight. For
      // example, offset 120 with padding 0, viewRight 100 and scroll 0 gives scroll -20.
      if (visibleCursorX + scrollOffset > viewRight) {
        scrollOffset = (viewRight - visibleCursorX);
      }

      visibleCursorX = getCursorX() + padding.left;

      // A caret left of viewLeft scrolls the text right by the shortfall.
      if (visibleCursorX < viewLeft) {
        int pixels = viewLeft - visibleCursorX;
        this.scrollOffset = (this.scrollOffset + pixels);
      }
    }

    resetVisibleRange();
  }

  private void resetVisibleRange() {
    // The range always spans the whole text, so getVisibleText returns all of it, and the clip set
    // in the constructor cuts off what lies outside the field.
    visibleStart = 0;
    visibleEnd = (displayText.length() - 1);
  }

  public CharSequence getVisibleText() {
    int end = visibleEnd;
    if (displayText.length() >= visibleEnd + 1) {
      end += 1;
    }
    return displayText.subSequence(visibleStart, end);
  }

  @Override
  public void setSize(int width, int height) {
    if ((this.size.width == width) && (this.size.height == height)) {
      return;
    }
    super.setSize(width, height);

    // The right view bound keeps extraWidth pixels free; a width of 120 gives 118.
    viewRight = (width - extraWidth);
    if (viewRight < viewLeft) {
      viewRight = viewLeft;
    }
    viewLeft = padding.left;
    resetVisibleRange();
  }

  public void setRenderer(Font2 renderer) {
    this.renderer = renderer;
    updateCharOffsets();
    recomputeContentSize();
  }

  @Override
  protected void recomputeContentSize() {
    if (renderer == null) {
      return;
    }
    contentSize.width =
        (renderer.measureWidth(displayText) + padding.left + padding.right + extraWidth);
    contentSize.height = (renderer.getHeight() + padding.bottom + padding.top);
  }

  public void setPasswordMode(boolean enabled) {
    // Only the flag changes and existing text is not moved to rawText, so set this before setText.
    passwordMode = enabled;
  }

  @Override
  public boolean handleKey(int keyChar) {
    return ((keyChar != 28) && (keyChar != 1));
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    setPropagating(enabled);
  }

  public void setMaxLength(int len) {
    maxLength = len;
  }

  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public void setMasked(boolean masked) {
    // Caret moves and edits are blocked at once, but the asterisk mask is only built when
    // updateMaskedText runs, as in a passwordMode setText.
    this.masked = masked;
  }
}
