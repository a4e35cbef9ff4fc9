/*
 * Calls SystemUtil's static string, date and option helpers with fixed inputs. Some cases are
 * measured from today's date, so they compare against values computed at run time.
 */
package com.talsanex.common.utils;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;

/** Date and string helpers. */
public class SystemUtilTest {

	@Test
	public void stringChecks() {
		// Blank text and the literal word "null" both count as null.
		assertTrue(SystemUtil.isNull(" "));
		assertTrue(SystemUtil.isNull("null"));
		assertFalse(SystemUtil.isNull("a"));
		assertTrue(SystemUtil.isNumeric("123"));
		assertFalse(SystemUtil.isNumeric("12a"));
		assertTrue(SystemUtil.isMobile("13812345678"));
		assertFalse(SystemUtil.isMobile("12812345678"));
		// Trace: width 4 keeps three characters and adds "..". "ab" at width 3 is padded with two
		// &nbsp; entities, and null gives an empty string.
		assertEquals("abc..", SystemUtil.getSubString("abcdef", 4));
		assertEquals("ab&nbsp;&nbsp;", SystemUtil.getSubString("ab", 3));
		assertEquals("", SystemUtil.getSubString(null, 3));
	}

	@Test
	public void datesAreCheckedComparedAndShifted() {
		// Format yyyy/MM/dd HH:mm with a strict calendar: 2024 has 29 February, 2023 does not.
		assertTrue(SystemUtil.isValidDate("2024/02/29 10:00"));
		assertFalse(SystemUtil.isValidDate("2023/02/29 10:00"));
		// isDateDiff gives only the sign of the order: 1, -1 or 0.
		assertEquals(1, SystemUtil.isDateDiff("2024-01-01", "2024-01-02"));
		assertEquals(-1, SystemUtil.isDateDiff("2024-01-02", "2024-01-01"));
		assertEquals(0, SystemUtil.isDateDiff("2024-01-02", "2024-01-02"));
		// 31 days of January plus 29 of leap February make 60. An unparseable date gives 0 rather
		// than an exception.
		assertEquals(60, SystemUtil.getDiffDay("2024-01-01", "2024-03-01"));
		assertEquals(0, SystemUtil.getDiffDay("bad", "2024-03-01"));
		assertEquals("2024-03-01", SystemUtil.getDate("2024-03-01", "yyyy-MM-dd"));
		assertEquals("TO_DATE('2024-03-01 00:00:00', 'yyyy-mm-dd hh24:mi:ss')", SystemUtil.getDateOracleByString("2024-03-01 00:00:00"));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, SystemUtil.getDate("yyyy-MM-dd"));
		assertEquals(1, SystemUtil.getDiffDay(today, SystemUtil.getSpecifiedDayNext(1)));
		assertEquals(2, SystemUtil.getDiffDay(SystemUtil.getSpecifiedDayBefore(2), today));
		assertEquals(SystemUtil.getOtherDate("yyyy-MM-dd", 1), SystemUtil.getSpecifiedDayNext(1));
	}

	@Test
	public void optionsMarkTheSelectedValue() {
		HashMap a = new HashMap();
		a.put("v", "1");
		a.put("n", "one");
		HashMap b = new HashMap();
		b.put("v", "2");
		b.put("n", "two");
		// Only the option whose value matches gets "  selected", two spaces included.
		assertEquals("<option value='1'>one</option><option value='2'  selected>two</option>",
				SystemUtil.getOptions(Arrays.asList(a, b), "v", "n", "2"));
	}
}
