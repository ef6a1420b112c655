package cn.briradex.ecp_android;

/**
 * A failure of the app's own work, such as a request to the server.
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries only a message; no cause is kept.
	 */
	public AppException(String message) {
		super(message);
	}
}
