package cn.briradex.ecp_android.voice.chatroom;

/**
 * The VoIP account that CCPHelper signs in with.
 */
public class CCPConfig {
	/**
	 * All null until assigned; registerCCP reads the Sub_ and VoIP_ fields.
	 */
	public static String Main_Account;
	public static String Main_Token;
	public static String Sub_Account;
	public static String Sub_Token;
	public static String VoIP_ID;
	public static String VoIP_PWD;
	public static String App_ID;
}
