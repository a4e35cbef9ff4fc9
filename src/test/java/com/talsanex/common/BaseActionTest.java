/*
 * Checks BaseAction.checkUser with mocked requests whose session holds a user map. It verifies the
 * status string returned, the button HTML built from the role's permission row for the menu, and
 * the user VO that the action keeps.
 */
package com.talsanex.common;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.talsanex.common.utils.BeanFactory;
import com.talsanex.service.DataBaseService;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/** checkUser as the larger program's actions call it. */
public class BaseActionTest {

	static class PageAction extends BaseAction {
	}

	private static HttpServletRequest requestOf(String roleNum, String userType) {
		HttpServletRequest request = mock(HttpServletRequest.class);
		HttpSession session = mock(HttpSession.class);
		when(request.getSession()).thenReturn(session);
		// A null role leaves the session without a user, as for someone who is not logged in.
		if (roleNum != null) {
			HashMap user = new HashMap();
			user.put("user_seq", "u" + roleNum);
			user.put("role_num", roleNum);
			user.put("user_type", userType);
			when(session.getAttribute("shc_user")).thenReturn(user);
		}
		return request;
	}

	@Test
	public void buttonsFollowTheRolesPermissionRow() throws Exception {
		DataBaseService db = (DataBaseService) BeanFactory.getBean("dataBaseService");
		db.execLongBatch(new String[] {"delete from common_permission",
				"insert into common_permission (menu_number, role_number, simsearch, simprint, simexport, simimport)"
						+ " values ('0101', 'r1', '1', '0', '1', '0'), ('0101', 'r3', '0', '0', '0', '0')"});
		final PageAction action = new PageAction();
		assertEquals("200", action.checkUser(requestOf("r1", "1"), "0101"));
		// A second check on the same action runs in another thread, for a role with every flag 0.
		// The assertions after join show that it doesn't change the buttons or the user this
		// thread reads.
		Thread other = new Thread(() -> {
			try {
				action.checkUser(requestOf("r3", "1"), "0101");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		other.start();
		other.join();
		// r1 has simsearch and simexport set, so only the query and export buttons are built, each
		// followed by &nbsp;.
		assertEquals("<BUTTON class=submit style='margin-left: 5px;'  name=querybutton type=button  onclick='loadListData();' value='true'>查询</BUTTON>&nbsp;"
				+ "<BUTTON class=submit style='margin-left: 5px;'  name=exportbutton type=button  onclick='exportinfor();' value='true'>导出</BUTTON>&nbsp;",
				action.getPageButton());
		assertEquals("ur1", action.getVo().getUser_seq());

		// A session without a user gives 500.
		assertEquals("500", new PageAction().checkUser(requestOf(null, null), "0101"));
		// User type 9 passes even for a role with no permission row; type 1 with no row gives 500.
		assertEquals("200", new PageAction().checkUser(requestOf("r2", "9"), "0101"));
		assertEquals("500", new PageAction().checkUser(requestOf("r2", "1"), "0101"));
	}
}
