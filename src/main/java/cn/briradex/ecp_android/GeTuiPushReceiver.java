package cn.briradex.ecp_android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.briradex.ecp_android.bean.Employee;
import cn.briradex.ecp_android.bean.PrConference;
import cn.briradex.ecp_android.bean.PrMobileDeviceApp;
import cn.briradex.ecp_android.bean.PrMobileMessageSession;
import cn.briradex.ecp_android.bean.PrOrganize;
import cn.briradex.ecp_android.ui.LockScreenActivity;

import java.util.Arrays;

/**
 * Receives push broadcasts. The "action" extra selects between a pass-through payload (10001) and
 * a newly assigned client id (10002).
 */
public class GeTuiPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		//gets current Intent Data
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo","onReceive() action="+bundle.getInt("action"));
		// getInt returns 0 when "action" is absent, so such broadcasts fall to default and do
		// nothing.
		switch (bundle.getInt("action")) {
		case 10001: // pass-through message data
			//get the string data
			byte[] payload = bundle.getByteArray("payload");
			if (null != payload) {
				// The bytes are decoded with the platform default charset, which is UTF-8 on
				// Android.
				String payloadBuffer = new String(payload);
				Log.d("GetuiSdkDemo", "Got Payload:" + payloadBuffer);
				// Whole-text commands match ignoring case, while the data commands below match
				// their prefix case-sensitively.
				if (payloadBuffer.equalsIgnoreCase("lockscreen")) {//render to Lock screen
					//create an Intent to start an activity
					Intent intentLockSceen = new Intent();
					intentLockSceen.setClass(context.getApplicationContext(), LockScreenActivity.class);
					// Needed because a receiver's context is not an Activity, so the started
					// activity needs its own task.
					intentLockSceen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intentLockSceen);
				}
				if (payloadBuffer.equalsIgnoreCase("wipe")) {
				}
				// Data commands have the form "Prefix;body". The checks are separate ifs, but no
				// prefix begins another, so one payload triggers at most one of them. Without a
				// ';', indexOf gives -1 and the whole payload becomes the body.
				if (payloadBuffer.startsWith("NewOrUpdateApp")) {//get push data from server
					//Check push type(whether is to update mobile application).
					String appDetailStr = payloadBuffer.substring(payloadBuffer.indexOf(";") + 1);
					if (!TextUtils.isEmpty(appDetailStr)) {
						PrMobileDeviceApp app = new PrMobileDeviceApp();
						//convert json data to PrMobileDeviceApp 
						app = (PrMobileDeviceApp)Utils.json2Object(appDetailStr, app);
						AppContext.getInstance().saveNewMobileApplication(app);
					}
				}
				if (payloadBuffer.startsWith("DeleteMobileApplication")) {//get push data from server
					// "DeleteMobileApplication;17" yields the id "17".
					String mobileAppId = payloadBuffer.substring(payloadBuffer.indexOf(";") + 1);
					AppContext.getInstance().deleteMobileApplication(mobileAppId);
				}
				if (payloadBuffer.startsWith("NewConference")) {
					//get push data from server
					//Check push type(whether is to create conference).
					String conferenceStr = payloadBuffer.substring(payloadBuffer.indexOf(";") + 1);
					if (!TextUtils.isEmpty(conferenceStr)) {
						PrConference conference = new PrConference();
						//convert json data to PrConference
						conference = (PrConference)Utils.json2Object(conferenceStr, conference);
						AppContext.getInstance().saveConferenceAnnouncement(conference);
						// The count is set before the broadcast so that receivers read the updated
						// value.
						AppContext.getInstance().setAnnouncementUnreadNum(1);
						Intent conferenceIntent = new Intent("cn.briradex.ecp.ACTION_ANNOUNCEMENT_UNREAD_NUMBER_CHANGE");
						context.sendBroadcast(conferenceIntent);
					}

				}
				if (payloadBuffer.startsWith("NewEmployee")) {//get push data from server
					String employeeStr = payloadBuffer.substring(payloadBuffer.indexOf(";") + 1);
					if (!TextUtils.isEmpty(employeeStr)) {
						Employee employee = new Employee();
						//convert json data to Employee
						employee = (Employee)Utils.json2Object(employeeStr, employee);
						AppContext.getInstance().savePushEmployee(employee);
					}
				}
				if (payloadBuffer.startsWith("DeleteEmployee")) {//get push data from server
					String employeeId = payloadBuffer.substring(payloadBuffer.indexOf(";") + 1);
					AppContext.getInstance().deleteEmployee(employeeId);
				}
				if (payloadBuffer.startsWith("UpdateEmployee")) {//get push data from server
					String employeeStr = payloadBuffer.substring(payloadBuffer.indexOf(";") + 1);
					if (!TextUtils.isEmpty(employeeStr)) {
						Employee employee = new Employee();
						//convert json data to Employee
						employee = (Employee)Utils.json2Object(employeeStr, employee);
						AppContext.getInstance().saveUpdateEmployee(employee);
					}
				}
				if (payloadBuffer.startsWith("NewOrgnization")) {//get push data from server
					String orgStr = payloadBuffer.substring(payloadBuffer.indexOf(";") + 1);
					if (!TextUtils.isEmpty(orgStr)) {
						PrOrganize organization = new PrOrganize();
						//convert json data to PrOrganize 
						organization = (PrOrganize)Utils.json2Object(orgStr, organization);
						AppContext.getInstance().saveNewOrganization(organization);
					}
				}
				if (payloadBuffer.startsWith("DeleteOrgnization")) {//get push data from server
					String orgIds = payloadBuffer.substring(payloadBuffer.indexOf(";") + 1);
					if (!TextUtils.isEmpty(orgIds)) {
						//comma separated organization ids
						String[] orgIdArr = orgIds.split(",");
						AppContext.getInstance().deleteOrganization(Arrays.asList(orgIdArr));
					}
				}
				if (payloadBuffer.startsWith("UpdateOrganization")) {//get push data from server
					String orgStr = payloadBuffer.substring(payloadBuffer.indexOf(";") + 1);
					if (!TextUtils.isEmpty(orgStr)) {
						//convert json data to PrOrganize 
						PrOrganize org = new PrOrganize();
						org = (PrOrganize)Utils.json2Object(orgStr, org);
						AppContext.getInstance().saveUpdatedOrganization(org);
					}
				}
			}
			break;

		case 10002: // client id received
			String clientId = bundle.getString("clientid");
			// The bind flag is set before registration and is cleared only if the session call
			// throws AppException.
			Utils.setBind(context, true);
			PrMobileMessageSession mobileMessageSession = new PrMobileMessageSession();
			mobileMessageSession.setDeviceId(Utils.getDeviceId());
			mobileMessageSession.setClientId(clientId);
			Employee currentLoginEmployee = (Employee) ((AppContext)context.getApplicationContext()).readObject("current_login_employee");
			// When no employee is logged in, the session is sent without a user id.
			if (currentLoginEmployee != null) {
				mobileMessageSession.setUserId(currentLoginEmployee.getId());
			}
			mobileMessageSession.setPlatform("3");
			try {
				((AppContext)context.getApplicationContext()).addOrUpdateMessageSession(mobileMessageSession);
			} catch (AppException e) {
				// The session is not registered, so the device is not bound.
				Utils.setBind(context, false);
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

}
