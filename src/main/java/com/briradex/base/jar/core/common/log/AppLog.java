package com.briradex.base.jar.core.common.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Title: 应用程式中所使用的Log类</p>
 *
 * <p>Description: 这个类专门用于系统中的各应用部分，每条输出的Log前都加上级别标记</p>
 *
 */
public class AppLog
{
	/** 代表调试信息的文本标记 */
	public static final String DEBUG = "[DEBUG] ";
	/** 代表错误信息的文本标记 */
	public static final String ERROR = "[ERROR] ";
	/** 代表致命错误信息的文本标记*/
	public static final String FATAL = "[FATAL] ";
	/** 代表普通信息的文本标记*/
	public static final String INFO = "[INFO] ";
	/** 代表跟踪信息的文本标记*/
	public static final String TRACE = "[TRACE] ";
	/** 代表警告信息的文本标记*/
	public static final String WARN = "[WARN] ";

	/**
	 * Commons-logging Log; every message passes through it with a level tag prepended.
	 */
	private Log log;

	/**
	 * Protected: callers outside the package or subclasses obtain instances through AppLogFactory.
	 */
	protected AppLog( Class clazz )
	{
		log = LogFactory.getLog( clazz );
	}

	protected AppLog( String className )
	{
		log = LogFactory.getLog( className );
	}

	/**
	 *以{@link #DEBUG DEBUG}为标题输出调试信息
	 *
	 * @param message 调试信息的内容
	 */
	public void debug( Object message )
	{
		// The prefix is concatenated before the logger checks its level, so the string is built
		// even when DEBUG is off. Guard costly messages with isDebugEnabled. A null message prints
		// as "[DEBUG] null".
		log.debug( DEBUG + message );
	}

	/**
	 *以{@link #DEBUG DEBUG}为标题输出调试信息
	 *
	 * @param message 调试信息的内容
	 * @param t 异常类对象
	 */
	public void debug( Object message, Throwable t )
	{
		// Same concatenation cost applies; the throwable is passed through unchanged.
		log.debug( DEBUG + message, t );
	}

	/**
	 *以{@link #ERROR ERROR}为标题输出错误信息
	 *
	 * @param message 错误信息的内容
	 */
	public void error( Object message )
	{
		log.error( ERROR + message );
	}

	/**
	 *以{@link #ERROR ERROR}为标题输出错误信息
	 *
	 * @param message 错误信息的内容
	 * @param t 异常类对象
	 */
	public void error( Object message, Throwable t )
	{
		log.error( ERROR + message, t );
	}

	/**
	 *以{@link #FATAL FATAL}为标题输出致命错误信息
	 *
	 * @param message 致命错误信息的内容
	 */
	public void fatal( Object message )
	{
		log.fatal( FATAL + message );
	}

	/**
	 *以{@link #FATAL FATAL}为标题输出致命错误信息
	 *
	 * @param message 致命错误信息的内容
	 * @param t 异常类对象
	 */
	public void fatal( Object message, Throwable t )
	{
		log.fatal( FATAL + message, t );
	}

	/**
	 *以{@link #INFO INFO}为标题输出普通信息
	 *
	 * @param message 普通信息的内容
	 */
	public void info( Object message )
	{
		log.info( INFO + message );
	}

	/**
	 *以{@link #INFO INFO}为标题输出普通信息
	 *
	 * @param message 普通信息的内容
	 * @param t 异常类对象
	 */
	public void info( Object message, Throwable t )
	{
		log.info( INFO + message, t );
	}

	/**
	 * 返回当前状态是否是显示 {@link #DEBUG DEBUG}信息的状态
	 *
	 * @return 如果当前状态为显示 {@link #DEBUG DEBUG}信息的状态返回true否则为false
	 */
	public boolean isDebugEnabled()
	{
		// Plain delegation; no prefix is involved.
		return log.isDebugEnabled();
	}

	/**
	 * 返回当前状态是否是显示 {@link #ERROR ERROR}信息的状态
	 *
	 * @return 如果当前状态为显示 {@link #ERROR ERROR}信息的状态返回true否则为false
	 */
	public boolean isErrorEnabled()
	{
		return log.isErrorEnabled();
	}

	/**
	 * 返回当前状态是否是显示 {@link #FATAL FATAL}信息的状态
	 *
	 * @return 如果当前状态为显示 {@link #FATAL FATAL}信息的状态返回true否则为false
	 */
	public boolean isFatalEnabled()
	{
		return log.isFatalEnabled();
	}

	/**
	 * 返回当前状态是否是显示 {@link #INFO INFO}信息的状态
	 *
	 * @return 如果当前状态为显示 {@link #INFO INFO}信息的状态返回true否则为false
	 */
	public boolean isInfoEnabled()
	{
		return log.isInfoEnabled();
	}

	/**
	 * 返回当前状态是否是显示 {@link #TRACE TRACE}信息的状态
	 *
	 * @return 如果当前状态为显示 {@link #TRACE TRACE}信息的状态返回true否则为false
	 */
	public boolean isTraceEnabled()
	{
		return log.isTraceEnabled();
	}

	/**
	 * 返回当前状态是否是显示 {@link #WARN WARN}信息的状态
	 *
	 * @return 如果当前状态为显示 {@link #WARN WARN}信息的状态返回true否则为false
	 */
	public boolean isWarnEnabled()
	{
		return log.isWarnEnabled();
	}

	/**
	 *以{@link #TRACE TRACE}为标题输出跟踪信息
	 * @param message 跟踪信息的内容
	 */
	public void trace( Object message )
	{
		// Built as in debug: TRACE + message is computed even when trace is disabled.
		log.trace( TRACE + message );
	}

	/**
	 *以{@link #TRACE TRACE}为标题输出跟踪信息
	 *
	 * @param message 跟踪信息的内容
	 * @param t 异常类对象
	 */
	public void trace( Object message, Throwable t )
	{
		log.trace( TRACE + message, t );
	}

	/**
	 *以{@link #WARN WARN}为标题输出警告信息
	 *
	 * @param message 警告信息的内容
	 */
	public void warn( Object message )
	{
		log.warn( WARN + message );
	}

	/**
	 *以{@link #WARN WARN}为标题输出警告信息
	 *
	 * @param message 警告信息的内容
	 * @param t 异常类对象
	 */
	public void warn( Object message, Throwable t )
	{
		log.warn( WARN + message, t );
	}
}
