package cn.briradex.ecp_android.voice.chatroom;

import android.app.Activity;

// Filled by issue 8 [im-voice].
public class ChatroomConversation extends Activity {
}
