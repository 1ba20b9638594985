/*
 * Encodes an InviteMessage as a boolean flag followed by its message string, and read decodes the
 * fields in that same order.
 */
package unnamed;

class MessageSerializer implements ObjectCodec {
    @Override
    public InviteMessage read(BitInputStream stream) {
        final InviteMessage target = new InviteMessage();
        target.setInviteSent(stream.readBoolean());
        target.setMessage(stream.readLatin1String());

        return target;
    }

    public void writeMessage(InviteMessage target, BitOutputStream context) {
        context.writeBoolean(target.isInviteSent());
        // A null message is written as an empty string, so reading it back yields "" rather than
        // null.
        context.writeString(target.getMessage() == null ? "" : target.getMessage());
    }

    @Override
    public void write(Object target, BitOutputStream context) {
        // Any argument that is not an InviteMessage throws ClassCastException.
        writeMessage((InviteMessage)target, context);
    }
}
