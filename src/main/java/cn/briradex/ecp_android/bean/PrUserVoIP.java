/*
 * The signed-in user's VoIP credentials, fetched in loadUserData and saved under
 * current_user_voip. Before that save, Utils.getUserVoIP returns an instance whose fields are all
 * null.
 */
package cn.briradex.ecp_android.bean;

public class PrUserVoIP extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String mainAccount;
	private String mainToken;
	private String subAccount;
	private String subToken;
	private String voipId;
	private String voipPwd;
	private String appId;

	public String getMainAccount() {
		return mainAccount;
	}

	public String getMainToken() {
		return mainToken;
	}

	public String getSubAccount() {
		return subAccount;
	}

	public String getSubToken() {
		return subToken;
	}

	public String getVoipId() {
		return voipId;
	}

	public String getVoipPwd() {
		return voipPwd;
	}

	public String getAppId() {
		return appId;
	}
}
