package com.briradex.base.jar.core.network;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Result carrier for one call: the returned object, error and notice text, paging, and a log text
 * that grows with each entry.
 */
public class BackTranObj implements Serializable {
	private static final long serialVersionUID = -6516168279026534434L;

	private static final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss SSS");

	private String errorMsg;

	private String errorCode;

	private Object its; // 执行返回的ITS对象

	private StringBuffer logs = new StringBuffer();

	private Object model;

	private Object obj; // 返回的对象或是list

	private PageControl pc;

	private String transPath; // 事务定义

	private String busicode; // 业务流水号

	private int serioCount; // 业务序号

	private int busiType = 0;

	private String noticeMsg;

	private int logClick = 0;

	private boolean isPrintLog = true; // 是否输出日志

	private boolean isToSession = true; // 是否输出到session
	

	public static BackTranObj getInstance() {
		return new BackTranObj();
	}

	/**
	 * Shortcut for a new instance whose obj is already set.
	 */
	public static BackTranObj getInstance(Object obj) {
		BackTranObj btm = getInstance();
		btm.setObj(obj);
		return btm;
	}

	/**
	 * 加入日志
	 * 
	 * @param log
	 */
	public void addLog(String log) {

		// When isPrintLog is false the entry is dropped, not kept for later.
		if (isPrintLog) {
			// logClick goes from 0 to 1 once, so three blank lines open the log only before the
			// first entry.
			if (logClick == 0) {
				logClick++;
				logs.append("\n\n\n");
			}

			// Each entry is one line: the current time to milliseconds, a space, then the text.
			// The shared formatter is not thread-safe, so one call formats at a time.
			synchronized (sdf) {
				logs.append(sdf.format(new Date(System.currentTimeMillis())) + " "
						+ log + "\n");
			}
		}
	}

	/**
	 * @return 返回 busiType。
	 */
	public int getBusiType() {
		return busiType;
	}

	/**
	 * @return 返回 busicode。
	 */
	public String getBusicode() {
		return busicode;
	}

	/**
	 * @return Returns the errorCode.
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * @return Returns the errorMsg.
	 */
	public String getErrorMsg() {
		// Gives "" instead of null, so callers can append or compare without a null check.
		return (errorMsg == null) ? "" : errorMsg;
	}

	/**
	 * @return Returns the its.
	 */
	public Object getIts() {
		return its;
	}

	public Object getModel() {
		return model;
	}

	/**
	 * @return 返回 noticeMsg。
	 */
	public String getNoticeMsg() {
		return noticeMsg;
	}

	/**
	 * @return Returns the obj.
	 */
	public Object getObj() {
		return obj;
	}

	public PageControl getPc() {
		// Created on first access, so this getter never returns null. After setPc(null), the next
		// call creates a fresh one.
		if (pc == null) {
			pc = new PageControl();
		}
		return pc;
	}

	/**
	 * @return Returns the serioCount.
	 */
	public int getSerioCount() {
		return serioCount;
	}

	/**
	 * @return Returns the transPath.
	 */
	public String getTransPath() {
		return transPath;
	}

	/**
	 * @return Returns the isPrintLog.
	 */
	public boolean isPrintLog() {
		return isPrintLog;
	}

	/**
	 * @return 返回 isToSession。
	 */
	public boolean isToSession() {
		return isToSession;
	}

	// 前台无需返回结果
	public void notneedback() {
		// obj becomes Boolean.TRUE.
		this.obj = true;
	}

	/**
	 * 获取日志
	 */
	public String printlog() {
		return logs.toString();
	}

	/**
	 * @param busiType
	 *            要设置的 busiType。
	 */
	public void setBusiType(int busiType) {
		this.busiType = busiType;
	}

	/**
	 * @param busicode
	 *            要设置的 busicode。
	 */
	public void setBusicode(String busicode) {
		this.busicode = busicode;
	}

	/**
	 * @param errorCode
	 *            The errorCode to set.
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * @param errorMsg
	 *            The errorMsg to set.
	 */
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * @param its
	 *            The its to set.
	 */
	public void setIts(Object its) {
		this.its = its;
	}

	public void setModel(Object model) {
		this.model = model;
	}

	/**
	 * @param noticeMsg
	 *            要设置的 noticeMsg。
	 */
	public void setNoticeMsg(String noticeMsg) {
		this.noticeMsg = noticeMsg;
	}

	/**
	 * @param obj
	 *            The obj to set.
	 */
	public void setObj(Object obj) {
		this.obj = obj;
	}

	public void setPc(PageControl pc) {
		this.pc = pc;
	}

	/**
	 * @param isPrintLog
	 *            The isPrintLog to set.
	 */
	public void setPrintLog(boolean isPrintLog) {
		this.isPrintLog = isPrintLog;
	}

	/**
	 * @param serioCount
	 *            The serioCount to set.
	 */
	public void setSerioCount(int serioCount) {
		this.serioCount = serioCount;
	}

	/**
	 * @param isToSession
	 *            要设置的 isToSession。
	 */
	public void setToSession(boolean isToSession) {
		this.isToSession = isToSession;
	}

	/**
	 * @param transPath
	 *            The transPath to set.
	 */
	public void setTransPath(String transPath) {
		this.transPath = transPath;
	}

}
