package unnamed;

/**
 * Codec for Option: title, description, then the enabled and active flags.
 */
class DefaultCodec implements ObjectCodec {
    public Object read(BitInputStream in) {
        Option option = new Option();
        option.setTitle((String) StringCodec.dataCodec.read(in));
        option.setDescription((String) StringCodec.dataCodec.read(in));
        option.setEnabled(in.readBoolean());
        option.setVisible(in.readBoolean());
        return option;
    }

    public void write(Object value, BitOutputStream out) {
        Option option = (Option) value;
        StringCodec.dataCodec.write(option.getTitle(), out);
        StringCodec.dataCodec.write(option.getDescription(), out);
        out.writeBoolean(option.isEnabled());
        // isActive is visible and enabled; with enabled written first it brings back the same state.
        out.writeBoolean(option.isActive());
    }
}
