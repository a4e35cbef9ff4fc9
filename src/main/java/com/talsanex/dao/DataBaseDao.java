/*
 * Defines the database access operations that DataBaseService forwards to. It covers raw SQL
 * queries and updates, paged, scalar and parameterised queries, batch execution, CLOB storage,
 * connection handling and stored procedure calls. Some operations take a caller-supplied
 * Connection, while others manage their own.
 */
package com.talsanex.dao;

import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.Map;

/**
 * 访问数据库基类
 */
public interface DataBaseDao {
	public Map runQuery(String strsql);
	public int execute(Connection conn,String strsql,int key_id);
	public void runQuery(String strsql,boolean i);
	public Boolean executeUpdateByHql(String hql);
	/**
	 * DataBaseService calls this with a null field array for plain queries, single-row lookups and
	 * row counts.
	 */
	public List executeQuery(String strsql,String[] field);
	public List executeQuery(Connection conn,String strsql);
	/**
	 * Receives the varargs from DataBaseService.executeQuery(String, Object...), with each ? bound
	 * in order.
	 */
	public List executePreparedQuery(String strsql,Object[] params);
	public void executeDelete(String strsql);
	public List executePageQuery(final String strsql,final int beginIndex,final int pageSize);
	public void execute(String strsql);
	public Object executeScalar(String strsql);
	public Object executeScalar(Connection conn,String strsql);
	public void runBlob(String clob, String str, String sql);
	public void execLongBatch(String[] sql) throws Exception;
	public void execLongBatch(Connection conn,String[] sql) throws Exception;
	public Connection getConnection();
	public void closeConnection();
	public List executeQueryProc(final String strsql,List list);
	public int executeQueryProc(final String strsql, String Instr);
	public void executeQueryProc(final String strsql, int num);
	public List executeQueryProc(Connection conn,final String strsql,List list);
	public int executeQueryProc2(final String strsql,List list);
	public ResultSet executeQueryProc(final String strsql,final String typeName,final Array in);
	public void executeProc(final String strsql,List list);
}
