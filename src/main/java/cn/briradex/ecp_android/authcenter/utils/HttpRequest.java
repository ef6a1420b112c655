package cn.briradex.ecp_android.authcenter.utils;

import java.util.Map;

// Filled by issue 4 [signin].
public class HttpRequest {

	public HttpRequest(String url) {
	}

	public void setParasMap(Map<String, String> parasMap) {
	}
}
