/*
 * DataOutputStream writing into its own expanding byte buffer, whose bytes so far are returned by
 * toByteArray.
 */
package unnamed;

import java.io.DataOutputStream;

public class PacketWriter extends DataOutputStream {
  private ExpandingByteStream buffer;

  private PacketWriter(ExpandingByteStream out) {
    super(out);
    this.buffer = out;
  }

  public PacketWriter() {
    this(new ExpandingByteStream());
  }

  public byte[] toByteArray() {
    return buffer.toByteArray();
  }

}
