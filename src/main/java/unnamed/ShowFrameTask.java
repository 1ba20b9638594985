package unnamed;

/**
 * Shows the optimizer of the given {@code PolyTool} and clears its
 * selection.
 */
class ShowFrameTask extends AbstractTask{
    final PolyTool frame;
    
    /**
     * The editor is only handed to the superclass; this task keeps just the tool.
     */
    ShowFrameTask(PolyTool frame, DocumentEditor targetEditor){
        super(targetEditor);
        this.frame = frame;
    }

    @Override
    public void execute() {
        frame.optimizeTool.setVisible(true);

        frame.clearSelection();
    }
    
}
