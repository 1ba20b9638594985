package unnamed;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Wrapper for an internet address and a port.
 */
public class HostAddress implements Serializable, Comparable {
	private static final Logger LOG = Logger.getLogger(HostAddress.class);
	public static final InetAddress LOCALHOST;
	private InetAddress address;
	private byte[] rawAddress;
	private int port;
	public static final ObjectCodec BYTES_CODEC;
	public static final ObjectCodec STRING_CODEC;
	public static final ConfigSerializer2 SERIAL_CODEC;

	static {
		// LOCALHOST stays null if "localhost" cannot be resolved; the error is only logged.
		InetAddress linkAddr = null;

		try {
			linkAddr = InetAddress.getByName("localhost");
		} catch (Exception e1) {
			LOG.error(e1, e1);
		}

		LOCALHOST = linkAddr;
		BYTES_CODEC = new AddressPacketCodec();
		STRING_CODEC = new NullableAdapter(BYTES_CODEC);
		SERIAL_CODEC = new IpAddressCodec();
	}

	/**
	 * The copy shares the same InetAddress and the same rawAddress array.
	 */
	public HostAddress(HostAddress other) {
		this(other.address, other.rawAddress, other.port);
	}

	/**
	 * No check is made that addr matches linkAddr.
	 */
	public HostAddress(InetAddress linkAddr, byte[] addr, int port) {
		address = linkAddr;
		rawAddress = addr;
		this.port = port;
	}

	public HostAddress(InetAddress linkAddr, int port) {
		address = linkAddr;

		if(address != null) {
			rawAddress = linkAddr.getAddress();
		}

		this.port = port;
	}

	/**
	 * If the lookup throws, address stays null but rawAddress is kept, so isResolved still returns
	 * true.
	 */
	public HostAddress(byte[] addr, int port) {
		try {
			address = InetAddress.getByAddress(addr);
		} catch (UnknownHostException e) {
			LOG.error(e, e);
		}

		rawAddress = addr;
		this.port = port;
	}

	/**
	 * Constructs a newly allocated {@code HostAddress} object with the specified
	 * {@code hostName} and {@code port}.
	 *
	 * @param n
	 *        the host name
	 * @param port
	 *        the port number
	 */
	public HostAddress(String n, int port) {
		// Resolving a name may block on a DNS lookup. On failure, address and rawAddress stay
		// null.
		resolve(n);
		this.port = port;
	}

	private void resolve(String n) {
		try {
			address = InetAddress.getByName(n);
		} catch (UnknownHostException e) {
			LOG.error(e, e);
		}

		if(address != null) {
			rawAddress = address.getAddress();
		}
	}

	/**
	 * @return
	 *         <code>true</code> if the hostname has been resolved by DNS
	 */
	public boolean isResolved() {
		if(rawAddress != null)
			return true;

		return false;
	}

	/**
	 * Reads the first two bytes as IPv4 octets, and rawAddress must be non-null. The & 0xFF turns
	 * signed bytes into 0-255; for example, byte -64 becomes 192.
	 */
	public boolean isPrivate() {
		// Check if this is a private IP address
		// IP address classes are a.b.c.d
		// 127.x.x.x will be a loopback address
		// 10.x.x.x will be a LAN address
		// 172.16-31.x.x will be a LAN address
		// 192.168.x.x will be a LAN address
		int a = rawAddress[0] & 0xFF;
		int b = rawAddress[1] & 0xFF;
		boolean isPrivate = (a == 127) || (a == 10) || ((a == 172) && (16 <= b) && (b <= 31)) || ((a == 192) && (b == 168));
		return isPrivate;
	}

	public String toString() {
		if(rawAddress == null) {
			return "unresolved:" + port;
		}

		StringBuilder nameBuilder = new StringBuilder();

		for(int i = 0; i < rawAddress.length; i++) {
			nameBuilder.append(rawAddress[i] & 0xFF).append('.');
		}

		nameBuilder.setCharAt(nameBuilder.length() - 1, ':');
		nameBuilder.append(port);
		return nameBuilder.toString();
	}

	public String getHostPort() {
		StringBuilder hostBuilder = new StringBuilder();
		// getHostName may perform a reverse DNS lookup.
		hostBuilder.append(address.getHostName());
		hostBuilder.append(":");
		hostBuilder.append(port);
		return hostBuilder.toString();
	}

	/**
	 * @return
	 *         the inetAddress
	 */
	public InetAddress getInetAddress() {
		return address;
	}

	/**
	 * @return
	 *         the port
	 */
	public int getPort() {
		return port;
	}

	public byte[] getRawAddress() {
		return rawAddress;
	}

	public int hashCode() {
		return Arrays.hashCode(rawAddress) + port;
	}

	public boolean isLocalhost() {
		return address.equals(LOCALHOST);
	}

	public boolean equals(Object o) {
		if(this == o) {
			return true;
		} else if((o == null) || (o.getClass() != HostAddress.class)) {
			return false;
		}

		HostAddress other = (HostAddress)o;
		if(!Arrays.equals(getRawAddress(), other.getRawAddress()) || (port != other.port)) {
			return false;
		}

		return true;
	}

	/**
	 * Orders by raw address bytes, then by port. The port difference cannot overflow for ports in
	 * 0-65535.
	 */
	public int compareAddress(HostAddress other) {
		int cmp = ObjectUtils.compareBytes(getRawAddress(), other.getRawAddress());

		if(cmp != 0) {
			return cmp;
		}

		return getPort() - other.getPort();
	}

	public int compareTo(Object o) {
		return compareAddress((HostAddress)o);
	}
}
