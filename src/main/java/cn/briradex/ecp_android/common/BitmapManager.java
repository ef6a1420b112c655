package cn.briradex.ecp_android.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a placeholder in an ImageView until the image at the address has been fetched, then the
 * image scaled to the given size. Fetched images are kept for the next request.
 */
public class BitmapManager {

	private static final Map<String, Bitmap> cache = new ConcurrentHashMap<String, Bitmap>();
	/**
	 * At most three fetches run at once; further requests wait in the pool's queue.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);

	/**
	 * The view's tag is set before the cache check, so a fetch still running for an address this
	 * view showed earlier finds a different tag and leaves the view alone.
	 */
	public void loadBitmap(final String url, final ImageView imageView, Bitmap placeholder, final int width, final int height) {
		Bitmap cached = cache.get(url);
		imageView.setTag(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(placeholder);
		pool.execute(new Runnable() {

			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					// decodeStream gives null when the data is not an image, and the placeholder
					// then stays.
					if (bitmap == null) {
						return;
					}
					final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
					// The cache is keyed by address alone, so a later request gets this size
					// whatever width and height it asks for.
					cache.put(url, scaled);
					imageView.post(new Runnable() {

						@Override
						public void run() {
							// A recycled view may have been given another address meanwhile.
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(scaled);
							}
						}

					});
				} catch (Exception e) {
					// The placeholder stays when the image can't be had.
				}
			}

		});
	}
}
