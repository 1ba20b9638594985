package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

/**
 * The reliable delivery modes (ConnectionManager, StreamState, OrderedPacketBuffer) over two
 * buffered MessageDispatcher3s on loopback, ticked as the game ticks them; one datagram is lost on
 * the way.
 */
public class ReliableStreamTest
{
	private static final byte ROUTE = 70;

	private final List<MessageDispatcher3> dispatchers = new ArrayList<MessageDispatcher3>();

	/**
	 * Loses the n-th datagram it receives (0: none) and counts them all.
	 */
	static class LossyDispatcher extends MessageDispatcher3
	{
		final int dropNth;
		final AtomicInteger received = new AtomicInteger();

		LossyDispatcher(int port, int dropNth)
		{
			super(port, true, true, null, null);
			this.dropNth = dropNth;
		}

		public void handle(HostAddress address, byte[] data)
		{
			if (received.incrementAndGet() != dropNth)
				super.handle(address, data);
		}
	}

	static class Recorder extends Connection
	{
		final List<Integer> got = new ArrayList<Integer>();

		public void receive(HostAddress address, BitInputStream packet)
		{
			got.add(packet.readInt());
		}
	}

	private LossyDispatcher open(int dropNth) throws Exception
	{
		DatagramSocket probe = new DatagramSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		LossyDispatcher d = new LossyDispatcher(port, dropNth);
		dispatchers.add(d);
		return d;
	}

	@After
	public void close()
	{
		for (MessageDispatcher3 d : dispatchers)
			d.close();
	}

	/**
	 * Sends 1..count from a to b, then ticks both until b got them all and "until" holds.
	 */
	private Recorder exchange(LossyDispatcher a, LossyDispatcher b, DeliveryMode mode, int count,
			int untilReceivedByB) throws Exception
	{
		Recorder from = new Recorder();
		Recorder to = new Recorder();
		a.register(ROUTE, from);
		b.register(ROUTE, to);
		HostAddress target = new HostAddress(InetAddress.getLoopbackAddress(), b.getFree());
		for (int i = 1; i <= count; i++)
		{
			ExposedByteStream packet = new ExposedByteStream();
			packet.writeInt(i);
			from.send(target, mode, packet);
		}
		long end = System.currentTimeMillis() + 5000;
		while ((to.got.size() < count || b.received.get() < untilReceivedByB)
				&& System.currentTimeMillis() < end)
		{
			a.flushOutgoing();
			b.flushIncoming();
			b.flushOutgoing();
			a.flushIncoming();
			Thread.sleep(10);
		}
		return to;
	}

	@Test
	public void orderedStreamDeliversInOrderDespiteALostDatagram() throws Exception
	{
		LossyDispatcher b = open(2);
		Recorder to = exchange(open(0), b, DeliveryMode.GUARANTEED_ORDER, 5, 0);
		assertTrue("the second datagram was resent", b.received.get() >= 6);
		assertEquals("[1, 2, 3, 4, 5]", to.got.toString());
	}

	@Test
	public void lostAckResendsButDeliversOnce() throws Exception
	{
		LossyDispatcher a = open(2); // a loses the ACK of its first packet
		LossyDispatcher b = open(0);
		Recorder to = exchange(a, b, DeliveryMode.GUARANTEED, 3, 4);
		for (int i = 0; i < 5; i++)
		{
			b.flushIncoming();
			Thread.sleep(10);
		}
		assertTrue("the unacknowledged packet was resent", b.received.get() >= 4);
		assertEquals("[1, 2, 3]", to.got.toString());
	}
}
