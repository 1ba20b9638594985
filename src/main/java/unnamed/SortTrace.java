package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Times the stages of a sort: reset() starts a stage, mark(label) adds the time since the last
 * reset or mark to that label's total. Nothing is measured until enable() is called.
 */
public class SortTrace
{
	private static final Logger log = Logger.getLogger(SortTrace.class);

	private boolean enabled;

	private long last;

	/** Nanoseconds spent per label, in the order the labels were first seen. */
	private final Map totals = new LinkedHashMap();

	public SortTrace enable()
	{
		enabled = true;
		return this;
	}

	public void reset()
	{
		if (enabled)
			last = System.nanoTime();
	}

	public void mark(String label)
	{
		if (!enabled)
			return;
		long now = System.nanoTime();
		Long total = (Long) totals.get(label);
		totals.put(label, Long.valueOf((total == null ? 0L : total.longValue()) + (now - last)));
		last = now;
		if (log.isTraceEnabled())
			log.trace(label + ": " + totals.get(label) + " ns");
	}
}
