/*
 * Integer keys naming kinds of request task, numbered one to seven, with minus one reserved as the
 * agreed value for a failed request.
 */
package cn.briradex.ecp_android.api;

/**
 * 请求
 */
public class TaskKey {

	/* 约定的错误值 */
	public static final int TASK_KEY_REQUEST_FAILED = -1;

	public final static int KEY_QUERY_UNDOWNLOAD_IMMESSAGE = 1;

	public final static int KEY_SDK_REGIST = 2;

	public final static int KEY_SDK_UNREGIST = 3;

	public final static int TASK_KEY_DEL_MESSAGE = 4;
	
	public final static int TASK_KEY_BUILD_NUMNBER = 5;
	
	public final static int TASK_KEY_AUTO_LOGOIN = 6;
	
	public final static int TASK_KEY_LOADING_IM = 7;
}
