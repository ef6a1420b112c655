/*
 * One row of the tree, holding its display text, level, own id, parent's id, and whether it has
 * children and is expanded. After construction only expanded and type can change. The constructor
 * does not set type, so it stays null until setType is called.
 */
package cn.briradex.ecp_android.bean;

/**
 * One row of the organization tree: an organization or an employee, at its indent level.
 */
public class OrgTreeElement {

	private String text;
	private int level;
	private String id;
	private String parendId;
	private boolean hasChildren;
	private boolean expanded;
	private String type;

	public OrgTreeElement(String text, int level, String id, String parendId, boolean hasChildren, boolean expanded) {
		this.text = text;
		this.level = level;
		this.id = id;
		this.parendId = parendId;
		this.hasChildren = hasChildren;
		this.expanded = expanded;
	}

	public String getText() {
		return text;
	}

	public int getLevel() {
		return level;
	}

	public String getId() {
		return id;
	}

	public String getParendId() {
		return parendId;
	}

	public boolean isHasChildren() {
		return hasChildren;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
