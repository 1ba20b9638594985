/*
 * Bundles outgoing packet segments into numbered groups of at most 2047 bits and sends them inside
 * frames, while handing the peer's packets to a sink in strict group order. On the sending side,
 * addPacket and writeFrame close groups, remember which groups each frame number closed, and write
 * up to three groups and up to three retransmit requests per frame. On the receiving side,
 * readFrame skips duplicates, buffers groups that arrive early, and notes skipped group ids and
 * skipped peer frame numbers. Missing frames are requested back, and the peer's requests become
 * group resends through readManifestRequests. Groups over the bit limit travel as a header group
 * plus byte segments that are reassembled before decoding.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class GroupedPacketStream
{
   private static final Logger LOGGER = Logger.getLogger(GroupedPacketStream.class);

   private boolean debug = false;
   private Reader packetReader;
   private Callback packetSink;
   /**
    * Group copies written so far, first sends and resends alike.
    */
   private int manifestCount;
   private int frameNumber;
   /**
    * Peer frame number read by the latest readFrame.
    */
   private int currentGroup;
   private int highestGroup;
   /**
    * Id for the next closed group, so groupIndex - 1 is the newest.
    */
   private int groupIndex;
   private int highestSent;
   private Map groupsById;
   /**
    * Maps an outgoing frame number to the group ids closed for it, kept for the latest 600 frames
    * so that a peer request naming a frame can become resends.
    */
   private Map manifestsByFrame;
   private Set groupsInFrame;
   private GroupBuilder pendingGroup;
   private ComponentList pendingIndices;
   /**
    * Group ids the peer asked for again, deduplicated and kept in request order.
    */
   private LinkedHashSet pendingRequests;
   private static final int SIZE_BITS = MathUtil.bitsNeeded(2047);
   private static final int MANIFEST_COUNT_BITS = MathUtil.bitsNeeded(3);
   private static final int BUFFERED_COUNT_BITS = MathUtil.bitsNeeded(3);
   private Map bufferedGroups;
   /**
    * Group ids passed over when a higher id arrived; only these, and ids above highestSeenGroup,
    * are accepted.
    */
   private LinkedHashSet missingGroups;
   private TreeSet retransmitRequests;
   /**
    * Peer frame numbers skipped in the incoming sequence, each tagged with the peer's newest group
    * id when the gap was found.
    */
   private LinkedHashSet missingPacketInfo;
   private int lastRemoteFrame;
   /**
    * Last group handed to the sink; dispatch goes strictly by consecutive id.
    */
   private int dispatchedGroup;
   private int highestSeenGroup;
   private int highestSeenPacket;
   private static int instanceCount;
   private int instanceId;
   /**
    * Segment groups still expected for a split group; segmentBuffer collects them and is null
    * otherwise.
    */
   private int pendingSegments;
   private ExposedByteStream segmentBuffer;


   public GroupedPacketStream(Reader packetReader, Callback packetSink)
   {
      this.packetReader = packetReader;
      this.packetSink = packetSink;

      instanceId = ++instanceCount;

      reset();
   }

   protected void reset()
   {
      manifestCount = 0;
      frameNumber = 0;
      currentGroup = -1;
      highestGroup = -1;
      groupIndex = 0;
      highestSent = -1;
      groupsById = new HashMap();
      manifestsByFrame = new HashMap();
      groupsInFrame = new HashSet();
      pendingGroup = new GroupBuilder();
      pendingIndices = new ComponentList();
      pendingRequests = new LinkedHashSet();
      bufferedGroups = new HashMap();
      missingGroups = new LinkedHashSet();
      retransmitRequests = new TreeSet();
      missingPacketInfo = new LinkedHashSet();
      lastRemoteFrame = -1;
      dispatchedGroup = -1;
      highestSeenGroup = -1;
      highestSeenPacket = -1;
      pendingSegments = 0;
      segmentBuffer = null;
   }

   /**
    * Returns NaN before any group has been closed, since 0 / 0 in float arithmetic is NaN.
    */
   public float getEfficiency()
   {
      return (float) manifestCount / groupIndex;
   }

   /**
    * Manifests written beyond each group's first send, i.e. groups sent again (groups 0 to
    * highestSent have had their first send).
    */
   public int getResendCount()
   {
      return manifestCount - (highestSent + 1);
   }

   public void setDebug(boolean debug)
   {
      this.debug = debug;
   }

   private void writeBits(BitOutputStream out, int bits, int value)
   {
      BitUtil.writeBits(out, bits, value);
   }

   public static int readBits(BitInputStream reader, int bits, int base)
   {
      return BitUtil.readBits(reader, bits, base);
   }

   /**
    * Frame layout: an 11-bit frame number, a 10-bit newest group id, a count and up to three
    * groups (10-bit id, size, data), then the retransmit requests. Returns true once every closed
    * group has been sent at least once.
    */
   public boolean writeFrame(BitOutputStream out)
   {
      writeBits(out, 11, frameNumber);
      // Closing here files the packets added since the last frame under this frame number.
      if (pendingGroup.getPacketCount() > 0)
      {
         closeGroup();
      }

      manifestsByFrame.put(frameNumber, groupsInFrame);
      // From frame 600 on, the set of frame n - 600 is recycled, so only the latest 600 frames can
      // answer requests.
      if (frameNumber >= 600)
      {
         groupsInFrame = (Set) manifestsByFrame.remove(frameNumber - 600);
         groupsInFrame.clear();
      }
      else
      {
         groupsInFrame = new HashSet();
      }
      // Resends take only the slots that new groups left free.
      fillFrameSlots();

      int lastGroup = groupIndex - 1;
      writeBits(out, 10, lastGroup);
      int min = Math.min(3, pendingIndices.size());
      out.writeUnsignedBits(MANIFEST_COUNT_BITS, min);
      for (int index = 0; index < min; index++)
      {
         int i = ((Integer) pendingIndices.get(index)).intValue();
         writeGroup(i, out);

         if (i > highestSent)
         {
            highestSent = i;
         }
      }
      manifestCount += min;
      if (min > 0)
      {
         pendingIndices.removeRange(0, min);
      }
      writeRetransmitRequests(out);

      boolean result = highestSent == lastGroup;

      frameNumber++;
      return result;
   }

   /**
    * Example: with two ids already queued and five requests, min(5, 3 - 2) = 1 request is moved.
    */
   private void fillFrameSlots()
   {
      int min = Math.min(pendingRequests.size(), 3 - pendingIndices.size());
      if (min > 0)
      {
         int index = 0;
         for (Iterator iterator = pendingRequests.iterator(); index < min; index++)
         {
            int frame = ((Integer) iterator.next()).intValue();
            iterator.remove();
            pendingIndices.add(frame);
         }
      }
   }

   private void writeRetransmitRequests(BitOutputStream out)
   {
      // Sent requests leave this set but stay in missingPacketInfo, so trackMissingPackets can
      // queue them again.
      int min = Math.min(3, retransmitRequests.size());
      out.writeUnsignedBits(BUFFERED_COUNT_BITS, min);
      Iterator iterator = retransmitRequests.iterator();
      for (int index = 0; index < min; index++)
      {
         MissingPacketInfo next = (MissingPacketInfo) iterator.next();
         next.recordSend();
         iterator.remove();
         writeBits(out, 11, next.getPacketId());
      }
   }

   private void writeGroup(int groupId, BitOutputStream out)
   {
      writeBits(out, 10, groupId);
      GroupBuilder group = (GroupBuilder) groupsById.get(groupId);
      int groupSize = group.getTotalBits();
      out.writeUnsignedBits(SIZE_BITS, groupSize);
      group.writeTo(out);
   }

   /**
    * Reads the fields in writeFrame's order, and returns true once every group up to the peer's
    * newest id has been dispatched here.
    */
   public boolean readFrame(BitInputStream reader)
   {
      currentGroup = readBits(reader, 11, highestGroup);
      if (currentGroup > highestGroup)
      {
         highestGroup = currentGroup;
      }

      int remoteFrame = readBits(reader, 10, lastRemoteFrame);
      if (remoteFrame > lastRemoteFrame)
      {
         lastRemoteFrame = remoteFrame;
      }
      trackMissingPackets(currentGroup, remoteFrame);

      int count = reader.readBits(MANIFEST_COUNT_BITS);
      for (int index = 0; index < count; index++)
      {
         readGroup(reader, remoteFrame);
      }
      readManifestRequests(reader);
      return dispatchedGroup >= remoteFrame;
   }

   /**
    * Example: with frame 7 the highest seen, frame 10 records 8 and 9 as missing, both tagged with
    * the peer's newest group id.
    */
   private void trackMissingPackets(int packetId, int targetGroupId)
   {
      if (packetId > highestSeenPacket)
      {
         for (int index = highestSeenPacket + 1; index < packetId; index++)
         {
            missingPacketInfo.add(new MissingPacketInfo(index, targetGroupId));
         }
         highestSeenPacket = packetId;
      }

      Iterator iterator = missingPacketInfo.iterator();
      while (iterator.hasNext())
      {
         MissingPacketInfo next = (MissingPacketInfo) iterator.next();

         // Once every group up to the tag has been dispatched, the missing frame no longer
         // matters, so its entry is dropped.
         if (next.getTargetGroupId() <= dispatchedGroup)
         {
            if (debug)
            {
               LOGGER.error(new StringBuilder().append("removing packet info ").append(next).append(", dispatch = ").append(dispatchedGroup).toString());
            }
            iterator.remove();
         }
         else if (next.tick())
         {
            retransmitRequests.add(next);
         }
      }
   }

   private void readManifestRequests(BitInputStream reader)
   {
      int count = reader.readBits(BUFFERED_COUNT_BITS);
      for (int index = 0; index < count; index++)
      {
         // Each request names one of this side's outgoing frames, and all groups recorded for it
         // are queued for resending.
         Integer frame = readBits(reader, 11, frameNumber);
         if (manifestsByFrame.containsKey(frame))
         {
            for (Iterator iterator = ((Set) manifestsByFrame.get(frame)).iterator(); iterator.hasNext();)
            {
               int value = ((Integer) iterator.next()).intValue();
               pendingRequests.add(value);
            }
         }
         else
         {
            String message = new StringBuilder().append("Unfillable manifest request for ").append(frame).append("; ").toString();
            if (manifestsByFrame.size() > 0)
            {
               message = new StringBuilder().append(message).append("earliest available is ").append(manifestsByFrame.keySet().iterator().next()).toString();
            }
            LOGGER.error(message);
         }
      }
   }

   private void readGroup(BitInputStream reader, int remoteFrame)
   {
      int groupId = readBits(reader, 10, remoteFrame);
      int size = reader.readBits(SIZE_BITS);
      if (debug)
      {
         LOGGER.error(new StringBuilder().append(hashCode()).append(" Read ").append(groupId).append(" (size=").append(size).append(")").toString());
      }
      readGroupData(groupId, size, reader);
   }

   private void readGroupData(int groupId, int size, BitInputStream reader)
   {
      boolean newGroup = groupId > highestSeenGroup;
      boolean missing = missingGroups.contains(groupId);

      if (newGroup)
      {
         markMissingUpTo(groupId);
      }
      else if (missing)
      {
         missingGroups.remove(groupId);
      }

      // Only a new group or one recorded as missing is taken; anything else is a duplicate and its
      // bits are skipped.
      boolean sizeKnown = (newGroup) || (missing);

      if (!sizeKnown)
      {
         reader.skipBits(size);
      }
      else
      {
         // GroupData reads from this same reader and dispatch moves its position, so the position
         // is restored to the group's end afterwards.
         int endPos = reader.getPosition() + size;
         bufferOrDispatch(groupId, new GroupData(size, reader));
         reader.setPosition(endPos);
      }
   }

   private void markMissingUpTo(int upTo)
   {
      // Example: highestSeenGroup 10 and upTo 14 marks 11, 12 and 13 as missing; a gap over 25 is
      // logged and one over 250 aborts with AppException.
      int missingCount = upTo - (highestSeenGroup + 1);
      if (missingCount > 25)
      {
         LOGGER.error(new StringBuilder().append("missingCount=").append(missingCount).toString());
      }

      if (missingCount > 250)
      {
         throw new AppException(new StringBuilder().append("missingCount=").append(missingCount).toString());
      }

      for (int index = highestSeenGroup + 1; index < upTo; index++)
      {
         missingGroups.add(index);
      }
      highestSeenGroup = upTo;
   }

   private void bufferOrDispatch(int groupId, GroupData group)
   {
      if (dispatchedGroup + 1 == groupId)
      {
         dispatchGroup(groupId, group);
      }
      else
      {
         bufferedGroups.put(groupId, group);
         if (bufferedGroups.size() > 250)
         {
            LOGGER.error(new StringBuilder().append(hashCode()).append(" bufferSize=").append(bufferedGroups.size()).append("; ").append(groupId).append(" -> ").append(bufferedGroups.keySet()).toString());

            LOGGER.error(new StringBuilder().append("buffered groups=").append(new TreeSet(bufferedGroups.keySet())).toString());
            LOGGER.error(new StringBuilder().append(" missing groups=").append(missingGroups).toString());
            LOGGER.error(new StringBuilder().append("missing packets=").append(missingPacketInfo).toString());
            LOGGER.error(Integer.valueOf(dispatchedGroup));
            throw new AppException("group buffer overflow");
         }
      }
      Integer next;
      // The next id may unblock buffered successors, so consecutive ones are drained in order.
      // Example: with 4 dispatched and 6 and 7 buffered, the arrival of 5 dispatches 5, 6 and then
      // 7.
      while (bufferedGroups.containsKey(next = dispatchedGroup + 1))
      {
         GroupData nextGroup = (GroupData) bufferedGroups.remove(next);
         dispatchGroup(next.intValue(), nextGroup);
      }
   }

   private void dispatchGroup(int groupId, GroupData group)
   {
      if (debug)
      {
         LOGGER.error(new StringBuilder().append(hashCode()).append(" Exec ").append(groupId).toString());
      }
      if (dispatchedGroup + 1 != groupId)
      {
         throw new RuntimeException(new StringBuilder().append("Attempted to dispatch non-sequential event groups: ").append(dispatchedGroup).append(" -> ").append(groupId).toString());
      }

      dispatchedGroup = groupId;
      BitInputStream reader = group.reader;
      reader.setPosition(group.start);

      // A set leading bit marks a segment header, which carries a 30-bit count of the segment
      // groups to follow.
      if (!reader.readBoolean())
      {
         if (pendingSegments > 0)
         {
            // collect the segment into the buffer until all segments have arrived
            while (reader.getPosition() < group.end)
            {
               // At most 31 bits are copied per read, so the final piece may be shorter.
               int min = Math.min(31, group.end - reader.getPosition());
               segmentBuffer.writeUnsignedBits(min, reader.readBits(min));
            }

            // The last segment triggers one decode of the whole reassembled buffer.
            if (--pendingSegments == 0)
            {
               byte[] bytes = segmentBuffer.toByteArray();
               AbstractTask2 task = packetReader.read(new BitInputStream(bytes));
               packetSink.invoke(task);
               segmentBuffer = null;
            }
         }
         else
         {
            // A plain group holds packets back to back up to its end.
            while (reader.getPosition() < group.end)
            {
               AbstractTask2 task = packetReader.read(reader);
               packetSink.invoke(task);
            }
         }
      }
      else
      {
         pendingSegments = reader.readBits(30);
         segmentBuffer = new ExposedByteStream();
      }

      if (reader.getPosition() != group.end)
      {
         LOGGER.warn("invalidBEGFPos");
      }
   }

   private void splitOversizedGroup()
   {
      try
      {
         GroupBuilder b = pendingGroup;
         ExposedByteStream bos = new ExposedByteStream();
         // Example: a 3000-bit group serializes to 375 bytes, giving a header group that announces
         // 2 segments, then groups of 255 and 120 bytes.
         b.writeToStream(bos);
         int length = bos.getBitCount();
         byte[] bb = bos.toByteArray();
         // 255 bytes is 2040 bits of data, below the 2047-bit group limit.
         int BUFF_SIZE = 255;
         int segs = MathUtil.divideRoundUp(bb.length, BUFF_SIZE);
         bos.clearBuffer();
         bos.writeUnsignedBits(30, segs);

         // a header group announces the segment count, then each segment is sent as its own group
         GroupBuilder contGroup = new GroupBuilder();
         contGroup.setSegmentHeader(true);
         contGroup.addSegment(new PacketSegment(bos));
         pendingGroup = contGroup;
         closeGroup();

         for (int i = 0; i < bb.length; i += BUFF_SIZE)
         {
            int len = Math.min(BUFF_SIZE, bb.length - i);
            pendingGroup = new GroupBuilder();

            byte[] chunk = new byte[len];
            System.arraycopy(bb, i, chunk, 0, len);

            int chunkStart = i * 8;
            // Bit counts stop at the real length, not at the padded byte end: 3001 bits give a
            // second chunk of 121 bytes but 961 bits.
            int chunkLen = Math.min(chunkStart + len * 8, length);
            pendingGroup.addSegment(new PacketSegment(chunkLen - chunkStart, chunk));

            closeGroup();
         }
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }
   }

   private void closeGroup()
   {
      if (pendingGroup.getPacketCount() == 0)
      {
         return;
      }

      if (pendingGroup.getTotalBits() > 2047)
      {
         splitOversizedGroup();
         return;
      }

      groupsById.put(groupIndex, pendingGroup);
      // Only the latest 1800 groups stay available for resends.
      if (groupIndex >= 1800)
      {
         groupsById.remove(groupIndex - 1800);
      }
      groupsInFrame.add(groupIndex);
      pendingIndices.add(groupIndex);
      pendingGroup = new GroupBuilder();
      groupIndex++;
   }

   public void addPacket(PacketSegment ps)
   {
      // A segment that would push the open group past 2047 bits starts a new group. A segment
      // larger than that on its own still enters an empty group and is split when closed.
      if (pendingGroup.getTotalBits() + ps.getBitLength() > 2047)
      {
         closeGroup();
      }
      pendingGroup.addSegment(ps);
   }

   protected int getCurrentGroup()
   {
      return currentGroup;
   }

}
