package cn.briradex.ecp_android.ui;

import android.app.Activity;

// Filled by issue 5 [settings-apps].
public class Setting extends Activity {
}
