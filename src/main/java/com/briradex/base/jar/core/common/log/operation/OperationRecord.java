/*
 * Holds one operation log entry: log id, operator, target object, timestamp, operation type,
 * numeric result and result text. The constructor runs initialize, which gives every field a
 * default, so a new record is complete before any setter runs. Most setters keep the current value
 * when given null or blank text, and setResult keeps it for any code other than the three result
 * constants, logging a warning. resultText turns a code into an English or Chinese label chosen by
 * locale, and toString prints all fields one per line.
 */
package com.briradex.base.jar.core.common.log.operation;

import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;
import com.briradex.base.jar.core.common.toolkit.DateFormatUtil;
import com.briradex.base.jar.core.common.toolkit.RandomStringGenerator;

import java.util.Locale;

/**
 * <p>Title: 业务日志记录</p>
 *
 */
public class OperationRecord {
	/**
	 * 执行 成功
	 */
	public static final int RESULT_SUCCESS = 0;
	/**
	 * 执行 成功 中文
	 */
	public static final String RESULT_SUCCESS_CN = "成功";
	/**
	 * 执行 成功 英文
	 */
	public static final String RESULT_SUCCESS_EN = "SUCCESS";
	/**
	 * 执行 成功  警告
	 */
	public static final int RESULT_WARNING = 1;
	/**
	 * 执行 成功  警告 中文 
	 */
	public static final String RESULT_WARNING_CN = "警告";
	/**
	 * 执行 成功  警告 英文 
	 */
	public static final String RESULT_WARNING_EN = "WARNING";
	/**
	 * 执行 失败
	 */
	public static final int RESULT_FAILURE = 2;
	/**
	 * 执行 失败 中文
	 */
	public static final String RESULT_FAILURE_CN = "失败";
	/**
	 * 执行 失败 英文
	 */
	public static final String RESULT_FAILURE_EN = "FAILURE";
	/**
	 * ID长度
	 */
	public static final int ID_LENGTH = 16;
	/**
	 * ID 基数
	 */
	public static final int ID_RADIX = 16;
	/**
	 * 时间格式
	 */
	public static final String TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss";

	protected static AppLog logger = AppLogFactory.getLog(OperationRecord.class);

	/**
	 * Public and not final, so a change here reaches only records initialized after it, since
	 * initialize copies it into operatorId.
	 */
	public static String DEFAULT_OPERATOR = "DefaultAdmin";

	private String logId;
	private String operatorId;
	private String objectId;
	private String timestamp;
	private String operationId;
	private int result;
	private String resultInfo;

	/**
	 * 构造一个日志
	 */
	protected OperationRecord() {
		// initialize is final, so a subclass cannot override the call the constructor makes here.
		initialize();
	}

