/*
 * Interface for a named component that can be started, stopped, updated from a bit stream and
 * written to one.
 */
package unnamed;

import java.io.IOException;

public interface StateHandler
{
	public abstract String getName();

	public abstract boolean isActive();

	public abstract void start();

	public abstract void stop();

	public abstract void onChange(BitInputStream config);

	public abstract void onLoad(BitOutputStream outBits)
			throws IOException;
}
