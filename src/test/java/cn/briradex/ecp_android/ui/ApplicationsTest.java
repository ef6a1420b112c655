/*
 * Tests the applications grid on Main for a user signed in through the test backend. Web
 * applications open WebBrowserActivity, whose first finished page load fills the login form by
 * loading javascript: URLs. Native applications are downloaded, handed to the package installer,
 * relabelled once they are installed, and launched after that. signIn and await are static so
 * other tests can reuse them, and a looper advanced in fixed steps waits for the downloads.
 */
package cn.briradex.ecp_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.BackendRule;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.Utils;
import cn.briradex.ecp_android.authcenter.model.AppSetting;
import cn.briradex.ecp_android.bean.Employee;
import cn.briradex.ecp_android.bean.WebApplication;
import cn.briradex.ecp_android.bean.WebApplicationAccount;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class ApplicationsTest {

	@Rule
	public BackendRule backend = new BackendRule();

	/** Leaves the store as a sign-in of the stand-in's user does. */
	static void signIn(String uid, String pwd) throws Exception {
		AppSetting.currentUser.setId(uid);
		AppSetting.currentUser.setPwd(pwd);
		AppContext app = AppContext.getInstance();
		// Loads the user's data through the app, which fetches from the backend the proxy
		// properties point at.
		app.loadUserData();
		for (Employee employee : app.getEmployeesOnlyByInternet()) {
			// Only the employee whose uid matches is saved as the current user; if none matches,
			// nothing is saved.
			if (uid.equals(employee.getUid())) {
				app.saveObject(employee, "current_login_employee");
			}
		}
	}

	/** Runs the main looper until the work of another thread is done. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// At most 400 rounds of 25 ms, about 10 s. Each round advances the looper clock, so
		// delayed posts run, and the assert after the loop fails on timeout.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		assertTrue(done.getAsBoolean());
	}

	private Main main;
	private GridView grid;

	@Before
	public void openApplications() throws Exception {
		signIn("zhangwei", "secret1");
		main = Robolectric.setupActivity(Main.class);
		grid = main.findViewById(R.id.application_list_gridview);
		// Drops the intents Main started during setup, so each test sees only the ones it causes.
		shadowOf(main).clearNextStartedActivities();
	}

	@Test
	public void webApplicationSignsInOnFirstLoadOrToastsWithoutAccount() {
		grid.performItemClick(grid, 1, 1);
		WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		WebView webView = browser.findViewById(R.id.webView);
		ShadowWebView web = shadowOf(webView);
		String login = "http://mail.company.example/login";
		assertEquals(login, web.getLastLoadedUrl());
		// The first finished load of the login page injects the fill script; the quote inside the
		// password is escaped as \'.
		web.getWebViewClient().onPageFinished(webView, login);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:document.getElementById('user').value='zhang.wei';javascript:document.getElementById('password').value='mail\\'pwd';"
				+ "javascript:document.getElementById('domain').value='COMPANY';javascript:document.getElementById('loginForm').submit();",
				web.getLastLoadedUrl());
		webView.loadUrl("http://mail.company.example/inbox");
		// A second finish does not fill again, so the inbox load stays the last one.
		web.getWebViewClient().onPageFinished(webView, login);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://mail.company.example/inbox", web.getLastLoadedUrl());

		grid.performItemClick(grid, 2, 2);
		// An application without an account toasts and starts no activity.
		assertEquals("服务端未授权账号，请联系管理员", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void loginFillKeepsPercentSignsAndLeavesMissingDomainEmpty() {
		WebApplication application = (WebApplication) Utils.json2Object(
				"{address:'http://wiki.example/login',userAttrName:'u',pwdAttrName:'p',domainAttrName:'d',loginBtnId:'go'}", new WebApplication());
		WebApplicationAccount account = (WebApplicationAccount) Utils.json2Object("{accountNo:'li%20na',accountPwd:'100%'}", new WebApplicationAccount());
		Intent intent = new Intent(main, WebBrowserActivity.class).putExtra("webApplication", application).putExtra("webApplicationAccount", account);
		WebView webView = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get().findViewById(R.id.webView);
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://wiki.example/login");
		shadowOf(Looper.getMainLooper()).idle();
		// Decoding once must give back the literal values, so li%20na and 100% survive; a missing
		// domain becomes '', and loginBtnId is clicked rather than a form being submitted.
		assertEquals("javascript:document.getElementById('u').value='li%20na';javascript:document.getElementById('p').value='100%';"
				+ "javascript:document.getElementById('d').value='';javascript:document.getElementById('go').click();",
				Uri.decode(shadowOf(webView).getLastLoadedUrl()));
	}

	@Test
	public void nativeApplicationIsDownloadedInstalledThenLaunched() throws Exception {
		String expenses = "com.company.expenses";
		grid.performItemClick(grid, 0, 0);
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, which is an APK whose manifest names
		// the package.
		try (ZipFile apk = new ZipFile(install.getData().getPath())) {
			String manifest = new String(apk.getInputStream(apk.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(manifest.contains(expenses));
		}

		TextView cell = (TextView) grid.getChildAt(0);
		// Blanking the cell lets the await see the label written after the install.
		cell.setText("");
		ShadowPackageManager packages = shadowOf(main.getPackageManager());
		PackageInfo installed = new PackageInfo();
		installed.packageName = expenses;
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = expenses;
		packages.installPackage(installed);
		// Installing the package makes the cell show the application's name.
		await(() -> "Expenses".contentEquals(cell.getText()));

		ComponentName launcher = new ComponentName(expenses, expenses + ".Home");
		packages.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// A MAIN/LAUNCHER filter gives the package a launch intent, so the next click starts it
		// instead of downloading again.
		packages.addIntentFilterForActivity(launcher, filter);
		grid.performItemClick(grid, 0, 0);
		assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
	}
}
