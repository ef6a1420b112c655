package com.briradex.base.jar.core.common.toolkit;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class StreamTk {
	private static int BUFFER_SIZE = 1024;
	
	public static InputStream toInputStream(String source) throws IOException {
		return new ByteArrayInputStream(source.getBytes());
	}
	
	public static InputStream toInputStream(byte[] source) throws IOException {
		return new ByteArrayInputStream(source);
	}

	/**
	 * Decodes each 1024-byte chunk separately with the default charset, so a multibyte character
	 * split across chunks is garbled.
	 */
	public static String readString(InputStream streamIn) throws IOException {
		byte[] buf = new byte[BUFFER_SIZE];
		
		StringBuffer sb = new StringBuffer();
		int iLen = streamIn.read(buf);
		do {
			if (iLen > -1) {
				sb.append(new String(buf, 0, iLen));
				iLen = streamIn.read(buf);
			}
		} while (iLen > 0);
		return sb.toString();
	}

	public static ByteBuffer readBuffer(InputStream streamIn, int bufferSize) throws IOException   {
		
		// bufferSize below 1 falls back to 1024.
		byte[] buf = new byte[(bufferSize < 1 ? BUFFER_SIZE : bufferSize)];
		// The size is fixed by available(), which can be smaller than the rest of the stream, so
		// only that many bytes are taken.
		int iLen = streamIn.available();
		ByteBuffer bb = ByteBuffer.allocate(iLen);
		int iBuffLen = 0;
		int iOffset = 0;
		while (iOffset < iLen) {
			iBuffLen = ((iLen - iOffset) > buf.length) ? buf.length : (iLen - iOffset);
			// The read count is ignored and exactly iBuffLen bytes are assumed.
			streamIn.read(buf, 0, iBuffLen);
			bb.put(buf, 0, iBuffLen);
			iOffset += iBuffLen;
		}
		return bb;
	}
	
	public static void copyStream(InputStream streamIn, int bufferSize, OutputStream streamOut) throws IOException   {
		byte[] buf = new byte[(bufferSize < 1 ? BUFFER_SIZE : bufferSize)];
		int iLen = streamIn.available();
		int iBuffLen = 0;
		int iOffset = 0;
		while (iOffset < iLen) {
			iBuffLen = ((iLen - iOffset) > buf.length) ? buf.length : (iLen - iOffset);
			streamIn.read(buf, 0, iBuffLen);
			streamOut.write(buf, 0, iBuffLen);
			streamOut.flush();
			iOffset += iBuffLen;
		}
	}
}
