/*
 * One shared instance starts a background task on each call. The task downloads an application's
 * package, chosen by its resource id, into a file named after its package name, overwriting any
 * earlier download of the same name. Back on the UI thread, a null result shows a failure toast.
 * Otherwise the file is opened with an ACTION_VIEW intent typed as an Android package.
 */
package cn.briradex.ecp_android.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.authcenter.model.AppSetting;
import cn.briradex.ecp_android.bean.PrMobileDeviceApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a native application's package from the backend into the app's download folder and
 * hands it to the package installer.
 */
public class AppDownloadManager {

	private static final String APK_TYPE = "application/vnd.android.package-archive";
	private static final AppDownloadManager instance = new AppDownloadManager();

	public static AppDownloadManager getAppDownloadManager() {
		return instance;
	}

	/**
	 * Downloads the application's current package, which installs it or updates an older one.
	 */
	public void checkAppDownOrUpdate(final Context context, final PrMobileDeviceApp app) {
		new AsyncTask<Void, Integer, File>() {

			@Override
			protected File doInBackground(Void... params) {
				// The file goes in the app's external downloads folder: a package name p is saved
				// as p.apk.
				File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), app.getPackageName() + ".apk");
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(AppSetting.hostUrl + "/mobile!download.action?id=" + app.getResId())
							.openConnection();
					// Any status other than 200 returns null before the file is opened for
					// writing.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					// Both streams close whether the copy ends or fails; a partly written file can
					// remain, but the null result means it is never opened.
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
						}
					}
					return apk;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(File apk) {
				if (apk == null) {
					Toast.makeText(context, R.string.app_download_failed, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), APK_TYPE);
				// NEW_TASK lets a context that is not an activity start the installer.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

		}.execute();
	}
}
