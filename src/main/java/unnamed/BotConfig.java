/*
 * Plain holder of four bot settings with a getter and setter for each. getBotCount and getBotLimit
 * return the same values as two of those getters, and SERIALIZER reads and writes the holder.
 */
package unnamed;

/**
 * The server's bot settings: how many bots play, how well, whether they fill the smaller team,
 * and the number of human players at which they stop playing and spectate.
 */
public class BotConfig
{
   public static final ConfigSerializer2 SERIALIZER = new BotConfigSerializer();

   /**
    * Defaults are no bots, medium difficulty, team balancing on, and a threshold of 8 human
    * players.
    */
   private int numberOfBots = 0;
   private Difficulty botDifficulty = Difficulty.MEDIUM;
   private boolean botsBalanceTeams = true;
   private int botSpectateThreshold = 8;

   public int getNumberOfBots()
   {
      return numberOfBots;
   }

   public void setNumberOfBots(int numberOfBots)
   {
      // No range check is made, so a negative count or threshold is stored as given.
      this.numberOfBots = numberOfBots;
   }

   public int getBotCount()
   {
      return getNumberOfBots();
   }

   public Difficulty getBotDifficulty()
   {
      return botDifficulty;
   }

   public void setBotDifficulty(Difficulty botDifficulty)
   {
      this.botDifficulty = botDifficulty;
   }

   public boolean isBotsBalanceTeams()
   {
      return botsBalanceTeams;
   }

   public void setBotsBalanceTeams(boolean botsBalanceTeams)
   {
      this.botsBalanceTeams = botsBalanceTeams;
   }

   public int getBotSpectateThreshold()
   {
      return botSpectateThreshold;
   }

   public void setBotSpectateThreshold(int botSpectateThreshold)
   {
      this.botSpectateThreshold = botSpectateThreshold;
   }

   public int getBotLimit()
   {
      return getBotSpectateThreshold();
   }

   public String toString()
   {
      // Each value is wrapped in a backtick and a quote, for example numberOfBots=`0' for the
      // default.
      return "<numberOfBots=`" + numberOfBots + "', botDifficulty=`" + botDifficulty + "', botsBalanceTeams=`"
            + botsBalanceTeams + "', botSpectateThreshold=`" + botSpectateThreshold + "'>";
   }
}
