/*
 * Holds application settings: static endpoint URLs, the config file name that PropertiesUtils
 * reads, and one shared current user whose credentials getCurrentUserInfoMap turns into request
 * parameters.
 */
package cn.briradex.ecp_android.authcenter.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 存储当前应用设置
 */
public class AppSetting {

	public static final String hostUrl = "https://sso.example/YumEAI";
	public static User currentUser = new User();
	public static final String MobileLoginUrl = "https://sso.example/YumEAI/mobileLogin!mobileLogin.action";
	public static final String ChangePwdUrl = "https://sso.example/SelfCare/password!mobileUpdatePassword.action"; 
	/**
	 * Both switches default to true and are instance fields, so each AppSetting object carries its
	 * own copy.
	 */
	private boolean enableUpload = true;
	private boolean enableRdAuth = true;
	
	/**
	 * 获取到的文件上传连接*/
	public static final String UploadUrl = "";
	
	
	
	/**是否支持文件上传*/
	public boolean isEnableUpload() {
		return enableUpload;
	}

	public void setEnableUpload(boolean enableUpload) {
		this.enableUpload = enableUpload;
	}

	/**是否支持二维码认证登录*/
	public boolean isEnableRdAuth() {
		return enableRdAuth;
	}

	public void setEnableRdAuth(boolean enableRdAuth) {
		this.enableRdAuth = enableRdAuth;
	}

	public static final String ConfigName = "config.properties";
	public static final String Properties_ID = "attr1";
	public static final String Properties_Pwd = "attr2";
	
	public static Map<String,String> getCurrentUserInfoMap()
	{
		// A new map is built on each call, so callers may add entries without touching
		// currentUser.
		Map<String,String> map = new HashMap<String, String>();
		map.put("uid", currentUser.getId());
		map.put("uname", currentUser.getId());
		map.put("pwd", currentUser.getPwd());
		
		return map;
	}
	
}
