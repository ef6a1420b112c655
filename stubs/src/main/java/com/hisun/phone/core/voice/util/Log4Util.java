// Stand-in for the hisun VoIP and IM SDK's Log4Util (com.hisun.phone.core.voice), outside
// code that can't be had here: it writes to Android's log.
package com.hisun.phone.core.voice.util;

import android.util.Log;

public class Log4Util {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
