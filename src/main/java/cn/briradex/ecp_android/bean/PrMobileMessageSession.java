/*
 * The push session that addOrUpdateMessageSession posts. It is only written through setters, and
 * only its non-null fields become form fields.
 */
package cn.briradex.ecp_android.bean;

public class PrMobileMessageSession extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String deviceId;
	private String clientId;
	private String userId;
	private String platform;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
