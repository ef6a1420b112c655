package cn.briradex.ecp_android.im.group.model;

import com.hisun.phone.core.voice.model.Response;

// A conversation with its unread count; filled by issue 8 [im-voice].
public class IMConversation extends Response {

	private static final long serialVersionUID = 1L;

	private String unReadNum;

	public String getUnReadNum() {
		return unReadNum;
	}
}
