/*
 * Plain holder for one menu operation under a role. It carries the menu and role numbers, the
 * selected operation id, the menu name, and six separate strings that the field comments label as
 * search, print, export, insert, update and delete. Every field is a String with no defaults,
 * checks or logic, so a field never set reads as null. Any meaning given to its value is decided
 * by the code that fills and reads it.
 */
package com.talsanex.busibase.common.bo;

/**
 * 类名：职责的实体类
 *  
 */
public class PermissionVO {
	/**
	 * 操作id
	 */
	String menu_number;
	/**
	 * 职责编号
	 */
	String role_number;
	/**
	 * 选中操作id
	 */
	String role_perm;
	/**
	 * 操作名称
	 */
	String   menu_name;
	/**
	 * 查询
	 */
	String simserach;
	/**
	 * 打印
	 */
	String simprint;
	/**
	 * 导出
	 */
	String simexport;
	/**
	 * 插入
	 */
	String siminsert;
	/**
	 * 更新
	 */
	String simupdate;
	/**
	 * 删除
	 */
	String simdelete;
	/**
	 * 操作id
	 */
	public String getMenu_number() {
		return menu_number;
	}
	/**
	 * 操作id
	 */
	public void setMenu_number(String menu_number) {
		this.menu_number = menu_number;
	}
	/**
	 * 职责编号
	 */
	public String getRole_number() {
		return role_number;
	}
	/**
	 * 职责编号
	 */
	public void setRole_number(String role_number) {
		this.role_number = role_number;
	}
	/**
	 * 选中操作id
	 */
	public String getRole_perm() {
		// role_perm is read and written as a single plain string; no splitting or parsing of the
		// selected operation ids happens here.
		return role_perm;
	}
	/**
	 * 选中操作id
	 */
	public void setRole_perm(String role_perm) {
		this.role_perm = role_perm;
	}
	/**
	 * 操作名称
	 */
	public String getMenu_name() {
		return menu_name;
	}
	/**
	 * 操作名称
	 */
	public void setMenu_name(String menu_name) {
		this.menu_name = menu_name;
	}
	/**
	 * 查询
	 */
	public String getSimserach() {
		return simserach;
	}
	/**
	 * 查询
	 */
	public void setSimserach(String simserach) {
		this.simserach = simserach;
	}
	/**
	 * 打印
	 */
	public String getSimprint() {
		return simprint;
	}
	/**
	 * 打印
	 */
	public void setSimprint(String simprint) {
		this.simprint = simprint;
	}
	/**
	 * 导出
	 */
	public String getSimexport() {
		return simexport;
	}
	/**
	 * 导出
	 */
	public void setSimexport(String simexport) {
		this.simexport = simexport;
	}
	/**
	 * 插入
	 */
	public String getSiminsert() {
		return siminsert;
	}
	/**
	 * 插入
	 */
	public void setSiminsert(String siminsert) {
		this.siminsert = siminsert;
	}
	/**
	 * 更新
	 */
	public String getSimupdate() {
		return simupdate;
	}
	/**
	 * 更新
	 */
	public void setSimupdate(String simupdate) {
		this.simupdate = simupdate;
	}
	/**
	 * 删除
	 */
	public String getSimdelete() {
		return simdelete;
	}
	/**
	 * 删除
	 */
	public void setSimdelete(String simdelete) {
		this.simdelete = simdelete;
	}
	
}
