package unnamed;

/**
 * Codec for Serializers, the voice-chat logout request, which carries no fields: the command byte
 * before it says everything.
 */
class EmptySerializer implements ObjectCodec {
    public Object read(BitInputStream in) {
        return new Serializers();
    }

    public void write(Object value, BitOutputStream out) {
    }
}
