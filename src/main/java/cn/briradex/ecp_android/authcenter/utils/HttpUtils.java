package cn.briradex.ecp_android.authcenter.utils;

// A form POST; filled by issue 4 [signin].
public class HttpUtils {

	public static HttpResponse httpPost(HttpRequest request) {
		return new HttpResponse();
	}
}
