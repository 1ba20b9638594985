package unnamed;

public class PacketRelay implements Channel {
	
	private final MessageDispatcher3 connection;
	
	public PacketRelay(MessageDispatcher3 connection){
		this.connection=connection;
	}

	public void handleMessage(HostAddress dest, byte msgType, BitInputStream header){
		connection.handleRouted(dest, msgType, header);
	}
	
	/**
	 * body is appended onto inHeader, so after this call inHeader holds header and body.
	 */
	public void sendMessage(HostAddress dest, byte msgType, ExposedByteStream inHeader,ExposedByteStream body){
		inHeader.writeBitStream(body);
		connection.enqueue(dest, inHeader.toByteArray());
	}

	/**
	 * Holds no state, so there is nothing to update.
	 */
	public void update() {
		
	}

}
