/*
 * Holds a byte as its unsigned value from 0 to 255, converted once in the constructor and read
 * back through getValue.
 */
package com.briradex.base.jar.core.common.toolkit.bytes;

import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

public class UnsignedByte
{
	protected static AppLog log = AppLogFactory.getLog( UnsignedByte.class );

	private int value = 0;

	public UnsignedByte(byte newValue)
	{
	    value = toUnsigned(newValue);
	}

	private int toUnsigned(byte signedByte)
	{
	    int unsignedValue = signedByte;
	    if (unsignedValue < 0)
	    {
		// Negative bytes from -128 to -1 map to 128 to 255; for example, -1 becomes 255.
		unsignedValue += 256;
	    }
	    return unsignedValue;
	}
	
	public static void main(String args[])
	{
		
	}
	
	public int getValue()
	{ return value; }
}
