/*
 * An employee as cached from the backend, with contact fields and a pinyin name; orgId is the
 * field that AppContext's getOrgUsers matches against.
 */
package cn.briradex.ecp_android.bean;

public class Employee extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String pinYin;
	private String mobile;
	private String email;
	private String voip;
	private String orgId;
	private String uid;
	private String userName;

	public String getPinYin() {
		return pinYin;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public String getVoip() {
		return voip;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