	/**
	 * 执行结果文字型转换
	 * @param result 执行结果
	 * @param locale 语言
	 * @return 执行结果文字  如果 语言不支持 业务执行结果 值为 UNSUPPORTED
	 */
	public static String resultText(int result, Locale locale) {
		String resultText = "UNSUPPORTED";
		if (locale != null) {
			// Locale.equals matches language, country and variant exactly, so only the listed
			// locales take a branch; for example Locale("en","AU") falls through and the text
			// stays UNSUPPORTED.
			if (locale.equals(Locale.US) || locale.equals(Locale.ENGLISH) || locale.equals(Locale.UK) || locale.equals(Locale.CANADA)) {
				switch (result) {
					case RESULT_SUCCESS:
						resultText = RESULT_SUCCESS_EN;
						break;
					case RESULT_WARNING:
						resultText = RESULT_WARNING_EN;
						break;
					case RESULT_FAILURE:
						resultText = RESULT_FAILURE_EN;
						break;
					default:
				}
			}
			else if (locale.equals(Locale.CHINA) || locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE) || locale.equals(Locale.TAIWAN) || locale.equals(Locale.TRADITIONAL_CHINESE)) {
				// Example: resultText(RESULT_FAILURE, Locale.CHINA) returns 失败, while
				// resultText(5, Locale.CHINA) reaches default and returns UNSUPPORTED.
				switch (result) {
					case RESULT_SUCCESS:
						resultText = RESULT_SUCCESS_CN;
						break;
					case RESULT_WARNING:
						resultText = RESULT_WARNING_CN;
						break;
					case RESULT_FAILURE:
						resultText = RESULT_FAILURE_CN;
						break;
					default:
				}
			}
		}
		return resultText;
	}

	/**
	 * 取得日志标识
	 * @return 日志标识
	 */
	public String getLogId() {
		return logId;
	}

	public void setResult(int result) {
		// An unknown code leaves the previous result in place, so a record still reads
		// RESULT_SUCCESS from initialize until a valid code is set.
		if ( (result == RESULT_FAILURE) || (result == RESULT_WARNING) || (result == RESULT_SUCCESS)) {
			this.result = result;
		}
		else {
			logger.warn("setResult error: invalid result, will be ingore");
		}

	}

	/**
	 * 设置操作人员标识
	 *
	 * @param operatorId 操作人员标识
	 */
	public void setOperatorId(String operatorId) {
		// A null or whitespace-only id is ignored, so the record keeps DEFAULT_OPERATOR or the
		// last accepted id.
		if (operatorId != null && operatorId.trim().length() > 0) {
			this.operatorId = operatorId;
		}
	}

	/**
	 * 取得操作人员标识
	 * @return 操作人员标识
	 */
	public String getOperatorId() {
		return operatorId;
	}

	public void setResultInfo(String resultInfo) {
		if (resultInfo != null && resultInfo.trim().length() > 0) {
			this.resultInfo = resultInfo;
		}
	}

	public int getResult() {
		return result;
	}

	public void setOperationId(String operationId) {
		if (operationId != null && operationId.trim().length() > 0) {
			this.operationId = operationId;
		}
	}

	public String getResultInfo() {
		return resultInfo;
	}

	/**
	 * 保存操作对象标识
	 * @param objectId 操作对象标识
	 */
	public void setObjectId(String objectId) {
		// Unlike the other setters, any value is stored here, null and blank included.
		this.objectId = objectId;
	}

	/**
	 * 取得时间戳
	 * @return 时间戳
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * 取得操作类型标识
	 * @return 操作类型标识
	 */
	public String getOperationId() {
		return operationId;
	}

	/**
	 * 重新生成时间戳
	 */
	public void refreshTimestamp() {
		// The pattern is set right before each read of the current time, here and in initialize.
		DateFormatUtil.setPattern(TIMESTAMP_PATTERN);
		this.timestamp = DateFormatUtil.currentTime();
	}

	/**
	 * 初始化
	 */
	public final void initialize() {
		logId = RandomStringGenerator.generate(ID_LENGTH, ID_RADIX);
		operatorId = DEFAULT_OPERATOR;
		objectId = "";

		DateFormatUtil.setPattern(TIMESTAMP_PATTERN);
		timestamp = DateFormatUtil.currentTime();

		// These defaults mark the record as a success with an unknown operation until setters
		// change them.
		result = RESULT_SUCCESS;
		resultInfo = "";
		operationId = "UNKNOW";
	}

	/**
	 * 取得操作对象标识
	 * @return 操作对象标识
	 */
	public String getObjectId() {
		return objectId;
	}

	/**
	 * 转换成字符串输出
	 * @return 日志内容
	 */
	@Override
	public String toString() {
		StringBuffer message = new StringBuffer();
		message.append("LOG ID: " + logId).append("\n");
		message.append("OPERATOR ID : " + operatorId).append("\n");
		message.append("OBEJCT ID: " + objectId).append("\n");
		message.append("TIMESTAMP: " + timestamp).append("\n");
		message.append("OPERATION ID: " + operationId).append("\n");
		// The result is printed as its number, for example 2 rather than FAILURE; resultText gives
		// the label.
		message.append("RESULT: " + result).append("\n");
		message.append("RESULT INFO: " + resultInfo);
		return message.toString();
	}

}
