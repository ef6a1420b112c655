/*
 * The user's account for one web application; getWebApplicationAccountByAppId finds it by matching
 * appId.
 */
package cn.briradex.ecp_android.bean;

public class WebApplicationAccount extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String appId;
	private String accountNo;
	private String accountPwd;
	private String accountDomain;

	public String getAppId() {
		return appId;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public String getAccountPwd() {
		return accountPwd;
	}

	public String getAccountDomain() {
		return accountDomain;
	}
}
