/*
 * Defines a fixed set of teams as constants. Each constructor gives its team the next id and adds
 * it to REGISTRY. Colours come from codes made of three 0-255 values joined by underscores.
 * PLAYABLE, ALL and PLAYER_TEAMS are built from REGISTRY once every constant exists, and equals
 * and hashCode compare ids only.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Team {
	private static final Color2 GREY = new Color2(0.75f, 0.75f, 0.75f);

	private static int nextId;
	private int id;
	private String name;
	private String colorCode;
	private Color2 color;
	private Color2 altColor;

	/**
	 * Must be declared above the constants, because static initialisers run in text order and
	 * every constructor adds to this list.
	 */
	private static final List REGISTRY = new ArrayList();

	public static final Team PLACEHOLDER_ONE = new Team("**1**", "171_5_13");
	public static final Team PLACEHOLDER_TWO = new Team("**2**", "30_58_206");
	/**
	 * Built from an explicit grey, so its code is never parsed as a colour.
	 */
	public static final Team SPECTATOR = new Team("All Teams", "spectator", GREY);
	public static final Team RED = new Team("Red Team", "171_5_13");
	public static final Team BLUE = new Team("Blue Team", "30_58_206");
	public static final Team GREEN = new Team("Green Team", "0_128_5");
	public static final Team YELLOW = new Team("Yellow Team", "240_166_20");
	public static final Team ORANGE = new Team("Orange Team", "239_95_0");
	public static final Team PURPLE = new Team("Purple Team", "115_0_214");
	public static final Team AZURE = new Team("Azure Team", "93_138_168");
	public static final Team PINK = new Team("Pink Team", "230_118_118");
	public static final Team BROWN = new Team("Brown Team", "98_38_0");

	/**
	 * Copied after all twelve constants are registered; removing the two placeholders and
	 * SPECTATOR leaves the nine colour teams with RED first, so getDefaultColorCode returns RED's
	 * code.
	 */
	public static final List PLAYABLE = new ArrayList(REGISTRY);
	static {
		PLAYABLE.remove(PLACEHOLDER_ONE);
		PLAYABLE.remove(PLACEHOLDER_TWO);
		PLAYABLE.remove(SPECTATOR);
	}

	public static final Team[] ALL = (Team[]) REGISTRY.toArray(new Team[REGISTRY.size()]);
	
	public static final Team[] PLAYER_TEAMS;
	static {
		List list = new ArrayList();
		// Takes indices 2 through 11 of ALL, the ten teams from SPECTATOR to BROWN; this relies on
		// ALL being initialised above this block.
		for (int i = 2; i < 12; i++) {
			list.add(Team.fromIndex(i));
		}
		PLAYER_TEAMS = (Team[]) list.toArray(new Team[list.size()]);
	}

	private static Color2 parseColor(String colorString) {
		// For example, "0_128_5" splits into 0, 128 and 5, and each part goes through
		// Color2.byteToFloat; a code with fewer than three parts throws.
		String[] chunks = colorString.split("_");
		return new Color2(
				Color2.byteToFloat(Integer.parseInt(chunks[0])),
				Color2.byteToFloat(Integer.parseInt(chunks[1])),
				Color2.byteToFloat(Integer.parseInt(chunks[2])));
	}

	private Team(String name, String colorCode) {
		this(name, colorCode, parseColor(colorCode));
	}

	private Team(String name, String colorCode, Color2 color) {
		this(name, colorCode, color, color);
	}
	
	private Team(String name, String colorCode, Color2 color, Color2 altColor) {
		// Ids start at 0 and follow creation order, so each id equals the team's index in ALL.
		this.id = nextId++;
		this.name = name;
		this.colorCode = colorCode;
		this.color = color;
		this.altColor = altColor;
		REGISTRY.add(this);
	}

	/* returns the color code of the default team to assign a player when first joining the game */
	public static String getDefaultColorCode() {
		return ((Team) PLAYABLE.get(0)).getColorCode();
	}

	public static Team fromIndex(int index) {
		// Throws ArrayIndexOutOfBoundsException for any index outside 0 to 11.
		return ALL[index];
	}

	/* returns the unique id of this team */
	public int getId() {
		return id;
	}

	public String getColorCode() {
		return colorCode;
	}

    public String toString() {
		return name;
	}

	/* returns the color */
	public Color2 getColor() {
		return color;
	}

	public Color2 getAltColor() {
		return altColor;
	}

	/* returns the name of this team */
	public String getName() {
		return name;
	}

	public int hashCode() {
		return this.id;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Team other = (Team) obj;
		if (id == other.id)
			return true;
		return false;
	}

	public static final ObjectCodec CODEC = new TeamCodec();

	public static final ConfigSerializer2 HELPER = new TeamSerializer();
}
