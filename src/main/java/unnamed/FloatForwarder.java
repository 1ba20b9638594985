/*
 * Forwards each time callback unchanged to the target plane's renderLabel.
 */
package unnamed;

class FloatForwarder implements TimeListener
{
    final Plane target;

    FloatForwarder(final Plane target)
    {
        this.target = target;
    }

    public void onTime(final float time)
    {
        target.renderLabel(time);
    }
}
