package cn.briradex.ecp_android.authcenter.activity;

import android.app.Activity;

// Filled by issue 7 [qr-login].
public class MipcaActivityCapture extends Activity {
}
