package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MapChoiceOption extends SelectionOption
{
	private Game2 owner;

	public MapChoiceOption(Game2 owner)
	{
		super("Map", "Map you wish to change to", null, null);

		this.owner = owner;
	}

	@Override
	protected MapOption[] getOptions()
	{
		List options = new ArrayList();

		List allMaps = null;
		// Hosted games read map names from the host settings. Otherwise they come from the player
		// model, where a null list becomes an empty one.
		if (this.owner.getGameConfig().isHosted())
		{
			allMaps = this.owner.getGameConfig().getHost().getSettings().getMapNames();
		}
		else
		{
			allMaps = this.owner.getGameState().getPlayerModel().getMapList().getNames();
			if (allMaps == null) {
				allMaps = new ArrayList();
			}
		}
		for (Iterator i = allMaps.iterator(); i.hasNext(); ) { String name = (String)i.next();
			options.add(new MapOption(name, null));
		}
		// An empty name list yields an empty array.
		return (MapOption[])options.toArray(new MapOption[options.size()]);
	}

	@Override
	public String getUsage()
	{
		return "No other maps are allowed on this server.";
	}
}
