package cn.briradex.ecp_android.authcenter;

import java.util.Map;

/**
 *修改密码接口 
 */

public interface IUserinfoBiz {
	
	/**通过传入的参数修改密码并返回结果*/
	public String changePwd(Map<String,String> parasMap);
}
