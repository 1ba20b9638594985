package unnamed;

class PlayerStatsSerializer implements ObjectCodec {

	/**
	 * Reads the seven ints in the order write() emits them; changing either order breaks existing
	 * data.
	 */
	@Override
	public Format2 read(BitInputStream in) {
		int a = in.readInt();
		int b = in.readInt();
		int c = in.readInt();
		int d = in.readInt();
		int e = in.readInt();
		int f = in.readInt();
		int g = in.readInt();
		return new Format2(a,b,c,d,e,f,g);
	}

	@Override
	public void write(Format2 j, BitOutputStream out) {
		out.writeInt(j.first);
		out.writeInt(j.second);
		out.writeInt(j.third);
		out.writeInt(j.fourth);
		out.writeInt(j.fifth);
		out.writeInt(j.sixth);
		out.writeInt(j.seventh);
	}

	@Override
	public void write(Object obj, BitOutputStream out) {
		write((Format2)obj,out);
	}
}
