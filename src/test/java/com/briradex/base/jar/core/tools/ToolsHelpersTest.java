/*
 * Exercises the small tools helpers: StringUnit joining, splitting and trimming; number, amount
 * and date formatting; padding and row joining; and TreeBuilder's tree built from parent keys. The
 * default locale is US for the whole class, so the grouping commas and decimal points in the
 * expected text hold.
 */
package com.briradex.base.jar.core.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ToolsHelpersTest {
	private static Locale locale;

	@BeforeClass
	public static void useUsNumbers() {
		locale = Locale.getDefault();
		Locale.setDefault(Locale.US);
	}

	@AfterClass
	public static void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void stringUnitJoinsAndSplits() {
		assertEquals("a, b", StringUnit.listToString(Arrays.asList("a", "b"), ", "));
		assertEquals(Arrays.asList("a", "b"), StringUnit.split("a,b", ","));
		// Empty pieces between and after the separators are dropped.
		assertEquals(Arrays.asList("a", "b"), StringUnit.split("a;;b;;", ";;"));
		assertEquals(Arrays.asList("a", "b"), StringUnit.stringToList(" a , b", ","));
		assertEquals("120.5", StringUnit.trimDouble("00120.500"));
		// Leading and trailing zeros go, but an all-zero value keeps one 0.
		assertEquals("0", StringUnit.trimDouble("000"));
		assertNull(StringUnit.parse("2011-04-02"));
	}

	@Test
	public void numbersAreFormatted() {
		assertEquals("-0.50", MoneyFormat.formatDouble(-0.5));
		assertEquals("1,234.50", MoneyFormat.formatDouble(1234.5));
		// Zero gives "0" with no decimals, while -0.5 gives "-0.50".
		assertEquals("0", MoneyFormat.formatDouble(0));
		assertEquals("-0.50", MoneyFormat.formatDecimal(new BigDecimal("-0.5")));
		// 0.125 is exact in binary, so getting 0.13 shows that halves round up, not to even.
		assertEquals("0.13", MoneyFormat.formatTwoDecimals(0.125));
		assertEquals("1,234,567.89", FormatUtil.formatAmount(1234567.891));
		assertEquals("1234567.89", FormatUtil.formatFixed(1234567.891));
		// Month and day are not zero-padded.
		assertEquals("2011-4-2", FormatUtil.formatDate(java.sql.Date.valueOf("2011-04-02")));
		assertEquals("000042", PaddingUtil.padLong(6, 42));
		// Each cell is followed by "|" and each row ends with a newline.
		assertEquals("a|b|\nc|\n", ListJoinUtil.joinRows(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c"))));
	}

	@Test
	public void treeIsBuiltFromParentKeys() {
		TreeNode root = TreeBuilder.buildTree(Arrays.asList(new TreeNode("a", ""),
				new TreeNode("b", "a"), new TreeNode("c", "a"), new TreeNode("d", "x")));
		assertEquals(1, root.childCount());
		assertEquals(2, root.findByKey("a").childCount());
		assertEquals(new TreeNode("c", "a"), root.findByKey("c"));
		// TreeNode equality includes the parent key, so the same key under "b" is not equal.
		assertNotEquals(new TreeNode("c", "b"), root.findByKey("c"));
		assertNull(root.findByKey("d"));
	}
}
