package cn.briradex.ecp_android.ui;

import android.app.Activity;

// Filled by issue 6 [push-lock].
public class LockScreenActivity extends Activity {
}
