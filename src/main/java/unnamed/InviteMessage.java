package unnamed;

/**
 * An invite message plus whether it was sent. It is serialized through the static codec.
 */
public class InviteMessage {
    //------------------------------------------------------------
    // Member Data
    //------------------------------------------------------------

    /** True if the invite was sent. */
    private boolean inviteSent;
    
    /** The invite message that was being sent. */
    private String message;
    
    //------------------------------------------------------------
    // Property Accessors
    //------------------------------------------------------------

    /**
     * @return      the invite message that was being sent.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the invite message that was being sent.
     *
     * @param   message     the invite message that was being sent.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return      true if the invite was sent, false if not.
     */
    public boolean isInviteSent() {
        return inviteSent;
    }

    /**
     * Sets the state of the invite sent flag.
     *
     * @param   inviteSent  true if the invite was sent, false if not.
     */
    public void setInviteSent(boolean inviteSent) {
        this.inviteSent = inviteSent;
    }
    
    //------------------------------------------------------------
    // Object Services
    //------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // A null message counts as empty when sizing the builder. 18 is only an initial
        // capacity, and the builder grows as needed. For example, "hi" sent gives:
        // inviteSent=`true', message=`hi'.
        StringBuilder sb = new StringBuilder(18 + (this.message == null ? 0 : this.message.length()));
        sb.append("inviteSent=`").append(inviteSent).append("'");
        sb.append(", message=`").append(this.message).append("'");
        return sb.toString();
    }
    
    //------------------------------------------------------------
    // Codecs
    //------------------------------------------------------------

    /** The value codec for this class. */
    public static final ObjectCodec codec = new MessageSerializer();
}
