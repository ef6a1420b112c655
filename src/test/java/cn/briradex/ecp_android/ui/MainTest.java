/*
 * Exercises Main against a store filled as a sign-in leaves it. The tests cover the home grid and
 * its badges, the pager tabs and swipe setting, the sorted contact list with its letter index, the
 * organization tree, the application grid, the announcements, the IM-clear broadcast and the back
 * key. The static helpers employee, seedOrganizes, text and names are also used by the other test
 * classes in this package, so changing their data changes the counts those classes assert.
 */
package cn.briradex.ecp_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.Utils;
import cn.briradex.ecp_android.adapter.AddressSortListAdapter;
import cn.briradex.ecp_android.bean.Employee;
import cn.briradex.ecp_android.bean.OrgTreeElement;
import cn.briradex.ecp_android.bean.PrConference;
import cn.briradex.ecp_android.bean.PrMobileDeviceApp;
import cn.briradex.ecp_android.bean.PrOrganize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private AppContext app;

	static Employee employee(String id, String name, String pinYin, String orgId, String mobile) {
		return (Employee) Utils.json2Object(String.format("{id:'%s',userName:'%s',pinYin:'%s',orgId:'%s',mobile:%s,email:'%s@corp.example'}",
				id, name, pinYin, orgId, mobile, pinYin), new Employee());
	}

	/**
	 * Stores three organizes under "organizes": o1 and o3 at top level with parentId "0", and o2
	 * under o1, with orgPath following the same nesting. Each entry is split on commas into its
	 * four fields, so a name must not contain a comma.
	 */
	static void seedOrganizes(AppContext app) {
		ArrayList<PrOrganize> orgs = new ArrayList<PrOrganize>();
		for (String org : new String[] { "o1,研发部,0,/001", "o2,测试组,o1,/001/002", "o3,市场部,0,/003" }) {
			String[] f = org.split(",");
			// The Object[] cast hands the four fields to format as separate arguments instead of
			// as one array argument.
			orgs.add((PrOrganize) Utils.json2Object(String.format("{id:'%s',name:'%s',parentId:'%s',orgPath:'%s'}", (Object[]) f), new PrOrganize()));
		}
		app.saveObject(orgs, "organizes");
	}

	/** Leaves the store as a sign-in does: the user, colleagues, organizations, applications, conferences. */
	@Before
	public void signIn() {
		app = AppContext.getInstance();
		seedOrganizes(app);
		ArrayList<Employee> employees = new ArrayList<Employee>();
		employees.add(employee("e1", "张三", "zhangsan", "o1", "'13800000001'"));
		employees.add(employee("e2", "李四", "lisi", "o1", "'13800000002'"));
		employees.add(employee("e3", "王五", "wangwu", "o2", "null"));
		// Adds twenty o3 employees with pinyin "ayuan" to "tyuan", for 23 in all. PushCommandsTest
		// counts from this total: 24 after an add and 23 after the delete.
		for (char c = 'a'; c <= 't'; c++) {
			employees.add(employee("f" + c, "员工" + c, c + "yuan", "o3", "null"));
		}
		app.saveObject(employees, "employees");
		// The first employee becomes the signed-in one, whose name, organization, mobile and email
		// appear on the personal screen.
		app.saveObject(employees.get(0), "current_login_employee");
		ArrayList<PrMobileDeviceApp> apps = new ArrayList<PrMobileDeviceApp>();
		apps.add((PrMobileDeviceApp) Utils.json2Object("{id:'a1',appName:'邮件',accessType:'web',resId:'w1'}", new PrMobileDeviceApp()));
		apps.add((PrMobileDeviceApp) Utils.json2Object("{id:'a2',appName:'考勤',accessType:'native',packageName:'kq.example'}", new PrMobileDeviceApp()));
		app.saveObject(apps, "mobile_applications");
		ArrayList<PrConference> conferences = new ArrayList<PrConference>();
		conferences.add((PrConference) Utils.json2Object(
				"{topic:'周会',userName:'张三',startTime:'10:00',durationHour:'1',durationMinute:'30',pwd:'1234'}", new PrConference()));
		app.saveObject(conferences, "conference_announcement");
		// An unread count of 3 appears as the badge on the second home grid cell.
		app.setAnnouncementUnreadNum(3);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Turns the scroll offset into a screen index, for example scrollX 960 with width 480 gives
	 * screen 2. This assumes every screen is as wide as the pager.
	 */
	private static int screen(ScrollLayout pager) {
		return pager.getScrollX() / pager.getWidth();
	}

	/**
	 * A single drag from x 300 to x 20 with one move halfway; all events carry time 0.
	 */
	private static void swipeLeft(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 100, 0));
	}

	@Test
	public void startsWithHomeGridBadgesAndMe() {
		Main main = Robolectric.buildActivity(Main.class).setup().windowFocusChanged(true).get();
		GridView grid = main.findViewById(R.id.homepage_gridview);
		// Five home cells: cell 1 carries the announcement badge "3", and cell 0's badge is
		// hidden.
		assertEquals(5, grid.getChildCount());
		assertEquals("公告", text(grid.getChildAt(1), R.id.homepage_item_title));
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.unreadNum).getVisibility());
		assertEquals("3", text(grid.getChildAt(1), R.id.unreadNum));
		assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.unreadNum).getVisibility());
		View me = main.getWindow().getDecorView();
		assertEquals("张三", text(me, R.id.my_username));
		assertEquals("研发部", text(me, R.id.my_orgname));
		assertEquals("13800000001", text(me, R.id.my_mobile));
		assertEquals("zhangsan@corp.example", text(me, R.id.my_email));
	}

	@Test
	public void tabsAndButtonsSwitchScreensAndSwipingFollowsSetting() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		ScrollLayout pager = main.findViewById(R.id.main_scrolllayout);
		// Each row gives the view to click, the expected screen, the footer image to check and the
		// drawable it should show. The organization button moves to screen 2 while the address
		// footer stays selected. The people button on the organization screen returns to screen 1,
		// and the settings footer is then back to its plain image.
		int[][] steps = { { R.id.footer_address_list_image, 1, R.id.footer_address_list_image, R.drawable.addresslist_click },
				{ R.id.address_list_org_btn, 2, R.id.footer_address_list_image, R.drawable.addresslist_click },
				{ R.id.footer_app_list_image, 3, R.id.footer_app_list_image, R.drawable.app_click },
				{ R.id.footer_setting_image, 4, R.id.footer_setting_image, R.drawable.ic_menu_setting_click },
				{ R.id.address_list_people_btn_organization, 1, R.id.footer_setting_image, R.drawable.ic_menu_setting },
				{ R.id.homepage_image, 0, R.id.homepage_image, R.drawable.homepage_click } };
		for (int[] step : steps) {
			main.findViewById(step[0]).performClick();
			assertEquals(step[1], screen(pager));
			assertEquals(step[3], shadowOf(((ImageView) main.findViewById(step[2])).getDrawable()).getCreatedFromResId());
		}
		// With no setting saved, a left swipe leaves the pager on screen 0. After saving true
		// under "scroll" and cycling pause and resume, the same swipe reaches screen 1.
		swipeLeft(pager);
		assertEquals(0, screen(pager));
		app.saveObject(true, "scroll");
		controller.pause().resume();
		swipeLeft(pager);
		assertEquals(1, screen(pager));
	}

	@Test
	public void sortedContactsJumpByLetterAndOpenEmployee() {
		Main main = Robolectric.setupActivity(Main.class);
		main.findViewById(R.id.footer_address_list_image).performClick();
		ExpandableListView list = main.findViewById(R.id.address_sort_list);
		AddressSortListAdapter adapter = (AddressSortListAdapter) list.getExpandableListAdapter();
		// Group 0 has the key "↑", and its first child comes before the letter groups.
		assertEquals("↑", adapter.getGroup(0));
		assertEquals("群聊", adapter.getChild(0, 0).getUserName());
		int groupL = adapter.getAddressSortListData().getKeyArr().indexOf("L");
		// L holds two contacts: pinYin "lisi" and the filler "lyuan" both start with l.
		assertEquals(2, adapter.getChildrenCount(groupL));

		View index = main.findViewById(R.id.address_list_assort_view);
		// Touches the index at 12.5/28 of its height, for example y 250 on a 560-pixel view; the
		// assertions expect the letter L there.
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, index.getHeight() * 12.5f / 28, 0));
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertEquals("L", text(popup.getContentView(), R.id.address_list_assort_view_text));
		// The jump scrolls the list so that L's group header is the first visible row.
		assertEquals(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupL)), list.getFirstVisiblePosition());
		// Lifting the finger hides the letter popup.
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 0, 0));
		assertFalse(popup.isShowing());

		// Clears the intents recorded so far, so the next poll returns the one started by this
		// click.
		shadowOf(main).clearNextStartedActivities();
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupL, 0));
		// Child 0 of L is e2, so "lisi" sorts before "lyuan".
		list.performItemClick(list, flat, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(EmployeeDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("e2", ((Employee) detail.getSerializableExtra("employee")).getId());
	}

	/**
	 * Joins the text of the first count tree rows with spaces; the adapter must hold at least
	 * count rows.
	 */
	static String names(ListView tree, int count) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < count; i++) {
			names.append(((OrgTreeElement) tree.getAdapter().getItem(i)).getText()).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void organizationTreeExpandsCollapsesAndOpensEmployee() {
		Main main = Robolectric.setupActivity(Main.class);
		ListView tree = main.findViewById(R.id.orgtreeview);
		// At first o1 is expanded, showing its child organization and then its two employees,
		// while o3 is collapsed.
		assertEquals("研发部 测试组 张三 李四 市场部", names(tree, 5));
		tree.performItemClick(tree, 0, 0);
		// Clicking row 0 collapses o1, which leaves only the two top-level organizations.
		assertEquals("研发部 市场部", names(tree, 2));
		tree.performItemClick(tree, 0, 0);
		assertEquals("研发部 测试组 张三 李四 市场部", names(tree, 5));
		tree.performItemClick(tree, 1, 1);
		// Expanding o2 at row 1 puts its employee e3 ahead of o1's employees, which pushes o3 out
		// of the first five rows.
		assertEquals("研发部 测试组 王五 张三 李四", names(tree, 5));

		shadowOf(main).clearNextStartedActivities();
		// Row 3 is now e1, so the click opens its detail.
		tree.performItemClick(tree, 3, 3);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(EmployeeDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("e1", ((Employee) detail.getSerializableExtra("employee")).getId());
	}

	@Test
	public void applicationsGridAndAnnouncementsShowCachedData() {
		Main main = Robolectric.buildActivity(Main.class).setup().windowFocusChanged(true).get();
		GridView apps = main.findViewById(R.id.application_list_gridview);
		// The grid shows the two stored applications, and each cell view is a TextView holding the
		// application name.
		assertEquals(2, apps.getAdapter().getCount());
		assertEquals("考勤", ((TextView) apps.getAdapter().getView(1, null, apps)).getText().toString());

		GridView home = main.findViewById(R.id.homepage_gridview);
		shadowOf(main).clearNextStartedActivities();
		// Cell 1 opens the announcements; the activity is then built from the recorded intent.
		home.performItemClick(home.getChildAt(1), 1, 1);
		AnnouncementActivity announcements = Robolectric.buildActivity(AnnouncementActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = announcements.findViewById(R.id.announcement_listView);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("周会", text(row, R.id.announcement_conference_name));
		assertEquals("发起人：张三", text(row, R.id.announcement_conference_tips));
		// durationHour '1' and durationMinute '30' both appear in the duration text.
		assertEquals("持续时间：1小时 30分钟", text(row, R.id.announcement_conference_duration));
		// The unread count is zero as soon as the list opens, but the badge hides only after the
		// main looper idles.
		assertEquals(0, app.getAnnouncementUnreadNum());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, home.getChildAt(1).findViewById(R.id.unreadNum).getVisibility());
	}

	@Test
	public void imClearBeforeFocusHidesBadge() {
		Main main = Robolectric.setupActivity(Main.class);
		// Sent without giving the window focus. After the looper runs, cell 0's badge is hidden.
		main.sendBroadcast(new Intent("cn.briradex.ecp.ACTION_IM_CLEAR"));
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = main.findViewById(R.id.homepage_gridview);
		assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.unreadNum).getVisibility());
	}

	@Test
	public void entitiesWithOneIdCountOnceInASet() {
		// Two employees built separately with the same fields count as one entry in a HashSet.
		assertEquals(1, new HashSet<Employee>(Arrays.asList(employee("e1", "张三", "zhangsan", "o1", "null"), employee("e1", "张三", "zhangsan", "o1", "null"))).size());
	}

	@Test
	public void backOnMainClosesTheApp() {
		Main main = Robolectric.setupActivity(Main.class);
		// The back key is consumed and finishes Main.
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(main.isFinishing());
	}
}
