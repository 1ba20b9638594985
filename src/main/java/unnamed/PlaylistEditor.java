package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The animated poly editor's frame panel: the frames in order, each with its delay. Selecting a
 * frame edits its poly; the delay field (Enter applies) sets the edited frame's delay in
 * milliseconds; the buttons and the list's popup menu add, copy and reorder frames.
 */
public class PlaylistEditor extends ToolDialog
{
    final FrameSource source;
    final FrameList list;
    final JTextField input = new JTextField(6);

    public PlaylistEditor(Frame parent, FrameSource source)
    {
        super(parent, "Frames", false, source.getCanvas(), 'R', 0);
        this.source = source;
        this.list = new FrameList(source);
        list.addListSelectionListener(new MapSelectionListener(this));
        list.addMouseListener(new ListContextMenu(this));
        input.addKeyListener(new EnterKeyListener(this));

        JButton newButton = new JButton(new NewFrameAction(this));
        JButton copyButton = new JButton(new SelectedEntryAction(this));
        JButton downButton = new JButton("Move Down");
        downButton.addActionListener(new MoveDownListener(this));
        JPanel delayPanel = new JPanel();
        delayPanel.add(new JLabel("Delay (ms)"));
        delayPanel.add(input);
        JPanel south = new JPanel(new BorderLayout());
        south.add(delayPanel, BorderLayout.NORTH);
        south.add(Dialogs.buttonRow(newButton, copyButton, downButton), BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        pack();
        setSize(320, 420);
    }

    /** Position of the frame being edited. */
    int getSelectedMapIndex()
    {
        return list.indexOfSelectedFrame();
    }

    /** Edits the frame. */
    void selectMap(SpawnInfo frame)
    {
        source.selectFrame(frame);
    }

    void open(SpawnInfo frame)
    {
        if (frame != null)
            selectMap(frame);
    }

    /** Records an undo step before a change. */
    void recordState()
    {
        source.recordUndoStep(true);
    }

    /** Brings the list and the delay field up to date with the document. */
    void refreshState()
    {
        list.refreshFrames();
        SpawnInfo frame = list.getSelectedFrame();
        if (frame != null && !input.isFocusOwner())
            input.setText(String.valueOf(frame.getLevel()));
        list.repaint();
    }

    /** Sets the delay of the frame being edited; text that is not a whole number is ignored. */
    void submit(String text)
    {
        SpawnInfo frame = list.getSelectedFrame();
        if (frame == null)
            return;
        try
        {
            int delay = Integer.parseInt(text.trim());
            recordState();
            frame.level = Math.max(0, delay);
            source.recordUndoStep(true);
        }
        catch (NumberFormatException e)
        {
            // keep the old delay
        }
        input.setText(String.valueOf(frame.getLevel()));
        list.repaint();
    }

    /** Adds the frame after the selected one, or at the end, and edits it. */
    void insertFrame(SpawnInfo frame)
    {
        ItemCollection frames = source.getData();
        int selected = list.getSelectedIndex();
        int index = selected < 0 ? frames.getItems().size() : selected + 1;
        recordState();
        frames.insert(index, frame);
        refreshState();
        selectMap(frame);
        list.setSelectedIndex(index);
        source.recordUndoStep(true);
    }

    /** A frame with the same delay and a copy of the poly. */
    SpawnInfo copyOf(SpawnInfo frame)
    {
        TypedList poly = (TypedList) XmlUtil.copy(frame.getState(), new TexturedPolyType(source.getSettings()));
        return new SpawnInfo(frame.getLevel(), poly);
    }
}
