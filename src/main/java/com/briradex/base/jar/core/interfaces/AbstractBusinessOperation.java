/*
 * Turns the fields set through the setters (payload object, business code, business type,
 * transaction path and paging) into a BackTranObj and passes it to the subclass's transInvoke,
 * whose return value is the call's result; the setters must run before Invoke.
 */
package com.briradex.base.jar.core.interfaces;

import com.briradex.base.jar.core.network.BackTranObj;
import com.briradex.base.jar.core.network.PageControl;

public abstract class AbstractBusinessOperation implements BusinessOperation{
	private String transPath = "com.briradex.framework.business";
	public Object obj = null;
	public String busiCode = null;
	public int busiType = 0;
	public int pageNo = 0, pageSize = 0;
	public AbstractBusinessOperation() {
	}
	
	abstract public BackTranObj transInvoke(BackTranObj tbo);

	@Override
	public BackTranObj Invoke() {
		BackTranObj tbo = BackTranObj.getInstance(obj);
		// Unset paging falls back to page 1 of 1000 rows; the defaults are written back into
		// pageNo and pageSize, so they persist for later calls on this object.
		if (pageNo <= 0)
			pageNo = 1;
		if (pageSize <= 0)
			pageSize = 1000;
		tbo.setPc(new PageControl());
		tbo.getPc().setCurrentPage(pageNo);
		tbo.getPc().setPageSize(pageSize);
		tbo.setBusicode(busiCode);
		tbo.setBusiType(busiType);
		tbo.setTransPath(this.transPath);
		return transInvoke(tbo);
	}
	
	@Override
	public BackTranObj Invoke(PageControl pc) {
		BackTranObj tbo = BackTranObj.getInstance(obj);
		tbo.setPc(pc);
		tbo.setBusicode(busiCode);
		tbo.setBusiType(busiType);
		tbo.setTransPath(this.transPath);
		return transInvoke(tbo);
	}

	public String getTransPath() {
		return transPath;
	}

	@Override
	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}
	@Override
	public void setBusiType(int busiType) {
		this.busiType = busiType;
	}
	@Override
	public void setObj(Object obj) {
		this.obj = obj;
	}

	@Override
	public void setTransPath(String transPath) {
		this.transPath = transPath;
	}
}
