package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The scoreboard list: for each team a title in the team's color and one row per player with
 * kills, deaths, assists and score, ranked by EntryComparator2. The numbers are refreshed every
 * half second. Another player's name is a link to what can be done with the player
 * (PlayerInfoScreen).
 */
public class EntryListView extends WidgetContainer implements Callback2 {
	private static final String[] HEADINGS = { "Player", "Kills", "Deaths", "Assists", "Score" };
	private static final int[] COLUMN_X = { 0, 200, 260, 320, 390 };
	private static final int WIDTH = 450;

	private final ResourceManager assets;
	private final ChatPanel2 settings;
	private final List entries = new ArrayList();
	private List teams = new ArrayList();
	private final CountdownTimer refresh;

	public EntryListView(ResourceManager assets, ChatPanel2 settings) {
		this.assets = assets;
		this.settings = settings;
		refresh = new RefreshTimer(this);
	}

	public void setOptions(Team[] teams) {
		this.teams = new ArrayList(Arrays.asList(teams));
		rebuild();
	}

	public void setEntries(List players) {
		entries.clear();
		entries.addAll(players);
		rebuild();
	}

	/** Adds one player. */
	public void addListener(PlayerSlot player) {
		if (!entries.contains(player))
			entries.add(player);
		rebuild();
	}

	/** While locked (multi-select), the rows can take the focus to be picked. */
	public void setMultiSelect(boolean multiSelect) {
		setPropagating(multiSelect);
	}

	public void updateTimers() {
		super.updateTimers();
		refresh.tick();
	}

	/**
	 * Lays the sections out from the top down (y grows upward, so the last section is lowest).
	 */
	void rebuild() {
		removeAllChildren();
		Font2 font = Layout.getRenderer();
		List sections = new ArrayList();
		List shown = teams.isEmpty() ? Arrays.asList(new Team[] { null }) : teams;
		List ranked = new ArrayList(entries);
		Collections.sort(ranked, new EntryComparator2());
		for (int t = 0; t < shown.size(); t++) {
			Team team = (Team) shown.get(t);
			StringBuilder[] columns = new StringBuilder[HEADINGS.length];
			for (int c = 0; c < columns.length; c++)
				columns[c] = new StringBuilder(HEADINGS[c]);
			for (int i = 0; i < ranked.size(); i++) {
				PlayerSlot slot = (PlayerSlot) ranked.get(i);
				if (team != null && !team.equals(slot.getProfile().getTeam()))
					continue;
				PropertyOwner inv = slot.getInventory();
				columns[0].append('\n').append(slot == settings.getLocalSlot() ? slot.getDisplayName()
						: MarkupParser.anchor(MarkupParser.strip(slot.getDisplayName()), String.valueOf(slot.getPlayerId())));
				columns[1].append('\n').append(inv.kills.getValue());
				columns[2].append('\n').append(inv.deaths.getValue());
				columns[3].append('\n').append(inv.assists.getValue());
				columns[4].append('\n').append(inv.score.getValue());
			}
			WidgetContainer section = new WidgetContainer();
			TextLabel title = new TextLabel(team != null ? team.getName() : "Players", font,
					team != null ? team.getColor() : Layout.getErrorColor());
			section.addChild(title);
			int rowsHeight = 0;
			for (int c = 0; c < columns.length; c++) {
				TextLabel column = new TextLabel("", font, Layout.getErrorColor());
				column.setLinkHandler(this);
				column.setText(columns[c].toString(), false);
				column.setLocation(COLUMN_X[c], 0);
				section.addChild(column);
				rowsHeight = Math.max(rowsHeight, column.getHeight());
			}
			title.setLocation(0, rowsHeight);
			section.applySize(section.getPreferredSize());
			sections.add(section);
		}
		int y = 0;
		for (int i = sections.size() - 1; i >= 0; i--) {
			WidgetContainer section = (WidgetContainer) sections.get(i);
			section.setLocation(0, y);
			addChild(section);
			y += section.getHeight() + Layout.getVersion();
		}
		setSize(Math.max(WIDTH, getPreferredSize().width), getPreferredSize().height);
	}

	/** A player picked by name. */
	public void handle(LinkElement link) {
		new PlayerInfoScreen(settings, settings.getSlot(Integer.parseInt(link.getUrl()))).setVisible(true);
	}

	private static class RefreshTimer extends CountdownTimer {
		private final EntryListView owner;

		RefreshTimer(EntryListView owner) {
			super(TimeUtil.msToFrames(500.0f));
			this.owner = owner;
		}

		public void onExpire() {
			reset();
			if (owner.isShown())
				owner.rebuild();
		}
	}
}
