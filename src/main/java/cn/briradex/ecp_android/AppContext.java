package cn.briradex.ecp_android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.briradex.ecp_android.authcenter.model.AppSetting;
import cn.briradex.ecp_android.authcenter.utils.HttpRequest;
import cn.briradex.ecp_android.authcenter.utils.HttpResponse;
import cn.briradex.ecp_android.authcenter.utils.HttpUtils;
import cn.briradex.ecp_android.authcenter.utils.PropertiesUtils;
import cn.briradex.ecp_android.bean.Employee;
import cn.briradex.ecp_android.bean.EntityBase;
import cn.briradex.ecp_android.bean.PrConference;
import cn.briradex.ecp_android.bean.PrMobileDevice;
import cn.briradex.ecp_android.bean.PrMobileDeviceApp;
import cn.briradex.ecp_android.bean.PrMobileMessageSession;
import cn.briradex.ecp_android.bean.PrOrganize;
import cn.briradex.ecp_android.bean.PrUserVoIP;
import cn.briradex.ecp_android.bean.WebApplication;
import cn.briradex.ecp_android.bean.WebApplicationAccount;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.apache.http.HttpStatus;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: keeps the signed-in user's data in the app's private files, each object in
 * the file named by its key.
 */
public class AppContext extends Application {

	/**
	 * Set in onCreate and null until then, so static callers such as Utils.getUserVoIP work only
	 * once the application has been created.
	 */
	private static AppContext instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything below runs, so code reached from onCreate can already use
		// getInstance.
		instance = this;
		// A signed-in user's account, kept by LoginActivity, lets the backend calls work again.
		if (isLogin() && PropertiesUtils.loadConfig() != null) {
			AppSetting.currentUser.setId(PropertiesUtils.getProperties(AppSetting.Properties_ID));
			AppSetting.currentUser.setPwd(PropertiesUtils.getProperties(AppSetting.Properties_Pwd));
		}
	}

	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * Closes this activity and the app's activities below it.
	 */
	public static void Exit(Context context) {
		((Activity) context).finishAffinity();
	}

	/**
	 * Writes the object under the key, replacing what was there. The object and everything it
	 * references must be Serializable. Returns false when writing fails; a partly written file
	 * then reads back as null.
	 */
	public boolean saveObject(Serializable ser, String file) {
		try (ObjectOutputStream out = new ObjectOutputStream(openFileOutput(file, MODE_PRIVATE))) {
			out.writeObject(ser);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The object saved under the key, or null when there is none.
	 */
	public Serializable readObject(String file) {
		// Checked first so a key that was never saved reads as null without a logged exception.
		if (!getFileStreamPath(file).exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(openFileInput(file))) {
			return (Serializable) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A missing or unreadable list reads as empty, so callers never get null. Only the element
	 * type goes unchecked; a file holding something other than an ArrayList throws here.
	 */
	@SuppressWarnings("unchecked")
	private <T> ArrayList<T> readList(String file) {
		ArrayList<T> list = (ArrayList<T>) readObject(file);
		return list != null ? list : new ArrayList<T>();
	}

	public boolean isLogin() {
		// Signed in means this key holds a readable object. Each call reads and deserializes the
		// file again.
		return readObject("current_login_employee") != null;
	}

	public boolean isScroll() {
		// An unset or unreadable flag counts as false.
		return Boolean.TRUE.equals(readObject("scroll"));
	}

	public void setIsScroll(boolean isScroll) {
		saveObject(isScroll, "scroll");
	}

	public boolean isRegister() {
		return Boolean.TRUE.equals(readObject("register"));
	}

	public void setIsRegister(boolean isRegister) {
		saveObject(isRegister, "register");
	}

	public Bitmap getUserDefaultBitmap() {
		return BitmapFactory.decodeResource(getResources(), R.drawable.people);
	}

	public ArrayList<Employee> getCachedEmployees() {
		return readList("employees");
	}

	public List<Employee> getOrgUsers(String orgId) {
		// orgId must not be null. Employees with no org id never match.
		List<Employee> orgUsers = new ArrayList<Employee>();
		for (Employee employee : getCachedEmployees()) {
			if (orgId.equals(employee.getOrgId())) {
				orgUsers.add(employee);
			}
		}
		return orgUsers;
	}

	/**
	 * The organizations as they were cached, parents before their children.
	 */
	public List<PrOrganize> getOrganizes() {
		return readList("organizes");
	}

	public Map<String, String> getOrgIdToOrgNameMap() {
		Map<String, String> map = new HashMap<String, String>();
		// With duplicate ids, the later organization's name wins.
		for (PrOrganize org : getOrganizes()) {
			map.put(org.getId(), org.getName());
		}
		return map;
	}

	public List<PrMobileDeviceApp> getMobileApplications() {
		return readList("mobile_applications");
	}

	public WebApplication getWebApplicationById(String id) {
		// Reads the whole list from the file on every call. Every cached entry must have an id.
		for (WebApplication webApplication : this.<WebApplication> readList("web_applications")) {
			if (webApplication.getId().equals(id)) {
				return webApplication;
			}
		}
		return null;
	}

	/**
	 * The user's account for the web application, or null when none is granted.
	 */
	public WebApplicationAccount getWebApplicationAccountByAppId(String appId) {
		// The first account with the app id wins. Every cached account must have an app id.
		for (WebApplicationAccount account : this.<WebApplicationAccount> readList("web_application_accounts")) {
			if (account.getAppId().equals(appId)) {
				return account;
			}
		}
		return null;
	}

	public ArrayList<PrConference> getConferenceAnnouncement() {
		return readList("conference_announcement");
	}

	public int getAnnouncementUnreadNum() {
		Integer unreadNum = (Integer) readObject("announcement_unread");
		// A count that was never saved reads as 0.
		return unreadNum != null ? unreadNum : 0;
	}

	public void setAnnouncementUnreadNum(int unreadNum) {
		saveObject(unreadNum, "announcement_unread");
	}

	public void setAnnouncementUnreadToZero() {
		setAnnouncementUnreadNum(0);
	}

	/**
	 * Posts the signed-in user's account and the fields to a backend action; the body of a 200
	 * answer, else an AppException.
	 */
	private String post(String action, Map<String, String> fields) throws AppException {
		HttpRequest request = new HttpRequest(AppSetting.hostUrl + "/" + action);
		Map<String, String> parasMap = AppSetting.getCurrentUserInfoMap();
		// The action's fields go in after the user's, so a field with the same name replaces the
		// user's value.
		parasMap.putAll(fields);
		request.setParasMap(parasMap);
		HttpResponse response = HttpUtils.httpPost(request);
		// Any status but 200 becomes an AppException carrying the code and body. This includes -1,
		// when no answer came.
		if (response.getResponseCode() != HttpStatus.SC_OK) {
			throw new AppException(action + " failed: " + response.getResponseCode() + " " + response.getResponseBody());
		}
		return response.getResponseBody();
	}

	private ArrayList<Object> fetchList(String action, Object[] prototype, String file) throws AppException {
		// The empty array is there only for its class, which tells Gson to parse the body as that
		// array type. The result is copied into a java.util.ArrayList because readList casts the
		// stored object to that class.
		ArrayList<Object> list = new ArrayList<Object>(Arrays.asList((Object[]) Utils.json2Object(post(action, new HashMap<String, String>()), prototype)));
		// Saved only after the post and the parse succeed, so a failure keeps the previous list.
		saveObject(list, file);
		return list;
	}

	/**
	 * Fetches what the signed-in user sees into the store: organizations, applications, web
	 * applications with the user's accounts, and the user's VoIP account.
	 */
	public void loadUserData() throws AppException {
		// Stops at the first failure. Lists fetched before it are updated; the later ones keep
		// their old contents.
		fetchList("mobile!organizations.action", new PrOrganize[0], "organizes");
		fetchList("mobile!applications.action", new PrMobileDeviceApp[0], "mobile_applications");
		fetchList("mobile!webApplications.action", new WebApplication[0], "web_applications");
		fetchList("mobile!webApplicationAccounts.action", new WebApplicationAccount[0], "web_application_accounts");
		saveObject((PrUserVoIP) Utils.json2Object(post("mobile!userVoIP.action", new HashMap<String, String>()), new PrUserVoIP()), "current_user_voip");
	}

	public boolean mobileRegister(PrMobileDevice mobileDevice) throws AppException {
		// Registered only when the body is exactly the text true.
		return "true".equals(post("mobile!register.action", fields(mobileDevice)));
	}

	public String requestAccessToken() throws AppException {
		return post("mobile!accessToken.action", new HashMap<String, String>());
	}

	public void addOrUpdateMessageSession(PrMobileMessageSession mobileMessageSession) throws AppException {
		post("mobile!messageSession.action", fields(mobileMessageSession));
	}

	/**
	 * A bean's set fields as form fields.
	 */
	private static Map<String, String> fields(Object bean) {
		Map<String, String> fields = new HashMap<String, String>();
		// Gson leaves out null fields, so only set fields are posted. Every field must be a
		// string, number or boolean, or getAsString throws.
		for (Map.Entry<String, JsonElement> entry : new Gson().toJsonTree(bean).getAsJsonObject().entrySet()) {
			fields.put(entry.getKey(), entry.getValue().getAsString());
		}
		return fields;
	}

	/**
	 * The employees as the backend has them now, kept in the store; an empty list when it can't
	 * be reached.
	 */
	@SuppressWarnings("unchecked")
	public List<Employee> getEmployeesOnlyByInternet() {
		try {
			// The double cast only changes the element type; the elements were parsed as Employee.
			return (List<Employee>) (List<?>) fetchList("mobile!employees.action", new Employee[0], "employees");
		} catch (AppException e) {
			e.printStackTrace();
			return new ArrayList<Employee>();
		}
	}

	/**
	 * Puts the entity in the list kept under the key, in place of the one with its id or else at
	 * the end; true when it replaced one.
	 */
	private boolean saveInList(EntityBase entity, String file) {
		ArrayList<EntityBase> list = readList(file);
		int index = list.indexOf(entity);
		if (index >= 0) {
			list.set(index, entity);
		} else {
			list.add(entity);
		}
		saveObject(list, file);
		return index >= 0;
	}

	private void deleteFromList(List<String> ids, String file) {
		ArrayList<EntityBase> list = readList(file);
		for (String id : ids) {
			// A bare entity carrying only the id is the probe for remove. Each id removes at most
			// one entry, and unknown ids are ignored.
			EntityBase entity = new EntityBase();
			entity.setId(id);
			list.remove(entity);
		}
		saveObject(list, file);
	}

	// Push updates: each keeps the change in the store and tells Main's screens.
	public void saveNewMobileApplication(PrMobileDeviceApp app) {
		if (saveInList(app, "mobile_applications")) {
			// An update: the grid drops the old entry before it adds the new one.
			sendBroadcast(new Intent("cn.briradex.ecp.ACTION_APPLICATION_DELETE").putExtra("deleteDeviceAppId", app.getId()));
		}
		// Sent for both new and updated applications, once the store holds the change.
		sendBroadcast(new Intent("cn.briradex.ecp.ACTION_APPLICATION_ADD_OR_UPDATE").putExtra("newDeviceApp", app));
	}

	public void deleteMobileApplication(String appId) {
		deleteFromList(Arrays.asList(appId), "mobile_applications");
		sendBroadcast(new Intent("cn.briradex.ecp.ACTION_APPLICATION_DELETE").putExtra("deleteDeviceAppId", appId));
	}

	public void saveConferenceAnnouncement(PrConference conference) {
		// Conference changes are only stored; no broadcast is sent.
		saveInList(conference, "conference_announcement");
	}

	public void savePushEmployee(Employee employee) {
		// Stored first so the list that employeesChanged rereads includes it.
		saveInList(employee, "employees");
		employeesChanged();
	}

	public void saveUpdateEmployee(Employee employee) {
		savePushEmployee(employee);
	}

	public void deleteEmployee(String employeeId) {
		deleteFromList(Arrays.asList(employeeId), "employees");
		employeesChanged();
	}

	private void employeesChanged() {
		// Reread from the store so the shared list matches what was saved.
		Utils.setEmployeeList(getCachedEmployees());
		sendBroadcast(new Intent("cn.briradex.ecp.ACTION_ADDRESS_REFRESH"));
		sendBroadcast(new Intent("cn.briradex.ecp.ACTION_ORGANIZATION_REFRESH"));
	}

	public void saveNewOrganization(PrOrganize organization) {
		saveInList(organization, "organizes");
		sendBroadcast(new Intent("cn.briradex.ecp.ACTION_ORGANIZATION_REFRESH"));
	}

	public void saveUpdatedOrganization(PrOrganize organization) {
		saveNewOrganization(organization);
	}

	public void deleteOrganization(List<String> orgIds) {
		deleteFromList(orgIds, "organizes");
		sendBroadcast(new Intent("cn.briradex.ecp.ACTION_ORGANIZATION_REFRESH"));
	}
}
