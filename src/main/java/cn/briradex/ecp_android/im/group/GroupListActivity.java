/*
 * Lists the user's IM groups fetched from CCPHelper and rebuilds that list on every resume. The
 * groupList field holds the same IMGroup list the adapter's names came from, so a row position
 * indexes both alike. Making a group runs through a dialog over an ExpandableListView whose
 * adapter and check-box data come from GroupChatAddressSortListAdapter. OK gathers the ticked
 * employees' names and VoIP ids, asks the device to create the group, then reloads the list.
 */
package cn.briradex.ecp_android.im.group;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.adapter.GroupChatAddressSortListAdapter;
import cn.briradex.ecp_android.bean.Employee;
import cn.briradex.ecp_android.im.group.model.IMGroup;
import cn.briradex.ecp_android.im.group.model.IMGroupList;
import cn.briradex.ecp_android.ui.GroupChatAddressSortListData;
import cn.briradex.ecp_android.voice.chatroom.CCPHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's groups; a row opens the group's chat, and a new group is made of the colleagues
 * ticked in the contact list.
 */
public class GroupListActivity extends ListActivity {

	/**
	 * Set by showGroups and read by onListItemClick by row position, so it has to be replaced
	 * together with the adapter.
	 */
	private IMGroupList groupList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_list);
		findViewById(R.id.group_list_create).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickMembers();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate makes the list fresh each time the activity comes
		// back to the front, including after GroupChatActivity closes.
		showGroups();
	}

	private void showGroups() {
		groupList = CCPHelper.getInstance().queryGroups();
		List<String> names = new ArrayList<String>();
		for (IMGroup group : groupList.iMGroups) {
			names.add(group.name);
		}
		// Names are added in the order of iMGroups, so list position i shows iMGroups.get(i).
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The chat gets the tapped group's id under the key "groupId".
		startActivity(new Intent(this, GroupChatActivity.class).putExtra("groupId", groupList.iMGroups.get(position).groupId));
	}

	/** Shows the contacts with check boxes; a tap ticks or unticks one, and OK makes the group. */
	private void pickMembers() {
		// The adapter is built over the cached employees and owns the tick state that is read back
		// through data.
		final GroupChatAddressSortListAdapter adapter = new GroupChatAddressSortListAdapter(this, AppContext.getInstance().getCachedEmployees());
		final GroupChatAddressSortListData data = adapter.getAddressSortListData();
		ExpandableListView memberList = new ExpandableListView(this);
		memberList.setAdapter(adapter);
		// Every section is expanded so all contacts show without tapping their headers.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			memberList.expandGroup(i);
		}
		memberList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Employee employee = adapter.getChild(groupPosition, childPosition);
				// Tick state is kept per section and row in getChildCheckBox; a tap flips it
				// through mark or unMark by employee, then the adapter redraws its boxes.
				if (data.getChildCheckBox().get(groupPosition).get(childPosition)) {
					data.unMarkCheckBoxChecked(employee);
				} else {
					data.markCheckBoxChecked(employee);
				}
				adapter.notifyDataSetChanged();
				// Returning true marks the click as handled.
				return true;
			}
		});
		new AlertDialog.Builder(this).setView(memberList).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				List<String> names = new ArrayList<String>();
				List<String> members = new ArrayList<String>();
				// Walks every section and row in list order, so names and members stay
				// index-aligned.
				for (int group = 0; group < data.getGroupCount(); group++) {
					for (int child = 0; child < data.getChildrenCount(group); child++) {
						if (data.getChildCheckBox().get(group).get(child)) {
							names.add(data.getEmployee(group, child).getUserName());
							members.add(data.getEmployee(group, child).getVoip());
						}
					}
				}
				// The group's name is the ticked users' names joined by "、", e.g. ticking A and B
				// gives "A、B"; with no ticks both the name and the member list are empty.
				CCPHelper.getInstance().getDevice().createGroup(TextUtils.join("、", names), members);
				// The group list is re-queried right after the create call.
				showGroups();
			}
		}).show();
	}
}
