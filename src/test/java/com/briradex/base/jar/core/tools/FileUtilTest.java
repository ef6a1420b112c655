/*
 * Checks FileUtil's timestamp and path helpers. A stamp taken in a zone where the hour is 13 must
 * parse back to within seconds of now, and createDatePath must build and create a year and month
 * folder. replaceSuffix and parseDate are checked on edge input.
 */
package com.briradex.base.jar.core.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void stampsAndDatePathsReadBack() {
		TimeZone saved = TimeZone.getDefault();
		try {
			// a zone where it is now 13:xx, so a 12-hour stamp would read back wrong
			int offset = (13 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
			TimeZone.setDefault(new SimpleTimeZone((offset > 12 ? offset - 24 : offset) * 3600000, "PM"));
			String stamp = FileUtil.currentDateString(true);
			assertEquals(14, stamp.length());
			assertTrue(stamp, Math.abs(FileUtil.parseDate(stamp).getTime() - System.currentTimeMillis()) < 3000);
		} finally {
			TimeZone.setDefault(saved);
		}
		String root = tmp.getRoot().getPath() + File.separator;
		String path = FileUtil.createDatePath(root, "20240315");
		// Backslashes are expected here whatever File.separator is.
		assertEquals(root + "2024\\03\\", path);
		assertTrue(new File(path).isDirectory());
		// Only the text after the last dot is replaced.
		assertEquals("v1.2.pdf", FileUtil.replaceSuffix("v1.2.txt", ".pdf"));
		// A date with dashes gives null instead of throwing.
		assertNull(FileUtil.parseDate("2024-03-15"));
	}
}
