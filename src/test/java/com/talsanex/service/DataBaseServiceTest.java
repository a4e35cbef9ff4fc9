/*
 * Runs DataBaseService against a live database, and each test starts with hmd reset to the three
 * plates A1 to A3. The reset goes through execLongBatch, which the failing-batch test shows is
 * all-or-nothing. Results come back as lists of HashMaps with string values, and paging and
 * procedure calls are checked on the same data.
 */
package com.talsanex.service;

import static org.junit.Assert.*;

import com.talsanex.common.utils.BeanFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** DataBaseService over the JDBC DAO, against the database of scripts/start-db.sh. */
public class DataBaseServiceTest {

	private final DataBaseService db = (DataBaseService) BeanFactory.getBean("dataBaseService");

	@Before
	public void clean() throws Exception {
		db.execLongBatch(new String[] {"delete from hmd",
				"insert into hmd (hphm, hplxid) values ('A1', '02')",
				"insert into hmd (hphm, hplxid) values ('A2', '01')",
				"insert into hmd (hphm, hplxid) values ('A3', '02')"});
	}

	@Test
	public void rowsHaveLowerCaseKeysAndStringValues() {
		// Upper-case column names come back as lower-case keys, and the count comes back as the
		// string "1".
		List rows = db.executeQuery("select HPHM, count(*) as CNT from hmd where hphm='A1' group by hphm");
		assertEquals(1, rows.size());
		HashMap row = (HashMap) rows.get(0);
		assertEquals("A1", row.get("hphm"));
		assertEquals("1", row.get("cnt"));
		assertEquals("3", db.executeScalar("select count(*) from hmd"));
		// With no rows, executeScalar and runQuery give null, not an empty value or an empty list.
		assertNull(db.executeScalar("select hphm from hmd where 1=0"));
		assertNull(db.runQuery("select * from hmd where 1=0"));
		assertEquals(3, db.executeQueryCount("select * from hmd"));
		assertEquals(2, db.checkPage(30, 15, 5));
	}

	@Test
	public void pageStartsAtZeroBasedRow() {
		// Start 1 is zero-based, so the page begins at A2. Asking for 5 rows returns the two that
		// remain, A2 and A3.
		List page = db.executePageQuery("select hphm from hmd order by hphm", 1, 5);
		assertEquals(2, page.size());
		assertEquals("A2", ((HashMap) page.get(0)).get("hphm"));
	}

	@Test
	public void failingBatchRollsBack() {
		try {
			// The delete runs first and the insert then fails. A count still at 3 afterwards shows
			// the whole batch was rolled back.
			db.execLongBatch(new String[] {"delete from hmd", "insert into no_such_table values (1)"});
			fail("batch should fail");
		} catch (Exception expected) {
			// the delete is rolled back
		}
		assertEquals("3", db.executeScalar("select count(*) from hmd"));
	}

	@Test
	public void procedureHandsOutNextKey() {
		// The single-argument form and the list form call the same procedure, and consecutive
		// calls hand out consecutive numbers.
		int first = db.executeQueryProc("GetNextTableID", "dbtest");
		assertEquals(first + 1, db.executeQueryProc2("GetNextTableID", Arrays.asList("dbtest")));
	}

	@Test
	public void runBlobStoresContentInItsRow() {
		// Negative sequence numbers keep the test rows apart from real log rows, and clearing them
		// first lets the test run again.
		db.execute("delete from common_DoLog where do_log_seq in (-1, -2)");
		db.execute("insert into common_DoLog (do_log_seq) values (-1)");
		db.execute("insert into common_DoLog (do_log_seq) values (-2)");
		// The content goes into the row chosen by the FOR UPDATE select. Row -2 staying null shows
		// that no other row is written.
		db.runBlob("Select DO_LARGE_CONTENT  FROM common_DoLog  Where do_log_seq='-1' FOR Update", "内容|b|", "-1");
		assertEquals("内容|b|", db.executeScalar("select do_large_content from common_DoLog where do_log_seq=-1"));
		assertNull(db.executeScalar("select do_large_content from common_DoLog where do_log_seq=-2"));
	}
}
