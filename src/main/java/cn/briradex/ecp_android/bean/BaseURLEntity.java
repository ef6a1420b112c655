/*
 * A serializable holder for one link target; setHref returns the object so calls can be chained.
 */
package cn.briradex.ecp_android.bean;

import java.io.Serializable;

public class BaseURLEntity implements Serializable{

	private static final long serialVersionUID = -4629217208138144527L;
	private String href;
	public String getHref() {
		return href;
	}
	public BaseURLEntity setHref(String href) {
		this.href = href;
		return this;
	}
}
