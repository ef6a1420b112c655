/*
 * Checks that loadBitmap shows the given placeholder at once and later replaces it with the photo
 * fetched from the test backend, scaled to the requested 40 pixels. It reuses
 * ApplicationsTest.await to wait for the work done off the main thread.
 */
package cn.briradex.ecp_android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.BackendRule;
import cn.briradex.ecp_android.ui.ApplicationsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapManagerTest {

	@Rule
	public BackendRule backend = new BackendRule();

	private static Bitmap shown(ImageView view) {
		// Assumes that loadBitmap always sets a BitmapDrawable, both for the placeholder and for
		// the photo.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void showsPlaceholderThenFetchedPhoto() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ImageView view = new ImageView(activity);
		activity.setContentView(view);
		Bitmap placeholder = AppContext.getInstance().getUserDefaultBitmap();
		new BitmapManager().loadBitmap("https://sso.example/YumEAI/image/userPhoto/e1", view, placeholder, 40, 40);
		// The placeholder has to be in place before any fetch returns.
		assertSame(placeholder, shown(view));
		ApplicationsTest.await(() -> shown(view) != placeholder);
		// The width matches the 40×40 size passed to loadBitmap, so the fetched image is scaled
		// rather than shown as it is.
		assertEquals(40, shown(view).getWidth());
	}
}
