/*
 * Sends form posts over HttpURLConnection and gathers the status and body into an HttpResponse.
 * The UTF-8 form is built from the request's fields before the connection opens. For statuses of
 * 400 and above the body comes from the error stream. An IOException leaves whatever the response
 * held at that point.
 */
package cn.briradex.ecp_android.authcenter.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

	/**
	 * Posts the request's fields as a UTF-8 form. Never null: a failed connection gives code -1.
	 */
	public static HttpResponse httpPost(HttpRequest request) {
		HttpResponse response = new HttpResponse();
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : request.getParasMap().entrySet()) {
				// Fields with a null value are left out of the form entirely.
				if (entry.getValue() == null) {
					continue;
				}
				// Ampersands go only between pairs: {a=1, b=x y} gives a=1&b=x+y, in the order the
				// map iterates.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			// Waits up to 10 s to connect and up to 20 s on each read; a timeout throws an
			// IOException, which is caught below.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			response.setResponseCode(conn.getResponseCode());
			// For error statuses getInputStream throws, so the error stream is read instead; it
			// can be null, which gives an empty body.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			response.setResponseBody(in == null ? "" : read(in));
		} catch (IOException e) {
			// A failure after the status was read keeps that code, and only the body stays empty.
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
