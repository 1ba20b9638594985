/*
 * Writes a SettingEntry as its label string followed by one boolean flag, and reads the two back
 * in that order into a new entry; both methods must keep that order.
 */
package unnamed;

/**
 * Codec for SettingEntry: the label and the enabled flag.
 */
class SettingCodec implements ObjectCodec {
    public Object read(BitInputStream in) {
        SettingEntry entry = new SettingEntry();
        entry.setLabel((String) StringCodec.dataCodec.read(in));
        entry.setEnabled(in.readBoolean());
        return entry;
    }

    public void write(Object value, BitOutputStream out) {
        SettingEntry entry = (SettingEntry) value;
        StringCodec.dataCodec.write(entry.getLabel(), out);
        out.writeBoolean(entry.isEnabled());
    }
}
