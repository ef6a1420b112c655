package com.briradex.base.jar.core.common.log;

/**
 * AppLogFactory类<br>
 *<br>
 * 本类用于向需要书写系统级日志的模块提供一个AppLog<br>
 * 
 */
public class AppLogFactory {
	/**
	 * @param clazz 传递过来的类
	 * @return 返回写好的AppLog
	 */
	public static AppLog getLog(Class clazz) {
		// Each call builds a new AppLog wrapper.
		return new AppLog(clazz);
	}

	/**
	 * @param className 传递过来的类的全路径名
	 * @return 返回写好的AppLog
	 */
	public static AppLog getLog(String className) {
		return new AppLog(className);
	}
}
