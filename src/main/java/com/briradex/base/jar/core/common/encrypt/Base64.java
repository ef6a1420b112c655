/*
 * Standard Base64 encoding; decoding uses the MIME decoder, so line breaks in the input are
 * skipped.
 */
package com.briradex.base.jar.core.common.encrypt;

/**
 * Base64 codec of bytes.
 */
public class Base64
{
	public static byte[] encode(byte[] data)
	{
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data)
	{
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
