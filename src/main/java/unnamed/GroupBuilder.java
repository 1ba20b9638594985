package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of a GroupedPacketStream being filled: its packet segments, and whether it is the
 * header announcing a split packet. Written as that flag, then the segments' bits.
 */
public class GroupBuilder
{
   private final List segments = new ArrayList();
   private boolean segmentHeader;
   private int segmentBits;

   public void setSegmentHeader(boolean segmentHeader)
   {
      this.segmentHeader = segmentHeader;
   }

   public void addSegment(PacketSegment segment)
   {
      segments.add(segment);
      segmentBits += segment.getBitLength();
   }

   public int getPacketCount()
   {
      return segments.size();
   }

   /**
    * The flag and the segments.
    */
   public int getTotalBits()
   {
      return 1 + segmentBits;
   }

   public void writeTo(BitOutputStream out)
   {
      out.writeBoolean(segmentHeader);
      writeSegments(out);
   }

   /**
    * The segments alone, without the flag: the packet that a split carries.
    */
   public void writeToStream(ExposedByteStream out)
   {
      writeSegments(out);
   }

   private void writeSegments(BitOutputStream out)
   {
      for (int i = 0; i < segments.size(); i++)
      {
         ((PacketSegment) segments.get(i)).writeTo(out);
      }
   }
}
