package com.briradex.base.jar.core.common.toolkit;

import java.util.Random;

/**
 * This class is a very simple randomizer generator that produces a String based value from a genrated 
 * epoch time in miliseconds.<br>
 * <br>
 * The purpose of this class is to produce a string of given length with a radix of HEX, BINARY, OCTAL,
 * or DECIMAL.<br>
 * <br>
 * NOTE:  The string returned can be any length so padding with zeros may occur!<br>
 * <br>
 *
 */
public class RandomStringGenerator
{
	public static final int HEX_RADIX = 16;

	public static final int OCTAL_RADIX = 8;

	public static final int BINARY_RADIX = 2;

	public static final int DECIMAL_RADIX = 10;

	/**
	 * Shared by all callers and only touched inside the synchronized generate.
	 */
	private static long lastTime = 0;

	public static synchronized String generate (int length, int radix)
	{
		// wait until the clock moves on so that each call gets a fresh seed
		do
		{
			lastTime = System.currentTimeMillis();

		}
		while (lastTime == System.currentTimeMillis());

		// The loop only ends after the clock has ticked, so consecutive calls get strictly
		// increasing seeds.
		return generateFromSeed(lastTime, length, radix);
	}

	public static String generateFromSeed (long seed, int length, int radix)
	{
		// The same seed always yields the same string, so the output is fully determined by the
		// time value.
		Random random = new Random();
		random.setSeed(seed);

		long value = random.nextLong();
		value = value < 0 ? -value : value;

		String result = Long.toString(value, radix);

		// pad with zeros and cut to the requested length; -1 leaves the value as it is
		if (length != -1)
		{
			// Zeros are added on the right, e.g. value "a1" with length 4 gives "A100". A length
			// of 0 gives an empty string.
			while (result.length() < length)
				result += "0";

			result = result.toUpperCase().substring(0, length);
		}//END IF//

		return result;
	}

}
