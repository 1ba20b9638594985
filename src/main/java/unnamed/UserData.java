package unnamed;

/**
 * The fields DtSerializer reads and writes.
 */
class UserData {
	boolean enabled;
	String name;
	int id;
	byte[] data;
	boolean flag;
	int value;
}
