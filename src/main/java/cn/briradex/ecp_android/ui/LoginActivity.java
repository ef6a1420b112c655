package cn.briradex.ecp_android.ui;

import android.app.Activity;

// Filled by issue 4 [signin].
public class LoginActivity extends Activity {
}
