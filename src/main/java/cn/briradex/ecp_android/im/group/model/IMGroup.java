package cn.briradex.ecp_android.im.group.model;

import com.hisun.phone.core.voice.model.Response;

// An IM group; filled by issue 8 [im-voice].
public class IMGroup extends Response {

	private static final long serialVersionUID = 1L;
}
