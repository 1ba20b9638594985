/*
 * Receives a raw byte payload together with the address it came from.
 */
package unnamed;

public interface PacketHandler3
{
	
	public void handle(HostAddress source, byte[] data);
}
