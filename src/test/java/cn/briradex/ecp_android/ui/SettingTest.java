/*
 * Drives the Setting screen under Robolectric with the BackendRule rule in place, and signs a user
 * in before each test. The first test opens Setting from Main's forward button and toggles the
 * scroll switch, checking that the change reaches the shared AppContext. It then signs out and
 * checks that the login screen starts, saved properties are emptied and the login flag drops. The
 * second test fills the three password fields with bad and then good inputs and waits for the
 * matching toast each time; it ends with the new password held by the current user and in saved
 * properties.
 */
package cn.briradex.ecp_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Switch;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.BackendRule;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.authcenter.model.AppSetting;
import cn.briradex.ecp_android.authcenter.utils.PropertiesUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Rule
	public BackendRule backend = new BackendRule();

	@Before
	public void signIn() throws Exception {
		// Sign-in reuses the ApplicationsTest helper, so each test here starts logged in.
		ApplicationsTest.signIn("lina", "secret2");
	}

	@Test
	public void switchKeepsSwipingAndSignOutReturnsToLogin() {
		AppContext app = AppContext.getInstance();
		Main main = Robolectric.setupActivity(Main.class);
		// Clearing queued intents makes the next started activity the one the click below
		// launches, not anything Main started during setup.
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.setting_forward).performClick();
		// Setting is built from the intent Main actually fired, so the navigation is covered as
		// well as the screen.
		Setting setting = Robolectric.buildActivity(Setting.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Switch scroll = setting.findViewById(R.id.setting_scroll);
		assertFalse(scroll.isChecked());
		scroll.performClick();
		assertTrue(app.isScroll());

		// A user id is saved first, so the final emptiness check proves that sign-out removed
		// saved configuration, not that none had been written.
		Properties config = new Properties();
		config.setProperty(AppSetting.Properties_ID, "lina");
		PropertiesUtils.saveConfig(setting, config);
		assertTrue(app.isLogin());
		setting.findViewById(R.id.setting_logout).performClick();
		Intent login = shadowOf(setting).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(setting.isFinishing());
		assertFalse(app.isLogin());
		assertTrue(PropertiesUtils.loadConfig().isEmpty());
	}

	/**
	 * Sets the three fields, clicks change and then polls until the newest toast equals the given
	 * string resource; each call waits for either a local rejection or a backend reply to produce
	 * that toast.
	 */
	private static void changePwd(Setting setting, String oldPwd, String newPwd, String confirmPwd, int message) throws Exception {
		((EditText) setting.findViewById(R.id.setting_old_pwd)).setText(oldPwd);
		((EditText) setting.findViewById(R.id.setting_new_pwd)).setText(newPwd);
		((EditText) setting.findViewById(R.id.setting_confirm_pwd)).setText(confirmPwd);
		setting.findViewById(R.id.setting_change_pwd).performClick();
		ApplicationsTest.await(() -> setting.getString(message).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void changesPasswordAtBackendAndCatchesMismatchBeforeSending() throws Exception {
		Setting setting = Robolectric.setupActivity(Setting.class);
		Properties config = new Properties();
		config.setProperty(AppSetting.Properties_Pwd, "secret2");
		PropertiesUtils.saveConfig(setting, config);
		// Sent, this would be answered with the old password's error.
		changePwd(setting, "wrong", "abc", "abd", R.string.setting_pwd_mismatched);
		// With matching new fields but a wrong old password, the request goes out and the
		// invalid-password toast is expected.
		changePwd(setting, "wrong", "abc", "abc", R.string.setting_pwd_invalid);
		// A correct old password with a mixed-case new password is expected to give the toast
		// named setting_pwd_case.
		changePwd(setting, "secret2", "Abc", "Abc", R.string.setting_pwd_case);
		changePwd(setting, "secret2", "newpwd", "newpwd", R.string.setting_pwd_success);
		assertEquals("newpwd", AppSetting.currentUser.getPwd());
		assertEquals("newpwd", PropertiesUtils.loadConfig().getProperty(AppSetting.Properties_Pwd));
	}
}
