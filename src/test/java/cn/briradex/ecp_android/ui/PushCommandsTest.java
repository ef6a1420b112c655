/*
 * Delivers push payloads to the app as broadcasts with the push library's action and checks how
 * each command changes the stored data and Main's views. It covers client-id binding with its
 * message session post, commands for applications, employees, organizations and conferences, and
 * the lockscreen command. Each test starts from the store that MainTest.signIn builds, with
 * BackendRule's fake server recording requests. The static user is reset afterwards so that it
 * does not carry into later tests.
 */
package cn.briradex.ecp_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.BackendRule;
import cn.briradex.ecp_android.MyAdminReceiver;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.adapter.AddressSortListAdapter;
import cn.briradex.ecp_android.authcenter.model.AppSetting;
import cn.briradex.ecp_android.authcenter.model.User;
import cn.briradex.ecp_android.bean.OrgTreeElement;
import cn.briradex.ecp_android.bean.PrMobileDeviceApp;

import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushCommandsTest {

	@Rule
	public BackendRule backend = new BackendRule();

	private AppContext app;

	@Before
	public void signIn() {
		// Runs MainTest's setup on a throwaway instance, since that setup only fills the shared
		// store.
		new MainTest().signIn();
		app = AppContext.getInstance();
	}

	@After
	public void signOut() {
		AppSetting.currentUser = new User();
	}

	/** Sends a payload to the app as the push service does. */
	private void push(String payload) {
		// The payload goes as bytes under "payload" with action 10001, limited to the app's
		// package. Idling the main looper lets the receiver and any posted view updates run before
		// the caller asserts.
		app.sendBroadcast(new Intent(PushManager.ACTION).setPackage(app.getPackageName()).putExtra("action", 10001).putExtra("payload", payload.getBytes()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void clientIdBindsAndPostsMessageSession() {
		// The account, password and device id are set before Main starts so that the bind can post
		// them.
		AppSetting.currentUser.setId("zhangwei");
		AppSetting.currentUser.setPwd("secret1");
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		Robolectric.setupActivity(Main.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Boolean.TRUE, app.readObject("push_bind"));
		assertEquals(1, backend.server.messageSessions.size());
		Map<String, String> session = backend.server.messageSessions.get(0);
		assertEquals("860000000000001", session.get("deviceId"));
		// Only the length of the client id is checked, not its value.
		assertEquals(32, session.get("clientId").length());
		// userId is the stored signed-in employee e1, and uid is the account id.
		assertEquals("e1", session.get("userId"));
		assertEquals("3", session.get("platform"));
		assertEquals("zhangwei", session.get("uid"));

		AppSetting.currentUser.setPwd("wrong");
		// After the password is changed to a wrong one, a client-id broadcast (action 10002 with
		// "clientid") makes the app store false under "push_bind".
		app.sendBroadcast(new Intent(PushManager.ACTION).setPackage(app.getPackageName()).putExtra("action", 10002).putExtra("clientid", "c2"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Boolean.FALSE, app.readObject("push_bind"));
	}

	/**
	 * Renders every grid cell and joins the cell texts with spaces.
	 */
	private static String appNames(GridView grid) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.append(((TextView) grid.getAdapter().getView(i, null, grid)).getText()).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void applicationCommandsUpdateStoreAndGrid() {
		Main main = Robolectric.setupActivity(Main.class);
		GridView grid = main.findViewById(R.id.application_list_gridview);
		// A command is its name, a semicolon and its argument, which is a JSON object or an id
		// list. A new id is appended to the end of the grid.
		push("NewOrUpdateApp;{id:'a3',appName:'Wiki',accessType:'web',resId:'w2'}");
		assertEquals("邮件 考勤 Wiki", appNames(grid));
		// Updating a1 moves it to the end of the grid, while the stored list still has it first.
		push("NewOrUpdateApp;{id:'a1',appName:'Mail',accessType:'web',resId:'w1'}");
		assertEquals("考勤 Wiki Mail", appNames(grid));
		assertEquals("Mail", app.getMobileApplications().get(0).getAppName());
		// Deleting a2 removes it from both the grid and the store.
		push("DeleteMobileApplication;a2");
		assertEquals("Wiki Mail", appNames(grid));
		assertEquals(2, app.getMobileApplications().size());
		for (PrMobileDeviceApp stored : app.getMobileApplications()) {
			assertTrue(!"a2".equals(stored.getId()));
		}
	}

	private static int contactsUnder(Main main, String letter) {
		ExpandableListView list = main.findViewById(R.id.address_sort_list);
		AddressSortListAdapter adapter = (AddressSortListAdapter) list.getExpandableListAdapter();
		int group = adapter.getAddressSortListData().getKeyArr().indexOf(letter);
		// indexOf gives -1 when the letter has no group, which this maps to 0 contacts.
		return group < 0 ? 0 : adapter.getChildrenCount(group);
	}

	@Test
	public void employeeCommandsUpdateSortedContactsAndTree() {
		Main main = Robolectric.setupActivity(Main.class);
		push("NewEmployee;{id:'e9',userName:'Zhao Liu',pinYin:'zhaoliu',orgId:'o1'}");
		// "zhaoliu" joins "zhangsan" under Z, making 2. The new o1 employee fills the fifth tree
		// row, where o3 was.
		assertEquals(2, contactsUnder(main, "Z"));
		assertEquals("研发部 测试组 张三 李四 Zhao Liu", MainTest.names(main.findViewById(R.id.orgtreeview), 5));
		push("UpdateEmployee;{id:'e9',userName:'Liu Zhao',pinYin:'liuzhao',orgId:'o1'}");
		// The rename to "liuzhao" moves the contact from Z to L, which now holds 3 with "lisi" and
		// "lyuan". The total of 24 is 23 seeded plus 1, so the update replaces the employee
		// instead of adding a second copy.
		assertEquals(1, contactsUnder(main, "Z"));
		assertEquals(3, contactsUnder(main, "L"));
		assertEquals(24, app.getCachedEmployees().size());
		// Deletion brings L back to 2, the tree back to its first form and the total back to 23.
		push("DeleteEmployee;e9");
		assertEquals(2, contactsUnder(main, "L"));
		assertEquals("研发部 测试组 张三 李四 市场部", MainTest.names(main.findViewById(R.id.orgtreeview), 5));
		assertEquals(23, app.getCachedEmployees().size());
	}

	/**
	 * Keeps only rows typed "Organize", so the text lists the organizations in tree order and
	 * skips employee rows.
	 */
	private static String tree(Main main) {
		ListView tree = main.findViewById(R.id.orgtreeview);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < tree.getAdapter().getCount(); i++) {
			OrgTreeElement element = (OrgTreeElement) tree.getAdapter().getItem(i);
			names.append("Organize".equals(element.getType()) ? element.getText() + " " : "");
		}
		return names.toString().trim();
	}

	@Test
	public void organizationCommandsUpdateTree() {
		Main main = Robolectric.setupActivity(Main.class);
		// A new top-level organization follows o3. The update below renames o3 in place, and the
		// delete takes a comma list, here removing o4 and o2 to leave 2 stored.
		push("NewOrgnization;{id:'o4',name:'Finance',parentId:'0',orgPath:'/004'}");
		assertEquals("研发部 测试组 市场部 Finance", tree(main));
		push("UpdateOrganization;{id:'o3',name:'Market',parentId:'0',orgPath:'/003'}");
		assertEquals("研发部 测试组 Market Finance", tree(main));
		push("DeleteOrgnization;o4,o2");
		assertEquals("研发部 Market", tree(main));
		assertEquals(2, app.getOrganizes().size());
	}

	@Test
	public void newConferenceRaisesBadgeAndIsListed() {
		// The unread count is zeroed first so the badge starts hidden and the push raises it to
		// exactly 1.
		app.setAnnouncementUnreadToZero();
		Main main = Robolectric.buildActivity(Main.class).setup().windowFocusChanged(true).get();
		GridView home = main.findViewById(R.id.homepage_gridview);
		View badge = home.getChildAt(1).findViewById(R.id.unreadNum);
		assertEquals(View.INVISIBLE, badge.getVisibility());
		push("NewConference;{topic:'Launch',userName:'Li Na',startTime:'15:00',durationHour:'0',durationMinute:'45',pwd:'9'}");
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", ((TextView) badge).getText().toString());

		// Built without an intent, the list shows the seeded conference and then the pushed one.
		// The badge hides again once the looper idles.
		AnnouncementActivity announcements = Robolectric.setupActivity(AnnouncementActivity.class);
		ListView list = announcements.findViewById(R.id.announcement_listView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Launch", MainTest.text(list.getAdapter().getView(1, null, list), R.id.announcement_conference_name));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}

	@Test
	public void lockscreenLocksTheDeviceOnlyForAnActiveAdmin() {
		Main main = Robolectric.setupActivity(Main.class);
		// Main's first start asks to add MyAdminReceiver as device admin, and the manifest
		// registers that receiver for the admin-enabled broadcast.
		Intent request = shadowOf(main).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
		ComponentName admin = new ComponentName(app, MyAdminReceiver.class);
		assertEquals(admin, request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		Intent enabled = new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(app.getPackageName());
		assertEquals(MyAdminReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(enabled, 0).get(0).activityInfo.name);

		KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
		// Pushes "lockscreen" twice, first with no active admin and then with MyAdminReceiver
		// active. Both times LockScreenActivity starts and finishes during setup, but the device
		// reports locked only in the second pass.
		for (boolean active : new boolean[] { false, true }) {
			if (active) {
				shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin);
			}
			shadowOf(app).clearNextStartedActivities();
			push("lockscreen");
			Intent lock = shadowOf(app).getNextStartedActivity();
			assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
			assertTrue(Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get().isFinishing());
			assertEquals(active, keyguard.isDeviceLocked());
		}
	}
}
