/*
 * Runs AbstractBusiTrans end to end against the echo BusiHandler in this test tree. trans() builds
 * an anonymous subclass that points at this package and carries a business code and a bean. Each
 * test then calls one operation and reads back the bean, the result or the error message.
 */
package com.briradex.base.jar.core.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.briradex.base.jar.core.factory.BusiHandlerFactory;
import com.briradex.base.jar.core.model.NameOrderPair;
import com.briradex.base.jar.core.network.BackTranObj;

import org.junit.Test;

public class AbstractBusiTransTest {
	private AbstractBusiTrans trans(String busiCode, Object obj) {
		AbstractBusiTrans trans = new AbstractBusiTrans() {
		};
		// The echo BusiHandler of this test tree sits in the echo subpackage of this path.
		trans.setTransPath("com.briradex.base.jar.core.interfaces");
		trans.setBusiCode(busiCode);
		trans.setObj(obj);
		return trans;
	}

	@Test
	public void callerHandlerRunsForBusinessCode() {
		NameOrderPair pair = new NameOrderPair();
		pair.setName("order");
		AbstractBusiTrans trans = trans("echo", pair);
		assertTrue(trans.Add());
		// The handler writes name@page/size, so Add ran with page 1 and page size 1000, while
		// QueryItem below runs with page size 1.
		assertEquals("order@1/1000", pair.getOrderType());
		assertSame(pair, trans.QueryItem());
		assertEquals("order@1/1", pair.getOrderType());
	}

	@Test
	public void handlerErrorIsKeptAsErrMsg() {
		AbstractBusiTrans trans = trans("echo", "not a pair");
		assertFalse(trans.Update());
		// A String bean has no getName, so the handler's failure comes back as the error message,
		// and the assert expects it to name that method.
		assertTrue(trans.getErrMsg().getName(), trans.getErrMsg().getName().contains("getName"));
		assertNull(trans.Query());
	}

	@Test
	public void unknownBusinessCodeGivesNoReply() {
		BackTranObj request = BackTranObj.getInstance("x");
		request.setBusicode("nosuch");
		assertNull(BusiHandlerFactory.dealBusi(request));
		AbstractBusiTrans trans = trans("nosuch", "x");
		// When no handler answers, Add fails but records no error message.
		assertFalse(trans.Add());
		assertNull(trans.getErrMsg());
	}
}
