/*
 * Time listener that calls drawCharge on its Collider on every tick and ignores the scale
 * argument.
 */
package unnamed;

class ScrollListener implements TimeListener {
    final Collider owner;
    ScrollListener(Collider owner) {
        this.owner = owner;
    }
    @Override
    public void onTime(float scale) {
        owner.drawCharge();
    }
}
