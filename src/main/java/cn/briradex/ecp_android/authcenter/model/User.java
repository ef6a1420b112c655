package cn.briradex.ecp_android.authcenter.model;

// The signed-in user; filled by issue 4 [signin].
public class User {

	private String id;
	private String pwd;

	public String getId() {
		return id;
	}

	public String getPwd() {
		return pwd;
	}
}
