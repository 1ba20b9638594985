package unnamed;

/**
 * Sends a loadout: the plane's index and the three perk indices (signed, since the random and
 * empty loadouts use negative ones). The random and empty loadouts are read back as those same
 * objects.
 */
class LoadoutCodec implements ObjectCodec {
	private static final PlaneType2[] PLANES = PlaneType2.values();
	private static final int PLANE_BITS = MathUtil.bitsNeeded(PLANES.length);
	private static final int PERK_BITS = 8;

	public void write(Object obj, BitOutputStream out) {
		Loadout loadout = (Loadout) obj;
		out.writeUnsignedBits(PLANE_BITS, loadout.plane.ordinal());
		out.writeSignedBits(PERK_BITS, loadout.redPerk);
		out.writeSignedBits(PERK_BITS, loadout.greenPerk);
		out.writeSignedBits(PERK_BITS, loadout.bluePerk);
	}

	public Object read(BitInputStream in) {
		Loadout loadout = new Loadout(PLANES[in.readBits(PLANE_BITS)], in.readSignedBits(PERK_BITS),
				in.readSignedBits(PERK_BITS), in.readSignedBits(PERK_BITS));
		if (loadout.equals(Loadout.RANDOM))
			return Loadout.RANDOM;
		if (loadout.equals(Loadout.NONE))
			return Loadout.NONE;
		return loadout;
	}
}
