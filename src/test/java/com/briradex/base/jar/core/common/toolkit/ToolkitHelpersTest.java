/*
 * Checks small helpers for strings, placeholders, types, wildcards, content types, random strings
 * and byte splitting, each by concrete inputs and expected outputs.
 */
package com.briradex.base.jar.core.common.toolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.briradex.base.jar.core.common.Container;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class ToolkitHelpersTest {

	@Test
	public void stringTkConvertsAndSplits() {
		// Each of the two Chinese characters takes two bytes in GBK, so the result has four
		// characters, one per byte, and converts back.
		String ascii = StringTk.spec2Ascii("中文", "GBK");
		assertEquals(4, ascii.length());
		assertEquals("中文", StringTk.ascii2Spec(ascii, "GBK"));
		// An unknown charset returns the input unchanged instead of throwing.
		assertEquals("x", StringTk.ascii2Spec("x", "no-such-charset"));
		// Leading and inner empty fields are kept but the one after the trailing comma is not, so
		// five fields become four.
		assertArrayEquals(new String[] {"", "a", "", "b"}, StringTk.split(",a,,b,", ","));
		// The dot is matched literally, not as a regular expression.
		assertEquals("a/b/c", StringTk.replaceAll("a.b.c", ".", "/"));
		// The replacement contains the pattern, so a comma already inserted must not be replaced
		// again.
		assertEquals("a, b, c", StringTk.replaceAll("a,b,c", ",", ", "));
		assertEquals("name", StringTk.toLowerCaseIndex("Name", 0));
	}

	@Test(timeout = 10000)
	public void replaceAllEndsOnAnEmptyPattern() {
		assertEquals("abc", StringTk.replaceAll("abc", "", "x"));
	}

	@Test
	public void placeholdersTakeScopeValues() {
		// A local HashMap that implements Container serves as the scope for placeholder lookup.
		class Scope extends HashMap implements Container {
		}
		Scope scope = new Scope();
		scope.put("name", Arrays.asList("Ann", "Bob"));
		scope.put("place", new String[] {"Rome"});
		// A list or array supplies its first element at every use, and an unknown name becomes
		// empty text.
		assertEquals("Ann and Ann in Rome, ",
				Placeholder.replaceAll("{name} and {name} in {place}, {none}", scope));
		// Unmatched braces are left as they stand.
		assertEquals("a} Ann {", Placeholder.replaceAll("a} {name} {", scope));
	}

	@Test
	public void typesAndWildcardsAndContentTypes() {
		assertTrue(TypeTk.isInteger(Integer.class));
		assertFalse(TypeTk.isInteger(int.class));
		assertTrue(TypeTk.isPrimitiveInt(int.class));
		// java.sql.Date is not counted as a date.
		assertFalse(TypeTk.isDate(java.sql.Date.class));
		assertFalse(TypeTk.isString(null));
		// With true, case is ignored, yet the pattern must match the whole name, so notes.txt.bak
		// fails *.txt.
		assertTrue(WildcardMatcher.matchesWildcard("Report.LOG", "*.log", true));
		assertFalse(WildcardMatcher.matchesWildcard("Report.txt", "*.log", true));
		assertFalse(WildcardMatcher.matchesWildcard("notes.txt.bak", "*.txt", true));
		assertFalse(WildcardMatcher.matchesWildcard("x.1.log", "*.log.1", true));
		assertTrue(WildcardMatcher.matchesWildcard("app.log.1", "app*.1", false));
		// With false, the pattern is anchored at the start, so my-app.log.1 does not match app*.1.
		assertFalse(WildcardMatcher.matchesWildcard("my-app.log.1", "app*.1", false));
		assertTrue(WildcardMatcher.isWildcardAll("*.*"));
		assertEquals("text/html;charset=UTF-8", CharsetUtil.htmlContentType("UTF-8"));
		assertEquals("text/plain", CharsetUtil.plainTextContentType(" "));
	}

	@Test
	public void randomStringsFollowTheSeed() {
		String hex = RandomStringGenerator.generateFromSeed(42, 8, RandomStringGenerator.HEX_RADIX);
		assertTrue(hex.matches("[0-9A-F]{8}"));
		// The same seed must give the same eight hex digits.
		assertEquals(hex, RandomStringGenerator.generateFromSeed(42, 8, RandomStringGenerator.HEX_RADIX));
		assertNotEquals(RandomStringGenerator.generate(16, 16), RandomStringGenerator.generate(16, 16));
	}

	@Test
	public void bytesSplitOnSeparator() {
		// The two adjacent zeros give one empty piece, and the trailing zero adds none, so there
		// are three pieces.
		List parts = ByteSplitTk.split(new byte[] {1, 2, 0, 0, 3, 0}, (byte) 0);
		assertEquals(3, parts.size());
		assertArrayEquals(new byte[] {1, 2}, (byte[]) parts.get(0));
		assertArrayEquals(new byte[] {}, (byte[]) parts.get(1));
		assertArrayEquals(new byte[] {3}, (byte[]) parts.get(2));
	}
}
