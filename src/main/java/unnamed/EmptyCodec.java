/*
 * Turns a VaporUserInfo into bits and back: the sender's profile goes through VaporProfile's codec
 * registry, then the invite-request flag, then the declined flag.
 */
package unnamed;

/**
 * Codec for VaporUserInfo, a friend-request notice: the sender's profile and the two flags.
 */
class EmptyCodec implements ObjectCodec {
    public Object read(BitInputStream in) {
        VaporUserInfo info = new VaporUserInfo();
        info.setVaporUserInfo((VaporProfile) VaporProfile.registry.read(in));
        // read must take the fields in the order write puts them, or the two flags swap.
        info.setInviteRequest(in.readBoolean());
        info.setDeclinedInviteRequest(in.readBoolean());
        return info;
    }

    public void write(Object value, BitOutputStream out) {
        VaporUserInfo info = (VaporUserInfo) value;
        VaporProfile.registry.write(info.getVaporUserInfo(), out);
        out.writeBoolean(info.isInviteRequest());
        out.writeBoolean(info.isDeclinedInviteRequest());
    }
}
