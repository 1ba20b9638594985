/*
 * Holds the server's console commands and runs one player vote at a time. Registration sorts the
 * commands into three groups, merges them into one sorted list and indexes it by name, which
 * findCommand and matchCommands search. It also assigns access levels to client sessions and
 * checks the rcon password with a cap on recent failures. A vote moves through startVote, castVote
 * and repeated updateVote calls, which announce the tally after 15 seconds and apply a passing
 * command 5 seconds later.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

public class VoteCommandRegistry {
    public VoteCommandRegistry(AltitudeGame game) {
        voteCounts = new int[voteOptions.length];
        primaryCommands = new ArrayList();
        secondaryCommands = new ArrayList();
        commands = new ArrayList();
        allCommands = new ArrayList();
        commandsByName = new HashMap();
        targetsByName = new HashMap();
        recentAttempts = new HashMap();
        voteCooldowns = new HashMap();
        votedPlayers = new HashMap();
        pendingResponses = new HashMap();
        host = game;
        // Registration runs last because it fills the lists and map created above.
        registerCommands();
    }

    /**
     * Resolves a name in three steps: exact map lookup, then a case-insensitive substring search
     * that wins if it finds exactly one command, then the first of several matches whose name
     * equals the input ignoring case. A fragment that matches nothing, or matches two commands
     * without equalling either name, gives null.
     */
    public Command3 findCommand(String s) {
        Command3 command = (Command3) commandsByName.get(s);
        if (command == null) {
            Command3[] acommandbase = matchCommands(s);
            if (acommandbase.length == 1) {
                command = acommandbase[0];
            } else {
                Command3[] acommandbase1 = acommandbase;
                int i = acommandbase1.length;
                for (int j = 0; j < i; j++) {
                    Command3 command1 = acommandbase1[j];
                    if (!command1.getName().equalsIgnoreCase(s)) {
                        continue;
                    }

                    return command1;
                }

            }
        }
        return command;
    }

    /**
     * Each group is sorted with the shared name comparator, then all three are merged and sorted
     * again; VoteCommand is the only command given this registry.
     */
    private void registerCommands() {
        primaryCommands.add(new KickCommand(host));
        primaryCommands.add(new BanCommand(host));
        Collections.sort(primaryCommands, comparator);

        secondaryCommands.add(new ChangeMapCommand(host));
        secondaryCommands.add(new VoteCommand(host, this));
        secondaryCommands.add(new RestartCommand(host));
        secondaryCommands.add(new ShuffleTeamsCommand(host));
        secondaryCommands.add(new TimeLimitCommand(host));
        secondaryCommands.add(new ScoreLimitCommand(host));
        Collections.sort(secondaryCommands, comparator);

        commands.add(new RconLoginCommand(host));
        commands.add(new StatusCommand(host));
        commands.add(new PlayersCommand(host));
        commands.add(new SayCommand(host));
        commands.add(new TeamSayCommand(host));
        commands.add(new PingCommand(host));
        commands.add(new NameCommand(host));
        commands.add(new TeamCommand(host));
        commands.add(new SpectateCommand(host));
        commands.add(new WhisperCommand(host, "whisper"));
        commands.add(new WhisperCommand(host, "w"));
        commands.add(new ReplyCommand("reply", host));
        commands.add(new ReplyCommand("r", host));
        commands.add(new IgnoreCommand(host));
        commands.add(new UnignoreCommand(host));
        commands.add(new MuteCommand(host));
        commands.add(new UnmuteCommand(host));
        commands.add(new InfoCommand(host));
        commands.add(new ExitCommand("exit", host));
        commands.add(new ExitCommand("quit", host));
        commands.add(new ClearCommand(host));
        // ListCommands (help) is built with allCommands while that list is still empty; the list is filled
        // below.
        commands.add(new ListCommands(allCommands));
        commands.add(new VersionCommand(host));
        commands.add(new CastBallotCommand(host));
        commands.add(new ServerListCommand(host));
        commands.add(new DisconnectCommand(host));
        commands.add(new ReportBugCommand(host));
        commands.add(new AddFriendCommand(host));
        commands.add(new ListFriendsCommand(host));
        commands.add(new TargetFpsCommand(host));
        commands.add(new FullscreenOption(host));
        commands.add(new ParallaxOption(host));
        commands.add(new CustomDisplayModeOption(host));
        commands.add(new ResolutionOption(host));
        commands.add(new TextureQualitySetting(host));
        commands.add(new CameraViewScaleTest(host));
        commands.add(new PlaneScaleSetting(host));
        Collections.sort(commands, comparator);

        allCommands.addAll(primaryCommands);
        allCommands.addAll(secondaryCommands);
        allCommands.addAll(commands);
        Collections.sort(allCommands, comparator);

        // Keys are the exact names from getName, so the first lookup in findCommand is
        // case-sensitive; a later command with a duplicate name replaces the earlier one in the
        // map but both stay in allCommands.
        for (int i = 0; i < allCommands.size(); i++) {
            Command3 command = (Command3) allCommands.get(i);
            commandsByName.put(command.getName(), command);
        }

    }

    /**
     * A null query returns every command; otherwise both sides are lowercased, so "TEAM" matches
     * every name containing "team" in any case. Results keep allCommands order.
     */
    public Command3[] matchCommands(String s) {
        List list = new ArrayList();
        if (s == null) {
            for (int i = 0; i < allCommands.size(); i++) {
                list.add((Command3) allCommands.get(i));
            }

        } else {
            s = s.toLowerCase();
            for (int j = 0; j < allCommands.size(); j++) {
                String s1 = ((Command3) allCommands.get(j)).getName().toLowerCase();
                if ((s == null) || (s1.contains(s))) {
                    list.add((Command3) allCommands.get(j));
                }
            }

        }
        return (Command3[]) list.toArray(new Command3[list.size()]);
    }

    /**
     * Keeps the config for the rcon check in authorize, then applies each stored group list to the
     * command it names. Names go through findCommand, so a partial name that resolves uniquely
     * still applies; unknown names and non-PermissionCommand commands are skipped.
     */
    public void loadState(ServerConfig vdConfig) {
        voteState = vdConfig;
        for (NamedGroupSet namedGroupSet : (List<NamedGroupSet>) vdConfig.getConsoleCommandConfigs()) {
            Command3 base = findCommand(namedGroupSet.getName());
            if ((base != null) && ((base instanceof PermissionCommand))) {
                ((PermissionCommand) base).setPermissions(namedGroupSet.getAllowedGroups());
            }
        }
    }

    /**
     * Writes one NamedGroupSet per primary and secondary command; other commands are not exported,
     * and each element of these two lists is cast to PermissionCommand.
     */
    public List exportState() {
        List list = new ArrayList();
        for (PermissionCommand permissionCommand : (List<PermissionCommand>) primaryCommands) {
            NamedGroupSet ngs = new NamedGroupSet();
            ngs.setName(permissionCommand.getName());
            ngs.setAllowedGroups(permissionCommand.getPermissions());
            list.add(ngs);
        }
        for (PermissionCommand permissionCommand : (List<PermissionCommand>)secondaryCommands) {
            NamedGroupSet ngs = new NamedGroupSet();
            ngs.setName(permissionCommand.getName());
            ngs.setAllowedGroups(permissionCommand.getPermissions());
            list.add(ngs);
        }
        return list;
    }

    /**
     * Sessions are keyed by address string. A cached entry wins; otherwise, if a server exists and
     * its admin list holds the connection's player id, a new ADMINISTRATOR entry is cached and
     * returned. Anyone else gets a fresh ANONYMOUS UserInfo that is not stored here.
     */
    public UserInfo getTarget(ClientSession clientSession) {
        String s = clientSession.getAddress().toString();
        UserInfo user = (UserInfo) targetsByName.get(s);
        if (user == null) {
            GameServer2 server = host.getGameConfig().getServer();
            if (server != null) {
                List uuids = server.getConfig().getAdmins();
                for (int i2 = 0; i2 < uuids.size(); i2++) {
                    if (((UUID) uuids.get(i2)).equals(clientSession.getConnection().getPlayerId())) {
                        user = new UserInfo(s);
                        user.setGroup(AccessLevel.ADMINISTRATOR);
                        targetsByName.put(s, user);
                        return user;
                    }
                }
            }
            user = new UserInfo(s);
            user.setGroup(AccessLevel.ANONYMOUS);
        }
        return user;
    }

    /**
     * Anonymous users come back as VOTE; other groups pass through unchanged, and nothing is
     * cached.
     */
    public UserInfo getTargetState(ClientSession clientSession) {
        UserInfo user = getTarget(clientSession);
        if (user.getGroup() == AccessLevel.ANONYMOUS) {
            user.setGroup(AccessLevel.VOTE);
        }
        return user;
    }

    /**
     * Refuses when no config is loaded or the user has more than 5 failures in the last 5 minutes:
     * after six failures even the right password is refused until old ones expire. Success needs
     * rcon enabled and a non-empty password equal to the one given; only a wrong password is
     * recorded.
     */
    public boolean authorize(UserInfo user, String password) {
        if (voteState == null) {
            return false;
        }
        if (countAttempts(user) > 5) {
            return false;
        }
        if ((voteState.isRconEnabled()) && (voteState.getRconPassword() != null) && (voteState.getRconPassword().length() > 0) &&
                (voteState.getRconPassword().equals(password))) {
            user.setGroup(AccessLevel.ADMINISTRATOR);
            targetsByName.put(user.getUsername(), user);
            return true;
        }
        recordAttempt(user);
        return false;
    }

    private void recordAttempt(UserInfo user) {
        purgeOldAttempts();
        ArrayList list = (ArrayList) recentAttempts.get(user.getUsername());
        if (list == null) {
            list = new ArrayList();
            recentAttempts.put(user.getUsername(), list);
        }
        list.add(Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * Drops timestamps older than 300000 ms (5 minutes), then removes names whose list became
     * empty; those keys are collected and removed after the loop so the key iterator stays valid.
     */
    private void purgeOldAttempts() {
        long now = System.currentTimeMillis();
        Iterator iterator = recentAttempts.keySet().iterator();
        ArrayList list = new ArrayList();
        while (iterator.hasNext()) {
            String s = (String) iterator.next();
            ArrayList arraylist = (ArrayList) recentAttempts.get(s);
            for (int i = 0; i < arraylist.size(); i++) {
                Long long1 = (Long) arraylist.get(i);
                if (long1.longValue() + 300000L < now) {
                    arraylist.remove(i);
                    // Step back so the element that shifted into slot i is checked too.
                    i--;
                }
            }

            if (arraylist.size() <= 0) {
                list.add(s);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String s1 = (String) list.get(i);
            recentAttempts.remove(s1);
        }
    }

    /**
     * Purges first, so only failures from the last 5 minutes count; a user with none has no entry
     * and counts 0.
     */
    private int countAttempts(UserInfo user) {
        purgeOldAttempts();
        ArrayList arraylist = (ArrayList) recentAttempts.get(user.getUsername());
        return arraylist == null ? 0 : arraylist.size();
    }

    /**
     * Returns the live primary list, not a copy.
     */
    public List getCommands() {
        return primaryCommands;
    }

    public boolean isVoteInProgress() {
        return voteInProgress;
    }

    /**
     * Enforces a 120000 ms (2 minute) gap between votes called by the same username. For example,
     * a vote called 90 seconds ago leaves 30000 ms, so the call is refused and the sender is told
     * the wait.
     */
    public boolean canCallVote(UserInfo user, ColorLabel commandSender) {
        Long long1 = (Long) voteCooldowns.get(user.getUsername());
        long now = System.currentTimeMillis();
        if (long1 != null) {
            long left = (long1.longValue() + 120000L) - now;
            if (left > 0L) {
                commandSender.setLabel((new StringBuilder()).append(commandSender.getSecondaryColorName()).append("You must wait ")
                        .append(TimeFormat.formatDuration(left)).append(" before calling another vote.").toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Both checks run before any state changes, so a refused call neither restarts the cooldown
     * nor disturbs a running vote. The caller's UserInfo becomes voteTarget and is used with the
     * arguments to format the announcement and later to run the command.
     */
    public void startVote(ColorLabel cm, ClientSession clientSession, UserInfo user, PermissionCommand command, String[] as) {
        if (isVoteInProgress()) {
            cm.setLabel((new StringBuilder()).append(cm.getSecondaryColorName())
                    .append("You cannot call a vote, there is one already in progress.").toString());
            return;
        }
        if (!canCallVote(user, cm)) {
            return;
        }
        // The cooldown starts when the vote is called, not when it ends.
        voteCooldowns.put(user.getUsername(), Long.valueOf(System.currentTimeMillis()));
        votedPlayers.clear();
        voteInProgress = true;
        resultAnnounced = false;
        voteStartTime = System.currentTimeMillis();
        activeVote = command;
        voteArgs = as;
        voteTarget = user;
        // Tallies are cleared here, not when a vote ends.
        Arrays.fill(voteCounts, 0);

        String vote = command.formatCommand(voteTarget, clientSession, voteArgs);
        String panel = (new StringBuilder()).append(clientSession.getConnection().getNickName()).append(" has called a vote to ").append(vote).append(".").toString();
        VoteStartedAction action = new VoteStartedAction(host, vote, panel, voteOptions);
        host.getGameConfig().getServer().getActionQueue().post(action);
    }

    /**
     * Must be called repeatedly; it advances the vote by wall-clock time. More than 15000 ms after
     * the start it closes voting and posts the result once; more than 5000 ms after that it runs
     * the command if it passed and resets the vote, so a vote started at t executes at about t+20
     * s, depending on how often this runs.
     */
    public void updateVote() {
        if (!voteInProgress) {
            return;
        }

        long now = System.currentTimeMillis();

        if (!resultAnnounced && now > voteStartTime + 15000L) {
            resultAnnounced = true;
            resultTime = now;

            String s = "Vote ";
            s = (new StringBuilder()).append(s).append(activeVote.formatCommand(voteTarget, null, voteArgs)).toString();
            if (didVotePass()) {
                s = (new StringBuilder()).append(s).append(" passed. ").toString();
            } else {
                s = (new StringBuilder()).append(s).append(" failed ").toString();
            }

            // Add in count of how many people voted
            for (int i = 0; i < voteOptions.length; i++) {
                if (i > 0) {
                    s = (new StringBuilder()).append(s).append(", ").toString();
                }

                // Builds text like "Vote <command> passed. Yes (3), No (1)".
                s = (new StringBuilder()).append(s).append(voteOptions[i]).append(" (").append(voteCounts[i]).append(")").toString();
            }

            SendChatAction action = new SendChatAction(host, s);
            host.getGameConfig().getServer().getActionQueue().post(action);
        }

        if (resultAnnounced && now > resultTime + 5000L) {
            // castVote refuses ballots once the result is announced, so this re-check matches the
            // announced outcome.
            if (didVotePass()) {
                activeVote.process(new VoteFailureCallback(this), voteTarget, null, voteArgs);
            }

            votedPlayers.clear();
            voteInProgress = false;
            resultAnnounced = false;
            voteStartTime = 0L;
            activeVote = null;
            voteArgs = null;
        }
    }

    /**
     * Passes only with strictly more Yes than No; a 2 to 2 tie or no ballots at all fails.
     */
    private boolean didVotePass() {
        if (voteCounts[0] > voteCounts[1]) {
            return true;
        }

        return false;
    }

    public boolean hasVoted(UserInfo user) {
        UserInfo u = (UserInfo) votedPlayers.get(user.getUsername());
        if (u != null) {
            return true;
        }

        return false;
    }

    /**
     * Accepts one ballot per username while voting is open, with choice 1 for Yes and 2 for No.
     * The ballot is broadcast before the voter is marked and the count at index choice - 1 rises.
     */
    public String castVote(ClientSession clientSession, UserInfo user, int choice) {
        if (!voteInProgress || resultAnnounced) {
            return "There is no vote in progress.";
        }

        if (hasVoted(user)) {
            return "You have already cast a vote. You cannot vote again.";
        }

        // Options are numbered from 1
        if ((choice > voteOptions.length) || (choice < 1)) {
            return "Invalid vote option.";
        }

        String vote = (new StringBuilder()).append(clientSession.getConnection().getNickName()).append(" voted ").append(voteOptions[choice - 1]).toString();
        MessageAction action = new MessageAction(host, vote, choice);
        host.getGameConfig().getServer().getActionQueue().post(action);

        votedPlayers.put(user.getUsername(), user);
        voteCounts[choice - 1]++;

        return (new StringBuilder()).append("Vote cast for option ").append(voteOptions[choice - 1]).toString();
    }

    public void setPendingResponse(String s, ColorLabel commandSender) {
        pendingResponses.put(s, commandSender);
    }

    /**
     * Removes as it returns, so each stored sender is handed out once; an unknown key gives null.
     */
    public ColorLabel takePendingResponse(String s) {
        ColorLabel commandSender = null;
        commandSender = (ColorLabel) pendingResponses.remove(s);
        return commandSender;
    }

    static final Logger log = Logger.getLogger(VoteCommandRegistry.class);
    private static final Comparator comparator = new CommandNameComparator();
    /**
     * Index 0 must stay Yes and index 1 No, since didVotePass compares voteCounts at those
     * indexes.
     */
    private static final String[] voteOptions = {
            "Yes", "No"
    };
    private int voteCounts[];
    private AltitudeGame host;
    private List primaryCommands;
    private List secondaryCommands;
    private List commands;
    private List allCommands;
    private Map commandsByName;
    /**
     * Address string to cached UserInfo: admins from the config and users promoted by authorize.
     */
    private Map targetsByName;
    private ServerConfig voteState;
    /**
     * Username to the times, in milliseconds, of its recent failed rcon attempts.
     */
    private Map recentAttempts;
    private boolean voteInProgress;
    private Map voteCooldowns;
    private long voteStartTime;
    PermissionCommand activeVote;
    private String[] voteArgs;
    private boolean resultAnnounced;
    private long resultTime;
    private UserInfo voteTarget;
    private Map votedPlayers;
    private Map pendingResponses;

}
