/*
 * Reads and writes a Payload2 as profile, loadout, team and level, each through its own codec, in
 * the same order on both sides. The Object overload of write casts its argument and delegates.
 */
package unnamed;

class Payload2Serializer implements ObjectCodec
{
	public Payload2 read(BitInputStream in)
	{
		Payload2 payload = new Payload2();
		payload.profile = (VaporProfile) VaporProfile.SERIALIZER.read(in);
		payload.loadout = (Loadout) Loadout.CODEC.read(in);
		payload.team = (Team) Team.CODEC.read(in);
		payload.level = RankTable.getRandomLevel(in);
		return payload;
	}

	public void write(Payload2 payload, BitOutputStream out)
	{
		VaporProfile.SERIALIZER.write(payload.profile, out);
		Loadout.CODEC.write(payload.loadout, out);
		Team.CODEC.write(payload.team, out);
		RankTable.writeLevel(payload.level, out);
	}

	public void write(Object payload, BitOutputStream out)
	{
		write((Payload2) payload, out);
	}
}
