package cn.briradex.ecp_android.authcenter;

import java.util.Map;

/**
 * 用户登录接口
 */
public interface IAuthentication 
{
	
    /**通过传入的参数登录并返回登录结果*/
	public String auth(Map<String,String> parasMap);
	
	/**返回session的键名*/
	public final  static String sessionKey = "ssid";
}
