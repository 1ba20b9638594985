/*
 * Maps a ServerConfig to and from named XML values. read starts from a new ServerConfig and
 * overwrites each field, passing the field's current value as the fallback. write puts every field
 * under the same key, so a key renamed in one method must be renamed in the other. Admin ids
 * travel as strings, and the nested configs go through their own serializers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads and writes a server config file. Every value that the file leaves out keeps the default
 * of a new ServerConfig; the console command permissions default to those of the given command
 * registry.
 */
public class ServerConfigSerializer implements ConfigSerializer2
{
   /**
    * Passed to each new ServerConfig that read creates.
    */
   private final UpdateInfo updateInfo;
   /**
    * Supplies the default console command permissions; it may be null, and then the default is an
    * empty list.
    */
   private final VoteCommandRegistry commands;

   public ServerConfigSerializer(UpdateInfo updateInfo, VoteCommandRegistry commands)
   {
      this.updateInfo = updateInfo;
      this.commands = commands;
   }

   public String getName()
   {
      return "ServerLauncherConfig";
   }

   public ServerConfig read(XmlAttributeReader reader)
   {
      ServerConfig config = new ServerConfig(updateInfo);
      // getInteger takes and returns an Integer, so the default is boxed with valueOf and the
      // result unboxed with intValue.
      config.setPort(reader.getInteger("port", Integer.valueOf(config.getPort())).intValue());
      config.setServerName(reader.getString("serverName", config.getServerName()));
      config.setMaxPlayers(reader.getInteger("maxPlayers", Integer.valueOf(config.getMaxPlayers())).intValue());
      config.setLanServer(reader.getBoolean("lanServer", Boolean.valueOf(config.isLanServer())));
      config.setVaporUsername(reader.getString("vaporUsername", config.getVaporUsername()));
      config.setVaporPassword(reader.getString("vaporPassword", config.getVaporPassword()));
      config.setRconEnabled(reader.getBoolean("rconEnabled", Boolean.valueOf(config.isRconEnabled())));
      config.setRconPassword(reader.getString("rconPassword", config.getRconPassword()));
      config.setMaxTeamSize(reader.getInteger("maxTeamSize", Integer.valueOf(config.getMaxTeamSize())).intValue());
      config.setDebugMode(reader.getBoolean("debugMode", Boolean.valueOf(config.isDebugMode())));
      config.setMaxPing(reader.getInteger("maxPing", Integer.valueOf(config.getMaxPing())).intValue());
      config.setMapList(reader.getList("mapList", config.getMapList()));
      config.setMapRotationList(reader.getList("mapRotationList", config.getMapRotationList()));

      // When adminUUIDs is missing, the fallback is a fresh empty list, so admins ends up empty
      // rather than keeping whatever the new config held.
      List adminIds = reader.getList("adminUUIDs", new ArrayList());
      List admins = new ArrayList();
      for (int i = 0; i < adminIds.size(); i++)
      {
         // Each id is trimmed before parsing, so surrounding spaces in the file are tolerated. A
         // malformed id makes UUID.fromString throw IllegalArgumentException, which ends the whole
         // read.
         admins.add(UUID.fromString(((String) adminIds.get(i)).trim()));
      }
      config.setAdmins(admins);

      // Without a registry the default is an empty list; otherwise it is the registry's exported
      // state.
      List defaults = commands == null ? new ArrayList() : commands.exportState();
      config.setConsoleCommandConfigs(reader.getList("consoleCommandPermissions", NamedGroupSet.SERIALIZER, defaults));

      // The casts rely on each factory producing the matching type, and the nested config object
      // is the fallback when the element is absent.
      config.setFfaConfig((InputState2) reader.getObject("ffaConfig", InputState2.factory, config.getFfaConfig()));
      config.setBaseDestroyConfig((DefaultFactory) reader.getObject("baseDestroyConfig", DefaultFactory.factory,
            config.getBaseDestroyConfig()));
      config.setBotConfig((BotConfig) reader.getObject("botConfig", BotConfig.SERIALIZER, config.getBotConfig()));
      return config;
   }

   public void write(Object value, XmlWriter writer)
   {
      ServerConfig config = (ServerConfig) value;
      writer.put("port", config.getPort());
      writer.put("serverName", config.getServerName());
      writer.put("maxPlayers", config.getMaxPlayers());
      writer.put("lanServer", config.isLanServer());
      writer.put("vaporUsername", config.getVaporUsername());
      writer.put("vaporPassword", config.getVaporPassword());
      writer.put("rconEnabled", config.isRconEnabled());
      writer.put("rconPassword", config.getRconPassword());
      writer.put("maxTeamSize", config.getMaxTeamSize());
      writer.put("debugMode", config.isDebugMode());
      writer.put("maxPing", config.getMaxPing());
      writer.put("mapList", config.getMapList());
      writer.put("mapRotationList", config.getMapRotationList());

      List admins = config.getAdmins();
      List adminIds = new ArrayList();
      for (int i = 0; i < admins.size(); i++)
      {
         // toString gives the standard UUID text form, which UUID.fromString in read parses back.
         adminIds.add(admins.get(i).toString());
      }
      writer.put("adminUUIDs", adminIds);

      // This uses the same NamedGroupSet.SERIALIZER as read, so the written list reads back in the
      // same shape.
      writer.put("consoleCommandPermissions", config.getConsoleCommandConfigs(), NamedGroupSet.SERIALIZER);
      writer.put("ffaConfig", config.getFfaConfig(), InputState2.factory);
      writer.put("baseDestroyConfig", config.getBaseDestroyConfig(), DefaultFactory.factory);
      writer.put("botConfig", config.getBotConfig(), BotConfig.SERIALIZER);
   }
}
