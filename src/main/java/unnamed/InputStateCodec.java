package unnamed;

public class InputStateCodec extends ChainedSerializer
{
	public InputStateCodec(ChainedSerializer next)
	{
		super(next);
	}

	public InputState create()
	{
		return new InputState();
	}

	/**
	 * The whole input state travels as one byte of flags; read and write must agree.
	 */
	public void readState(InputState state, BitInputStream in)
	{
		state.setFlags(in.readByte());
	}

	public void writeState(InputState state, BitOutputStream out)
	{
		out.writeByte(state.getFlags());
	}

	@Override
	public void writeTo(Object state, BitOutputStream out)
	{
		writeState((InputState) state, out);
	}

	@Override
	public void readInto(Object state, BitInputStream in)
	{
		readState((InputState) state, in);
	}
}
