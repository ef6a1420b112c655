/*
 * An application offered to the device. AppDownloadManager downloads its package by resId and
 * names the saved file after packageName; appName is what the grid shows.
 */
package cn.briradex.ecp_android.bean;

public class PrMobileDeviceApp extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String accessType;
	private String packageName;
	private String resId;
	private String appName;

	public String getAccessType() {
		return accessType;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getResId() {
		return resId;
	}

	public String getAppName() {
		return appName;
	}
}
