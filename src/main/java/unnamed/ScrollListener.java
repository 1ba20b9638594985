package unnamed;

class ScrollListener implements TimeListener {
    final LaserBeam owner;
    ScrollListener(LaserBeam owner) {
        this.owner = owner;
    }
    @Override
    public void onTime(float scale) {
        // The scale is ignored, and the charge is redrawn on every tick.
        owner.drawCharge();
    }
}
