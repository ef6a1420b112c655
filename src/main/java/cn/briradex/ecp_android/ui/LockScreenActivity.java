package cn.briradex.ecp_android.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Bundle;

import cn.briradex.ecp_android.MyAdminReceiver;

/**
 * Started by the "lockscreen" push: locks the device when MyAdminReceiver is an active device
 * administrator, then closes.
 */
public class LockScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
		// lockNow needs an active administrator, so without one nothing happens.
		if (policyManager.isAdminActive(new ComponentName(this, MyAdminReceiver.class))) {
			policyManager.lockNow();
		}
		// Closes either way, so no empty screen stays.
		finish();
	}
}
