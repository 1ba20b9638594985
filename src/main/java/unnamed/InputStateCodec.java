package unnamed;

public class InputStateCodec extends ChainedSerializer
{
	public InputStateCodec(ChainedSerializer next)
	{
		super(next);
	}

	public LocalInfo create()
	{
		return new LocalInfo();
	}

	/**
	 * The local voice connection's routing header travels as one byte; read and write must agree.
	 */
	public void readState(LocalInfo state, BitInputStream in)
	{
		state.setSource(in.readByte());
	}

	public void writeState(LocalInfo state, BitOutputStream out)
	{
		out.writeByte(state.getSource());
	}

	@Override
	public void writeTo(Object state, BitOutputStream out)
	{
		writeState((LocalInfo) state, out);
	}

	@Override
	public void readInto(Object state, BitInputStream in)
	{
		readState((LocalInfo) state, in);
	}
}
