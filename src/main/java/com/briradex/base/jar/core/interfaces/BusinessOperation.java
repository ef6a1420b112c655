/*
 * Declares a business operation: add, update, delete and password calls returning success, list
 * queries (unpaged, by page numbers or by PageControl), a single-item query, Invoke calls
 * returning a BackTranObj, an error message, and setters configuring the call.
 */
package com.briradex.base.jar.core.interfaces;

import com.briradex.base.jar.core.model.NameOrderPair;
import com.briradex.base.jar.core.network.BackTranObj;
import com.briradex.base.jar.core.network.PageControl;

import java.util.List;

public interface BusinessOperation{
	public boolean Add();
	public boolean Update();
	public boolean Delete();
	public boolean SetPwd();
	public List Query();
	public List Query(int pageNo, int pageSize);
	public List Query(PageControl pc);
	public Object QueryItem();
	public BackTranObj Invoke();
	public BackTranObj Invoke(PageControl pc);
	public NameOrderPair getErrMsg();
	
	public void setBusiCode(String busiCode);
	public void setBusiType(int busiType);
	public void setObj(Object obj);
	public void setTransPath(String transPath);
	
}
