/*
 * Codec that reads a LabelHolder's text as a Latin-1 string and writes it back with writeString.
 */
package unnamed;

class CACodec implements ObjectCodec {
    public LabelHolder read(BitInputStream reader) {
        LabelHolder holder = new LabelHolder();
        holder.setText(reader.readLatin1String());
        return holder;
    }

    public void write(LabelHolder holder, BitOutputStream writer) {
        writer.writeString(holder.getText());
    }

    @Override
    public void write(Object value, BitOutputStream writer) {
        // Any value that is not a LabelHolder fails this cast with ClassCastException.
        this.write((LabelHolder)value, writer);
    }
}
