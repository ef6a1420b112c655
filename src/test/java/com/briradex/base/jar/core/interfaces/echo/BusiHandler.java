/*
 * Handles one request for business code "echo". It reads the bean's name and sets its orderType to
 * name@currentPage/pageSize, both through InvokeProxyFactory.getVu, then replaces the payload with
 * a one-element list holding the same bean. The bean is never cast to NameOrderPair, so a bean of
 * any type reaches getVu.
 */
package com.briradex.base.jar.core.interfaces.echo;

import com.briradex.base.jar.core.exception.TransException;
import com.briradex.base.jar.core.factory.InvokeProxyFactory;
import com.briradex.base.jar.core.interfaces.TransactionHandler;
import com.briradex.base.jar.core.model.NameOrderPair;
import com.briradex.base.jar.core.network.BackTranObj;

import java.util.Collections;

/** The caller's handler for business code "echo": marks the request's pair with its page. */
public class BusiHandler implements TransactionHandler {
	public BackTranObj process(BackTranObj trObj) {
		try {
			Object bean = trObj.getObj();
			Object name = InvokeProxyFactory.getVu(bean, NameOrderPair.class.getMethod("getName"));
			InvokeProxyFactory.getVu(bean, NameOrderPair.class.getMethod("setOrderType", String.class),
					name + "@" + trObj.getPc().getCurrentPage() + "/" + trObj.getPc().getPageSize());
			trObj.setObj(Collections.singletonList(bean));
		} catch (TransException e) {
			trObj.setErrorCode(e.getErrorCode());
			trObj.setErrorMsg(e.getMessage());
		} catch (NoSuchMethodException e) {
			// This fires only if NameOrderPair lacks these fixed method names, and it is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}
		return trObj;
	}
}
