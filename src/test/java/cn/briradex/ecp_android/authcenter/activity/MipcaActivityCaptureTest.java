/*
 * Drives the QR scan activity with camera preview frames under Robolectric against the backend
 * that BackendRule starts. A frame is made in NV21 format, with a QR code drawn into its luminance
 * plane, and handed to the camera's preview callback. Polling with looper idles waits for the
 * scan's result. The tests check that a frame without a code does nothing, that a valid sign-in
 * address closes the scanner after the backend records the user, and that a refused address shows
 * a toast while scanning goes on.
 */
package cn.briradex.ecp_android.authcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import cn.briradex.ecp_android.BackendRule;
import cn.briradex.ecp_android.authcenter.model.AppSetting;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

	@Rule
	public BackendRule backend = new BackendRule();

	private MipcaActivityCapture capture;

	@Before
	public void signInAndOpenScanner() {
		// The scan signs the web session in as this user, which the backend then stores against
		// the session.
		AppSetting.currentUser.setId("lina");
		AppSetting.currentUser.setPwd("secret2");
		capture = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
	}

	/** An NV21 preview frame at the camera's preview size: the QR code of text in its luminance, or all dark. */
	private byte[] frame(String text) throws Exception {
		Camera.Size size = capture.camera.getParameters().getPreviewSize();
		// NV21 is a full Y plane plus half as many interleaved chroma bytes: 640×480 gives 307200
		// + 153600 = 460800. All zeros reads as a dark frame with no code.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		if (text != null) {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.width; x++) {
					// Only luminance is set: dark modules are 0 and light ones are 255, and the
					// chroma bytes stay 0.
					nv21[y * size.width + x] = matrix.get(x, y) ? 0 : (byte) 255;
				}
			}
		}
		return nv21;
	}

	private void scan(String text) throws Exception {
		// Hands the frame to whatever preview callback the activity registered on its camera.
		shadowOf(capture.camera).invokePreviewCallback(frame(text));
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls for up to 30 s, idling the main looper so that results posted back from other
		// threads run. It does not fail by itself, so the asserts that follow decide.
		for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void frameWithoutCodeKeepsScanningThenCodeSignsWebSessionInAndCloses() throws Exception {
		String address = backend.server.newQrSession();
		// The session id is the text after the first '=' in the address; the backend keys
		// qrSessions by it.
		String session = address.substring(address.indexOf('=') + 1);
		scan(null);
		assertNull(ShadowToast.getLatestToast());
		assertFalse(capture.isFinishing());
		scan(address);
		await(capture::isFinishing);
		assertEquals("lina", backend.server.qrSessions.get(session));
		assertEquals("网页登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(capture.isFinishing());
	}

	@Test
	public void refusedAddressShowsFailureAndScanningGoesOn() throws Exception {
		String address = backend.server.newQrSession();
		// Swapping the session value for an unknown one makes the backend refuse the sign-in.
		scan(address.replaceAll("session=.*", "session=unknown"));
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网页登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(capture.isFinishing());
		// The same activity accepts the next scan, so a failure must leave scanning open.
		scan(address);
		await(capture::isFinishing);
		assertEquals("lina", backend.server.qrSessions.get(address.substring(address.indexOf('=') + 1)));
	}
}
