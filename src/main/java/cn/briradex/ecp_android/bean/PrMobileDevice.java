/*
 * Describes this device for registration, and its fields can only be set. AppContext's fields
 * method reads it through Gson serialization, which by default leaves out null fields, so any
 * field left unset is not posted. Every field is a String, so getAsString works on each serialized
 * value.
 */
package cn.briradex.ecp_android.bean;

public class PrMobileDevice extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String deviceid;
	private String brand;
	private String imei;
	private String imsi;
	private String operatorName;
	private String telephone;
	private String os;
	private String osVersion;
	private String owner;
	private String uid;
	private String userName;

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
