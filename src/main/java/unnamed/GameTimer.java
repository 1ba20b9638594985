package unnamed;

import org.apache.log4j.Logger;

/**
 * Global game time reference.
 */
public class GameTimer
{
    /**
     * Logging.
     */
    private static final Logger logger = Logger.getLogger(GameTimer.class);
    
    /**
     * The clock.
     */
    private static ElapsedTimer clock = new WallClockTimer();
    
    /**
     * Starts the clock at zero.
     */
    static
    {
        clock.reset(0);
    }

    /**
     * Replaces the current clock.
     * @param newClock the clock
     */
    public static synchronized void setClock(ElapsedTimer newClock)
    {
        // The new clock starts from the current time, so now() continues without a jump.
        double time = now();
        newClock.reset(time);
        clock = newClock;
        double newTime = now();
        
        // A change of more than 5 is only logged; the new clock is still installed.
        if (Math.abs(newTime - time) > 5)
        {
            logger.error("Unexpected timer jump: " + time + " -> " + newTime);
        }
    }
    
    /**
     * @return the current time
     * @see ElapsedTimer#elapsed()
     */
    public static double now()
    {
        return clock.elapsed();
    }
}
