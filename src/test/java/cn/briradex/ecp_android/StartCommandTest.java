/*
 * Sets the account and password properties, then runs AppRunner inside this JVM with JUnitCore, so
 * the proxy properties from BackendRule reach it. It then checks that both numbered screens exist
 * as PNG files.
 */
package cn.briradex.ecp_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Runs README's start command's runner against the stand-in and finds the screens it writes.
 */
public class StartCommandTest {

	@Rule
	public BackendRule backend = new BackendRule();

	@Test
	public void startCommandLeavesPngsOfSignInAndMain() throws Exception {
		File[] screens = { new File("target/screens/1-LoginActivity.png"), new File("target/screens/2-Main.png") };
		for (File screen : screens) {
			// Deleting the files first keeps files from an earlier run from passing the check.
			screen.delete();
		}
		System.setProperty("account", "lina");
		System.setProperty("password", "secret2");
		Result result = JUnitCore.runClasses(AppRunner.class);
		assertTrue(result.getFailures().toString(), result.wasSuccessful());
		for (File screen : screens) {
			byte[] signature = Arrays.copyOf(Files.readAllBytes(screen.toPath()), 4);
			// Every PNG starts with byte 0x89 followed by "PNG", so the first four bytes show that
			// a real image was written.
			assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, signature);
		}
	}
}
