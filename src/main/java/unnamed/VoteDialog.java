/*
 * Shows a vote question, its numbered options with running counts, and a final Close entry in a
 * keyboard-driven window. Setting the question or options, or recording a vote, rebuilds the text
 * and resizes the window to fit it. options and voteCounts are parallel arrays; setOptions
 * replaces both and resets every count to zero.
 */
package unnamed;

import java.awt.Dimension;

public class VoteDialog
{
    private FocusableWindow voteWindow;

    private WidgetContainer panel;
    private TextLabel textArea;
    private String question;
    String[] options = new String[0];
    int[] voteCounts = new int[0];
    /**
     * Number of the Close entry, recomputed by updateMessage.
     */
    int closeIndex;
    Command3 castCommand;

    public VoteDialog(VoteCommandRegistry registry)
    {
        this.castCommand = registry.findCommand("castBallot");
        this.voteWindow = new NumberKeyHandler(this, null);
        voteWindow.setPropagating(false);
        voteWindow.setDraggable(false);
        voteWindow.setKeyboardEnabled(true);

        this.panel = new WidgetContainer();
        voteWindow.addChild(panel);

        panel.configure(Layout.getRegions(), Layout.getTeams());
        textArea = new TextLabel("", Layout.getRenderer(), Color2.BLACK);
        panel.addChild(textArea);
    }

    public void onEvent(KeyEventInfo e)
    {
        voteWindow.onEvent(e);
    }

    public void resize(int w, int h)
    {
        voteWindow.setSize(w, h);
        panel.applySize(voteWindow.getClientSize());
        textArea.setAvailableSize(panel.getInnerSize());
    }

    private void updateMessage()
    {
        // Wrapping is turned off first so the measured width reflects unwrapped lines.
        textArea.setWrapSize(0, 0);
        StringBuilder text = new StringBuilder();
        text.append("Vote called\n\n");
        text.append(question).append("\n");
        for (int i = 0; i < options.length; i++) {
            text.append(i + 1).append(". ").append(Layout.getFormatter().format(options[i]));
            text.append(" (").append(voteCounts[i]).append(")\n");
        }
        // Close takes the number three past the option count, capped at 10: two options give 5,
        // and seven or more give 10.
        closeIndex = 3 + options.length;
        if (closeIndex > 10) {
            closeIndex = 10;
        }
        text.append(closeIndex).append(". Close");
        textArea.setText(text.toString(), false);
        // The unwrapped width is capped at 256 and the text is wrapped to it; the window then
        // takes its new preferred size.
        int maxWidth = getPreferredSize().width;
        if (maxWidth > 256) {
            maxWidth = 256;
        }
        textArea.setWrapSize(maxWidth, 1);
        setSize(voteWindow.getPreferredSize());
    }

    public Dimension getPreferredSize()
    {
        // Turns wrapping off as a side effect, so callers that need wrapping must set it again
        // afterwards, as updateMessage does.
        textArea.setWrapSize(0, 0);
        return voteWindow.getPreferredSize();
    }

    public boolean isVisible()
    {
        return voteWindow.isVisible();
    }

    public void setVisible(boolean visible)
    {
        voteWindow.setVisible(visible);
    }

    public void setLocation(int x, int y)
    {
        voteWindow.setLocation(x, y);
    }

    public final void setSize(Dimension d)
    {
        resize(d.width, d.height);
    }

    public void setQuestion(String question)
    {
        this.question = question;
        updateMessage();
    }

    public String[] getOptions()
    {
        return options;
    }

    public void setOptions(String[] options)
    {
        this.options = options;
        voteCounts = new int[this.options.length];
        updateMessage();
    }

    public boolean isWindow(FocusableWindow window)
    {
        return voteWindow.equals(window);
    }

    public void vote(int index)
    {
        // index is zero-based, one less than the number shown; an index outside options throws
        // ArrayIndexOutOfBoundsException.
        voteCounts[index]++;
        updateMessage();
    }
}
