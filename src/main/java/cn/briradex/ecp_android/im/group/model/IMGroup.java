package cn.briradex.ecp_android.im.group.model;

import com.hisun.phone.core.voice.model.Response;

// An IM group the user is a member of.
public class IMGroup extends Response {

	private static final long serialVersionUID = 1L;

	/**
	 * Both stay null until CCPHelper.queryGroups fills them.
	 */
	public String groupId = null;
	public String name = null;
}
