package cn.briradex.ecp_android.authcenter.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A form request: the address and the fields posted to it.
 */
public class HttpRequest {

	private String url;
	/**
	 * Starts empty. setParasMap keeps the given map itself, so later changes to that map still
	 * reach the request.
	 */
	private Map<String, String> parasMap = new HashMap<String, String>();

	public HttpRequest(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParasMap() {
		return parasMap;
	}

	public void setParasMap(Map<String, String> parasMap) {
		this.parasMap = parasMap;
	}
}
