/*
 * Checks that ByteVector inserts, removes and truncates bytes in place and compares by content,
 * and that UnsignedByte reads -1 as 255.
 */
package com.briradex.base.jar.core.common.toolkit.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteVectorTest {

	@Test
	public void slicesAreInsertedAndRemovedInPlace() {
		ByteVector v = new ByteVector(new byte[] {1, 2, 3});
		// Takes 2 bytes from offset 2 of the source, 7 and 6, and inserts them at index 1: 1, 7,
		// 6, 2, 3.
		v.insertSliceAt(1, new byte[] {9, 8, 7, 6}, 2, 2);
		assertArrayEquals(new byte[] {1, 7, 6, 2, 3}, v.toArray());
		assertArrayEquals(new byte[] {6, 2}, v.subArray(2, 2));
		// Removing 2 bytes at index 1 leaves 1, 2, 3, and truncateAfter(1) keeps indexes 0 and 1:
		// 1, 2.
		v.removeCount(1, 2);
		v.truncateAfter(1);
		// Vectors with the same contents are equal and share a hash code.
		assertEquals(new ByteVector(new byte[] {1, 2}), v);
		assertEquals(new ByteVector(new byte[] {1, 2}).hashCode(), v.hashCode());
		v.appendVector(new ByteVector(new byte[] {3, 4}));
		assertArrayEquals(new byte[] {1, 2, 3, 4}, v.toArray());
		assertEquals(255, new UnsignedByte((byte) -1).getValue());
	}
}
