package cn.briradex.ecp_android.im.group;

import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.briradex.ecp_android.im.group.model.IMConversation;
import cn.briradex.ecp_android.voice.chatroom.CCPHelper;
import cn.briradex.ecp_android.voice.chatroom.CCPSqliteManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversations, each with its name, unread count and last message; a row opens its chat.
 */
public class MessageListActivity extends ListActivity {

	private ArrayList<IMConversation> conversations;

	/**
	 * Rebuilt on each resume, so counts cleared in a chat are gone on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Kept so a clicked row's position maps to the same order as the rows built below.
		conversations = CCPSqliteManager.getInstance().queryIMConversation();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (IMConversation conversation : conversations) {
			Map<String, String> row = new HashMap<String, String>();
			String name = CCPHelper.getInstance().getDisplayName(conversation.getId());
			// The count is text and only exactly "0" hides it; "3" gives "Name (3)".
			row.put("name", "0".equals(conversation.getUnReadNum()) ? name : name + " (" + conversation.getUnReadNum() + ")");
			row.put("message", conversation.getRecentMessage());
			rows.add(row);
		}
		setListAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "name", "message" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(new Intent(this, GroupChatActivity.class).putExtra("groupId", conversations.get(position).getId()));
	}
}
