/*
 * Turns a millisecond duration into text in two ways: formatDuration writes words such as "1 day 2
 * hours 5 seconds", and formatDurationBounded writes clock style such as "03:04:05", choosing its
 * fields from a maximum duration. Both split the value into days, hours, minutes and seconds by
 * repeated subtraction, leaving any milliseconds in rest.
 */
package unnamed;

public class TimeFormat
{
	public static String formatDuration(long duration)
	{
		int days = 0, hours = 0, minutes = 0, seconds = 0;
		long rest = duration;

		// Takes off one day at a time; zero or negative input leaves every count at 0.
		while(rest >= 24 * 60 * 60 * 1000){
			rest -= (24 * 60 * 60 * 1000);
			days++;
		}

		while(rest >= 60 * 60 * 1000){
			rest -= (60 * 60 * 1000);
			hours++;
		}

		while(rest >= 60 * 1000){
			rest -= (60 * 1000);
			minutes++;
		}

		while(rest >= 1000){
			rest -= 1000;
			seconds++;
		}

		// Zero units are skipped, so any input under one second yields an empty string.
		StringBuilder sb = new StringBuilder();
		appendUnit(sb, days, "day");
		appendUnit(sb, hours, "hour");
		appendUnit(sb, minutes, "minute");
		appendUnit(sb, seconds, "second");

		return sb.toString();
	}

	public static String formatDurationBounded(long duration, long maxDuration)
	{
		// The maximum must be at least the duration, since it decides which fields are printed.
		if(duration > maxDuration){
			throw new IllegalArgumentException(
				"millis(" + duration + ") must not be greater than maxTime(" + maxDuration + ")");
		}

		int days = 0, hours = 0, minutes = 0, seconds = 0;
		long rest = duration;

		while(rest >= 24 * 60 * 60 * 1000){
			rest -= (24 * 60 * 60 * 1000);
			days++;
		}

		while(rest >= 60 * 60 * 1000){
			rest -= (60 * 60 * 1000);
			hours++;
		}

		while(rest >= 60 * 1000){
			rest -= (60 * 1000);
			minutes++;
		}

		while(rest >= 1000){
			rest -= 1000;
			seconds++;
		}

		StringBuilder sb = new StringBuilder();

		// day
		if(maxDuration >= 24 * 60 * 60 * 1000){
			sb.append(days).append(":");
		}

		// hour
		if(maxDuration >= 60 * 60 * 1000){
			// Hours get a leading zero only when the maximum reaches ten hours; e.g. max 10 hours
			// and 3h 4m 5s gives "03:04:05", with no day field because the maximum is under a day.
			if(maxDuration >= 10 * 60 * 60 * 1000 && hours < 10){
				sb.append("0");
			}
			sb.append(hours).append(":");
		}

		// minute
		if(maxDuration >= 60 * 1000){
			if(maxDuration >= 10 * 60 * 1000 && minutes < 10){
				sb.append("0");
			}
			sb.append(minutes).append(":");
		}

		// second
		if(maxDuration >= 1000){
			if(maxDuration >= 10 * 1000 && seconds < 10){
				sb.append("0");
			}
			sb.append(seconds);
		}else{
			// With a maximum under one second, prints the leftover milliseconds instead, e.g. 250
			// gives "250ms".
			sb.append(rest).append("ms");
		}

		return sb.toString();
	}

	private static void appendUnit(StringBuilder sb, int units, String name)
	{
		if(units > 0){
			// Puts a space before every unit except the first one written.
			if(sb.length() > 0){
				sb.append(" ");
			}
			sb.append(units).append(" ").append(name);
			appendPlural(sb, units);
		}
	}

	private static void appendPlural(StringBuilder sb, int units)
	{
		// Adds "s" only for counts above one, so 1 gives "day" and 2 gives "days".
		if(units > 1){
			sb.append("s");
		}
	}
}
