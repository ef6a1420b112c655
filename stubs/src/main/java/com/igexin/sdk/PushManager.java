// Stand-in for the GeTui push SDK's PushManager (com.igexin.sdk), an outside push service that
// can't be had here: it holds the members the app calls and connects to no service.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
	}
}
