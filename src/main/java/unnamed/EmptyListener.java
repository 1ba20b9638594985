/*
 * Both handlers ignore their stream and do nothing.
 */
package unnamed;

public class EmptyListener
        extends BaseSerializable {
    public void handleMessage(BitInputStream br) {

    }

    public void handleRawPacket(BitOutputStream bos) {
    }

}
