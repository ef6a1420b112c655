/*
 * Fills the fields from the account and password kept by PropertiesUtils, then runs LoginTask off
 * the main thread when the button is pressed. The task does further work only on a reply that
 * begins with the success code followed by ';'. It then fills AppSetting.currentUser, saves the
 * employee parsed from the reply, loads user data through AppContext and writes the account and
 * password to the config. onPostExecute turns the returned code into either opening Main or a
 * toast.
 */
package cn.briradex.ecp_android.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.AppException;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.Utils;
import cn.briradex.ecp_android.authcenter.impl.AuthenticationByAccount;
import cn.briradex.ecp_android.authcenter.model.AppSetting;
import cn.briradex.ecp_android.authcenter.tools.ActivityTools;
import cn.briradex.ecp_android.authcenter.utils.PropertiesUtils;
import cn.briradex.ecp_android.authcenter.utils.constant.AuthCenterConstants;
import cn.briradex.ecp_android.bean.Employee;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The launcher: signs in with an account and password, keeps the account for the next start and
 * opens Main.
 */
public class LoginActivity extends Activity {

	private EditText login_account;
	private EditText login_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		login_account = (EditText) findViewById(R.id.login_account);
		login_pwd = (EditText) findViewById(R.id.login_pwd);

		// Fills in the account kept by the last sign-in.
		if (PropertiesUtils.loadConfig() != null) {
			// The password field is filled as well as the account, so a kept sign-in needs only
			// the button.
			login_account.setText(PropertiesUtils.getProperties(AppSetting.Properties_ID));
			login_pwd.setText(PropertiesUtils.getProperties(AppSetting.Properties_Pwd));
		}

		findViewById(R.id.login_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The account is trimmed but the password is taken as typed, so spaces in the
				// password count.
				String account = login_account.getText().toString().trim();
				String pwd = login_pwd.getText().toString();
				// Empty fields never reach the task.
				if (account.length() == 0 || pwd.length() == 0) {
					Toast.makeText(LoginActivity.this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
				} else {
					new LoginTask().execute(account, pwd);
				}
			}

		});
	}

	/**
	 * Signs in on a worker thread and, on success, fills the store; the answer code goes to
	 * onPostExecute.
	 */
	class LoginTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			Map<String, String> parasMap = new HashMap<String, String>();
			// The account is sent as both uid and uname.
			parasMap.put("uid", params[0]);
			parasMap.put("uname", params[0]);
			parasMap.put("pwd", params[1]);
			String result = new AuthenticationByAccount().auth(parasMap);
			// A reply not starting with the success code and ';' is handed back unchanged for
			// onPostExecute to sort.
			if (!result.startsWith(AuthCenterConstants.Mobile_Success + ";")) {
				return result;
			}

			AppSetting.currentUser.setId(params[0]);
			AppSetting.currentUser.setPwd(params[1]);
			AppContext appContext = AppContext.getInstance();
			// The JSON after the first ';' is turned into an Employee by Utils.json2Object and
			// stored as "current_login_employee", the same name that Setting deletes on sign-out.
			Employee employee = (Employee) Utils.json2Object(result.substring(result.indexOf(';') + 1), new Employee());
			appContext.saveObject(employee, "current_login_employee");
			try {
				appContext.loadUserData();
			} catch (AppException e) {
				e.printStackTrace();
				// If user data fails to load, the task reports "error", which onPostExecute shows
				// as the network-failure toast, and the config is left unwritten.
				return "error";
			}

			Properties config = new Properties();
			config.setProperty(AppSetting.Properties_ID, params[0]);
			config.setProperty(AppSetting.Properties_Pwd, params[1]);
			// Saving comes last, so the account and password are kept for the next start only
			// after every earlier step succeeded.
			PropertiesUtils.saveConfig(LoginActivity.this, config);
			return AuthCenterConstants.Mobile_Success;
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the exact success code opens Main and closes the login screen; the
			// invalid-password code gets its own toast, and every other value gets the network
			// one.
			if (result.equals(AuthCenterConstants.Mobile_Success)) {
				ActivityTools.makeIntentAndStart(LoginActivity.this, Main.class);
				finish();
			} else if (result.equals(AuthCenterConstants.Mobile_InvalidUserPwd)) {
				Toast.makeText(LoginActivity.this, "账号或密码错误", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(LoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
