/*
 * Drives the login screen against the backend that BackendRule supplies. A right password opens
 * Main with the signed-in employee's data and prefills the next login screen, while a wrong
 * password or an empty field shows a toast and stays put. Two more tests check that the first Main
 * start after sign-in loads and sorts the contacts from the backend, and that the device is
 * registered only once. Before each test, the static current user is replaced and AsyncTask work
 * runs inline, so one idle of the main looper completes a sign-in.
 */
package cn.briradex.ecp_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.BackendRule;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.adapter.AddressSortListAdapter;
import cn.briradex.ecp_android.authcenter.model.AppSetting;
import cn.briradex.ecp_android.authcenter.model.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public BackendRule backend = new BackendRule();

	private AppContext app;

	@Before
	public void setUp() {
		app = AppContext.getInstance();
		// Replacing the static user drops any signed-in state that an earlier test left in this
		// shared field.
		AppSetting.currentUser = new User();
		// Background tasks run as they are started; their results wait for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Fills both fields and taps the button, then idles the main looper so the task's posted
	 * result is handled before the caller asserts.
	 */
	private static LoginActivity signIn(String account, String pwd) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_account)).setText(account);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		login.findViewById(R.id.login_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return login;
	}

	private static String field(LoginActivity login, int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}

	@Test
	public void rightPasswordOpensMainWithTheEmployeesDataAndKeepsTheAccount() {
		LoginActivity login = signIn("zhangwei", "secret1");
		Intent started = shadowOf(login).getNextStartedActivity();
		assertEquals(Main.class.getName(), started.getComponent().getClassName());
		// Login finishes itself once it has started Main.
		assertTrue(login.isFinishing());
		Main main = Robolectric.buildActivity(Main.class, started).setup().get();
		assertEquals("Zhang Wei", MainTest.text(main.getWindow().getDecorView(), R.id.my_username));
		assertEquals("Head Office", MainTest.text(main.getWindow().getDecorView(), R.id.my_orgname));

		// A fresh login screen comes up with the stored account and password already filled in.
		LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("zhangwei", field(next, R.id.login_account));
		assertEquals("secret1", field(next, R.id.login_pwd));
	}

	@Test
	public void wrongPasswordAndEmptyFieldShowTheirMessagesAndStay() {
		LoginActivity login = signIn("zhangwei", "secret2");
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		// A rejected password leaves the app signed out.
		assertFalse(app.isLogin());

		// An empty password gives its own toast text, different from the wrong-password one, and
		// still starts nothing.
		login = signIn("zhangwei", "");
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void firstStartAfterSignInFillsTheSortedContactsFromTheBackend() throws InterruptedException {
		signIn("lina", "secret2");
		// The next start: the kept account lets the backend calls work again.
		AppSetting.currentUser = new User();
		app.onCreate();
		// Main's background tasks run on a thread of their own once its window is shown.
		List<Runnable> background = new ArrayList<Runnable>();
		// The tasks are queued here instead of run inline, so each can then run on its own thread;
		// join makes them run one after another. Idling the main looper afterwards delivers their
		// results.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Main main = Robolectric.setupActivity(Main.class);
		for (Runnable task : background) {
			Thread thread = new Thread(task);
			thread.start();
			thread.join();
		}
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView list = main.findViewById(R.id.address_sort_list);
		AddressSortListAdapter adapter = (AddressSortListAdapter) list.getExpandableListAdapter();
		// Index 2 is "L" in the key list asserted next. That group is expanded, and its children
		// are in sorted order.
		assertTrue(list.isGroupExpanded(2));
		assertEquals(Arrays.asList("↑", "C", "L", "W", "Z"), adapter.getAddressSortListData().getKeyArr());
		assertEquals("Li Na", adapter.getChild(2, 0).getUserName());
		assertEquals("Liu Yang", adapter.getChild(2, 1).getUserName());
		// Six employees come from the backend; the first five tree rows show organizations and
		// employees mixed together.
		assertEquals(6, app.getCachedEmployees().size());
		assertEquals("Head Office Sales Zhang Wei Zhao Lei Engineering", MainTest.names(main.findViewById(R.id.orgtreeview), 5));
	}

	@Test
	public void theDeviceRegistersOnce() {
		signIn("zhangwei", "secret1");
		Robolectric.setupActivity(Main.class);
		// The fake server records each registration. The second Main start adds none because the
		// app already reports itself registered.
		assertEquals(1, backend.server.devices.size());
		assertEquals("Zhang Wei", backend.server.devices.get(0).get("userName"));
		assertTrue(app.isRegister());
		Robolectric.setupActivity(Main.class);
		assertEquals(1, backend.server.devices.size());
	}
}
