/*
 * Exercises PublicBO against tables rebuilt before each test. It covers dictionary lookups, the
 * province-city-area tree, generic insert, update and delete, and users by department. Reads and
 * writes go to the same database as the shared DataBaseService, so each test relies on the @Before
 * data rather than on earlier tests.
 */
package com.talsanex.busibase.common.bo;

import static org.junit.Assert.*;

import com.talsanex.common.DoCommon;
import com.talsanex.common.utils.BeanFactory;
import com.talsanex.dao.DataBaseDaoImpl;
import com.talsanex.service.DataBaseService;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Dictionaries, generic writes and reads. */
public class PublicBOTest {

	private final DataBaseService db = (DataBaseService) BeanFactory.getBean("dataBaseService");
	private final PublicBO bo = new PublicBO();

	@Before
	public void data() throws Exception {
		// One batch deletes and then reinserts every fixture row. Each test therefore starts from
		// three dictionary rows, one place per level, three departments and three users.
		db.execLongBatch(new String[] {
				"delete from common_dic", "delete from tb_m_province", "delete from tb_m_city", "delete from tb_m_area",
				"delete from cf_user", "delete from cf_department",
				"insert into common_dic values (-1, 'warehouse', 0, 3, 0)",
				"insert into common_dic values (-2, 'camera', -1, 4, 0)",
				"insert into common_dic values (-3, 'gone', -1, 4, 1)",
				"insert into tb_m_province values ('370000', 'Shandong')",
				"insert into tb_m_city values ('370100', 'Jinan', '370000')",
				"insert into tb_m_area values ('370102', 'Lixia', '370100')",
				"insert into cf_department (deptid, sid) values (1, '01'), (2, '0101'), (3, '02')",
				"insert into cf_user (user_seq, userid, deptid) values ('u1', 11, 1), ('u2', 12, 2), ('u3', 13, 3)"});
	}

	@Test
	public void dictionariesSkipDeletedRows() {
		// The 'gone' row never appears in any dictionary read, and sorting by name ascending puts
		// camera before warehouse.
		assertEquals("camera,warehouse,", DoCommon.listToSplitStr(
				bo.getDicInfor("common_dic", "id", "name", "name", "asc"), "text", ","));
		assertEquals("-2,", DoCommon.listToSplitStr(
				bo.getDicInforByWhere("common_dic", "id", "name", null, null, " and parentid=-1"), "value", ","));
		assertEquals("camera,", DoCommon.listToSplitStr(bo.getDicInfor_sblx("common_dic", "id", "name"), "text", ","));
		assertEquals("warehouse,", DoCommon.listToSplitStr(bo.getDicInfor_cklx("common_dic", "id", "name"), "text", ","));
		assertEquals(2, bo.getDicInfor_cklxTree("common_dic", "id", "name").size());
		assertEquals(1, bo.getDicInfor_Byparentid("common_dic", "id", "name", "-1").size());
		assertEquals("Shandong,", DoCommon.listToSplitStr(bo.getDicInfor_province("tb_m_province", "province_id", "province_name"), "text", ","));
		assertEquals("Jinan,", DoCommon.listToSplitStr(bo.getDicInfor_city("tb_m_city", "city_id", "city_name", "370000"), "text", ","));
		// A quote inside the parent id causes no error; the lookup simply finds no city.
		assertTrue(bo.getDicInfor_city("tb_m_city", "city_id", "city_name", "37'00").isEmpty());
		assertEquals("Lixia,", DoCommon.listToSplitStr(bo.getDicInfor_area("tb_m_area", "area_id", "area_name", "370100"), "text", ","));
	}

	@Test
	public void provinceCityAreaTreeLinksParents() throws Exception {
		List tree = bo.getProvinceCityAreaTreeList();
		// Ids are shortened per level: province 370000 appears as 37 and city 370100 as 3701,
		// while the area keeps its full 370102. Each parentid is the shortened id of the level
		// above, and the province has none.
		assertEquals("37,3701,370102,", DoCommon.listToSplitStr(tree, "id", ","));
		assertEquals("null,37,3701,", DoCommon.listToSplitStr(tree, "parentid", ","));
	}

	@Test
	public void insertTakesNewKeyAndUpdateKeepsIt() throws Exception {
		HashMap<String, Object> row = new HashMap<String, Object>();
		row.put("name", "new");
		// An add with key column id returns the new key; the next add, through the shared
		// connection, returns key+1.
		int key = bo.insertOrUpdateTable("common_dic", row, "add", "id");
		assertEquals(key + 1, bo.insertOrUpdateTable(db.getConnection(), "common_dic", new HashMap<String, Object>(row), "add", "id"));
		// A separate DAO gives a connection apart from the shared one. With auto-commit off and a
		// rollback, its insert disappears, which shows that the connection form writes without
		// committing. So only the two earlier rows named 'new' remain.
		Connection own = new DataBaseDaoImpl().getConnection();
		own.setAutoCommit(false);
		bo.insertOrUpdateTable(own, "common_dic", new HashMap<String, Object>(row), "add", "id");
		own.rollback();
		own.close();
		assertEquals(2, bo.isExitFieldFromTable("common_dic", " where name='new'"));

		// With the key present in the row, update keeps the key and returns it unchanged.
		row.put("id", String.valueOf(key));
		row.put("name", "renamed");
		assertEquals(key, bo.insertOrUpdateTable("common_dic", row, "update", "id"));
		assertEquals("renamed", ((HashMap) bo.getTableNickByTableAndWheresql("common_dic", "where id=" + key).get(0)).get("name"));
		// The generated update ends with the quoted key condition, for example where  id='42' when
		// the key is 42.
		assertTrue(bo.getInsertOrUpdateSqlByRequestMap("common_dic", row, "update", "id").endsWith("where  id='" + key + "'"));

		// The string form takes its value already quoted, as 's' here, while the int form takes a
		// plain number.
		bo.BoolKZ_UpdateRecField_String(db.getConnection(), "common_dic", "name", "'s'", "where id=" + key);
		bo.BoolKZ_UpdateRecField_int(db.getConnection(), "common_dic", "flid", 7, "where id=" + key);
		assertEquals(1, bo.isExitFieldFromTable("common_dic", " where name='s' and flid=7"));
		bo.delRowByWhereFromTable("common_dic", "where id=" + key);
		bo.delRowByWhereFromTable(db.getConnection(), "common_dic", "where id=" + (key + 1));
		// Both forms of delete remove their row, so no key from this test remains.
		assertEquals(0, bo.isExitFieldFromTable("common_dic", " where id>=" + key));
	}

	@Test
	public void usersOfDepartmentIncludeSubDepartments() {
		// Department 1 has sid 01. Department 2 (sid 0101) counts as beneath it and department 3
		// (sid 02) does not, so users 11 and 12 are returned.
		assertEquals("11,12,", DoCommon.listToSplitStr(bo.getUseridsByDeptid("1"), "userid", ","));
	}
}
