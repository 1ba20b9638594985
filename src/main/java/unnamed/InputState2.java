package unnamed;

/**
 * The settings of the free-for-all game mode: the kill goal (0 for none) and the time limit in
 * seconds, on top of the settings every game mode has.
 */
public class InputState2 extends SelectionState
{
	public static final OptionsNode factory = new Node();

	private int killGoal;
	private int timeLimit = 5 * 60;

	public int getKillGoal()
	{
		return killGoal;
	}

	public void setKillGoal(int killGoal)
	{
		this.killGoal = killGoal;
	}

	public int getTimeLimit()
	{
		return timeLimit;
	}

	public void setTimeLimit(int timeLimit)
	{
		this.timeLimit = timeLimit;
	}

	private static class Node extends OptionsNode
	{
		Node()
		{
			super(SelectionState.DEFAULT);
		}

		public String getName()
		{
			return "FreeForAllConfig";
		}

		public Object createDefault()
		{
			return new InputState2();
		}

		public void loadNode(Object object, XmlAttributeReader reader)
		{
			InputState2 state = (InputState2) object;
			state.setKillGoal(reader.getInteger("killGoal", Integer.valueOf(state.getKillGoal())).intValue());
			state.setTimeLimit(reader.getInteger("timeLimit", Integer.valueOf(state.getTimeLimit())).intValue());
		}

		public void saveNode(Object object, XmlWriter writer)
		{
			InputState2 state = (InputState2) object;
			writer.put("killGoal", state.getKillGoal());
			writer.put("timeLimit", state.getTimeLimit());
		}
	}
}
