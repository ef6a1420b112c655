package cn.briradex.ecp_android.voice.chatroom;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.briradex.ecp_android.AppContext;
import cn.briradex.ecp_android.bean.Employee;
import cn.briradex.ecp_android.im.group.model.IMGroup;
import cn.briradex.ecp_android.im.group.model.IMGroupList;

import com.hisun.phone.core.voice.Device;

/**
 * The app's link to the VoIP and IM cloud: signs in with CCPConfig's account and keeps each
 * incoming message as an unread one of its conversation.
 */
public class CCPHelper implements Device.DeviceListener {

	public interface RegistCallBack {
		void onRegistResult(int reason, String msg);
	}

	/**
	 * One instance for the process; its Device reports to it as the listener.
	 */
	private static final CCPHelper instance = new CCPHelper();

	private final Device device = new Device(this);
	private RegistCallBack callBack;

	public static CCPHelper getInstance() {
		return instance;
	}

	public Device getDevice() {
		return device;
	}

	/**
	 * The result reaches the callback on the main thread: 8192 once signed in, else the cloud's
	 * error code and its message.
	 */
	public void registerCCP(RegistCallBack callBack) {
		// Only the last callback is kept.
		this.callBack = callBack;
		device.login(CCPConfig.Sub_Account, CCPConfig.Sub_Token, CCPConfig.VoIP_ID, CCPConfig.VoIP_PWD);
	}

	@Override
	public void onConnect(final int reason, final String msg) {
		// The callback is copied now, so the answer goes to the one current when it arrived.
		// registerCCP must have been called first.
		final RegistCallBack callBack = this.callBack;
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				callBack.onRegistResult(reason, msg);
			}
		});
	}

	/**
	 * A group's messages belong to the group's conversation, others to the sender's.
	 */
	@Override
	public void onReceiveInstanceMessage(Device.Message msg) {
		// A message addressed to the user's own VoIP id is a direct one and is filed under the
		// sender. Otherwise the receiver is the group's id.
		String sessionId = msg.receiver.equals(device.getVoipId()) ? msg.sender : msg.receiver;
		CCPSqliteManager.getInstance().insertIMMessage(sessionId, msg, false);
		// The extra is named "groupId" even for a colleague's conversation; GroupChatActivity
		// compares it with its own.
		AppContext.getInstance().sendBroadcast(new Intent("cn.briradex.ecp.ACTION_IM_RECEIVE").putExtra("groupId", sessionId));
	}

	/**
	 * Each call asks the device afresh, and getDisplayName calls it for every name shown.
	 */
	public IMGroupList queryGroups() {
		IMGroupList groupList = new IMGroupList();
		for (Device.Group group : device.queryGroups()) {
			IMGroup imGroup = new IMGroup();
			imGroup.groupId = group.groupId;
			imGroup.name = group.name;
			groupList.iMGroups.add(imGroup);
		}
		return groupList;
	}

	/**
	 * A group's name, or the name of the colleague with this VoIP id, else the id itself.
	 */
	public String getDisplayName(String id) {
		for (IMGroup group : queryGroups().iMGroups) {
			if (group.groupId.equals(id)) {
				return group.name;
			}
		}
		for (Employee employee : AppContext.getInstance().getCachedEmployees()) {
			if (employee.getVoip() != null && employee.getVoip().equals(id)) {
				return employee.getUserName();
			}
		}
		// An unknown id is shown as it is.
		return id;
	}
}
