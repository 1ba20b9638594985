package unnamed;

import java.util.UUID;

/**
 * Codec for the user-profile family: VaporProfile and its subclasses. A tag names the concrete
 * class, so a reader gets back the class that was written (VaporProfile.SERIALIZER reads an
 * AccountInfo, a GameListing or a LocalInfo as such). After the tag, each class level writes its
 * own fields, base class first.
 */
class VaporProfileCodec implements ObjectCodec {
	/**
	 * The tag is the index here, so this order is part of the wire format.
	 */
	private static final Class[] TYPES = { VaporProfile.class, LoginClient.class, SessionClient.class,
			AccountInfo.class, LocalInfo.class, GameListing.class, RemovalNotice.class };

	private static final int TAG_BITS = MathUtil.bitsNeeded(TYPES.length);

	private final ChainedSerializer profileLevel = new ProfileLevel();
	private final ChainedSerializer loginLevel = new StateSerializer3(null);
	private final ChainedSerializer sessionLevel = new PlayerIdSerializer(null);
	private final ChainedSerializer accountLevel = new RecordCodec(null);
	private final ChainedSerializer localLevel = new LocalLevel();
	private final ChainedSerializer gameLevel = new OvCodec(null);

	/**
	 * The levels of each class in TYPES, base first.
	 */
	private final ChainedSerializer[][] levels = {
			{ profileLevel },
			{ profileLevel, loginLevel },
			{ profileLevel, loginLevel, sessionLevel },
			{ profileLevel, loginLevel, sessionLevel, accountLevel },
			{ profileLevel, loginLevel, sessionLevel, localLevel },
			{ profileLevel, loginLevel, gameLevel },
			{ profileLevel } };

	public void write(Object value, BitOutputStream out) {
		int tag = tagOf(value.getClass());
		out.writeUnsignedBits(TAG_BITS, tag);
		ChainedSerializer[] chain = levels[tag];
		for (int i = 0; i < chain.length; i++) {
			chain[i].writeTo(value, out);
		}
	}

	public Object read(BitInputStream in) {
		int tag = in.readBits(TAG_BITS);
		if (tag >= TYPES.length) {
			throw new IllegalArgumentException("Unknown profile type " + tag);
		}
		Object value = create(tag);
		ChainedSerializer[] chain = levels[tag];
		for (int i = 0; i < chain.length; i++) {
			chain[i].readInto(value, in);
		}
		return value;
	}

	private static int tagOf(Class type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i] == type) {
				return i;
			}
		}
		throw new IllegalArgumentException("No profile codec for " + type.getName());
	}

	private static VaporProfile create(int tag) {
		switch (tag) {
			case 1:
				return new LoginClient();
			case 2:
				return new SessionClient();
			case 3:
				return new AccountInfo();
			case 4:
				return new LocalInfo();
			case 5:
				return new GameListing();
			case 6:
				return new RemovalNotice();
			default:
				return new VaporProfile();
		}
	}

	/**
	 * VaporProfile's own fields: the id, then the nickname.
	 */
	private static class ProfileLevel extends ChainedSerializer {
		ProfileLevel() {
			super(null);
		}

		public Object create() {
			return new VaporProfile();
		}

		public void readInto(Object value, BitInputStream in) {
			VaporProfile profile = (VaporProfile) value;
			profile.setVaporId((UUID) UuidSerializer.uuidSerializer.read(in));
			profile.setNickName((String) StringCodec.dataCodec.read(in));
		}

		public void writeTo(Object value, BitOutputStream out) {
			VaporProfile profile = (VaporProfile) value;
			UuidSerializer.uuidSerializer.write(profile.getVaporId(), out);
			StringCodec.dataCodec.write(profile.getNickName(), out);
		}
	}

	/**
	 * LocalInfo's own field: the routing header of the local voice connection.
	 */
	private static class LocalLevel extends ChainedSerializer {
		LocalLevel() {
			super(null);
		}

		public Object create() {
			return new LocalInfo();
		}

		public void readInto(Object value, BitInputStream in) {
			((LocalInfo) value).setSource(in.readByte());
		}

		public void writeTo(Object value, BitOutputStream out) {
			out.writeByte(((LocalInfo) value).getSource());
		}
	}
}
