/*
 * Tests voice service sign-in, instant messages, groups and chatrooms without a network. Each test
 * first fills the app store as a sign-in would: three employees, one organization, the first
 * employee as the current user, and a VoIP account. AsyncTasks run inline. The static
 * Device.deliver and peer Device objects send messages to the current VoIP id 80001, and the tests
 * then read the badges, list rows and chat history that Main and its activities show. Looper idles
 * after each step let posted UI updates run before the asserts.
 */
package cn.briradex.ecp_android.im.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.Utils;
import cn.briradex.ecp_android.bean.Employee;
import cn.briradex.ecp_android.bean.PrOrganize;
import cn.briradex.ecp_android.bean.PrUserVoIP;
import cn.briradex.ecp_android.ui.EmployeeDetail;
import cn.briradex.ecp_android.ui.Main;
import cn.briradex.ecp_android.voice.chatroom.CCPHelper;
import cn.briradex.ecp_android.voice.chatroom.CCPSqliteManager;
import cn.briradex.ecp_android.voice.chatroom.ChatroomConversation;

import com.hisun.phone.core.voice.Device;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IMVoiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private AppContext app;
	private ArrayList<Employee> employees = new ArrayList<Employee>();

	/** Leaves the store as a sign-in of 张伟 (VoIP 80001) does; Main's tasks run in turn. */
	@Before
	public void signIn() {
		app = AppContext.getInstance();
		// Each row holds id, name, pinyin and VoIP id; the pinyin drives the contact sections used
		// later (L, W, Z).
		String[][] people = { { "e1", "张伟", "zhangwei", "80001" }, { "e2", "李娜", "lina", "80002" }, { "e3", "王芳", "wangfang", "80003" } };
		for (String[] p : people) {
			// The (Object[]) cast spreads the row as format arguments instead of passing it as one
			// argument.
			employees.add((Employee) Utils.json2Object(String.format("{id:'%s',userName:'%s',pinYin:'%s',orgId:'o1',voip:'%s'}", (Object[]) p), new Employee()));
		}
		app.saveObject(employees, "employees");
		ArrayList<PrOrganize> orgs = new ArrayList<PrOrganize>();
		orgs.add((PrOrganize) Utils.json2Object("{id:'o1',name:'研发部',parentId:'0',orgPath:'/001'}", new PrOrganize()));
		app.saveObject(orgs, "organizes");
		// The first employee, with VoIP 80001, becomes the signed-in user, so every delivered
		// message is addressed to them.
		app.saveObject(employees.get(0), "current_login_employee");
		seedVoIP("sub-zhangwei", "sub-token-1", "voip-1");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void seedVoIP(String subAccount, String subToken, String voipPwd) {
		// Only the sub account, token and VoIP password vary; the VoIP id stays 80001, so a test
		// can make exactly one credential wrong.
		app.saveObject((PrUserVoIP) Utils.json2Object(String.format("{mainAccount:'main-account',mainToken:'main-token',subAccount:'%s',subToken:'%s',"
				+ "voipId:'80001',voipPwd:'%s',appId:'ecp-app'}", subAccount, subToken, voipPwd), new PrUserVoIP()), "current_user_voip");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Main startMain() {
		// Focus is given as well as setup, so work that Main starts on window focus also runs.
		Main main = Robolectric.buildActivity(Main.class).setup().windowFocusChanged(true).get();
		idle();
		return main;
	}

	private static <T extends android.app.Activity> T open(Class<T> type, android.app.Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Asserts that the last started intent targets the expected class, then builds that
		// activity with the intent so its extras arrive.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String row(ListView list, int position, int textId) {
		// A null convertView makes the adapter build a fresh row with the current data.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
	}

	private static String history(GroupChatActivity chat) {
		ListView list = chat.findViewById(R.id.group_chat_list);
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Adapter items are the formatted history lines, joined with '|' so the whole history
			// compares as one string.
			lines.add((String) list.getAdapter().getItem(i));
		}
		return String.join("|", lines);
	}

	@Test
	public void mainSignsInWithTheSavedAccountAndToastsARefusal() throws Exception {
		// A wrong VoIP password gives its own toast and leaves the device without a VoIP id.
		seedVoIP("sub-zhangwei", "sub-token-1", "wrong");
		startMain();
		assertEquals("语音服务初始化失败(VoIP账号或密码错误)", ShadowToast.getTextOfLatestToast());
		assertNull(CCPHelper.getInstance().getDevice().getVoipId());

		// A wrong sub token gives a different toast, so the two failures can be told apart.
		seedVoIP("sub-zhangwei", "sub-token-9", "voip-1");
		startMain();
		assertEquals("语音服务初始化失败(子账号鉴权失败)", ShadowToast.getTextOfLatestToast());

		seedVoIP("sub-zhangwei", "sub-token-1", "voip-1");
		startMain();
		// Still two toasts: a successful start adds none.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("80001", CCPHelper.getInstance().getDevice().getVoipId());

		// The cloud's accounts are those of the data file that voip.data names.
		File data = tmp.newFile("data.json");
		// The cloud accounts come from the file named by voip.data; the property is cleared in
		// finally so that later tests see the default accounts.
		Files.writeString(data.toPath(), "{\"employees\":[{\"voipAccount\":{\"voipId\":\"70001\",\"voipPwd\":\"v-1\",\"subAccount\":\"sub-a\",\"subToken\":\"tok-a\"}}]}");
		System.setProperty("voip.data", data.getPath());
		try {
			app.saveObject((PrUserVoIP) Utils.json2Object("{subAccount:'sub-a',subToken:'tok-a',voipId:'70001',voipPwd:'v-1'}", new PrUserVoIP()), "current_user_voip");
			startMain();
			assertEquals("70001", CCPHelper.getInstance().getDevice().getVoipId());
		} finally {
			System.clearProperty("voip.data");
		}
	}

	@Test
	public void unreadMessagesDriveTheHomeBadge() {
		Main main = startMain();
		// The unread badge sits in the first home grid cell.
		TextView badge = ((GridView) main.findViewById(R.id.homepage_gridview)).getChildAt(0).findViewById(R.id.unreadNum);
		Device.deliver("80002", "80001", "你好");
		Device.deliver("80002", "80001", "在吗");
		idle();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		ActivityController<GroupChatActivity> chat = Robolectric.buildActivity(GroupChatActivity.class,
				new Intent(main, GroupChatActivity.class).putExtra("groupId", "80002")).setup();
		idle();
		// While a chat with that peer is open, its messages are read at once, so the badge stays
		// hidden even when a new one arrives.
		assertEquals(View.INVISIBLE, badge.getVisibility());
		Device.deliver("80002", "80001", "收到了吗");
		idle();
		assertEquals(View.INVISIBLE, badge.getVisibility());

		// After pause, messages count again, starting from 1, since the earlier ones were read.
		chat.pause();
		Device.deliver("80002", "80001", "回话");
		idle();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
	}

	@Test
	public void messageListShowsConversationsAndOpensChat() {
		Main main = startMain();
		Device.deliver("80002", "80001", "周报发了");
		Device.deliver("80003", "80001", "收到");
		Device.deliver("80003", "80001", "好");
		GridView home = main.findViewById(R.id.homepage_gridview);
		// The first home cell opens the message list.
		home.performItemClick(home.getChildAt(0), 0, 0);
		MessageListActivity messages = open(MessageListActivity.class, main);
		ListView list = messages.getListView();
		assertEquals(2, list.getAdapter().getCount());
		// The newest conversation comes first, with its unread count in parentheses and its last
		// text below.
		assertEquals("王芳 (2)", row(list, 0, android.R.id.text1));
		assertEquals("好", row(list, 0, android.R.id.text2));
		assertEquals("周报发了", row(list, 1, android.R.id.text2));

		// Clicking position 1 opens the chat with the peer in that row.
		list.performItemClick(list, 1, 1);
		assertEquals("80002", shadowOf(messages).getNextStartedActivity().getStringExtra("groupId"));
	}

	@Test
	public void chatShowsHistorySendsTextAndShowsIncoming() {
		startMain();
		Device.deliver("80002", "80001", "早");
		final List<String> received = new ArrayList<String>();
		Device colleague = new Device(new Device.DeviceListener() {

			@Override
			public void onConnect(int reason, String msg) {
			}

			@Override
			public void onReceiveInstanceMessage(Device.Message msg) {
				// Records each message the peer receives as sender:text.
				received.add(msg.sender + ":" + msg.text);
			}
		});
		colleague.login("sub-lina", "sub-token-2", "80002", "voip-2");

		EmployeeDetail detail = Robolectric.buildActivity(EmployeeDetail.class, new Intent().putExtra("employee", employees.get(1))).setup().get();
		detail.findViewById(R.id.employee_detail_message).performClick();
		GroupChatActivity chat = open(GroupChatActivity.class, detail);
		assertEquals("李娜：早", history(chat));
		assertEquals("0", CCPSqliteManager.getInstance().queryIMConversation().get(0).getUnReadNum());

		TextView text = chat.findViewById(R.id.group_chat_text);
		// A click with empty text sends nothing, so only one message arrives below.
		chat.findViewById(R.id.group_chat_send).performClick();
		text.setText("早上好");
		chat.findViewById(R.id.group_chat_send).performClick();
		assertEquals("[80001:早上好]", received.toString());
		// A successful send clears the input.
		assertEquals("", text.getText().toString());

		colleague.sendInstanceMessage("80001", "开会");
		idle();
		assertEquals("李娜：早|张伟：早上好|李娜：开会", history(chat));
		// Messages from the open chat's peer arrive already read.
		assertEquals("0", CCPSqliteManager.getInstance().queryIMConversation().get(0).getUnReadNum());
	}

	@Test
	public void groupListMakesAGroupOfTickedMembersAndOpensItsChat() {
		Main main = startMain();
		main.findViewById(R.id.footer_address_list_image).performClick();
		ExpandableListView contacts = main.findViewById(R.id.address_sort_list);
		// The first child of the first contacts group opens the group list.
		contacts.performItemClick(contacts, contacts.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		GroupListActivity groups = open(GroupListActivity.class, main);

		groups.findViewById(R.id.group_list_create).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ExpandableListView members = (ExpandableListView) shadowOf(dialog).getView();
		// Sections L, W, Z: ticks 李娜 and 王芳, then unticks 王芳.
		for (int section : new int[] { 0, 1, 1 }) {
			members.performItemClick(members, members.getFlatListPosition(ExpandableListView.getPackedPositionForChild(section, 0)), 0);
		}
		// Confirming the dialog creates a group of the members still ticked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		ListView list = groups.getListView();
		int last = list.getAdapter().getCount() - 1;
		// The new group is added last and labelled with its one remaining member.
		assertEquals("李娜", list.getAdapter().getItem(last));
		list.performItemClick(list, last, last);
		String groupId = shadowOf(groups).getNextStartedActivity().getStringExtra("groupId");
		Device.deliver("80002", groupId, "欢迎");
		// Delivering to the new group id makes it the newest conversation.
		assertEquals(groupId, CCPSqliteManager.getInstance().queryIMConversation().get(0).getId());
	}

	@Test
	public void chatroomsAreListedCreatedJoinedAndLeft() {
		Main main = startMain();
		// This peer uses CCPHelper as its listener, so chatrooms it creates are seen by the app.
		Device colleague = new Device(CCPHelper.getInstance());
		colleague.login("sub-lina", "sub-token-2", "80002", "voip-2");
		colleague.createChatroom("评审");
		GridView home = main.findViewById(R.id.homepage_gridview);
		// The third home cell opens the chatroom list.
		home.performItemClick(home.getChildAt(2), 2, 2);
		ChatroomConversation rooms = open(ChatroomConversation.class, main);
		ListView list = rooms.getListView();
		int review = list.getAdapter().getCount() - 1;
		// The count in parentheses is the number of members, and the second line shows the
		// creator.
		assertEquals("评审 (1)", row(list, review, android.R.id.text1));
		assertEquals("发起人：李娜", row(list, review, android.R.id.text2));

		// Clicking a room joins it, which raises its count and shows it as the current room.
		list.performItemClick(list, review, review);
		assertEquals("评审 (2)", row(list, review, android.R.id.text1));
		assertEquals("评审", ((TextView) rooms.findViewById(R.id.chatroom_current)).getText().toString());

		((TextView) rooms.findViewById(R.id.chatroom_name)).setText("周会");
		// Creating a room leaves the current one first, so the earlier room drops back to 1.
		rooms.findViewById(R.id.chatroom_create).performClick();
		assertEquals("评审 (1)", row(list, review, android.R.id.text1));
		assertEquals("周会 (1)", row(list, review + 1, android.R.id.text1));
		assertEquals("发起人：张伟", row(list, review + 1, android.R.id.text2));

		rooms.findViewById(R.id.chatroom_leave).performClick();
		// Leaving empties the room and clears the current-room label.
		assertEquals("周会 (0)", row(list, review + 1, android.R.id.text1));
		assertEquals("", ((TextView) rooms.findViewById(R.id.chatroom_current)).getText().toString());
	}
}
