/*
 * Checks VirtualTable, a table of named columns and records. Column names given with surrounding
 * spaces still match, moves carry the data along with records and columns, and a column or record
 * that does not fit is rejected with PlugInException.
 */
package com.briradex.base.jar.core.common.plugin.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briradex.base.jar.core.common.plugin.PlugInException;

import org.junit.Test;

public class VirtualTableTest {

	@Test
	public void rowsAndColumnsMoveTogetherAndNamesAreTrimmed() throws Exception {
		VirtualTable vt = new VirtualTable(new String[] {"a", " b "});
		vt.addRecord(new String[] {"a0", "b0"});
		vt.addRecord(new String[] {"a1", "b1"});
		vt.addColumn("c", new String[] {"c0", "c1"});
		// Moving record 1 to index 0 swaps the two rows, so a1, b1 now come first.
		vt.moveRecord(1, 0);
		// Column c moves before a, giving c, a, b, and every record is reordered with it: record 0
		// becomes c1, a1, b1.
		vt.moveColumn("c", "a");

		assertArrayEquals(new String[] {"c", "a", "b"}, vt.getColumnNames());
		assertArrayEquals(new Object[] {"c1", "a1", "b1"}, vt.getRecord(0));
		assertArrayEquals(new Object[] {"b1", "b0"}, vt.getColumn(" b"));
		assertTrue(vt.hasColumn("b "));
		assertTrue(vt.hasValue(" b", "b0"));
		// Row 1 now holds the original first record, so column a gives a0.
		assertEquals("a0", vt.getValue(" a ", 1));

		vt.addRecord(new String[] {"c2", "a2", "b2"});
		// From rows [c1 a1 b1], [c0 a0 b0], [c2 a2 b2], taking row 0 out and inserting it at 2
		// gives [c0 …], [c2 …], [c1 …], so column a reads a0, a2, a1.
		vt.moveRecord(0, 2);
		assertArrayEquals(new Object[] {"a0", "a2", "a1"}, vt.getColumn("a"));
	}

	@Test
	public void columnsStayAlignedAndMoveBeforeTheTarget() throws Exception {
		VirtualTable vt = new VirtualTable(new String[] {"a", "b", "c"});
		try {
			// The table has no records yet, so a column with two values does not fit.
			vt.addColumn("d", new String[] {"d0", "d1"});
			fail("column longer than the rows");
		} catch (PlugInException expected) {
		}
		// The moved column lands just before the target: b, a, c.
		vt.moveColumn("a", "c");
		assertArrayEquals(new String[] {"b", "a", "c"}, vt.getColumnNames());
		// Moving a column onto itself leaves the order unchanged.
		vt.moveColumn("a", "a");
		assertArrayEquals(new String[] {"b", "a", "c"}, vt.getColumnNames());
	}

	@Test
	public void rejectsRowsThatDoNotFit() throws Exception {
		VirtualTable vt = new VirtualTable(new String[] {"a"});
		vt.setMaxRow(1);
		vt.addRecord(new Object[] {"x"});
		try {
			vt.addRecord(new Object[] {"y"});
			fail("row limit");
		} catch (PlugInException expected) {
		}
		try {
			// Two values do not fit a one-column table.
			vt.replaceRecord(0, new Object[] {"y", "z"});
			fail("row length");
		} catch (PlugInException expected) {
		}
		// Reading past the last record returns null rather than throwing.
		assertNull(vt.getValue("a", 1));
		assertEquals(1, vt.recordLength());
	}
}
