/*
 * Builds SqlConfig objects with data type 1 and table t, and compares the exact insert and update
 * text they produce. LinkedHashMap fixes the column order so the expected strings are stable.
 */
package com.talsanex.common.utils;

import static org.junit.Assert.*;

import com.talsanex.busibase.common.bo.LogVO;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.junit.Test;

/** Insert and update statements built from key and other fields. */
public class SqlConfigTest {

	private static SqlConfig config(HashMap keys, HashMap others) {
		SqlConfig config = new SqlConfig();
		config.setDataType(1);
		config.setTableName("t");
		config.setKeyFields(keys);
		config.setOtherFields(others);
		return config;
	}

	@Test
	public void insertQuotesValuesButNotKeysOrDates() throws Exception {
		HashMap keys = new LinkedHashMap();
		// Key values go into the statement unquoted, so a sequence call works as a key.
		keys.put("id", "t_seq.nextval");
		HashMap others = new LinkedHashMap();
		others.put("name", "O'B");
		others.put("date_made", "sysdate");
		others.put("date_gone", "");
		others.put("memo", null);
		// Trace: "O'B" is quoted with its apostrophe doubled. The date_ prefix is cut from the
		// column name and sysdate is left unquoted. Both the empty string and null become null.
		assertEquals("insert into t  (id,name,made,gone,memo) values (t_seq.nextval,'O''B',sysdate,null,null)",
				config(keys, others).getInsertSQL());
		SqlConfig other = config(keys, others);
		// With data type 2 the insert text is empty.
		other.setDataType(2);
		assertEquals("", other.getInsertSQL());
	}

	@Test
	public void updateSetsOtherFieldsWhereKeysMatch() throws Exception {
		HashMap keys = new LinkedHashMap();
		keys.put("id", "1");
		keys.put("part", "");
		HashMap others = new LinkedHashMap();
		others.put("name", "n");
		others.put("date_made", "sysdate");
		others.put("memo", "");
		others.put("date_gone", null);
		// Other fields go into set, with the same date and null rules as the insert. Keys form the
		// where clause, quoted, and an empty key becomes "is null".
		assertEquals("update  t   set  name='n'  , made=sysdate  , memo=null  , gone=null   where  id='1'  and part is null",
				config(keys, others).getUpdateSQL());
	}

	@Test
	public void tableFieldsCopyOnlyListedFields() {
		LogVO vo = new LogVO();
		vo.setUser_seq("u1");
		vo.setDo_log_ip("ip");
		SqlConfig config = new SqlConfig();
		// Only the listed user_seq is copied, and do_log_ip stays out. The map returned is the
		// same object that becomes otherFields.
		HashMap map = config.setTableFields(new HashMap(), vo, new String[] {"user_seq"});
		assertEquals(1, map.size());
		assertEquals("u1", map.get("user_seq"));
		assertSame(map, config.getOtherFields());
	}
}
