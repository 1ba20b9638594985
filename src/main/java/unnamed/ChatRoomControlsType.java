/*
 * Options node for ChatRoomControls that creates a fresh default set. It casts the object given to
 * saveNode or loadNode to ChatRoomControls before passing it on, so any other type throws
 * ClassCastException.
 */
package unnamed;

class ChatRoomControlsType extends OptionsNode {

    public ChatRoomControlsType(OptionsNode parent) {
        super(parent);
    }

    @Override
    public ChatRoomControls createDefault() {
        return new ChatRoomControls();
    }

    public String getName() {
        return "ChatRoomControls";
    }

    public void applyControls(ChatRoomControls controls, XmlAttributeReader reader) {
    }

    public void readControls(ChatRoomControls controls, XmlWriter writer) {
    }

    @Override
    public void saveNode(Object obj, XmlWriter writer) {
        // saveNode delegates to readControls and loadNode to applyControls, as named here.
        readControls((ChatRoomControls) obj, writer);
    }

    @Override
    public void loadNode(Object obj, XmlAttributeReader reader) {
        applyControls((ChatRoomControls) obj, reader);
    }

}
