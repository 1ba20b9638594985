package unnamed;

/**
 * Describes the running application in plain text, for crash and bug reports.
 */
public interface AppInfoProvider
{
   String describe();
}
