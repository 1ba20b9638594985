/*
 * Lists the single-player levels with a display name and an owning campaign, and groups them per
 * campaign in two maps at class load. byCampaign is keyed by the campaign's name string and keeps
 * campaigns in first-seen order, while PlaneType.byName is keyed by the PlaneType itself. In both
 * maps, each campaign's list holds its levels in declaration order, so BASIC_TRAINING holds its
 * three training levels.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * Enumeration defining all single player levels.
 *
 * For each level:
 *   <ul><li>Level name</li>
 *       <li>Campaign it belongs to</li>
 *   </ul>
 */
public enum MissionLevel {
	BASIC_TRAINING_1("Basic Training 1", PlaneType.BASIC_TRAINING),
	BASIC_TRAINING_2("Basic Training 2", PlaneType.BASIC_TRAINING),
	BASIC_TRAINING_3("Basic Training 3", PlaneType.BASIC_TRAINING),

	LOOPY_1("Loopy 1", PlaneType.LOOPY),
	LOOPY_2("Loopy 2", PlaneType.LOOPY),

	EXPLODET_1("Explodet 1", PlaneType.EXPLODET),
	EXPLODET_2("Explodet 2", PlaneType.EXPLODET),

	BOMBER_1("Bomber 1", PlaneType.BOMBER),
	BOMBER_2("Bomber 2", PlaneType.BOMBER),

	BIPLANE_1("Biplane 1", PlaneType.BIPLANE),
	BIPLANE_2("Biplane 2", PlaneType.BIPLANE),

	MIRANDA_1("Miranda 1", PlaneType.MIRANDA),
	MIRANDA_2("Miranda 2", PlaneType.MIRANDA),

	TODO("TODO", PlaneType.TODO);

	public final String displayName;
	public final PlaneType campaign;
	
	public static final Map byCampaign = new LinkedHashMap();
	
	static {
		for (MissionLevel m : MissionLevel.values()) {
			String campaign = m.campaign.name();
			List list = (List) byCampaign.get(campaign);
			if (list == null) {
				byCampaign.put(campaign, list = new ArrayList());
			}
			
			list.add(m);
			
			// The variable now points at the PlaneType.byName list, keyed by the constant rather
			// than its name.
			list = (List) ((Map) PlaneType.byName).get(m.campaign);
			if (list == null) {
				((Map) PlaneType.byName).put(m.campaign, list = new ArrayList());
			}
			
			list.add(m);
		}
	}

	/**
	 * General constructor
	 */
	MissionLevel(String pDisplayName, PlaneType pCampaign) {
		displayName = pDisplayName;
		campaign = pCampaign;
	}
	
}
