/*
 * Tests the default DateTimeService from TransFactory: one tick value is turned into a Date, back
 * into ticks, into text and parsed back again, and a range service is checked field by field. Each
 * test runs with the default zone set to UTC, because the formatted and parsed text depends on
 * that zone.
 */
package com.briradex.base.jar.core.factory;

import static org.junit.Assert.assertEquals;

import com.briradex.base.jar.core.interfaces.DateTimeService;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TransFactoryTest {
	private TimeZone zone;

	@Before
	public void useUtc() {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void ticksToDateAndBack() {
		DateTimeService service = TransFactory.getDefault();
		long ticks = 129479051610000000L;
		Date date = service.toDate(ticks);
		assertEquals(1303431561000L, date.getTime());
		// toMillis gives back the original tick value, not epoch milliseconds, despite its name.
		assertEquals(ticks, service.toMillis(date));
		String text = service.formatTime(ticks, "yyyy-MM-dd HH:mm:ss");
		assertEquals("2011-04-22 00:19:21", text);
		assertEquals(ticks, service.getIntervalBetween(text, "yyyy-MM-dd HH:mm:ss"));
		// Text that does not match the pattern yields 0 instead of an exception.
		assertEquals(0, service.getIntervalBetween("not a date", "yyyy-MM-dd"));
	}

	@Test
	public void rangeSplitsTheSpanIntoDaysHoursMinutes() {
		long now = TransFactory.getDefault().toMillis(new Date());
		// 90061000 ms is 86400000 + 3600000 + 60000 + 1000, that is 1 day, 1 hour, 1 minute and 1
		// second. Times 10000 it is in the same unit as the tick value above, and each of the
		// three fields is expected to be 1.
		DateTimeService range = TransFactory.getByIdRange(90061000L * 10000, now);
		assertEquals(1, range.getNowMillis());
		assertEquals(1, range.getStartTime());
		assertEquals(1, range.getEndTime());
	}
}
