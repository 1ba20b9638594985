/*
 * Writes a Team as its 8-bit id and reads one back through Team.fromIndex.
 */
package unnamed;

class TeamCodec implements ObjectCodec {

    public Team read(BitInputStream reader) {
        final int id = reader.readBits(8);
        return Team.fromIndex(id);
    }

    public void write(Team s, BitOutputStream o) {
        o.writeUnsignedBits(8, s.getId());
    }

    @Override
    public void write(Object value, BitOutputStream o) {
        write((Team)value, o);
    }
}
