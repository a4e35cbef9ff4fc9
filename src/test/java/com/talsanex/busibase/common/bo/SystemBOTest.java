/*
 * Checks SystemBO against rebuilt settings, menu, permission and button tables. It covers reading
 * a setting by key, changing a password and logging in, writing and reading role permissions, and
 * menu trees filtered by visibility, order and role. The @Before batch inserts menus out of their
 * display order, so ordering by column, not insertion order, decides what the assertions see.
 */
package com.talsanex.busibase.common.bo;

import static org.junit.Assert.*;

import com.talsanex.common.DoCommon;
import com.talsanex.common.utils.BeanFactory;
import com.talsanex.service.DataBaseService;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Settings, role permissions, menus and buttons. */
public class SystemBOTest {

	private final DataBaseService db = (DataBaseService) BeanFactory.getBean("dataBaseService");
	private final SystemBO bo = new SystemBO();

	@Before
	public void data() throws Exception {
		// The doubled quote in 'O''Brien' is SQL escaping; the stored value is O'Brien.
		db.execLongBatch(new String[] {"delete from common_system", "delete from common_menu",
				"delete from common_permission", "delete from sys_menu", "delete from sys_button",
				"insert into common_system (sys_key, sys_value) values ('title', 'O''Brien')",
				"insert into common_menu (menu_number, menu_name, menu_url, menu_pre_number, menu_order) values ('01', 'sys', '', null, 1)",
				"insert into common_menu (menu_number, menu_name, menu_url, menu_pre_number, menu_order) values ('0102', 'users', 'u.do', '01', 2)",
				"insert into common_menu (menu_number, menu_name, menu_url, menu_pre_number, menu_order) values ('0101', 'roles', 'r.do', '01', 1)",
				"insert into sys_menu (menuid, menuparentno, menuorder, isvisible) values ('m1', null, 1, 1)",
				"insert into sys_menu (menuid, menuparentno, menuorder, isvisible) values ('m12', 'm1', 2, 1)",
				"insert into sys_menu (menuid, menuparentno, menuorder, isvisible) values ('m11', 'm1', 1, 1)",
				"insert into sys_menu (menuid, menuparentno, menuorder, isvisible) values ('m13', 'm1', 3, 0)",
				"insert into sys_button (buttonid, menuno) values ('b1', 'm11')"});
	}

	@Test
	public void settingIsReadByKey() {
		assertEquals("O'Brien", bo.getSysInfor("title"));
		// An unknown key gives an empty string, not null.
		assertEquals("", bo.getSysInfor("missing"));
	}

	@Test
	public void loginTakesTheChangedPassword() throws Exception {
		db.execLongBatch(new String[] {"delete from cf_user",
				"insert into cf_user (user_seq, loginname, role_num) values ('u1', 'zhang', 'r1')"});
		// After two changes in a row only the latest password logs in; the earlier one gets null
		// instead of a user row.
		bo.updatePassword("u1", "old");
		bo.updatePassword("u1", "new");
		assertEquals("r1", bo.login("zhang", "new").get("role_num"));
		assertNull(bo.login("zhang", "old"));
	}

	@Test
	public void rolePermissionsAreWrittenAndRead() throws Exception {
		bo.doMenuForRole("r1", new String[] {"0101"});
		PermissionVO vo = new PermissionVO();
		vo.setMenu_number("0102");
		vo.setSimserach("1");
		// setSimserach fills the simsearch column, as the read-back below shows; the flags are
		// compared as strings.
		vo.setSimprint("0");
		vo.setSimexport("1");
		bo.doMenuForRole("r2", new PermissionVO[] {vo});
		assertEquals(1, bo.getDoForRole("r1", "0101").size());
		// Permission rows are per menu: r1 has one for 0101 but none for 0102.
		assertTrue(bo.getDoForRole("r1", "0102").isEmpty());
		HashMap perm = (HashMap) bo.getDoForRole("r2", "0102").get(0);
		assertEquals("1", perm.get("simsearch"));
		assertEquals("0", perm.get("simprint"));

		List forRole = bo.queryMenuForRole("r2");
		// queryMenuForRole returns every menu, three here, with the role's permission columns
		// filled where it has a row; a menu without a row reports role_number -1.
		assertEquals(3, forRole.size());
		HashMap users = (HashMap) forRole.get(2);
		assertEquals("0102", users.get("menu_number"));
		assertEquals("r2", users.get("role_number"));
		assertEquals("0", users.get("simprint"));
		assertEquals("-1", ((HashMap) forRole.get(1)).get("role_number"));

		List all = bo.getRoleIsCheck(bo.queryMenu(), bo.getDoForRole("r1", "0101"));
		// getRoleIsCheck marks with 1 only the menu that r1 has a permission row for, and marks
		// the rest -1.
		assertEquals("-1,1,-1,", DoCommon.listToSplitStr(all, "role_number", ","));

		// Empty arrays remove all of a role's permissions; they are not ignored.
		bo.doMenuForRole("r1", new String[0]);
		bo.doMenuForRole("r2", new PermissionVO[0]);
		assertTrue(bo.getDoForRole("r1", "0101").isEmpty());
		assertTrue(bo.getDoForRole("r2", "0102").isEmpty());
	}

	@Test
	public void menusFollowVisibilityOrderAndRole() throws Exception {
		// Only m1 has no parent, so it is the single top-level menu.
		assertEquals(1, bo.getParentMenu().size());
		List children = bo.getChildMenuByParentno("m1");
		// m13 is invisible and left out. m11 comes before m12 by menuorder although m12 was
		// inserted first.
		assertEquals("m11,m12,", DoCommon.listToSplitStr(children, "menuid", ","));
		// Three of the four menus are visible.
		assertEquals(3, bo.getallMenu().size());
		assertEquals(1, bo.getbtnsbymenuno("m11").size());

		bo.doMenuForRole("r1", new String[] {"0102"});
		bo.setUser_role_num("r1");
		bo.setUser_type("1");
		// For user type 1 the children of 01 are limited to menus the role has permission for.
		// User type 9 gets every child, in menu_order.
		assertEquals("users,", DoCommon.listToSplitStr(bo.getChildMenu("01"), "text", ","));
		bo.setUser_type("9");
		assertEquals("roles,users,", DoCommon.listToSplitStr(bo.getChildMenu("01"), "text", ","));

		// Deleting m12 leaves m11 as the only visible child.
		bo.delmenu("m12");
		assertEquals(1, bo.getChildMenuByParentno("m1").size());
	}
}
