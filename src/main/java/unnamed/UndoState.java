package unnamed;

/**
 * One undo step: the saved document state and the editor's extra state, as bytes.
 */
public class UndoState
{
    private final byte[] first;
    private final byte[] second;

    public UndoState(byte[] first, byte[] second)
    {
        this.first = first;
        this.second = second;
    }

    public byte[] getFirst()
    {
        return first;
    }

    public byte[] getSecond()
    {
        return second;
    }
}
