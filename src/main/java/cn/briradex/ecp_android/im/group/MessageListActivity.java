package cn.briradex.ecp_android.im.group;

import android.app.Activity;

// Filled by issue 8 [im-voice].
public class MessageListActivity extends Activity {
}
