/*
 * Runs SQL text over JDBC and returns rows as lists of HashMaps, keyed by lower-case column name,
 * with string values. Almost every public method goes through with(). It uses the caller's
 * Connection when one is given; otherwise it opens one from config.properties and closes it
 * afterwards. with() also wraps SQLException in RuntimeException. Separately, getConnection keeps
 * one long-lived connection per DAO instance; the array-procedure call reads from it and
 * closeConnection ends it. Procedure calls build their {call …} text from a parameter count and
 * bind values by position.
 */
package com.talsanex.dao;

import com.ibatis.common.resources.Resources;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * DataBaseDao 的 JDBC 实现，连接参数取自 config.properties 的 jdbc.url、jdbc.username、jdbc.password。
 * 不带 Connection 的方法自行打开并关闭连接；带 Connection 的方法使用后不关闭。
 * 数据库异常包装为 RuntimeException 抛出。
 */
public class DataBaseDaoImpl implements DataBaseDao {

	/**
	 * Opened lazily by getConnection and shared by its callers; closeConnection resets it to null.
	 */
	private Connection connection;

	/**
	 * A unit of JDBC work that may throw SQLException; with() supplies the connection and converts
	 * the exception.
	 */
	private interface Work<T> {
		T run(Connection conn) throws SQLException;
	}

	/**
	 * The properties are read on every open. A failure to read the file and a failure to connect
	 * are both rethrown as RuntimeException.
	 */
	private Connection open() {
		try {
			Properties properties = Resources.getResourceAsProperties("config.properties");
			return DriverManager.getConnection(properties.getProperty("jdbc.url"),
					properties.getProperty("jdbc.username"), properties.getProperty("jdbc.password"));
		} catch (SQLException | IOException e) {
			throw new RuntimeException(e);
		}
	}

	private <T> T with(Connection conn, Work<T> work) {
		// A null conn means this call owns the connection: it is opened here and closed in
		// finally. A connection passed in by the caller is never closed here.
		Connection used = conn != null ? conn : open();
		try {
			return work.run(used);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			if (conn == null) {
				try {
					used.close();
				} catch (SQLException e) {
					// 关闭失败不影响结果
				}
			}
		}
	}

	/**
	 * 结果集转为 HashMap 列表：键为小写列名，值为字符串；跳过前 skip 行，最多 max 行
	 */
	private static List rows(ResultSet rs, String[] field, int skip, int max) throws SQLException {
		List list = new ArrayList();
		ResultSetMetaData md = rs.getMetaData();
		// The size check comes before rs.next(), so no row is fetched once the list is full.
		// Skipped rows don't count toward max: with skip 10 and max 5, rows 11 to 15 are returned.
		while (list.size() < max && rs.next()) {
			// Post-decrement compares the old value, so skip 2 discards exactly the first two rows
			// and every later row is kept.
			if (skip-- > 0) {
				continue;
			}
			HashMap row = new HashMap();
			if (field == null) {
				for (int i = 1; i <= md.getColumnCount(); i++) {
					// Labels are lower-cased, so an aliased column is found under its lower-case
					// alias whatever case the driver reports.
					row.put(md.getColumnLabel(i).toLowerCase(), rs.getString(i));
				}
			} else {
				for (String f : field) {
					// Only the named fields are copied; each is read by name and keyed in lower
					// case.
					row.put(f.toLowerCase(), rs.getString(f));
				}
			}
			list.add(row);
		}
		return list;
	}

