package unnamed;

/**
 * Represents a node in the configuration tree.
 */
public abstract class OptionsNode implements ConfigSerializer2 {
    private OptionsNode parent;

    public OptionsNode(OptionsNode parent) {
        this.parent = parent;
    }

    public abstract Object createDefault();
    public abstract void loadNode(Object object, XmlAttributeReader reader);

    public abstract void saveNode(Object object, XmlWriter writer);

    /**
     * Calls saveNode() for this node and each of its parents, in order of leaf to root.
     */
    @Override
    public final void write(Object object, XmlWriter writer) {
        OptionsNode node = this;

        // A do-while always saves this node, even with no parent. Parents are written after the
        // child.
        do {
            node.saveNode(object, writer);
            node = node.parent;
        } while(node != null);
    }

    /**
     * Calls loadNode() for this node and each of its parents, in order of leaf to root.
     */
    @Override
    public final Object read(XmlAttributeReader reader) {
        // One default object from the leaf is filled in by every ancestor, so every ancestor's
        // loadNode must accept it.
        Object object = createDefault();
        OptionsNode node = this;

        do {
            node.loadNode(object, reader);
            node = node.parent;
        } while(node != null);

        return object;
    }
}
