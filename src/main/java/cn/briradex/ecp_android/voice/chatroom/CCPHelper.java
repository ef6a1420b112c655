package cn.briradex.ecp_android.voice.chatroom;

// Filled by issue 8 [im-voice].
public class CCPHelper {

	public interface RegistCallBack {
		void onRegistResult(int reason, String msg);
	}

	private static final CCPHelper instance = new CCPHelper();

	public static CCPHelper getInstance() {
		return instance;
	}

	public void registerCCP(RegistCallBack callBack) {
	}
}
