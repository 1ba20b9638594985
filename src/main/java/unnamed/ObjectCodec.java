package unnamed;

/**
 * A read must consume exactly what the matching write produced, in the same order, or later
 * objects in the stream misalign.
 */
public interface ObjectCodec {

    /**
     * Writes the serialized input object to the output stream.
     * 
     * @param obj
     *            The object to be written
     * @param dataOut
     *            The stream to write to
     */
    void write(final Object obj, final BitOutputStream dataOut);

    /**
     * Reads the next object from the input stream.
     * 
     * @param dataIn
     *            The source from which the object will be read
     */
    Object read(final BitInputStream dataIn);
}
