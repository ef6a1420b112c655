package cn.briradex.ecp_android;

import android.content.Context;

import cn.briradex.ecp_android.adapter.AddressSortListAdapter;
import cn.briradex.ecp_android.adapter.ApplicationAdapter;
import cn.briradex.ecp_android.bean.Employee;
import cn.briradex.ecp_android.bean.PrUserVoIP;

import com.google.gson.Gson;

import java.util.List;

/**
 * Values shared between the app's screens and receivers.
 */
public class Utils {

	/**
	 * Held only for the life of the process and never saved, so all are null after a restart until
	 * set again.
	 */
	private static String deviceId;
	private static List<Employee> employeeList;
	private static String ecp_access_token;
	private static ApplicationAdapter applicationAdapter;
	private static AddressSortListAdapter addressSortListAdapter;

	/**
	 * Fills an object of the prototype's class from its JSON text.
	 */
	public static Object json2Object(String json, Object prototype) {
		// Only the prototype's class is used: pass an empty array such as new Employee[0] to parse
		// a JSON array. Null or empty text gives null.
		return new Gson().fromJson(json, prototype.getClass());
	}

	/**
	 * Keeps whether the push service has bound this device.
	 */
	public static void setBind(Context context, boolean isBind) {
		((AppContext) context.getApplicationContext()).saveObject(isBind, "push_bind");
	}

	public static String getDeviceId() {
		return deviceId;
	}

	public static void setDeviceId(String deviceId) {
		Utils.deviceId = deviceId;
	}

	public static List<Employee> getEmployeeList() {
		return employeeList;
	}

	public static void setEmployeeList(List<Employee> employeeList) {
		Utils.employeeList = employeeList;
	}

	public static void setEcp_access_token(String ecp_access_token) {
		Utils.ecp_access_token = ecp_access_token;
	}

	public static void setApplicationAdapter(ApplicationAdapter applicationAdapter) {
		Utils.applicationAdapter = applicationAdapter;
	}

	public static void setAddressSortListAdapter(AddressSortListAdapter addressSortListAdapter) {
		Utils.addressSortListAdapter = addressSortListAdapter;
	}

	/**
	 * The signed-in user's VoIP account as the sign-in saved it; an empty one before that.
	 */
	public static PrUserVoIP getUserVoIP() {
		// AppContext must already have been created. The file is read on each call.
		PrUserVoIP userVoIP = (PrUserVoIP) AppContext.getInstance().readObject("current_user_voip");
		return userVoIP != null ? userVoIP : new PrUserVoIP();
	}
}
