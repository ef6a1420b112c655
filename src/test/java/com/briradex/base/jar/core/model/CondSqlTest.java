/*
 * Checks the model classes. The CondSql builders drop null, empty and repeated pieces, and
 * EntityBase equality and hashing follow the id. MultiValueStore keeps repeated values per key,
 * and Guid compares by trimmed text.
 */
package com.briradex.base.jar.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class CondSqlTest {

	@Test
	public void piecesSkipNullsAndRepeats() {
		EntityBase first = new EntityBase();
		CondSql sql = new CondSql().addKeyFields("ID").addKeyFields("ID").addKeyFields(null)
				.addTable("PR_USER").addTable(first).addTable(new EntityBase())
				.addUpdateFields("NAME", "Ann").addOrders("NAME", "").addGroups("");
		// "ID" added twice plus a null leaves a single entry.
		assertEquals(Arrays.asList("ID"), sql.getKeyFields());
		// After the string table and two entities, the table list holds "EntityBase" once, and
		// only the first entity is kept as a reference.
		assertEquals(Arrays.asList("EntityBase"), sql.getTables());
		assertEquals(Arrays.asList(first), sql.getReferenceList());
		assertEquals("Ann", ((Field) sql.getFields().get(0)).getValue());
		// An empty sort direction and an empty group name add nothing.
		assertEquals(0, sql.getOrders().size() + sql.getGroups().size());
		// A CondSql with no entity tables gives null here, not an empty list.
		assertNull(new CondSql().getReferenceList());
	}

	@Test
	public void entitiesWithTheSameIdAreEqual() {
		EntityBase a = new EntityBase();
		EntityBase b = new EntityBase();
		// Without ids two entities differ; with the same id they are equal and hash alike, so the
		// set keeps one.
		assertNotEquals(a, b);
		a.setId("7");
		b.setId("7");
		assertEquals(a, b);
		assertEquals(1, new HashSet<>(Arrays.asList(a, b)).size());
	}

	@Test
	public void storeKeepsValuesPerKey() {
		MultiValueStore store = new MultiValueStore() {
		};
		store.addValue("k", "1");
		store.addValue("k", "1");
		store.clearValues("other");
		assertEquals(Arrays.asList("1", "1"), store.getValues().get("k"));
		store.clearValues("k");
		// Clearing leaves an empty list under the key rather than removing the key.
		assertEquals(Arrays.asList(), store.getValues().get("k"));
	}

	@Test
	public void guidsCompareByTrimmedText() {
		assertEquals(new Guid(" x "), new Guid("x"));
		assertEquals(0, new Guid("x").compareTo("x"));
		assertNotEquals(new Guid(), new Guid());
	}
}
