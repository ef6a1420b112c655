/*
 * Checks that OperationRecordFactory gives each new record a sixteen-digit upper-case hex id and a
 * current timestamp. It also checks that setResult ignores an unknown code and logs one warning
 * through the class's java.util.logging logger, and that resultText names a result per locale.
 */
package com.briradex.base.jar.core.common.log.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.briradex.base.jar.core.common.toolkit.DateFormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class OperationRecordTest {

	@Test
	public void newRecordGetsIdAndTimestampAndLogsARejectedResult() {
		List<String> out = new ArrayList<>();
		// Collects each published message so the warning can be compared exactly; removing the
		// handler in finally keeps it from reaching other tests.
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				out.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		};
		Logger logger = Logger.getLogger(OperationRecord.class.getName());
		logger.addHandler(handler);
		try {
			// Rounding down to the whole second lets a timestamp stored without milliseconds still
			// count as no earlier than the start.
			long before = System.currentTimeMillis() / 1000 * 1000;
			OperationRecord record = OperationRecordFactory.newRecord();
			assertTrue(record.getLogId().matches("[0-9A-F]{16}"));
			assertNotEquals(record.getLogId(), OperationRecordFactory.newRecord().getLogId());
			Date stamp = DateFormatUtil.parse(record.getTimestamp(), OperationRecord.TIMESTAMP_PATTERN);
			assertTrue(stamp.getTime() >= before && stamp.getTime() <= System.currentTimeMillis());

			record.setResult(OperationRecord.RESULT_FAILURE);
			// 7 is not a valid result, so the earlier FAILURE stays and exactly one warning is
			// logged.
			record.setResult(7);
			assertEquals(OperationRecord.RESULT_FAILURE, record.getResult());
			assertEquals(List.of("[WARN] setResult error: invalid result, will be ingore"), out);
			assertEquals("FAILURE", OperationRecord.resultText(record.getResult(), Locale.US));
			assertEquals("失败", OperationRecord.resultText(record.getResult(), Locale.CHINA));
			// There is no German text, so the UNSUPPORTED fallback is returned.
			assertEquals("UNSUPPORTED", OperationRecord.resultText(record.getResult(), Locale.GERMAN));
		} finally {
			logger.removeHandler(handler);
		}
	}
}
