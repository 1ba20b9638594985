/*
 * Mutable settings for a game server, with defaults set on each field. It covers name, port,
 * player and team limits, two sets of credentials, remote console, admins, map lists, per-mode
 * configs, bots, ping limit, map scale and debug mode. Lists are copied in and out through their
 * accessors, while nested config objects are stored and returned by reference. toString builds a
 * one-line description with both passwords masked.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ServerConfig {
    /**
     * Credentials default to empty strings, not null.
     */
    private String vaporUsername = "";
    private String vaporPassword = "";
    private int port = 38000;
    private String serverName = "Altitude Server";
    private int maxPlayers = 24;
    private boolean lanServer = false;
    private InputState2 ffaConfig = new InputState2();
    private DefaultFactory baseDestroyConfig = new DefaultFactory();
    private BotConfig botConfig = new BotConfig();
    /**
     * Six default map names, used for both the rotation and the full map list.
     */
    private List mapRotationList = CollectionUtils.listOf(new String[]{
            "ffa_lostcity", "tbd_lostcity",
            "ffa_cave", "tbd_cave",
            "ffa_hills", "tbd_hills",
            });
    /**
     * A separate copy, so changing one list does not change the other.
     */
    private List mapList = new ArrayList(mapRotationList);
    private SettingsBundle server;
    private boolean rconEnabled = true;
    private String rconPassword = "";
    private List admins = new ArrayList();
    private List consoleCommandConfigs = new ArrayList();
    private int maxTeamSize = 40;
    private boolean debugMode = false;
    private int maxPing = 300;

    public ServerConfig(UpdateInfo updateInfo)
    {
        server = new SettingsBundle();
        // The update info passed to the constructor is stored in the advanced section of the new
        // settings bundle.
        server.getAdvanced().setUpdateInfo(updateInfo);
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public SettingsBundle getServer()
    {
        return server;
    }

    public void setVaporUsername(String vaporUsername)
    {
        this.vaporUsername = vaporUsername;
    }

    public void setVaporPassword(String vaporPassword)
    {
        this.vaporPassword = vaporPassword;
    }

    public String getVaporUsername()
    {
        return vaporUsername;
    }

    public String getVaporPassword()
    {
        return vaporPassword;
    }

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public void setMaxPlayers(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    public List getMapRotationList() {
        // Returns a copy; changes must go through setMapRotationList.
        return new ArrayList(mapRotationList);
    }

    public void setMapRotationList( List list ) {
        // The list is refilled in place instead of storing the argument, so later changes to the
        // caller's list have no effect here; the argument must not be null.
        mapRotationList.clear();
        mapRotationList.addAll(list);
    }

    public List getMapList() {
        // Returns a copy, like the other list getters.
        return new ArrayList(mapList);
    }

    public void setMapList(List list ) {
        mapList.clear();
        mapList.addAll(list);
    }

    public boolean  removeAdmin( UUID id )
    {
        // Removes the first equal UUID and reports whether one was there.
        return admins.remove(id);
    }

    public boolean addAdmin(UUID id) {
        // Removing first keeps each UUID at most once and moves a repeated one to the end;
        // ArrayList.add always returns true.
        removeAdmin(id);
        return admins.add(id);
    }

    public List getAdmins() {
        return new ArrayList(admins);
    }

    public void setAdmins(List l ) {
        admins.clear();
        admins.addAll(l);
    }

    public int getMaxPing() {
        return maxPing;
    }
    public void setMaxPing(int maxPing ){
        this.maxPing = maxPing;
    }

    @Override
    public String toString()
    {
        StringBuilder buff = new StringBuilder();

        // Each value sits between a backquote and an apostrophe, and the whole string is wrapped
        // in angle brackets.
        buff.append("<");
        buff.append("vaporUsername=`").append(vaporUsername).append("'");
        // Both passwords print as *** whatever their value.
        buff.append(", vaporPassword=`").append("***").append("'");
        buff.append(", port=`").append(port).append("'");
        buff.append(", serverName='").append(serverName).append("'");
        buff.append(", maxPlayers=`").append(maxPlayers).append("'");
        buff.append(", lanServer=`").append(lanServer).append("'");
        buff.append(", rconEnabled=`").append(rconEnabled).append("'");
        buff.append(", rconPassword=`").append("***").append("'");
        {
            buff.append(", consoleCommandConfigs=`[");
            for( int i=0; i< consoleCommandConfigs.size(); i++ ) {
                // Each entry is cast to NamedGroupSet, so an entry of any other type throws
                // ClassCastException here.
                NamedGroupSet complexItem = (NamedGroupSet)consoleCommandConfigs.get(i);
                if (i>0) buff.append(", ");
                buff.append("commandConfig=`").append( complexItem ).append("'");
            }
            buff.append("]'");
        }
        {
            buff.append(", mapList=`[");
            for( int i=0; i< mapList.size(); i++ ) {
                if (i>0) buff.append(", ");
                // Map names are cast to String, so the map lists must hold only strings.
                buff.append((String)mapList.get(i));
            }
            buff.append("]'");
        }
        {
            buff.append(", mapRotationList=`[");
            for( int i=0; i< mapRotationList.size(); i++ ) {
                if (i>0) buff.append(", ");
                buff.append((String)mapRotationList.get(i));
            }
            buff.append("]'");
        }
        // Nested configs appear through their own toString.
        buff.append(", ffaConfig=`").append(ffaConfig).append("'");
        buff.append(", baseDestroyConfig=`").append(baseDestroyConfig).append("'");
        buff.append(", botConfig=`").append(botConfig).append("'");
        buff.append(", maxPing=`").append(maxPing).append("'");
        buff.append(">");

        return buff.toString();
    }

    public boolean isLanServer() {
        return lanServer;
    }

    public void setLanServer(boolean lanServer) {
        this.lanServer = lanServer;
    }

    public boolean isRconEnabled() {
        return rconEnabled;
    }

    public void setRconEnabled(boolean rconEnabled) {
        this.rconEnabled = rconEnabled;
    }

    public List getConsoleCommandConfigs() {
        return new ArrayList(consoleCommandConfigs);
    }

    public void setConsoleCommandConfigs(List l ) {
        consoleCommandConfigs.clear();
        consoleCommandConfigs.addAll(l);
    }

    public int getMaxTeamSize() {
        return maxTeamSize;
    }

    public void setMaxTeamSize(int maxTeamSize) {
        this.maxTeamSize = maxTeamSize;
    }

    public String getRconPassword() {
        return rconPassword;
    }

    public void setRconPassword(String rconPassword) {
        this.rconPassword = rconPassword;
    }

    /**
     * Returned by reference, so changes made through it alter this config directly.
     */
    public InputState2 getFfaConfig() {
        return ffaConfig;
    }

    public void setFfaConfig(InputState2 ffaConfig) {
        this.ffaConfig = ffaConfig;
    }

    public DefaultFactory getBaseDestroyConfig() {
        return baseDestroyConfig;
    }

    public void setBaseDestroyConfig(DefaultFactory baseDestroyConfig) {
        this.baseDestroyConfig = baseDestroyConfig;
    }

    /**
     * Both map scales default to 1.
     */
    private float mapScaleX = 1;
    private float mapScaleY = 1;

    public float getMapScaleX() {
        return mapScaleX;
    }

    public void setMapScaleX(float mapScaleX) {
        this.mapScaleX = mapScaleX;
    }

    public float getMapScaleY() {
        return mapScaleY;
    }

    public void setMapScaleY(float mapScaleY) {
        this.mapScaleY = mapScaleY;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public BotConfig getBotConfig() {
        return botConfig;
    }

    public void setBotConfig(BotConfig botConfig) {
        this.botConfig = botConfig;
    }
}
