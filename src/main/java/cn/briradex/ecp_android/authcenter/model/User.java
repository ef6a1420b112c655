package cn.briradex.ecp_android.authcenter.model;

/**
 * The signed-in user: the account and password the backend's requests carry.
 */
public class User {

	/**
	 * Both are null until set, which AppContext.onCreate does from the saved properties.
	 */
	private String id;
	private String pwd;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