	private List query(Connection conn, String strsql, String[] field, int skip, int max) {
		return with(conn, c -> {
			try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(strsql)) {
				return rows(rs, field, skip, max);
			}
		});
	}

	private int update(Connection conn, String strsql) {
		return with(conn, c -> {
			try (Statement st = c.createStatement()) {
				return st.executeUpdate(strsql);
			}
		});
	}

	private static CallableStatement call(Connection c, String name, int params) throws SQLException {
		// With params 2 this builds "{call name(?,?)}"; with params 0 it builds "{call name()}".
		StringBuilder sb = new StringBuilder("{call ").append(name).append("(");
		for (int i = 0; i < params; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		return c.prepareCall(sb.append(")}").toString());
	}

	private static void setIn(CallableStatement cs, List list) throws SQLException {
		// Values bind in list order starting at index 1; a null list binds nothing.
		for (int i = 0; list != null && i < list.size(); i++) {
			cs.setObject(i + 1, list.get(i));
		}
	}

	public Map runQuery(String strsql) {
		List list = executeQuery(strsql, null);
		// Only the first row is returned, or null when the query finds no rows.
		return list.isEmpty() ? null : (Map) list.get(0);
	}

	public int execute(Connection conn, String strsql, int key_id) {
		return update(conn, strsql);
	}

	public void runQuery(String strsql, boolean i) {
		update(null, strsql);
	}

	public Boolean executeUpdateByHql(String hql) {
		update(null, hql);
		// Returns TRUE whenever the update completes; a failure surfaces as RuntimeException
		// instead.
		return Boolean.TRUE;
	}

	public List executeQuery(String strsql, String[] field) {
		return query(null, strsql, field, 0, Integer.MAX_VALUE);
	}

	public List executeQuery(Connection conn, String strsql) {
		return query(conn, strsql, null, 0, Integer.MAX_VALUE);
	}

	/**
	 * 带参数的查询：语句中的 ? 依次绑定 params 的值
	 */
	public List executePreparedQuery(String strsql, Object[] params) {
		return with(null, c -> {
			try (PreparedStatement ps = c.prepareStatement(strsql)) {
				// Placeholders are numbered from 1 in the order of params.
				for (int i = 0; i < params.length; i++) {
					ps.setObject(i + 1, params[i]);
				}
				try (ResultSet rs = ps.executeQuery()) {
					return rows(rs, null, 0, Integer.MAX_VALUE);
				}
			}
		});
	}

	public void executeDelete(String strsql) {
		update(null, strsql);
	}

	/**
	 * beginIndex is the number of leading rows skipped and pageSize the most rows returned. Both
	 * are applied while reading the full result set.
	 */
	public List executePageQuery(String strsql, int beginIndex, int pageSize) {
		return query(null, strsql, null, beginIndex, pageSize);
	}

	public void execute(String strsql) {
		update(null, strsql);
	}

	public Object executeScalar(String strsql) {
		return executeScalar(null, strsql);
	}

	public Object executeScalar(Connection conn, String strsql) {
		return with(conn, c -> {
			try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(strsql)) {
				// Reads only the first column of the first row, as a string; no rows gives null.
				return rs.next() ? rs.getString(1) : null;
			}
		});
	}

	/**
	 * 将内容的UTF-8字节写入大字段：select 列 from 表 where … for update 改写为 update 表 set 列=? where …
	 * @param clob 定位该行该列的select语句
	 * @param str 该行的主键值（已含在条件中）
	 * @param sql 要写入的内容
	 */
	public void runBlob(String clob, String str, String sql) {
		// For example, "select content from t where id=5 for update" becomes "update t set
		// content=? where id=5". The match ignores case and lets the where clause span lines. Text
		// that doesn't have this shape is left unchanged.
		String update = clob.replaceFirst(
				"(?is)^\\s*select\\s+(\\S+)\\s+from\\s+(\\S+)\\s+(where\\s.*?)\\s*for\\s+update\\s*$",
				"update $2 set $1=? $3");
		with(null, c -> {
			try (PreparedStatement ps = c.prepareStatement(update)) {
				// The content is bound as its UTF-8 bytes, not as a string.
				ps.setBytes(1, sql.getBytes(StandardCharsets.UTF_8));
				return ps.executeUpdate();
			}
		});
	}

	public void execLongBatch(String[] sql) throws Exception {
		// Opens its own connection and closes it when the batch ends, whether it committed or not.
		try (Connection c = open()) {
			execLongBatch(c, sql);
		}
	}

	public void execLongBatch(Connection conn, String[] sql) throws Exception {
		boolean autoCommit = conn.getAutoCommit();
		// Turning auto-commit off makes the batch commit or roll back as one unit; the caller's
		// previous setting is restored in finally.
		conn.setAutoCommit(false);
		try (Statement st = conn.createStatement()) {
			for (String s : sql) {
				st.addBatch(s);
			}
			st.executeBatch();
			conn.commit();
		} catch (SQLException e) {
			// On SQLException every statement of the batch is rolled back before the wrapped
			// exception is thrown.
			conn.rollback();
			throw new RuntimeException(e);
		} finally {
			conn.setAutoCommit(autoCommit);
		}
	}

	public synchronized Connection getConnection() {
		try {
			// The connection is reopened when it has been closed, so a caller that closed the
			// returned connection gets a fresh one next time.
			if (connection == null || connection.isClosed()) {
				connection = open();
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return connection;
	}

	public synchronized void closeConnection() {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		} finally {
			// Cleared even when close fails, so the next getConnection always opens a new
			// connection.
			connection = null;
		}
	}

	public List executeQueryProc(String strsql, List list) {
		return executeQueryProc(null, strsql, list);
	}

	public int executeQueryProc(String strsql, String Instr) {
		return with(null, c -> {
			// Two placeholders: the string input first, then an INTEGER out parameter whose value
			// is returned.
			try (CallableStatement cs = call(c, strsql, 2)) {
				cs.setString(1, Instr);
				cs.registerOutParameter(2, Types.INTEGER);
				cs.execute();
				return cs.getInt(2);
			}
		});
	}

	public void executeQueryProc(String strsql, int num) {
		with(null, c -> {
			try (CallableStatement cs = call(c, strsql, 1)) {
				cs.setInt(1, num);
				return cs.execute();
			}
		});
	}

	public List executeQueryProc(Connection conn, String strsql, List list) {
		return with(conn, c -> {
			// The placeholder count equals the list size, so every list element is an input
			// parameter.
			try (CallableStatement cs = call(c, strsql, list.size())) {
				setIn(cs, list);
				cs.execute();
				try (ResultSet rs = cs.getResultSet()) {
					// A procedure that produces no result set yields an empty list rather than
					// null.
					return rs == null ? new ArrayList() : rows(rs, null, 0, Integer.MAX_VALUE);
				}
			}
		});
	}

	public int executeQueryProc2(String strsql, List list) {
		return with(null, c -> {
			// One extra placeholder after the inputs carries the INTEGER result. A list of 2
			// values gives {call name(?,?,?)}, with the out parameter at position 3.
			try (CallableStatement cs = call(c, strsql, list.size() + 1)) {
				setIn(cs, list);
				cs.registerOutParameter(list.size() + 1, Types.INTEGER);
				cs.execute();
				return cs.getInt(list.size() + 1);
			}
		});
	}

	/**
	 * 以数组为参数调用存储过程，结果集在DAO自身的连接上读取，读完由调用者 closeConnection()
	 */
	public ResultSet executeQueryProc(String strsql, String typeName, Array in) {
		try {
			// Uses the DAO's shared connection rather than a per-call one, so the returned result
			// set stays readable after this method returns.
			CallableStatement cs = call(getConnection(), strsql, 1);
			cs.setArray(1, in);
			return cs.executeQuery();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void executeProc(String strsql, List list) {
		with(null, c -> {
			// Runs the procedure with the list's values as inputs and ignores any result.
			try (CallableStatement cs = call(c, strsql, list.size())) {
				setIn(cs, list);
				return cs.execute();
			}
		});
	}
}
