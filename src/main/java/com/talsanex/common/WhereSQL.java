/*
 * Holds one filter condition: a column, a connector and a value. The constructor sets all three,
 * there are no setters, and only code in this package can reach the fields directly.
 */
package com.talsanex.common;

/**
 * 查询条件：字段、连接符（=、like、in、between 等）、值，供 DoCommon.getWhereSQL 拼接
 */
public class WhereSQL {
	String column;
	String connector;
	String value;

	public WhereSQL(String column, String connector, String value) {
		this.column = column;
		this.connector = connector;
		this.value = value;
	}

	public String getColumn() {
		return column;
	}

	public String getConnector() {
		return connector;
	}

	public String getValue() {
		return value;
	}
}
