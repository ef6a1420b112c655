package cn.briradex.ecp_android.authcenter.utils;

// Filled by issue 4 [signin].
public class HttpResponse {

	public int getResponseCode() {
		return 0;
	}

	public String getResponseBody() {
		return null;
	}
}
