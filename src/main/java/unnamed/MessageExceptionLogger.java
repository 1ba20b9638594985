package unnamed;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Logs problems with incoming messages.
 */
public class MessageExceptionLogger
{
	private static final Logger log = Logger.getLogger(MessageExceptionLogger.class);

	/**
	 * Logs the message exception.
	 * 
	 * @param sender
	 *            the sender of the faulty message
	 * @param e
	 *            the exception thrown
	 */
	public void process(HostAddress sender, IOException e)
	{
		// Logs two entries: the sender, then the exception with its stack trace. A null sender
		// prints as "null".
		log.error("MessageExceptionProcessor: problem with message from " + sender);
		log.error(e, e);
	}
}
