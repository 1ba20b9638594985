package unnamed;

/**
 * Stands in until the game registers its own info source.
 */
class UninitializedAppInfo implements AppInfoProvider
{
   public String describe()
   {
      return "Application info not initialized.\n";
   }
}
