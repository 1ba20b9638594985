package unnamed;

import org.apache.log4j.Logger;

/**
 * Error logging for editor dialogs that have no logger of their own.
 */
public class Log
{
    private static final Logger log = Logger.getLogger(Log.class);

    public static void error(String message, Exception e)
    {
        log.error(message, e);
    }
}
