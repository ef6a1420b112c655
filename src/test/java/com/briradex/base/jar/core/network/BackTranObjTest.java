/*
 * Sends a CondSql and a PageControl through Java serialization inside one BackTranObj and checks
 * that the criticals, orders and page figures come back intact. A second test checks the paging of
 * an empty result.
 */
package com.briradex.base.jar.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briradex.base.jar.core.model.CondSql;
import com.briradex.base.jar.core.model.Critical;
import com.briradex.base.jar.core.model.SortOrderUnit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class BackTranObjTest {

	@Test
	public void queryAndPageTravelInOneResult() throws Exception {
		// The OR critical with a null value is dropped. That leaves NAME, AGE > 30 and the raw
		// clause DEL = 0, and the size of 3 below confirms it.
		CondSql sql = new CondSql()
				.addKeyFields("ID").addANDCriticals("NAME", "Ann").addORCriticals("AGE", null)
				.addORCriticals("AGE", 30, " > ").addANDCriticals("DEL = 0")
				.addOrders("NAME", SortOrderUnit.DESC);
		BackTranObj result = BackTranObj.getInstance(sql);
		result.setPc(new PageControl(2501, 1000, 3, Arrays.asList("row")));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(result);
		BackTranObj back = (BackTranObj) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();

		CondSql got = (CondSql) back.getObj();
		assertEquals(3, got.getCriticals().size());
		Critical age = (Critical) got.getCriticals().get(1);
		// The column, operator, value and joining word of the second critical read together as
		// "AGE > 30 OR ".
		assertEquals("AGE > 30 OR ", age.getColumn() + age.getCritical() + age.getValue() + age.getNextCritical());
		Critical clause = (Critical) got.getCriticals().get(2);
		assertTrue(clause.isClause());
		assertEquals("DEL = 0", clause.getColumn());
		assertEquals("name=NAME\tDESC", got.getOrders().get(0).toString());

		PageControl pc = back.getPc();
		// 2501 rows at 1000 per page need ceil(2501 / 1000) = 3 pages. Page 3 starts at index (3 -
		// 1) * 1000 = 2000, and as it is the last page, the next page stays 3 and the next flag is
		// false.
		assertEquals(3, pc.getCountPage());
		assertEquals(2000, pc.getCurrentIndex());
		assertEquals(3, pc.getNextPage());
		assertEquals(2, pc.getPrePage());
		assertFalse(pc.getNextFlag());
		assertEquals(Arrays.asList("row"), pc.getContent());
	}

	@Test
	public void emptySearchOffersNoNextOrLastPage() {
		PageControl pc = new PageControl(0, 1000, 1, Arrays.asList());
		assertFalse(pc.getNextFlag());
		assertFalse(pc.getLastFlag());
		// With no rows the next page stays at 1 and neither flag is set.
		assertEquals(1, pc.getNextPage());
	}
}
