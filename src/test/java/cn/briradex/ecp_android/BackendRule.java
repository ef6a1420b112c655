package cn.briradex.ecp_android;

import backend.BackendServer;

import org.junit.rules.ExternalResource;

import java.io.FileReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the backend stand-in on a free port and points the JVM's HTTPS proxy at it, so the app's
 * requests to its hosts reach it unchanged.
 */
public class BackendRule extends ExternalResource {

	public BackendServer server;

	@Override
	protected void before() throws Throwable {
		// Port 0 is asked for, and getPort gives the port actually taken.
		server = new BackendServer(0, new FileReader("stubs/backend-data.json", StandardCharsets.UTF_8));
		server.start();
		// The JVM's HTTPS proxy settings send the app's HTTPS requests to this server.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
	}

	@Override
	protected void after() {
		// Cleared before stopping, so later code does not reach a closed proxy.
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		server.stop();
	}
}
