/*
 * Mutable holder for one player's connection: UUID, ready flag, public key and session key, with a
 * shared UUID-based codec.
 */
package unnamed;

import java.util.UUID;

public class ConnectionInfo
{
	public static final ObjectCodec CODEC = new UuidDataSerializer();
	private UUID playerId;
	private boolean ready;
	/**
	 * The getters and setters pass the byte arrays themselves, so the caller and this holder share
	 * the same array.
	 */
	private byte[] publicKey;
	private byte[] sessionKey;

	public UUID getPlayerId()
	{
		return this.playerId;
	}

	public void setPlayerId(UUID playerId)
	{
		this.playerId = playerId;
	}

	public byte[] getPublicKey()
	{
		return this.publicKey;
	}

	public void setPublicKey(byte[] publicKey)
	{
		this.publicKey = publicKey;
	}

	public byte[] getSessionKey()
	{
		return this.sessionKey;
	}

	public void setSessionKey(byte[] sessionKey)
	{
		this.sessionKey = sessionKey;
	}

	public boolean isReady()
	{
		return this.ready;
	}

	public void setReady(boolean ready)
	{
		this.ready = ready;
	}
}
