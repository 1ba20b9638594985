/*
 * Command parameter whose choices are map names. A hosted game takes them from the server
 * configuration's map list; otherwise they come from the world's team rules, with an empty list
 * when those return null. Each name becomes a LabeledValue whose value is null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MapChoiceOption extends ChoiceParameter
{
	private AltitudeGame owner;

	public MapChoiceOption(AltitudeGame owner)
	{
		super("Map", "Map you wish to change to", null, null);

		this.owner = owner;
	}

	@Override
	protected LabeledValue[] getOptions()
	{
		List options = new ArrayList();

		List allMaps = null;
		if (this.owner.getGameConfig().isHosted())
		{
			allMaps = this.owner.getGameConfig().getServer().getConfig().getMapList();
		}
		else
		{
			allMaps = this.owner.getGameState().getWorld().getTeamRules().getEntities();
			if (allMaps == null) {
				allMaps = new ArrayList();
			}
		}
		for (Iterator i = allMaps.iterator(); i.hasNext(); ) { String name = (String)i.next();
			options.add(new LabeledValue(name, null));
		}
		return (LabeledValue[])options.toArray(new LabeledValue[options.size()]);
	}

	@Override
	public String getUsage()
	{
		return "No other maps are allowed on this server.";
	}
}
