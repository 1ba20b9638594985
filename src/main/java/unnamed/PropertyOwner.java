package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A player's round statistics. Each statistic is a NumberSetting that registers itself in
 * settings; they are sent in that order, all of them or (incrementally) only those changed since
 * the last incremental send.
 */
public class PropertyOwner
{
	/**
	 * The statistics, in the order they were created.
	 */
	public final List settings = new ArrayList();

	public final Counter kills = new Counter(this, "kills");
	public final Counter deaths = new Counter(this, "deaths");
	public final Counter assists = new Counter(this, "assists");
	public final Counter suicides = new Counter(this, "suicides");
	public final Counter experience = new Counter(this, "experience");
	public final Counter bestMultikill = new Counter(this, "bestMultikill");
	public final Counter score = new Counter(this, "score");
	public final Counter order = new Counter(this, "order");

	/**
	 * True when a statistic changed since the last incremental send.
	 */
	public boolean hasChanges()
	{
		for (int i = 0; i < settings.size(); i++)
			if (((NumberSetting) settings.get(i)).changed)
				return true;
		return false;
	}

	/**
	 * Incrementally, each statistic is preceded by a flag and sent only when changed, and the
	 * change flags are then cleared.
	 */
	public void writeTo(BitOutputStream out, boolean incremental) throws IOException
	{
		for (int i = 0; i < settings.size(); i++)
		{
			NumberSetting setting = (NumberSetting) settings.get(i);
			if (incremental)
			{
				out.writeBoolean(setting.changed);
				if (!setting.changed)
					continue;
				setting.changed = false;
			}
			setting.handleRawPacket(out);
		}
	}

	public void writeTo(BitOutputStream out) throws IOException
	{
		writeTo(out, false);
	}

	public void readFrom(BitInputStream in, boolean incremental)
	{
		for (int i = 0; i < settings.size(); i++)
		{
			NumberSetting setting = (NumberSetting) settings.get(i);
			if (incremental && !in.readBoolean())
				continue;
			setting.handleMessage(in);
		}
	}

	public void readFrom(BitInputStream in)
	{
		readFrom(in, false);
	}

	/**
	 * A whole-number statistic, starting at 0. Written in 7-bit groups, so that the statistics of
	 * every slot fit the 511 bytes that StateSnapshot and ByteArrayPacket can carry.
	 */
	public static class Counter extends NumberSetting
	{
		public Counter(PropertyOwner owner, String label)
		{
			super(owner, label);
			setValue(Integer.valueOf(0));
		}

		public Number get()
		{
			return getValue();
		}

		public void set(Number value)
		{
			setValue(value);
		}

		public void add(int amount)
		{
			setValue(Integer.valueOf(((Integer) getValue()).intValue() + amount));
		}

		public void handleMessage(BitInputStream in)
		{
			setValue(Integer.valueOf(PositionCodec.readCount(in)));
		}

		public void handleRawPacket(BitOutputStream out)
		{
			PositionCodec.writeCount(out, (Integer) getValue());
		}
	}
}
