package unnamed;

import java.util.Random;

/**
 * Maths helpers for the game. Angles are in degrees unless a name says radians; bit widths are
 * the bits needed to tell apart a number of values.
 */
public class MathUtil
{
	private static final Random defaultRandom = new Random();
	private static Random random = defaultRandom;

	/**
	 * Makes the random helpers draw from the given generator (for example a seeded one shared by
	 * client and server); null goes back to the default generator.
	 */
	public static void setRandom(Random r)
	{
		random = (r == null) ? defaultRandom : r;
	}

	// ---- trigonometry (degrees) ----

	public static float cos(float degrees)
	{
		return (float) Math.cos(Math.toRadians(degrees));
	}

	public static float sin(float degrees)
	{
		return (float) Math.sin(Math.toRadians(degrees));
	}

	public static float cosDeg(float degrees)
	{
		return cos(degrees);
	}

	public static float sinDeg(float degrees)
	{
		return sin(degrees);
	}

	public static float sinOf(float degrees)
	{
		return sin(degrees);
	}

	/**
	 * The angle of the direction (x, y), in degrees in -180..180.
	 */
	public static float atan2(float y, float x)
	{
		return (float) Math.toDegrees(Math.atan2(y, x));
	}

	public static float atan2Deg(float y, float x)
	{
		return atan2(y, x);
	}

	public static float toDegrees(float radians)
	{
		return (float) Math.toDegrees(radians);
	}

	/**
	 * The direction from point from to point to, in degrees.
	 */
	public static float angleBetween(Vector22 from, Vector22 to)
	{
		return atan2(to.y - from.y, to.x - from.x);
	}

	public static float angleTo(Vector22 from, Vector22 to)
	{
		return angleBetween(from, to);
	}

	/**
	 * The direction of (x1, y1) -> (x2, y2), in degrees.
	 */
	public static float lineAngle(float x1, float y1, float x2, float y2)
	{
		return atan2(y2 - y1, x2 - x1);
	}

	/**
	 * The direction a vector points in, in degrees.
	 */
	public static float angleOf(Vector22 v)
	{
		return atan2(v.y, v.x);
	}

	public static float magnitude(Vector22 v)
	{
		return v.length();
	}

	public static float distance(Vector22 a, Vector22 b)
	{
		return a.distanceTo(b);
	}

	// ---- clamping and wrapping ----

	public static float clamp(float value, float min, float max)
	{
		if (value < min)
			return min;
		if (value > max)
			return max;
		return value;
	}

	public static int clamp(int value, int min, int max)
	{
		if (value < min)
			return min;
		if (value > max)
			return max;
		return value;
	}

	public static int clampInt(int value, int min, int max)
	{
		return clamp(value, min, max);
	}

	/**
	 * Wraps value into [min, max): with -180 and 180, 190 gives -170.
	 */
	public static float wrap(float value, float min, float max)
	{
		float range = max - min;
		float offset = (value - min) % range;
		if (offset < 0)
			offset += range;
		return min + offset;
	}

	/**
	 * Wraps value into [min, max], both ends included: with 1 and 3, 4 gives 1 (Plane's bars per
	 * rank tier); with -128 and -1, 0 gives -128 (MessageDispatcher3's dynamic headers).
	 */
	public static int wrap(int value, int min, int max)
	{
		int range = max - min + 1;
		int offset = (value - min) % range;
		if (offset < 0)
			offset += range;
		return min + offset;
	}

	public static float wrapFloat(float value, float min, float max)
	{
		return wrap(value, min, max);
	}

	public static int wrapInt(int value, int min, int max)
	{
		return wrap(value, min, max);
	}

	public static float wrapAngle(float degrees, float min, float max)
	{
		return wrap(degrees, min, max);
	}

	// ---- plain maths ----

	public static float sqrt(float value)
	{
		return (float) Math.sqrt(value);
	}

	public static float max(float a, float b)
	{
		return Math.max(a, b);
	}

