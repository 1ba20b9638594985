package unnamed;

/**
 * Test > Run: checks the map, reports its errors or, when there are none, test-plays it.
 */
class MapErrorHost extends ThrottledAction
{
    final LevelEditor editor;

    MapErrorHost(LevelEditor editor)
    {
        super("Run", editor.getCanvas());
        this.editor = editor;
    }

    @Override
    public void execute()
    {
        new MapErrorDialogTask(this).run();
    }
}
