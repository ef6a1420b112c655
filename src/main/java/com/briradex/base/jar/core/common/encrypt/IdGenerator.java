package com.briradex.base.jar.core.common.encrypt;

import java.util.Random;

/**
 * 身份识别码生成类
 */
public class IdGenerator
{
	/** 长格式ID的长度 */
	public static final int LONG_LENGTH = 16;
	/** 短格式ID的长度 */
	public static final int SHORT_LENGTH = 8;
	/** 2进制基数 */
	public static final int RADIX_BINARY = 2;
	/** 10进制基数 */
	public static final int RADIX_DECIMAL = 10;

	private static long lastTime = 0;

	/**
	 * 产生身份识别码字符串
	 * @param length 代码长度, -1表示不截取
	 * @param radix 进制基数
	 * @return 身份识别码字符串
	 */
	public static synchronized String nextId( int length, int radix )
	{
		// Spin until the clock ticks past the value just read. Within this synchronized method,
		// two calls therefore never return the same millisecond seed, at the cost of up to one
		// clock tick of busy-waiting.
		do
		{
			lastTime = System.currentTimeMillis();
		}
		while ( lastTime == System.currentTimeMillis() );

		return formatId( lastTime, length, radix );
	}

	/**
	 * 格式化ID字符串操作
	 * @param seed 随机数种子
	 * @param length 要求返回字符串长度, -1表示不截取
	 * @param radix 规定进制
	 * @return 格式化ID字符串
	 */
	public static String formatId( long seed, int length, int radix )
	{
		Random random = new Random();
		// Deterministic: the same seed, length and radix always give the same string.
		random.setSeed( seed );
		long id = random.nextLong();
		String idstr = Long.toString( id < 0 ? -id : id, radix );
		// Only the truncated form is upper-cased and right-padded with '0'. For example, "3f2a"
		// with length 8 becomes "3F2A0000"; with -1 it stays "3f2a".
		if ( length != -1 )
		{
			while ( idstr.length() < length ) idstr = idstr + "0";
			return idstr.toUpperCase().substring( 0, length );
		}
		else
		{
			return idstr;
		}
	}

}
