/*
 * Cuts a byte sequence into byte-array pieces at each separator byte. The array overload wraps its
 * input and delegates to the buffer version.
 */
package com.briradex.base.jar.core.common.toolkit;

import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ByteSplitTk {

	protected static AppLog log = AppLogFactory.getLog(ByteSplitTk.class);

	public static List split(ByteBuffer data, byte separator) {

		if (data == null) {
			return null;
		}

		byte[] tmpData = null;
		List result = new ArrayList();

		int count = 0;
		int startOffset = 0;

		// Reads by absolute index from 0 up to the capacity, ignoring position and limit. For
		// "a,,b" this yields "a", an empty piece and "b", and a trailing separator adds no empty
		// piece.
		for (int i = 0; i < data.capacity(); i++) {
			count++;
			if ((data.get(i) == separator) || (i == (data.capacity() - 1))) {

				if (count > 0) {
					if (data.get(i) != separator) {
						tmpData = new byte[count];
					} else {
						tmpData = new byte[count - 1];
					}
					// Moves position back to the piece start, and the buffer's position stays
					// changed after return.
					startOffset = i - count + 1;
					((Buffer) data).position(startOffset);
					if (data.get(i) != separator) {
						data.get(tmpData, 0, count);
					} else {
						data.get(tmpData, 0, count - 1);
					}
					result.add(tmpData);
					count = 0;
				}
			}
		}
		return result;
	}

	public static List split(byte[] data, byte separator) {

		if (data == null || data.length < 1) {
			return null;
		}

		return split(ByteBuffer.wrap(data), separator);
	}

}
