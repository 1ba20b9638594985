/*
 * Message carrying one grid cell coordinate pair: handleRawPacket writes it, handleMessage reads
 * it back, and execute passes it to the world grid's update.
 */
package unnamed;

public class GridCell extends AbstractScreen2
{
	private int cellX = -1;
	private int cellY = -1;
	
	public GridCell(AltitudeGame app)
	{
		super(app);
	}
	
	public GridCell(AltitudeGame app, int cellX, int cellY)
	{
		this(app);
		this.cellX = cellX;
		this.cellY = cellY;
	}
	
	@Override
	public void execute()
	{
		getGame2().getWorldState().getGrid().update(cellX, cellY);
	}
	
	public void handleMessage(BitInputStream in)
	{
		// Reads x then y at 10 bits each, the same order and width handleRawPacket writes.
		cellX = in.readBits(10);
		cellY = in.readBits(10);
	}
	
	public void handleRawPacket(BitOutputStream out)
	{
		out.writeUnsignedBits(10, cellX);
		out.writeUnsignedBits(10, cellY);
	}
	
	@Override
	public String toString()
	{
		return super.toString() + " "+cellX+" -> "+cellY;
	}
}
