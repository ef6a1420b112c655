/*
 * Changes a password by posting the caller's parameters to the fixed ChangePwdUrl in AppSetting
 * and passing back the server's reply.
 */
package cn.briradex.ecp_android.authcenter.impl;

import cn.briradex.ecp_android.authcenter.IUserinfoBiz;
import cn.briradex.ecp_android.authcenter.model.AppSetting;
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
		HttpRequest request = new HttpRequest(AppSetting.ChangePwdUrl);
		request.setParasMap(parasMap);
		HttpResponse response = HttpUtils.httpPost(request);
		
		// Only status 200 returns the body; any other status returns the literal "NetError", which
		// callers must check for.
		return response.getResponseCode() == HttpStatus.SC_OK ? response.getResponseBody() : "NetError";
	}

}
