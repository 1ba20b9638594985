/*
 * Wraps a LevelScreen payload and installs its render stage on client and server. On a headless
 * game the constructor registers the payload with the server under a local id; otherwise it takes
 * a remote id from the synchronizer and sets sendFlag. execute() chains the payload's viewport to
 * the codec's stage for its class, adds the stage under the remote id or replaces it under the
 * local id, and enqueues the action on the map world. handleRawPacket and handleMessage write and
 * read the same layout, which must stay in step: flag, 10-bit id, payload.
 */
package unnamed;

import java.io.IOException;

public class NetworkAction extends AbstractScreen2 implements Executable
{
	private boolean sendFlag;
	private int remoteId = -1;
	private int localId = -1;
	private LevelScreen payload;

	public NetworkAction(AltitudeGame world)
	{
		super(world);
		
	}

	public NetworkAction(AltitudeGame world, LevelScreen payload)
	{
		this(world);
		this.payload = payload;
		if (world.isHeadless()){
			sendFlag = false;
			this.localId = world.getGameConfig().getServerHolder().getServer().registerEntity(payload);
		}
		else {
			sendFlag = true;
			this.remoteId = world.getWorldState().getSynchronizer().nextId();
		}
	}
	
	public NetworkAction(AltitudeGame world, int window, LevelScreen payload)
	{
		this(world);
		this.payload = payload;
		sendFlag = false;
		this.localId = window;
	}

	@Override
	public void execute()
	{
		
		// On a headless game a flagged action registers its payload for the scheduler's active
		// client, passing the remote id, and clears the flag; the returned id becomes localId.
		if (getGame2().isHeadless() && sendFlag)
		{
			sendFlag = false;
			GameServer server = getGame2().getGameConfig().getServerHolder()
					.getServer();
			this.localId = server.registerEntityFor(
					server.getScheduler().getActiveClient(), payload,
					remoteId);
		}
		
		RenderStage stage = payload.getViewport();
		// The viewport's next stage is the codec's stage for the payload's class.
		stage.setNext(getGame2().getWorldState().getSynchronizer().getEntityCodec().getStageFor(payload.getClass()));
		
		if (sendFlag)
			getGame2().getWorldState().getSynchronizer().addStage(remoteId, stage);
		else
			getGame2().getWorldState().getSynchronizer().replaceStage(localId, stage);
		
		getGame2().getMapWorld().enqueue(this);
	}

	public LevelScreen getPayload()
	{
		return payload;
	}

	public void runPayload()
	{
		payload.enter(getGame2());
	}

	public void handleRawPacket(BitOutputStream out) throws IOException
	{
		out.writeBoolean(sendFlag);
		
		if (sendFlag)
		{
			// Ids must lie in 0..1023 to fit the 10 unsigned bits that are written.
			out.writeUnsignedBits(10, remoteId);
		}
		else
		{
			out.writeUnsignedBits(10, localId);
		}	
		getGame2().getWorldState().getSynchronizer().getEntityCodec().write(payload,
				out);
	}
	
	public void handleMessage( BitInputStream in)
	{
		sendFlag = in.readBoolean();
		
		if (sendFlag)
		{
			remoteId = in.readBits(10);
		}
		else
		{
			localId = in.readBits(10);
		}	
		payload = (LevelScreen) getGame2().getWorldState().getSynchronizer()
				.getEntityCodec().read(in);
	}

	@Override
	public String toString()
	{
		return super.toString()+"(" + remoteId + "," + localId + ")";
	}

}
