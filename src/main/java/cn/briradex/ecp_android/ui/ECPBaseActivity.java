package cn.briradex.ecp_android.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * An activity that hands the app's broadcasts for the actions it registers to onReceiveBroadcast
 * until it is destroyed.
 */
public class ECPBaseActivity extends Activity {

	private BroadcastReceiver ecpReceiver;

	/**
	 * Call at most once; a second call replaces the field, and only the last receiver is
	 * unregistered.
	 */
	protected void registerECPReceiver(String[] actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		ecpReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				onReceiveBroadcast(intent);
			}

		};
		registerReceiver(ecpReceiver, filter);
	}

	/**
	 * Runs on the main thread; by default the broadcast is ignored.
	 */
	protected void onReceiveBroadcast(Intent intent) {
	}

	@Override
	protected void onDestroy() {
		if (ecpReceiver != null) {
			unregisterReceiver(ecpReceiver);
		}
		super.onDestroy();
	}
}
