/*
 * Extends TurnAnimation's encoding with a homing missile's steering state. renderBack writes, and
 * stroke reads, the heading, a target flag and, only when the flag is set, the target direction
 * and position. Both use the same order and bounds.
 */
package unnamed;

class VoiceOptionRow extends TurnAnimation {
    final HomingMissilePowerup owner;

    public VoiceOptionRow(HomingMissilePowerup homingmissilepowerup, Bullet bullet) {
        super(bullet);
        owner = homingmissilepowerup;
    }

    /**
     * Accepts only when the parent accepts and i is at least 4.
     */
    @Override
    public boolean canHandle(int i) {
        if(super.canHandle(i) && i>=4)
            return true;
        else
            return false;
    }

    @Override
    public void renderBack(BitOutputStream bitstreamout) {
        super.renderBack(bitstreamout);
        // Heading is bounded to -15..30 and the target position to -25..25. stroke reads with the
        // same bounds, so the two methods must change together.
        bitstreamout.writeBoundedFloat(-15F, 30F, 10F, owner.heading);
        bitstreamout.writeBoolean(owner.hasTarget);
        if(owner.hasTarget) {
            PositionCodec.writeClampedPoint(bitstreamout, owner.targetDirection, owner.getBounds(), 50);
            bitstreamout.writeBoundedFloat(-25F, 25F, 10F, owner.targetPosition.x);
            bitstreamout.writeBoundedFloat(-25F, 25F, 10F, owner.targetPosition.y);
        }
    }

    @Override
    public void stroke(BitInputStream bitstreamin) {
        super.stroke(bitstreamin);
        owner.heading = bitstreamin.readFloatRange(-15F, 30F, 10F);
        owner.hasTarget = bitstreamin.readBoolean();
        if(owner.hasTarget) {
            PositionCodec.readClampedPoint(bitstreamin, owner.targetDirection, owner.getBounds(), 50);
            owner.targetPosition.x = bitstreamin.readFloatRange(-25F, 25F, 10F);
            owner.targetPosition.y = bitstreamin.readFloatRange(-25F, 25F, 10F);
        }
    }
}
