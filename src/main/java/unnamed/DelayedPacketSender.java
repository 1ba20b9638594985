package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Simulates a link on a daemon thread polling every 5 ms. It drops packets at a set rate, delays
 * them by latency plus jitter, and caps bytes per second.
 */
public class DelayedPacketSender implements Runnable, PacketHandler3
{
	private static final Random RANDOM = new Random();
	
	private PacketHandler3 sink;
	private LinkSettings latency;
	private ArrayList pending;
	private List sentTimes = new ArrayList();
	private List sentSizes = new ArrayList();
	
	public DelayedPacketSender(PacketHandler3 sink, LinkSettings latency)
	{
		this.sink = sink;
		this.latency = latency;
		pending = new ArrayList(100);
		ThreadUtil.startDaemon(this);
	}
	
	public void run()
	{
		while(true)
		{
			flushPending();
			ThreadUtil.sleep(5);
		}
	}	
	private synchronized void flushPending()
	{
		if(pending.size()>0)
		synchronized(pending)
		{
			long currentTime = System.currentTimeMillis();
			// calculate how many bytes are left for this second
			int bandwidthUsedInLastSecond = 0;
			// go backwards through the list since we might remove items from it as we go
			for(int i=sentTimes.size()-1;i>=0;i--)
			{
				// Records older than 1000 ms drop out, so the sum covers only the last second.
				long tp = ((Long)sentTimes.get(i)).longValue();
				if(currentTime-tp>1000)
				{
					sentTimes.remove(i);
					sentSizes.remove(i);
				}
				else
					bandwidthUsedInLastSecond += ((Integer)sentSizes.get(i)).intValue();
			}
			int bytesLeft = latency.getBandwidth() - bandwidthUsedInLastSecond;
			
			// send the due packets within the remaining bandwidth
			int bytesSentNow = 0;
			Iterator iter = pending.iterator();
			while (iter.hasNext())
			{
				PendingPacket ps = (PendingPacket) iter.next();
				if (currentTime > ps.getDueTime())
				{
					// packet size including a fixed header overhead
					int packetSize = 28 + ps.getData().length;
					// due packets that do not fit are dropped
					if (bytesLeft > packetSize)
					{
						bytesLeft -= packetSize;
						bytesSentNow += packetSize;
						sink.handle(ps.getAddress(), ps.getData());
					}
					// Due packets leave the queue whether sent or dropped.
					iter.remove();
				}
			}
			// A record is added on every pass, with size zero when nothing was sent.
			sentTimes.add(Long.valueOf(currentTime));
			sentSizes.add(Integer.valueOf(bytesSentNow));
		}
	}
	
	public void handle(HostAddress source, byte[] data)
	{
		if (Math.random() < latency.getDropRate())
			return;
		
		// The absolute Gaussian means jitter only adds delay. Latency 50, jitter 10 and a sample
		// of -1.2 give 62 ms.
		long delay = Math.round(latency.getLatency() + (Math.abs(RANDOM.nextGaussian()) * latency.getJitter()));
		
		// Zero delay bypasses the queue and the bandwidth cap, and sends on the caller's thread.
		if (delay <= 0)
			sink.handle(source, data);
		else 
			synchronized (pending)
			{
				pending.add(new PendingPacket(System.currentTimeMillis() + delay, source, data));
			}
	}
}
