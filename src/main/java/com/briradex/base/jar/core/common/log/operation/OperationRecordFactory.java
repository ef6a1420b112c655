/*
 * Creates a new OperationRecord on each call; the record's constructor fills its id, timestamp and
 * defaults, so no state is shared between records.
 */
package com.briradex.base.jar.core.common.log.operation;

import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

/**
 * <p>Title: 功能日志工厂类</p>
 *
 */
public class OperationRecordFactory {

	protected static AppLog logger = AppLogFactory.getLog(OperationRecordFactory.class);

	/**
	 * 构造一个日志实体类
	 * @return 日志实体
	 */
	public static OperationRecord newRecord() {
		return new OperationRecord();
	}
}
