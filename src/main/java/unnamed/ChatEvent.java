package unnamed;

/**
 * What a line in a chat room's log reports about a user.
 */
public enum ChatEvent
{
    CONNECTED("connected"),
    DISCONNECTED("disconnected"),
    CHATTED("says");

    private final String text;

    private ChatEvent(String text)
    {
        this.text = text;
    }

    public String toString()
    {
        return text;
    }
}
