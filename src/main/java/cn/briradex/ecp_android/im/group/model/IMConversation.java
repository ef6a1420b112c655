package cn.briradex.ecp_android.im.group.model;

import com.hisun.phone.core.voice.model.Response;

// A conversation: a group's id or a colleague's VoIP id, its last message and its unread count.
public class IMConversation extends Response {

	/**
	 * The id is what chats receive as their "groupId" extra.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String recentMessage;
	/**
	 * A count kept as text; MessageListActivity compares it with "0".
	 */
	private String unReadNum;

	public IMConversation(String id, String recentMessage, String unReadNum) {
		this.id = id;
		this.recentMessage = recentMessage;
		this.unReadNum = unReadNum;
	}

	public String getId() {
		return id;
	}

	public String getRecentMessage() {
		return recentMessage;
	}

	public String getUnReadNum() {
		return unReadNum;
	}
}
