package cn.briradex.ecp_android.authcenter.impl;

import cn.briradex.ecp_android.authcenter.IUserinfoBiz;
import cn.briradex.ecp_android.authcenter.utils.HttpRequest;
import cn.briradex.ecp_android.authcenter.utils.HttpResponse;
import cn.briradex.ecp_android.authcenter.utils.HttpUtils;

import org.apache.http.HttpStatus;

import java.util.Map;

/**
 * 修改密码接口实现
 */
public class UserInfoBizImpl implements IUserinfoBiz {

	@Override
	public String changePwd(Map<String, String> parasMap)
	{
		String url = "https://sso.example/SelfCare/password!mobileUpdatePassword.action";
		HttpRequest request = new HttpRequest(url);
		request.setParasMap(parasMap);
		HttpResponse response = HttpUtils.httpPost(request);
		
		return response.getResponseCode() == HttpStatus.SC_OK ? response.getResponseBody() : "NetError";
	}

}
