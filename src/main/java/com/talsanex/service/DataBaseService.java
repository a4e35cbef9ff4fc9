/*
 * Service layer that wraps the DataBaseDao implementation looked up from BeanFactory under
 * "dataBaseDao". Nearly every method forwards its arguments unchanged. Three methods add logic of
 * their own: executeQueryRow returns the first row of a query, executeQueryCount counts rows by
 * fetching them all, and checkPage clamps a page number to the page count. Connection get and
 * close are synchronized on the service instance.
 */
package com.talsanex.service;

import com.talsanex.common.utils.BeanFactory;
import com.talsanex.dao.DataBaseDao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.sql.ARRAY;

public class DataBaseService {
	
	
	/**
	 * The field initializer runs for each new DataBaseService, so each instance performs its own
	 * bean lookup.
	 */
	private DataBaseDao databaseDao=(DataBaseDao)BeanFactory.getBean("dataBaseDao");
	
	
	public Map runQuery(String sql)
	{
		return databaseDao.runQuery(sql); 
	}
	public void runQuery(String sql, boolean i)
	{
		
		 // The flag passed on is always true, whatever i holds.
		 databaseDao.runQuery(sql,true); 
	}
	
	/**
	 * 保存CLOB格式数据
	 */
	public void runBlob(String clob, String child_seq, String infor){
		// The argument order differs from the service signature: infor goes to the DAO's str
		// parameter and child_seq to its sql parameter.
		databaseDao.runBlob(clob, infor, child_seq);
	}
	
	public Boolean executeUpdateByHql(String hql)
	{
		return databaseDao.executeUpdateByHql(hql);
	}
	
	public List executePageQuery(final String strsql,final int beginIndex,final int pageSize)
	{
		return databaseDao.executePageQuery(strsql, beginIndex, pageSize);
	}
	
	public List executeQuery(String strsql)
	{
		return databaseDao.executeQuery(strsql, null);
	}
	
	/**
	 * 带参数的查询：语句中的 ? 依次绑定 params 的值
	 */
	public List executeQuery(String strsql,Object... params)
	{
		// A call with no extra arguments binds to executeQuery(String), because Java tries
		// non-varargs overloads first. This method is used only when parameters are given.
		return databaseDao.executePreparedQuery(strsql, params);
	}
	
	public Object executeScalar(String strsql)
	{
		return databaseDao.executeScalar(strsql);
	}
	
	public Object executeScalar(Connection conn,String strsql)
	{
		return databaseDao.executeScalar(conn,strsql);
	}
	
	public List executeQuery(Connection conn,String strsql)
	{
		return databaseDao.executeQuery(conn,strsql);
	}
	
	public void execute(String strsql)
	{
		databaseDao.execute(strsql);
	}
	
	public void execLongBatch(String[] sql) throws Exception{
		databaseDao.execLongBatch(sql);
	}
	public void execLongBatch(Connection conn,String[] sql) throws Exception{
		databaseDao.execLongBatch(conn,sql);
	}
	
	public int execute(Connection conn,String strsql,int key_id)
	{
		return databaseDao.execute(conn,strsql,key_id);
	}
	
	/**
	 * Synchronized on this service instance, so closeConnection and getConnection calls on the
	 * same instance never overlap.
	 */
	public synchronized void closeConnection()
	{
		 databaseDao.closeConnection();
	}
	
	public synchronized Connection getConnection()
	{
		return databaseDao.getConnection();
	}
	
	public List executeQueryProc(final String strsql,List list)
	{
		return databaseDao.executeQueryProc(strsql, list);
	}
	
	/**
	 * 执行存储过程
	 * @param strsql
	 */
	public int executeQueryProc2(final String strsql,List list){
		return databaseDao.executeQueryProc2(strsql,list);
	}
	
	public void excuteProc(final String strsql,List list)
	{
		 databaseDao.executeProc(strsql, list);
	}
	
	public ResultSet executeQueryProc(final String strsql,final String typeName,final ARRAY in)
	{
		// oracle.sql.ARRAY implements java.sql.Array, so it can be passed straight to the DAO.
		return databaseDao.executeQueryProc(strsql, typeName, in);
	}
	
	public int executeQueryProc(final String strsql, String Instr)
	{
		return databaseDao.executeQueryProc(strsql, Instr);
	}
	
	public void executeQueryProc(final String strsql, int keyid)
	{
		databaseDao.executeQueryProc(strsql, keyid);
	}
	
	public List executeQueryProc(Connection conn,final String strsql,List list)
	{
		return databaseDao.executeQueryProc(conn,strsql, list);
	}
	
	public HashMap executeQueryRow(String strsql)
	{
		HashMap map=null;
		List list=databaseDao.executeQuery(strsql,null);
		if (list!=null && list.size()>0){
			// Rows are cast to HashMap. Returns null when the query yields no rows.
			map=(HashMap)list.get(0);
		}
		return map;
	}
	/**
	 * 获取行数
	 * @param strsql
     * @return int
     **/
	public int executeQueryCount(String strsql)
	{
		HashMap map=null;
		int rows=0;
		// Counts by loading every row and taking the list size. A null or empty result gives 0.
		List list=databaseDao.executeQuery(strsql,null);
		if (list!=null && list.size()>0){
			rows=list.size();
		}
		return rows;
	}
	
	/**
	 * 校验页码,防止输错页数，导致查询不到数据
	 * @param rows  总行数
	 * @param pagesize  每页行数
	 * @param pagenum 页码
	 * @return
	 */
	public int checkPage(int rows,int pagesize,int pagenum){
		// Uses ceiling division. For example, 31 rows at 15 per page gives (31+14)/15 = 3 pages,
		// and a requested page 5 is clamped to 3. With 0 rows the page count is 0 and pagenum is
		// returned unchanged.
		int pagecount=(rows+pagesize-1)/pagesize;
		if(pagenum>pagecount&&pagecount>0){
			pagenum=pagecount;
		}
		return pagenum;
	}
}
