/*
 * Maps a BotConfig to and from four XML attributes under the name "BotConfig". read fills a fresh
 * BotConfig, and write puts the same four keys from the getters. Both directions must use the same
 * key fields.
 */
package unnamed;

class BotConfigSerializer implements ConfigSerializer2
{
   private String numberOfBotsKey = "numberOfBots";
   private String botDifficultyKey = "botDifficulty";
   private String botsBalanceTeamsKey = "botsBalanceTeams";
   private String botSpectateThresholdKey = "botSpectateThreshold";

   public String getName()
   {
      return "BotConfig";
   }
   
   public BotConfig read(final XmlAttributeReader n)      
   {
      BotConfig config = new BotConfig();
      
      
      // Each getter's second argument is the BotConfig's current default, passed as the fallback
      // value for an absent attribute.
      config.setNumberOfBots(n.getInteger(numberOfBotsKey, config.getNumberOfBots()).intValue());
      config.setBotDifficulty((Difficulty)n.getEnum(botDifficultyKey, config.getBotDifficulty()));
      config.setBotsBalanceTeams(n.getBoolean(botsBalanceTeamsKey, config.isBotsBalanceTeams()));
      config.setBotSpectateThreshold(n.getInteger(botSpectateThresholdKey, config.getBotSpectateThreshold()).intValue());
      
      return config;
   }

   public void writeBotConfig(final BotConfig p, final XmlWriter n)
   {
      n.put(numberOfBotsKey, p.getNumberOfBots());
      n.put(botDifficultyKey, p.getBotDifficulty());
      n.put(botsBalanceTeamsKey, p.isBotsBalanceTeams());
      n.put(botSpectateThresholdKey, p.getBotSpectateThreshold());
   }

   public void write(final Object o, final XmlWriter n)
   {
      // The cast throws ClassCastException for anything but a BotConfig.
      writeBotConfig((BotConfig)o, n);
      
   }
}
