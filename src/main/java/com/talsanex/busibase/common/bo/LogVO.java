/*
 * Plain holder of the strings that DoLog writes to its log tables; there is no validation or
 * logic, and unset fields stay null.
 */
package com.talsanex.busibase.common.bo;

public class LogVO {
	/**
	 * 描述:用户名
	 */
	String user_seq;
	/**
	 * 描述: IP
	 */
	String do_log_ip;
	/**
	 * 描述: 时间
	 */
	String do_datetime;
	/**
	 * 描述: 操作类型
	 */
	String do_log_type;
	/**
	 * 描述: 操作信息
	 */
	String do_log_infor;
	/**
	 * 描述: 操作内容
	 */
	String do_content;
	
	/**
	 * 描述:用户名
	 */
	public String getUser_seq() {
		return user_seq;
	}
	/**
	 * 描述:用户名
	 */
	public void setUser_seq(String user_seq) {
		this.user_seq = user_seq;
	}
	/**
	 * 描述: IP
	 */
	public String getDo_log_ip() {
		// loginLog stores this value in login_ip and writeLog in do_log_ip.
		return do_log_ip;
	}
	/**
	 * 描述: IP
	 */
	public void setDo_log_ip(String do_log_ip) {
		this.do_log_ip = do_log_ip;
	}
	/**
	 * 描述: 时间
	 */
	public String getDo_datetime() {
		// DoLog stamps its own time on each row, so a value set here is not written.
		return do_datetime;
	}
	/**
	 * 描述: 时间
	 */
	public void setDo_datetime(String do_datetime) {
		this.do_datetime = do_datetime;
	}
	/**
	 * 描述: 操作类型
	 */
	public String getDo_log_type() {
		// loginLog stores this in login_type; the writeLog overload that takes a LogVO stores it
		// in do_log_type.
		return do_log_type;
	}
	/**
	 * 描述: 操作类型
	 */
	public void setDo_log_type(String do_log_type) {
		this.do_log_type = do_log_type;
	}
	/**
	 * 描述: 操作信息
	 */
	public String getDo_log_infor() {
		return do_log_infor;
	}
	/**
	 * 描述: 操作信息
	 */
	public void setDo_log_infor(String do_log_infor) {
		this.do_log_infor = do_log_infor;
	}
	/**
	 * 描述: 操作内容
	 */
	public String getDo_content() {
		return do_content;
	}
	/**
	 * 描述:操作内容
	 */
	public void setDo_content(String do_content) {
		this.do_content = do_content;
	}
	
}
