/*
 * Clears both log tables, writes one login log and three operation logs through DoLog, and reads
 * the rows back to check each form of write.
 */
package com.talsanex.busibase.common.bo;

import static org.junit.Assert.*;

import com.talsanex.common.utils.BeanFactory;
import com.talsanex.service.DataBaseService;

import org.junit.Test;

/** Operation and login logs. */
public class DoLogTest {

	private final DataBaseService db = (DataBaseService) BeanFactory.getBean("dataBaseService");

	@Test
	public void everyFormLeavesItsRow() throws Exception {
		db.execute("delete from common_DoLog");
		db.execute("delete from common_loginLog");
		LogVO vo = new LogVO();
		vo.setUser_seq("u1");
		vo.setDo_log_ip("10.0.0.1");
		vo.setDo_log_type("login");
		DoLog log = new DoLog();
		log.loginLog(vo);
		log.writeLog(vo);
		log.writeLog("u2", "ip2", "content", "20", "infor");
		log.writeLog("u3", "ip3", new String[] {"a", "b"}, "30", "large");

		assertEquals("u1", db.executeScalar("select user_seq from common_loginLog where login_ip='10.0.0.1' and login_count=1"));
		// Three rows means loginLog writes only to common_loginLog. The count covers the VO form
		// of writeLog and its two string forms.
		assertEquals("3", db.executeScalar("select count(*) from common_DoLog"));
		assertEquals("content", db.executeScalar("select do_content from common_DoLog where user_seq='u2' and do_log_infor='infor'"));
		// The array form puts the separator after each item, so {"a","b"} is stored as "a|b|".
		assertEquals("a|b|", db.executeScalar("select do_large_content from common_DoLog where user_seq='u3' and do_log_type='30'"));
	}
}
