package unnamed;

/**
 * The effect of a health pack: the plane is healed by the pack's amount (over the next moments),
 * once.
 */
public class HealPowerUp implements StateHandler
{
	private final HealthPack pack;

	private final Plane plane;

	private boolean used;

	public HealPowerUp(HealthPack pack, Plane plane)
	{
		this.pack = pack;
		this.plane = plane;
	}

	public String getName()
	{
		return "Health";
	}

	public boolean isActive()
	{
		return !used;
	}

	public void start()
	{
		if (used)
			return;
		used = true;
		plane.addHealth(plane.getMaxHealth() * pack.health / 100.0F, false);
	}

	public void stop()
	{
	}

	public void onChange(BitInputStream in)
	{
		used = in.readBoolean();
	}

	public void onLoad(BitOutputStream out)
	{
		out.writeBoolean(used);
	}
}
