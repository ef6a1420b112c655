package cn.briradex.ecp_android.im.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.ui.ECPBaseActivity;
import cn.briradex.ecp_android.voice.chatroom.CCPHelper;
import cn.briradex.ecp_android.voice.chatroom.CCPSqliteManager;

import com.hisun.phone.core.voice.Device;

/**
 * The chat with a group or a colleague (extra "groupId": the group's id or the colleague's VoIP
 * id). While it is open its messages count as read.
 */
public class GroupChatActivity extends ECPBaseActivity {

	private String groupId;
	/**
	 * True only between onResume and onPause, so messages that arrive while the chat is hidden
	 * stay unread.
	 */
	private boolean open;
	private ArrayAdapter<String> historyAdapter;
	private EditText group_chat_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_chat);
		groupId = getIntent().getStringExtra("groupId");
		setTitle(CCPHelper.getInstance().getDisplayName(groupId));

		historyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.group_chat_list)).setAdapter(historyAdapter);
		group_chat_text = (EditText) findViewById(R.id.group_chat_text);
		findViewById(R.id.group_chat_send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = group_chat_text.getText().toString();
				if (text.length() == 0) {
					return;
				}
				// Empty text is not sent, but text of only spaces is.
				Device.Message msg = CCPHelper.getInstance().getDevice().sendInstanceMessage(groupId, text);
				// Stored as the user's own message before the list is refreshed, so it shows at
				// once.
				CCPSqliteManager.getInstance().insertIMMessage(groupId, msg, true);
				group_chat_text.setText("");
				showHistory();
			}
		});
		// Stays registered until onDestroy, while open decides whether a broadcast is acted on.
		registerECPReceiver(new String[] { "cn.briradex.ecp.ACTION_IM_RECEIVE" });
	}

	@Override
	protected void onResume() {
		super.onResume();
		open = true;
		showHistory();
		// Sent after showHistory has cleared this conversation's unread count.
		AppContext.getInstance().sendBroadcast(new Intent("cn.briradex.ecp.ACTION_IM_CLEAR"));
	}

	@Override
	protected void onPause() {
		open = false;
		super.onPause();
	}

	@Override
	protected void onReceiveBroadcast(Intent intent) {
		// Messages of other conversations arrive here too and are left unread.
		if (open && groupId.equals(intent.getStringExtra("groupId"))) {
			showHistory();
			AppContext.getInstance().sendBroadcast(new Intent("cn.briradex.ecp.ACTION_IM_UPDATE_UNREAD"));
		}
	}

	/** Marks the conversation read and lists its messages. */
	private void showHistory() {
		CCPSqliteManager.getInstance().clearIMUnread(groupId);
		historyAdapter.clear();
		for (Device.Message msg : CCPSqliteManager.getInstance().queryIMMessages(groupId)) {
			// Each row is the sender's display name, a full-width colon, then the text.
			historyAdapter.add(CCPHelper.getInstance().getDisplayName(msg.sender) + "：" + msg.text);
		}
	}
}
