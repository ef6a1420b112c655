package cn.briradex.ecp_android.voice.chatroom;

import cn.briradex.ecp_android.im.group.model.IMConversation;

import java.util.ArrayList;

// Filled by issue 8 [im-voice].
public class CCPSqliteManager {

	private static final CCPSqliteManager instance = new CCPSqliteManager();

	public static CCPSqliteManager getInstance() {
		return instance;
	}

	public ArrayList<IMConversation> queryIMConversation() {
		return new ArrayList<IMConversation>();
	}
}
