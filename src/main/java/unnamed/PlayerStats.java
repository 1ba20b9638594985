package unnamed;

/**
 * A player's round statistics (PlayerSlot.getInventory() and getStats() are the same object):
 * those sent to every player, and those the game keeps besides them, which are not sent: deaths
 * counted by the server, most kills in one life, longest life and damage dealt and taken (damage
 * in percent of a plane's health).
 */
public class PlayerStats extends PropertyOwner
{
	/**
	 * One statistic: a whole number until a fraction is added to it.
	 */
	public static class Stat
	{
		private Number value = Integer.valueOf(0);

		public Number get()
		{
			return value;
		}

		public void set(Number value)
		{
			this.value = value;
		}

		public void add(float amount)
		{
			float sum = value.floatValue() + amount;
			if (value instanceof Integer && amount == Math.round(amount))
				value = Integer.valueOf(Math.round(sum));
			else
				value = Float.valueOf(sum);
		}
	}

	/** Deaths counted by the server. */
	public final Stat serverDeaths = new Stat();
	/** Most kills in one life. */
	public final Stat mostKills = new Stat();
	/** The same statistic as bestMultikill. */
	public final Counter bestMultiKill = bestMultikill;
	/** Longest life in seconds. */
	public final Stat longestLife = new Stat();
	public final Stat damageTaken = new Stat();
	public final Stat damageDealt = new Stat();
	/** Damage done to bases. */
	public final Stat damage = new Stat();
}
