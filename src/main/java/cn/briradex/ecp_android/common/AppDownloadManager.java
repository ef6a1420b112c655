package cn.briradex.ecp_android.common;

import android.content.Context;

import cn.briradex.ecp_android.bean.PrMobileDeviceApp;

// Filled by issue 5 [settings-apps].
public class AppDownloadManager {

	private static final AppDownloadManager instance = new AppDownloadManager();

	public static AppDownloadManager getAppDownloadManager() {
		return instance;
	}

	public void checkAppDownOrUpdate(Context context, PrMobileDeviceApp app) {
	}
}
