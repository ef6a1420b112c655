/*
 * Runs the app under Robolectric: it opens the launcher activity, fills in the account and
 * password from system properties and clicks sign-in. AsyncTask work runs inline, so idling the
 * main looper finishes the request. It then asserts that a next activity was started, opens it and
 * writes a PNG of each screen. Files are numbered in the order they are shown, which is how
 * callers find them.
 */
package cn.briradex.ecp_android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric: launches the manifest's launcher activity, signs in with
 * -Daccount and -Dpassword against the backend that https.proxyHost/https.proxyPort point at, and
 * writes a PNG of each screen it shows under target/screens. Not part of the default test run
 * (README tells how to start it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

	/**
	 * Counts snapshots so that the first file is 1-… and the second is 2-…, as StartCommandTest
	 * expects.
	 */
	private int screens;

	@Test
	public void run() throws Exception {
		// Runs AsyncTask bodies on the calling thread, so the sign-in request completes within the
		// looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Application app = RuntimeEnvironment.getApplication();
		Activity login = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		((EditText) login.findViewById(R.id.login_account)).setText(System.getProperty("account"));
		((EditText) login.findViewById(R.id.login_pwd)).setText(System.getProperty("password", ""));
		snapshot(login);
		// The click only posts work; the idle runs it and delivers the result to the activity.
		login.findViewById(R.id.login_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(login).getNextStartedActivity();
		// On failure, the message carries the last toast, which is where the app reports why
		// sign-in was refused.
		assertNotNull("not signed in: " + ShadowToast.getTextOfLatestToast(), next);
		snapshot(show(next));
	}

	private static Activity show(Intent intent) throws ClassNotFoundException {
		// Resolves the activity class named by the intent's component, so any started activity can
		// be built.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private void snapshot(Activity activity) throws Exception {
		View view = activity.getWindow().getDecorView();
		// The bitmap takes the size of the decor view laid out by setup; with NATIVE graphics the
		// draw produces real pixels.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens", ++screens + "-" + activity.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
