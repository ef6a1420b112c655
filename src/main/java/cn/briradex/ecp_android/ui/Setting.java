/*
 * Ties three controls to app state. The switch writes AppContext's scroll flag. The password form
 * runs ChangePwdTask after a local equality check. Sign-out removes the kept config and employee
 * file and restarts at LoginActivity in a fresh task. showPwdResult maps any answer code, whether
 * local or from the server, to one toast. The task updates AppSetting.currentUser and the kept
 * config only on the success code.
 */
package cn.briradex.ecp_android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.R;
import cn.briradex.ecp_android.authcenter.impl.UserInfoBizImpl;
import cn.briradex.ecp_android.authcenter.model.AppSetting;
import cn.briradex.ecp_android.authcenter.utils.PropertiesUtils;
import cn.briradex.ecp_android.authcenter.utils.constant.AuthCenterConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Settings: swiping between Main's screens, changing the password and signing out.
 */
public class Setting extends Activity {

	/**
	 * The Application cast to AppContext, so onCreate fails with a ClassCastException if the
	 * application class is anything else.
	 */
	private AppContext appContext;
	private EditText setting_old_pwd;
	private EditText setting_new_pwd;
	private EditText setting_confirm_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		appContext = (AppContext) getApplication();

		Switch setting_scroll = (Switch) findViewById(R.id.setting_scroll);
		// The switch is set before its listener is attached, so the initial state is not written
		// back.
		setting_scroll.setChecked(appContext.isScroll());
		setting_scroll.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				appContext.setIsScroll(isChecked);
			}

		});

		setting_old_pwd = (EditText) findViewById(R.id.setting_old_pwd);
		setting_new_pwd = (EditText) findViewById(R.id.setting_new_pwd);
		setting_confirm_pwd = (EditText) findViewById(R.id.setting_confirm_pwd);
		findViewById(R.id.setting_change_pwd).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both passwords are compared untrimmed, exactly as typed.
				String newPwd = setting_new_pwd.getText().toString();
				// A new password that differs from the repeated one is not sent.
				if (!newPwd.equals(setting_confirm_pwd.getText().toString())) {
					// A mismatch goes through the same result mapping as a server answer and gets
					// its own message.
					showPwdResult(AuthCenterConstants.Mobile_Pwd_MISMATCHED);
				} else {
					new ChangePwdTask().execute(setting_old_pwd.getText().toString(), newPwd);
				}
			}

		});

		findViewById(R.id.setting_logout).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes both things LoginActivity wrote at sign-in: the kept config and the
				// "current_login_employee" file.
				PropertiesUtils.deleteProperties(Setting.this);
				appContext.deleteFile("current_login_employee");
				Intent intent = new Intent(Setting.this, LoginActivity.class);
				// NEW_TASK with CLEAR_TASK drops every activity in the task, so Back from the
				// login screen cannot return to the signed-in screens.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}

		});
	}

	private void showPwdResult(String result) {
		// Any code not listed below falls back to the generic error message.
		int message = R.string.setting_pwd_error;
		if (result.equals(AuthCenterConstants.Mobile_Pwd_Success)) {
			message = R.string.setting_pwd_success;
		} else if (result.equals(AuthCenterConstants.Mobile_Pwd_MISMATCHED)) {
			message = R.string.setting_pwd_mismatched;
		} else if (result.equals(AuthCenterConstants.Mobile_Pwd_InvalidUserPwd)) {
			message = R.string.setting_pwd_invalid;
		} else if (result.equals(AuthCenterConstants.Mobile_Pwd_CASESENSITIVE)) {
			message = R.string.setting_pwd_case;
		} else if (result.equals(AuthCenterConstants.Mobile_Pwd_SAME)) {
			message = R.string.setting_pwd_same;
		}
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends the old and new password on a worker thread; the answer code goes to onPostExecute.
	 */
	class ChangePwdTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			Map<String, String> parasMap = new HashMap<String, String>();
			// The user id comes from the signed-in AppSetting.currentUser, not from the form.
			parasMap.put("uid", AppSetting.currentUser.getId());
			parasMap.put("oldPwd", params[0]);
			parasMap.put("newPwd", params[1]);
			// The confirmation sent is the new password itself, since the two fields were checked
			// equal before the task started.
			parasMap.put("confirmPwd", params[1]);
			String result = new UserInfoBizImpl().changePwd(parasMap);
			// Later backend calls, and the next start's sign-in, carry the new password.
			if (result.equals(AuthCenterConstants.Mobile_Pwd_Success)) {
				AppSetting.currentUser.setPwd(params[1]);
				Properties config = PropertiesUtils.loadConfig();
				// Without a kept config, only the in-memory password changes.
				if (config != null) {
					config.setProperty(AppSetting.Properties_Pwd, params[1]);
					PropertiesUtils.saveConfig(Setting.this, config);
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			showPwdResult(result);
		}
	}
}
