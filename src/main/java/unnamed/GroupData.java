package unnamed;

/**
 * A received group of a GroupedPacketStream: where its body lies in the frame it came in.
 */
public class GroupData
{
   final BitInputStream reader;
   final int start;
   final int end;

   public GroupData(int size, BitInputStream reader)
   {
      this.reader = reader;
      this.start = reader.getPosition();
      this.end = start + size;
   }
}
