/*
 * Posts the caller's parameters to a URL that the caller places in the same map, returning the
 * body on HTTP 200 and "Error" otherwise.
 */
package cn.briradex.ecp_android.authcenter.impl;

import cn.briradex.ecp_android.authcenter.IAuthentication;
import cn.briradex.ecp_android.authcenter.utils.HttpRequest;
import cn.briradex.ecp_android.authcenter.utils.HttpResponse;
import cn.briradex.ecp_android.authcenter.utils.HttpUtils;

import org.apache.http.HttpStatus;

import java.util.Map;

/**
 * 用户登录接口实现
 */
public class AuthenticationByRDCode implements IAuthentication{

	@Override
	public String auth(Map<String, String> parasMap)
	{
		// The sessionKey entry serves as the target URL and is also posted as a parameter.
		String url = parasMap.get(sessionKey);
		HttpRequest request = new HttpRequest(url);
		request.setParasMap(parasMap);
		
		HttpResponse response = HttpUtils.httpPost(request);
		
		return response.getResponseCode() == HttpStatus.SC_OK ? response.getResponseBody() : "Error";
	}
}
