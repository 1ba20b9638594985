package unnamed;

/**
 * A boolean option item backed by the draggable flag of a tile map renderer.
 */
class BooleanOptionItem extends NamedItem {
    final StaticGeometry owner;

    private final TileMapRenderer setting;


    BooleanOptionItem(StaticGeometry editor, String name, TileMapRenderer setting) {
        super(name);
        this.owner = editor;

        this.setting = setting;
    }

    /**
     * Reads the renderer's draggable flag directly; nothing is cached in this item.
     */
    public Boolean getValue() {
        return setting.isDraggable();
    }

    public void setValue(Boolean value) {
        // Writes through at once to the renderer object passed in.
        setting.setDraggable(value);
    }

    public void setValue(Object value) {
        setValue((Boolean) value);
    }
}
