package unnamed;

class PlayerStatsSerializer implements ObjectCodec {

	/**
	 * Reads the seven ints in the order write() emits them; changing either order breaks existing
	 * data.
	 */
	@Override
	public GlyphMetrics read(BitInputStream in) {
		int a = in.readInt();
		int b = in.readInt();
		int c = in.readInt();
		int d = in.readInt();
		int e = in.readInt();
		int f = in.readInt();
		int g = in.readInt();
		return new GlyphMetrics(a,b,c,d,e,f,g);
	}

	public void write(GlyphMetrics j, BitOutputStream out) {
		out.writeInt(j.x);
		out.writeInt(j.y);
		out.writeInt(j.width);
		out.writeInt(j.height);
		out.writeInt(j.offsetX);
		out.writeInt(j.offsetY);
		out.writeInt(j.advance);
	}

	@Override
	public void write(Object obj, BitOutputStream out) {
		write((GlyphMetrics)obj,out);
	}
}
