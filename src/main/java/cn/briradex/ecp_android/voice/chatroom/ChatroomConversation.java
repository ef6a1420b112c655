/*
 * Shows the voice rooms from the shared CCPHelper device and re-queries them after each create,
 * join or leave, so the list and the current-room line reflect the call just made. The rooms field
 * holds the same list the rows came from, so a clicked position indexes it directly. Each row's
 * second line names the room's creator through CCPHelper.getDisplayName, which falls back to the
 * raw id.
 */
package cn.briradex.ecp_android.voice.chatroom;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.briradex.ecp_android.R;

import com.hisun.phone.core.voice.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The voice rooms with their convener and number of members; a row joins one, and a new room is
 * made and entered under the typed name. The room the user is in shows above the list.
 */
public class ChatroomConversation extends ListActivity {

	private List<Device.Room> rooms;
	private Device device;
	private EditText chatroom_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatroom);
		device = CCPHelper.getInstance().getDevice();
		chatroom_name = (EditText) findViewById(R.id.chatroom_name);
		findViewById(R.id.chatroom_create).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The room name is taken as typed, untrimmed and possibly empty.
				device.createChatroom(chatroom_name.getText().toString());
				showRooms();
			}
		});
		findViewById(R.id.chatroom_leave).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				device.exitChatroom();
				showRooms();
			}
		});
		showRooms();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The tapped position picks from the rooms list that showRooms built the adapter from.
		device.joinChatroom(rooms.get(position).roomNo);
		showRooms();
	}

	private void showRooms() {
		rooms = device.queryChatrooms();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Device.Room room : rooms) {
			Map<String, String> row = new HashMap<String, String>();
			// The member count is appended to the name, e.g. a room "Sales" with 3 members shows
			// "Sales (3)".
			row.put("name", room.roomName + " (" + room.members.size() + ")");
			// getDisplayName queries the groups and scans the employee cache once per room, so the
			// cost grows with the number of rooms times the groups and employees.
			row.put("convener", getString(R.string.str_chatroom_list_join_unfull, CCPHelper.getInstance().getDisplayName(room.creator)));
			rows.add(row);
		}
		// The keys "name" and "convener" map to the two text lines of the platform's two-line row;
		// the current room's name, or empty text when in none, is set right after.
		setListAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] { "name", "convener" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
		((TextView) findViewById(R.id.chatroom_current)).setText(device.getChatroom() == null ? "" : device.getChatroom().roomName);
	}
}