	public static float min(float a, float b)
	{
		return Math.min(a, b);
	}

	public static float sign(float value)
	{
		return Math.signum(value);
	}

	public static float signum(float value)
	{
		return Math.signum(value);
	}

	public static int ceil(float value)
	{
		return (int) Math.ceil(value);
	}

	public static int floor(float value)
	{
		return (int) Math.floor(value);
	}

	/**
	 * a / b rounded up, for positive b: 33 bytes in blocks of 32 give 2.
	 */
	public static int ceilDiv(int a, int b)
	{
		return (a + b - 1) / b;
	}

	public static int divideRoundUp(int a, int b)
	{
		return ceilDiv(a, b);
	}

	/**
	 * Linear interpolation: t 0 gives start, t 1 gives end.
	 */
	public static float lerp(float t, float start, float end)
	{
		return start + (end - start) * t;
	}

	/**
	 * A factor applied once per frame, raised to cover the given number of frames.
	 */
	public static float perFrame(float factor, float frames)
	{
		return (float) Math.pow(factor, frames);
	}

	// ---- bits and powers of two ----

	public static boolean isPowerOfTwo(int value)
	{
		return value > 0 && (value & (value - 1)) == 0;
	}

	/**
	 * The smallest power of two not below value: 88 gives 128, 64 gives 64; 0 stays 0.
	 */
	public static int nextPowerOfTwo(int value)
	{
		if (value <= 1)
			return value;
		return Integer.highestOneBit(value - 1) << 1;
	}

	/**
	 * Bits needed to write count distinct values 0..count-1: 3 gives 2, 4 gives 2, 5 gives 3, and
	 * 1 gives 0.
	 */
	public static int bitsNeeded(int count)
	{
		if (count <= 1)
			return 0;
		return 32 - Integer.numberOfLeadingZeros(count - 1);
	}

	public static int bitsFor(int count)
	{
		return bitsNeeded(count);
	}

	public static int bitsRequired(int count)
	{
		return bitsNeeded(count);
	}

	// ---- random numbers ----

	/**
	 * A float in [0, 1).
	 */
	public static float random()
	{
		return random.nextFloat();
	}

	/**
	 * A float in [0, max).
	 */
	public static float random(float max)
	{
		return random.nextFloat() * max;
	}

	/**
	 * An int in [min, max], both ends included.
	 */
	public static int random(int min, int max)
	{
		return min + random.nextInt(max - min + 1);
	}

	public static int randomInt(int min, int max)
	{
		return random(min, max);
	}

	/**
	 * An int in [0, n).
	 */
	public static int nextInt(int n)
	{
		return random.nextInt(n);
	}

	public static int randomInt(int n)
	{
		return nextInt(n);
	}

	public static int randomIndex(int n)
	{
		return nextInt(n);
	}

	/**
	 * An int in [min, max).
	 */
	public static int randomBetween(int min, int max)
	{
		return min + random.nextInt(max - min);
	}

	/**
	 * A float in [min, max).
	 */
	public static float randomBetween(float min, float max)
	{
		return min + random.nextFloat() * (max - min);
	}

	public static float randomRange(float min, float max)
	{
		return randomBetween(min, max);
	}

	public static float randomFloat(float min, float max)
	{
		return randomBetween(min, max);
	}

	/**
	 * A float between 0 and spread (negative spread gives a negative result).
	 */
	public static float randomSpread(float spread)
	{
		return random.nextFloat() * spread;
	}

	public static float randomAngle(float max)
	{
		return randomSpread(max);
	}

	/**
	 * The value varied at random by up to half either way.
	 */
	public static float jitter(float value)
	{
		return value * randomBetween(0.5F, 1.5F);
	}

	/**
	 * True once in n tries on average.
	 */
	public static boolean chance(int n)
	{
		return random.nextInt(n) == 0;
	}

	public static boolean randomChance(int n)
	{
		return chance(n);
	}
}
