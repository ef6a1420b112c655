/*
 * In-memory stream helpers; readString and readBuffer both drain the stream through copyStream,
 * and no method here closes the streams it is given.
 */
package com.briradex.base.jar.core.common.toolkit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class StreamTk {
	private static int BUFFER_SIZE = 1024;
	
	/**
	 * The string is encoded with the default charset, matching how readString decodes.
	 */
	public static InputStream toInputStream(String source) throws IOException {
		return new ByteArrayInputStream(source.getBytes());
	}
	
	public static InputStream toInputStream(byte[] source) throws IOException {
		return new ByteArrayInputStream(source);
	}

	/**
	 * Decodes the whole stream once with the default charset.
	 */
	public static String readString(InputStream streamIn) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyStream(streamIn, BUFFER_SIZE, out);
		return out.toString();
	}

	/**
	 * A bufferSize below 1 falls back to 1024; after put, the returned buffer's position sits at
	 * its end, so flip it before reading.
	 */
	public static ByteBuffer readBuffer(InputStream streamIn, int bufferSize) throws IOException   {
		
		byte[] buf = new byte[(bufferSize < 1 ? BUFFER_SIZE : bufferSize)];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyStream(streamIn, buf.length, out);
		ByteBuffer bb = ByteBuffer.allocate(out.size());
		bb.put(out.toByteArray());
		return bb;
	}
	
	public static void copyStream(InputStream streamIn, int bufferSize, OutputStream streamOut) throws IOException   {
		byte[] buf = new byte[(bufferSize < 1 ? BUFFER_SIZE : bufferSize)];
		// Reads until the stream ends, writing as many bytes as each read returns.
		int iLen;
		while ((iLen = streamIn.read(buf)) != -1) {
			streamOut.write(buf, 0, iLen);
			// Output is flushed after every chunk, not only at the end.
			streamOut.flush();
		}
	}
}
