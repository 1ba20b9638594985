/*
 * IOException whose message includes the cause's toString and which copies the cause's stack trace
 * instead of recording the cause.
 */
package unnamed;

import java.io.IOException;

public class WrappedIOException extends IOException
{
	public WrappedIOException(Throwable cause)
	{
		super(cause.toString());
		setStackTrace(cause.getStackTrace());
	}

	public WrappedIOException(String message, Throwable cause)
	{
		super(message + ": " + cause.toString());
		setStackTrace(cause.getStackTrace());
	}
}
