/*
 * Tracks one missing packet for resending. Each recordSend raises the send count and sets a wait
 * one longer than that count; tick counts the wait down.
 */
package unnamed;

public class MissingPacketInfo implements Comparable
{
	private int packetId;
	private int targetGroupId;
	private int sendCount;
	private int remainingTime;

	public MissingPacketInfo(int id, int targetGroupId)
	{
		packetId = id;
		this.targetGroupId = targetGroupId;
	}

	public int getPacketId()
	{
		return packetId;
	}

	public int getTargetGroupId()
	{
		return targetGroupId;
	}

	public void recordSend()
	{
		sendCount += 1;
		// Example: after the second send remainingTime is 3, so tick returns false, false, then
		// true on the third call.
		remainingTime = sendCount + 1;
	}

	public String toString()
	{
		return "MissingPacketInfo[" + "packetId=" + packetId + ", " + "targetGroupId=" + targetGroupId + ", " + "sendCount=" + sendCount
			+ "]";
	}

	public int hashCode()
	{
		return packetId;
	}

	public int compareBySendCount(MissingPacketInfo other)
	{
		// Orders by send count, fewest sends first.
		return sendCount - other.sendCount;
	}

	public int compareTo(Object o)
	{
		return compareBySendCount((MissingPacketInfo) o);
	}

	public boolean tick()
	{
		remainingTime -= 1;

		if (remainingTime <= 0)
		{
			return true;
		}
		return false;
	}
}
