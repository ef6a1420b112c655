package cn.briradex.ecp_android.authcenter.utils;

/**
 * The status and body of a response; -1 and an empty body when no answer came.
 */
public class HttpResponse {

	private int responseCode = -1;
	/**
	 * The body stays empty when the answer has none or could not be read, even if a code was set.
	 */
	private String responseBody = "";

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}
}
