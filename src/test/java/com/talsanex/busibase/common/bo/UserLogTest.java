/*
 * Checks that UserLog.infoLog writes one cf_user_log row. The row holds the session user's id, the
 * client address, the two numeric codes and the memo. The test also checks that nothing is written
 * when there is no session user.
 */
package com.talsanex.busibase.common.bo;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.talsanex.common.utils.BeanFactory;
import com.talsanex.service.DataBaseService;

import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

/** UserLog.infoLog through the "userlog" logger of log4j.properties. */
public class UserLogTest {

	private final DataBaseService db = (DataBaseService) BeanFactory.getBean("dataBaseService");

	@Test
	public void entryLeavesOneRowOnlyWithTheSessionUser() {
		db.execute("delete from cf_user_log");
		// Reading nextval here advances the sequence, so the log row is expected to take the next
		// value: if this read gives 7, the row's logid is 8.
		int next = Integer.parseInt((String) db.executeScalar("select S_CF_USER_LOG_JL.nextval from dual")) + 1;
		HttpServletRequest request = mock(HttpServletRequest.class);
		HttpSession session = mock(HttpSession.class);
		when(request.getSession()).thenReturn(session);
		HashMap user = new HashMap();
		user.put("userid", "42");
		when(session.getAttribute("shc_user")).thenReturn(user);
		when(request.getRemoteAddr()).thenReturn("127.0.0.9");
		// The quote in the memo must reach the row unchanged.
		UserLog.infoLog(request, 5, 6, "it's done");

		List rows = db.executeQuery("select * from cf_user_log");
		assertEquals(1, rows.size());
		HashMap row = (HashMap) rows.get(0);
		// Every column comes back as a string, so the numbers are compared as text.
		assertEquals(String.valueOf(next), row.get("logid"));
		assertEquals("42", row.get("userid"));
		assertEquals("127.0.0.9", row.get("userip"));
		assertEquals("5", row.get("funcid"));
		assertEquals("6", row.get("czlxid"));
		assertEquals("it's done", row.get("memo"));

		// A bare mock's getSession returns null, so there is no user and the row count stays at
		// one.
		UserLog.infoLog(mock(HttpServletRequest.class), 5, 6, "no user");
		assertEquals("1", db.executeScalar("select count(*) from cf_user_log"));
	}
}
