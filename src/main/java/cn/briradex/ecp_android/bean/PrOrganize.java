/*
 * An organization node that parentId links to its parent; getOrgIdToOrgNameMap keys on its id.
 */
package cn.briradex.ecp_android.bean;

public class PrOrganize extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String name;
	private String parentId;
	private String orgPath;

	public String getName() {
		return name;
	}

	public String getParentId() {
		return parentId;
	}

	public String getOrgPath() {
		return orgPath;
	}
}
