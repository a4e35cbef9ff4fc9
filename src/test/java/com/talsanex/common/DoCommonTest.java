/*
 * Checks DoCommon's helpers: building where clauses and quoted SQL lists, filling VOs from maps
 * and requests, and turning row lists into strings, options, row groups and totals.
 */
package com.talsanex.common;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.talsanex.busibase.common.bo.LogVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/** Where clauses, SQL lists, VO and list helpers. */
public class DoCommonTest {

	private final DoCommon common = new DoCommon();

	/**
	 * Its property uses an upper-case name (getID/setID) to exercise the upper-case fill and read.
	 */
	public static class UpperVO {
		private String id;
		public void setID(String id) { this.id = id; }
		public String getID() { return id; }
	}

	/**
	 * Builds a map from alternating keys and values.
	 */
	private static HashMap map(String... keysAndValues) {
		HashMap map = new HashMap();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	@Test
	public void whereSqlJoinsFiltersByConnectorAndSkipsEmptyValues() {
		String sql = common.getWhereSQL(new WhereSQL[] {
				new WhereSQL("hphm", "like", "O'B"), new WhereSQL("hplxid", "in", "'01','02'"),
				new WhereSQL("d", "between", "1 and 2"), new WhereSQL("x", "=", ""),
				new WhereSQL("y", "=", "-1"), new WhereSQL("z", ">=", "5")});
		// Like wraps the value in %...% and doubles its quote, and in wraps the list in
		// parentheses. Between is copied as is and other connectors quote the value. The empty
		// value and -1 add nothing, and each condition starts with and.
		assertEquals("  and hphm like  '%O''B%'  and hplxid in  ('01','02')   and d between 1 and 2   and z >='5'", sql);
		assertEquals("", common.getWhereSQL(null));
		// Splits on commas, quotes each part and doubles any quote inside it: a,b'c gives
		// 'a','b''c'.
		assertEquals("'a','b''c'", DoCommon.getStrToSqlStr("a,b'c"));
		assertEquals("'a','b'", DoCommon.getStrToSqlStr(new String[] {"a", "b"}));
	}

	@Test
	public void voIsFilledFromMapsAndRequests() throws Exception {
		// Map keys match properties without regard to case, so USER_SEQ fills user_seq.
		LogVO vo = (LogVO) common.setVO(map("USER_SEQ", "u1", "DO_LOG_IP", "ip"), LogVO.class.getName(), new LogVO());
		assertEquals("u1", vo.getUser_seq());
		assertEquals("ip", vo.getDo_log_ip());
		// With a field list, only those fields are copied; do_log_ip stays null even though the
		// map has it.
		vo = (LogVO) common.setVO(map("user_seq", "u2", "do_log_ip", "ip2"), LogVO.class.getName(), new LogVO(), new String[] {"user_seq"});
		assertEquals("u2", vo.getUser_seq());
		assertEquals(null, vo.getDo_log_ip());

		UpperVO upper = (UpperVO) common.setVOUper(map("id", "7"), UpperVO.class.getName(), new UpperVO());
		assertEquals("7", common.getVOUper("id", UpperVO.class.getName(), upper));

		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getParameter("user_seq")).thenReturn("u3");
		when(request.getParameter("do_content")).thenReturn("c");
		vo = (LogVO) common.requestToVO(request, LogVO.class.getName(), new LogVO(), new String[] {"user_seq"});
		assertEquals("u3", vo.getUser_seq());
		when(request.getParameterValues("user_seq")).thenReturn(new String[] {"u3", "u5"});
		// With several VOs, getParameterValues supplies one value per VO by position, so the
		// second VO gets u5.
		Object[] vos = (Object[]) common.mapToVO(request, LogVO.class.getName(), new Object[] {new LogVO(), new LogVO()}, new String[] {"user_seq"}, null);
		assertEquals("u5", ((LogVO) vos[1]).getUser_seq());
		vos = common.requestToVO(request, LogVO.class.getName(), new Object[] {new LogVO(), new LogVO()}, new String[] {"user_seq"}, null);
		assertEquals("u3", ((LogVO) vos[0]).getUser_seq());
		assertEquals("u5", ((LogVO) vos[1]).getUser_seq());
		// requestToMap uses each name exactly as given as its key, upper case included.
		assertEquals(map("user_seq", "u3", "DO_CONTENT", "c"), common.requestToMap(request, new String[] {"user_seq", "DO_CONTENT"}));

		List<LogVO> list = DoCommon.listToVO(Arrays.asList(map("user_seq", "u4", "do_log_type", "9")), LogVO.class);
		assertEquals("u4", list.get(0).getUser_seq());
		assertEquals("9", list.get(0).getDo_log_type());
	}

	@Test
	public void listsAreSplitMarkedAndGrouped() {
		List rows = new ArrayList(Arrays.asList(map("k", "1"), map("k", "2"), map("k", "3")));
		assertArrayEquals(new String[] {"1", "2", "3"}, common.listToStrs(rows, "k"));
		assertEquals("1;2;3;", DoCommon.listToSplitStr(rows, "k", ";"));
		assertEquals("", DoCommon.listToSplitStr(null, "k", ";"));

		List options = DoCommon.getOptions(rows, "2", "k", "k");
		// getOptions sets ckecked to 1 on the row whose value equals the selected one and 0
		// elsewhere; a null selection marks none.
		assertEquals("0,1,0,", DoCommon.listToSplitStr(options, "ckecked", ","));
		assertEquals("0,0,0,", DoCommon.listToSplitStr(DoCommon.getOptions(rows, null, "k", "k"), "ckecked", ","));

		// Rows are grouped n per entry, each entry holding its rows under rows. Three rows in twos
		// give two groups, the last with one row, and an empty list still gives one group.
		List grouped = common.listToRowList(rows, 2);
		assertEquals(2, grouped.size());
		assertEquals(1, ((List) ((HashMap) grouped.get(1)).get("rows")).size());
		assertEquals(1, common.listToRowList(new ArrayList(), 2).size());
		assertEquals(1, common.listToRowList(rows, 3).size());
	}

	@Test
	public void listSumAddsNumbersWithSeparatorsAndTrailingMinus() {
		List rows = Arrays.asList(map("amount", "1,000", "name", "a"), map("amount", "5-", "name", "b"), map("amount", " ", "name", "c"));
		// 1,000 reads as 1000, the trailing minus turns 5- into -5, and a blank counts as 0, so
		// 1000 - 5 + 0 = 995. Columns that are not summed get --.
		HashMap sum = common.getListSum(rows, new String[] {"amount"}, new double[1]);
		assertEquals("<b><font color=blue>合计:995</font></b>", sum.get("amount"));
		assertEquals("--", sum.get("name"));
		// isSam returns the index of the match, or -1 when the value is absent.
		assertEquals(1, common.isSam(new String[] {"a", "b"}, "b"));
		assertEquals(-1, common.isSam(new String[] {"a"}, "b"));
		// Only digits count: a leading zero passes, a decimal point does not.
		assertTrue(common.isNumeric("0123"));
		assertFalse(common.isNumeric("1.5"));
	}
}
