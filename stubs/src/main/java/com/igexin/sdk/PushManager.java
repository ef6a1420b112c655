// Stand-in for the GeTui push SDK's PushManager (com.igexin.sdk), an outside push service that
// can't be had here: it connects to no service. initialize hands the app a client id the way the
// service does, as a broadcast with action 10002 to the app's receiver for ACTION; the service's
// payloads (action 10001, bytes in "payload") are sent to the same action by whoever plays it.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

	/** The broadcast action the app's push receiver listens for. */
	public static final String ACTION = "com.igexin.sdk.action.PUSH";

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", UUID.randomUUID().toString().replace("-", ""));
		context.sendBroadcast(intent);
	}
}
