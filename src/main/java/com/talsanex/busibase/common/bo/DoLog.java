/*
 * Writes login and operation log rows by filling a SqlConfig with a table name, key fields and
 * other fields, asking it for an INSERT statement and running that through the inherited
 * dataBaseService. loginLog and the first two writeLog overloads differ only in the table, the
 * columns and where the values come from. The String[] overload also stores the joined content in
 * a BLOB column, in three steps: insert, initialise, write. Every method logs, prints and rethrows
 * failures, so callers must handle the exception.
 */
package com.talsanex.busibase.common.bo;

import com.talsanex.common.BaseBO;
import com.talsanex.common.utils.SqlConfig;
import com.talsanex.common.utils.SystemUtil;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 描述:操作日志的操作
 * 
 * 
 */
public class DoLog extends BaseBO {
	private final Log log = LogFactory.getLog(getClass());

	/**
	 * 描述:登陆日志写入数据库
	 * 
	 * @param logvo
	 *      日志信息
	 * @throws Exception
	 */
	public void loginLog(LogVO logvo) throws Exception {
		try {
			String sql = "";
			SqlConfig sqlconfig = new SqlConfig();
			sqlconfig.setDataType(1);
			sqlconfig.setTableName("common_loginLog");
			HashMap keyFields = new HashMap();
			// The key column gets the text of a sequence expression instead of a value.
			keyFields.put("login_seq", "common_loginLog_SEQ.nextval");
			sqlconfig.setKeyFields(keyFields);
			HashMap otherFields = new HashMap();
			otherFields.put("user_seq", logvo.getUser_seq());
			otherFields.put("login_ip", logvo.getDo_log_ip());
			// The time stamp is taken from the server clock when the row is built; LogVO's
			// do_datetime is never read.
			otherFields.put("login_datetime",
					SystemUtil.getDate("yyyy-MM-dd HH:mm:ss"));
			otherFields.put("login_type", logvo.getDo_log_type());
			otherFields.put("login_count", "1");//登陆次数,默认为第一次登陆
			sqlconfig.setOtherFields(otherFields);
			sql = sqlconfig.getInsertSQL();
			dataBaseService.execute(sql);
			log.info("登陆日志插入数据库成功");
		} catch (Exception e) {
			e.printStackTrace();
			log.error("登陆日志插入数据库失败![" + e + "]");
			throw e;
		}
	}
	/**
	 * 描述:日志信息保存
	 * 
	 * @param logvo
	 * @throws Exception
	 */
	public void writeLog(LogVO logvo) throws Exception {
		// Same insert pattern as loginLog, into common_DOLOG, with every column except the time
		// stamp read from logvo.
		try {
			String sql = "";
			SqlConfig sqlconfig = new SqlConfig();
			sqlconfig.setDataType(1);
			sqlconfig.setTableName("common_DOLOG");
			HashMap keyFields = new HashMap();
			keyFields.put("do_log_seq", "common_DoLog_SEQ.nextval");
			sqlconfig.setKeyFields(keyFields);
			HashMap otherFields = new HashMap();
			otherFields.put("user_seq", logvo.getUser_seq());
			otherFields.put("do_log_ip", logvo.getDo_log_ip());
			otherFields.put("do_datetime",
					SystemUtil.getDate("yyyy-MM-dd HH:mm:ss"));
			otherFields.put("do_log_type", logvo.getDo_log_type());
			otherFields.put("do_content", logvo.getDo_content());
			otherFields.put("do_log_infor", logvo.getDo_log_infor());//对日志详细信息的补充
			sqlconfig.setOtherFields(otherFields);
			sql = sqlconfig.getInsertSQL();
			dataBaseService.execute(sql);
			log.info("操作日志插入数据库成功");
		} catch (Exception e) {
			e.printStackTrace();
			log.error("操作日志插入数据库失败![" + e + "]");
			throw e;
		}
	}
	/**
	 * 描述:日志信息保存
	 * 
	 * @param user_seq
	 *            do_ip do_content
	 * @throws Exception
	 */
	public void writeLog(String user_seq, String do_ip, String do_content,
			String do_log_type, String do_log_infor) throws Exception {
		// Takes the same columns as the LogVO overload as separate arguments; null arguments are
		// handed to SqlConfig unchanged.
		try {
			String sql = "";
			SqlConfig sqlconfig = new SqlConfig();
			sqlconfig.setDataType(1);
			sqlconfig.setTableName("common_DoLog");
			HashMap keyFields = new HashMap();
			keyFields.put("do_log_seq", "common_DoLog_SEQ.nextval");
			sqlconfig.setKeyFields(keyFields);
			HashMap otherFields = new HashMap();
			otherFields.put("user_seq", user_seq);
			otherFields.put("do_log_ip", do_ip);
			otherFields.put("do_datetime",
					SystemUtil.getDate("yyyy-MM-dd HH:mm:ss"));
			otherFields.put("do_log_type", do_log_type);
			otherFields.put("do_content", do_content);
			otherFields.put("do_log_infor", do_log_infor);
			sqlconfig.setOtherFields(otherFields);
			sql = sqlconfig.getInsertSQL();
			dataBaseService.execute(sql);
			log.info("操作日志插入数据库成功");
		} catch (Exception e) {
			e.printStackTrace();
			log.error("操作日志插入数据库失败![" + e + "]");
			throw e;
		}
	}
	/**
	 * 描述:日志信息保存 二进制大对象
	 * 
	 * @param user_seq
	 *            do_ip do_content 
	 * @throws Exception
	 */
	public void writeLog(String user_seq, String do_ip, String[] do_content,
			String do_log_type, String do_log_infor) throws Exception {
		try {
			String sql = "";
			SqlConfig sqlconfig = new SqlConfig();
			sqlconfig.setDataType(1);
			sqlconfig.setTableName("common_DoLog");
			HashMap keyFields = new HashMap();
			// The key map stays empty because the key is fetched up front and placed among the
			// other fields.
			sqlconfig.setKeyFields(keyFields);
			// The sequence value is used three times (in the insert, the BLOB reset and the
			// locking select), so it is fetched once before any SQL runs.
			String do_log_seq = getTableSeq("common_DoLog");
			HashMap otherFields = new HashMap();
			otherFields.put("do_log_seq", do_log_seq);
			otherFields.put("user_seq", user_seq);
			otherFields.put("do_log_ip", do_ip);
			otherFields.put("do_datetime",
					SystemUtil.getDate("yyyy-MM-dd HH:mm:ss"));
			otherFields.put("do_log_infor", do_log_infor);
			otherFields.put("do_log_type", do_log_type);
			String do_contents = "";
			// Each element is followed by a pipe, so {"a", "b"} becomes "a|b|"; a null or empty
			// array leaves an empty string. The joined text is never put in otherFields and is
			// written only through the BLOB steps below.
			if (do_content != null && do_content.length > 0) {
				for (int i = 0; i < do_content.length; i++) {
					do_contents += do_content[i] + "|";
				}
			}
			sqlconfig.setOtherFields(otherFields);
			sql = sqlconfig.getInsertSQL();
			dataBaseService.execute(sql);
			// The row must exist before its BLOB column can be set to empty_blob(), and the BLOB
			// must be initialised before the locking select can return something to write into.
			sql = "update common_DoLog   set DO_LARGE_CONTENT= empty_blob()  where do_log_seq='"
					+ do_log_seq + "'";
			dataBaseService.execute(sql);
			// FOR Update locks this do_log_seq row while runBlob writes do_contents into the
			// selected BLOB.
			String strblob = "Select DO_LARGE_CONTENT  FROM common_DoLog  Where do_log_seq='"
					+ do_log_seq + "' FOR Update";
			dataBaseService.runBlob(strblob, do_contents, do_log_seq);
			log.info("操作日志插入数据库成功");
		} catch (Exception e) {
			e.printStackTrace();
			log.error("操作日志插入数据库失败![" + e + "]");
			throw e;
		}
	}
}
