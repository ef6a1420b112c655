// Stand-in for the hisun VoIP and IM cloud's client (com.hisun.phone.core.voice), outside code
// that can't be had here. The cloud lives in this process's memory: the signed-in devices, groups
// with members and voice rooms (no audio flows); its VoIP accounts are the employees' voipAccount
// entries of the backend's data file, named by the system property voip.data (default
// stubs/backend-data.json). deliver(...) hands a message to its receivers as the cloud would.
package com.hisun.phone.core.voice;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Device {

	public static final int SUCCESS = 8192;
	public static final int VOIP_REFUSED = 8193;
	public static final int SUB_ACCOUNT_REFUSED = 8202;

	public interface DeviceListener {
		/** SUCCESS once signed in, else the error code and its message. */
		void onConnect(int reason, String msg);

		void onReceiveInstanceMessage(Message msg);
	}

	public static class Message {
		public final String sender, receiver, text, dateCreated;

		public Message(String sender, String receiver, String text, String dateCreated) {
			this.sender = sender;
			this.receiver = receiver;
			this.text = text;
			this.dateCreated = dateCreated;
		}
	}

	public static class Group {
		public String groupId, name;
		public final List<String> members = new ArrayList<String>();
	}

	public static class Room {
		public String roomNo, roomName, creator;
		public final List<String> members = new ArrayList<String>();
	}

	private static final Map<String, Device> online = new HashMap<String, Device>();
	private static final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	private static final Map<String, Room> rooms = new LinkedHashMap<String, Room>();

	/** The cloud's account of a VoIP id, read from the data file: VoIP password, sub-account, sub-account token. */
	private static String[] account(String voipId) {
		try (Reader in = new FileReader(System.getProperty("voip.data", "stubs/backend-data.json"), StandardCharsets.UTF_8)) {
			for (JsonElement employee : new Gson().fromJson(in, JsonObject.class).getAsJsonArray("employees")) {
				JsonObject voip = employee.getAsJsonObject().getAsJsonObject("voipAccount");
				if (voip != null && Objects.equals(voipId, voip.get("voipId").getAsString())) {
					return new String[] { voip.get("voipPwd").getAsString(), voip.get("subAccount").getAsString(), voip.get("subToken").getAsString() };
				}
			}
			return null;
		} catch (IOException e) {
			throw new IllegalStateException("VoIP accounts can not be read: " + e.getMessage(), e);
		}
	}

	/** Hands a text to the receiver, or to each member of a group but the sender, where signed in. */
	public static Message deliver(String sender, String receiver, String text) {
		Message msg = new Message(sender, receiver, text, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		List<Device> devices = new ArrayList<Device>();
		synchronized (Device.class) {
			List<String> to = groups.containsKey(receiver) ? groups.get(receiver).members : List.of(receiver);
			for (String voipId : to) {
				if (!Objects.equals(voipId, sender) && online.containsKey(voipId)) {
					devices.add(online.get(voipId));
				}
			}
		}
		for (Device device : devices) {
			device.listener.onReceiveInstanceMessage(msg);
		}
		return msg;
	}

	private final DeviceListener listener;
	private String voipId;
	private Room room;

	public Device(DeviceListener listener) {
		this.listener = listener;
	}

	/** Signs out of the account it had, then in with this one. */
	public void login(String subAccount, String subToken, String voipId, String voipPwd) {
		synchronized (Device.class) {
			online.values().remove(this);
			this.voipId = null;
		}
		String[] account = account(voipId);
		if (account == null || !account[0].equals(voipPwd)) {
			listener.onConnect(VOIP_REFUSED, "VoIP账号或密码错误");
		} else if (!account[1].equals(subAccount) || !account[2].equals(subToken)) {
			listener.onConnect(SUB_ACCOUNT_REFUSED, "子账号鉴权失败");
		} else {
			this.voipId = voipId;
			synchronized (Device.class) {
				online.put(voipId, this);
			}
			listener.onConnect(SUCCESS, null);
		}
	}

	public String getVoipId() {
		return voipId;
	}

	public Message sendInstanceMessage(String receiver, String text) {
		return deliver(voipId, receiver, text);
	}

	/** The groups this account is a member of. */
	public List<Group> queryGroups() {
		List<Group> mine = new ArrayList<Group>();
		synchronized (Device.class) {
			for (Group group : groups.values()) {
				if (group.members.contains(voipId)) {
					mine.add(group);
				}
			}
		}
		return mine;
	}

	public Group createGroup(String name, List<String> members) {
		Group group = new Group();
		group.name = name;
		LinkedHashSet<String> all = new LinkedHashSet<String>(members);
		all.add(voipId);
		group.members.addAll(all);
		synchronized (Device.class) {
			group.groupId = "g" + (groups.size() + 1);
			groups.put(group.groupId, group);
		}
		return group;
	}

	public List<Room> queryChatrooms() {
		synchronized (Device.class) {
			return new ArrayList<Room>(rooms.values());
		}
	}

	/** Makes a room and enters it. */
	public Room createChatroom(String roomName) {
		Room created = new Room();
		created.roomName = roomName;
		created.creator = voipId;
		synchronized (Device.class) {
			created.roomNo = String.valueOf(1000 + rooms.size());
			rooms.put(created.roomNo, created);
		}
		return joinChatroom(created.roomNo);
	}

	/** Leaves the room it is in and enters this one. */
	public Room joinChatroom(String roomNo) {
		exitChatroom();
		synchronized (Device.class) {
			room = rooms.get(roomNo);
			room.members.add(voipId);
		}
		return room;
	}

	public void exitChatroom() {
		synchronized (Device.class) {
			if (room != null) {
				room.members.remove(voipId);
				room = null;
			}
		}
	}

	public Room getChatroom() {
		return room;
	}
}
