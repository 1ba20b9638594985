/*
 * On each time callback, has the plane render its veteran bars for the given total.
 */
package unnamed;

class FloatListener implements TimeListener
{
	final Plane world;

	FloatListener(Plane world)
	{
		this.world = world;
	}

	public void onTime(float total)
	{
		world.renderVeteranBars(total);
	}
}
