package unnamed;

/**
 * A player's statistics kept by the game besides the round score: deaths and suicides, best
 * streaks, longest life and damage dealt and taken (damage in percent of a plane's health).
 */
public class PlayerStats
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

	public final Stat deaths = new Stat();
	public final Stat suicides = new Stat();
	/** Deaths counted by the server. */
	public final Stat serverDeaths = new Stat();
	/** Most kills in one life. */
	public final Stat mostKills = new Stat();
	public final Stat bestMultiKill = new Stat();
	/** Longest life in seconds. */
	public final Stat longestLife = new Stat();
	public final Stat damageTaken = new Stat();
	public final Stat damageDealt = new Stat();
	/** Damage done to bases. */
	public final Stat damage = new Stat();
}
