/*
 * Builds and runs SQL for dictionary lookups, a province-city-area tree, and generic inserts,
 * updates, deletes and counts, all through the dataBaseService inherited from BaseBO. Table names,
 * column names and where fragments are concatenated into the text as given, so callers supply
 * complete, correctly spaced fragments; only parent, province, city and department ids are bound
 * as parameters. The dictionary readers catch every exception and return null, while the tree,
 * insert and update methods let exceptions reach the caller.
 */
package com.talsanex.busibase.common.bo;

import com.talsanex.common.BaseBO;
import com.talsanex.common.utils.SqlConfig;
import com.talsanex.common.utils.SystemUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 描述：提供各种信息查询、新增、删除、编辑流程管理中，常用字典接口
 */
public class PublicBO extends BaseBO {
	
	private final Log log = LogFactory.getLog(getClass());

	/**
	 * 获取分页字典基本信息
	 */
	public List getDicInfor(String view, String idfield, String textfield,
			String sortname, String sortorder) {
		List list = null;
		try {
			// idfield is selected twice, as id and as value, so a dropdown can use either alias;
			// rows with delflag 1 are left out.
			String sql = "select " + idfield + " as id," + idfield
					+ " as value," + textfield + " as text from " + view
					+ " where delflag!=1";
			// The ORDER BY is added only when both parts are non-blank and pass isSortClause;
			// otherwise the rows keep the database's order and no error is raised.
			if (StringUtils.isNotBlank(sortname)
					&& StringUtils.isNotBlank(sortorder) && isSortClause(sortname, sortorder)) {
				sql += " order by " + sortname + " " + sortorder;
			}
			list = dataBaseService.executeQuery(sql);
		} catch (Exception e) {
			log.error("==查询字典信息失败![" + e + "]");
			e.printStackTrace();
		}
		return list;
	}
	
	@SuppressWarnings({ "rawtypes" })
	public List getDicInfor_sblx(String view, String idfield, String textfield) {
		List list = null;
		try {
			list = dataBaseService.executeQuery("select " + idfield + " as id,"
					+ idfield + " as value," + textfield + " as text from "
					+ view + " where flid=4 and delflag!=1");// 设备类型为4，仓库为3
		} catch (Exception e) {
			log.error("==查询字典信息失败![" + e + "]");
			e.printStackTrace();
		}
		return list;
	}
	
	@SuppressWarnings({ "rawtypes" })
	public List getDicInfor_cklx(String view, String idfield, String textfield) {
		List list = null;
		try {
			list = dataBaseService.executeQuery("select " + idfield + " as id,"
					+ idfield + " as value," + textfield + " as text from "
					+ view + " where flid=3 and delflag!=1");// 仓库为3
		} catch (Exception e) {
			log.error("==查询字典信息失败![" + e + "]");
			e.printStackTrace();
		}
		return list;
	}
	
	@SuppressWarnings({ "rawtypes" })
	public List getDicInfor_cklxTree(String view, String idfield, String textfield) {
		List list = null;
		try {
			// The columns are fixed as id, name and parentid, so idfield and textfield do not
			// affect this query.
			list = dataBaseService.executeQuery("select " + "id,"
					+ "name,"+ "parentid" + " from "
					+ view + " where delflag!=1");
		} catch (Exception e) {
			log.error("==查询字典信息失败![" + e + "]");
			e.printStackTrace();
		}
		return list;
	}
	
	@SuppressWarnings({ "rawtypes" })
	public List getDicInfor_Byparentid(String view, String idfield, String textfield,String parentid) {
		List list = null;
		try {
			// parentid is bound to the placeholder rather than concatenated, unlike view and the
			// column names.
			list = dataBaseService.executeQuery("select " + idfield + " as id,"
					+ idfield + " as value," + textfield + " as text from "
					+ view + " where parentid=? and delflag!=1", parentid);
		} catch (Exception e) {
			log.error("==查询字典信息失败![" + e + "]");
			e.printStackTrace();
		}
		return list;
	}

	@SuppressWarnings({ "rawtypes" })
	public List getDicInfor_province(String view, String idfield, String textfield) {
		List list = null;
		try {
			// No filter is applied here, not even delflag, so every row of view is returned.
			list = dataBaseService.executeQuery("select " + idfield + " as id,"
					+ idfield + " as value," + textfield + " as text from "
					+ view);
		} catch (Exception e) {
			log.error("==查询字典信息失败![" + e + "]");
			e.printStackTrace();
		}
		return list;
	}
	
	@SuppressWarnings({ "rawtypes" })
	public List getDicInfor_city(String view, String idfield, String textfield,String provinceid) {
		List list = null;
		try {
			list = dataBaseService.executeQuery("select " + idfield + " as id,"
					+ idfield + " as value," + textfield + " as text from "
					+ view + " where province_id=?", provinceid);
										
		} catch (Exception e) {
			log.error("==查询字典信息失败![" + e + "]");
			e.printStackTrace();
		}
		return list;
	}
	
	@SuppressWarnings({ "rawtypes" })
	public List getDicInfor_area(String view, String idfield, String textfield,String cityid) {
		List list = null;
		try {
			list = dataBaseService.executeQuery("select " + idfield + " as id,"
					+ idfield + " as value," + textfield + " as text from "
					+ view + " where  city_id=?", cityid);
		} catch (Exception e) {
			log.error("==查询字典信息失败![" + e + "]");
			e.printStackTrace();
		}
		return list;
	}
	
	@SuppressWarnings({ "rawtypes" })
	public List getProvinceCityAreaTreeList()
	  throws Exception
	  {
	    List list = null;
	    String sql = "";
	    
	    // Unions three levels into one id, name, parentid list. Provinces take the first two
	    // characters of province_id with a null parent, cities the first four of city_id with the
	    // province prefix as parent, and areas their full area_id with the city prefix as parent.
	    // For example, province_id 110000 gives 11, city_id 110100 gives 1101 under 11, and area
	    // 110101 sits under 1101.
	    sql = sql + "select * from (";
	    sql = sql + " select left(province_id,2) as id,PROVINCE_NAME as name,NULL as parentid from tb_m_province"; 
	    sql = sql + " union all";
	    sql = sql + " select left(city_id,4) as id,city_name as name ,left(province_id,2) as parentid from tb_m_city"; 
	    sql = sql + " union all";
	    sql = sql + " select area_id as id,area_name as name,left(city_id,4) as parentid from tb_m_area" + " ) a";
	    try
	    {
	      list = this.dataBaseService.executeQuery(sql);
	    }
	    catch (Exception e)
	    {
	      throw e;
	    }
	    return list;
	  }
	/**
	 * 排序字段须为列名，排序方式须为 asc 或 desc
	 */
	private static boolean isSortClause(String sortname, String sortorder) {
		// String.matches must match the whole input, so sortname may hold only letters, digits,
		// underscores and dots, as in t.name, and sortorder must be exactly asc or desc in any
		// case; "name desc" or "asc;" fails.
		return sortname.matches("[\\w.]+") && sortorder.matches("(?i)asc|desc");
	}
	/**************************************************  增删改  *********************************************/
	/**
	 * 删除表数据
	 * @param tablename  删除表名字
	 * @param wheresql  删除条件
	 * @param conn  数据库链接connection
	 */
	public void delRowByWhereFromTable(Connection conn, String tablename,
			String wheresql) {
		String sql = "";
		// wheresql follows the table name after one space and must carry its own where keyword; an
		// empty wheresql deletes every row of the table.
		sql = " delete  from  " + tablename + " " + wheresql;
		dataBaseService.execute(conn, sql, 3);
	}
	
	/**
	 * 删除表数据
	 * @param tablename  删除表名字
	 * @param wheresql  删除条件
	 */
	public void delRowByWhereFromTable(String tablename, String wheresql) {
		String sql = "";
		sql = " delete  from  " + tablename + " " + wheresql;
		dataBaseService.execute(sql);
	}
	
	 /**
     * 表新增或修改
	 *@param view 表名字
	 *@param doMap 前台信息的hashMap
	 *@param addorUpdate add为新增 其他为修改
	 *@param conn 数据库链接connection
     * @throws Exception
     */
	public int insertOrUpdateTable(Connection conn, String view,
			HashMap<String,Object> doMap, String addorUpdate, String id) throws Exception {
		String sql = "";
		SqlConfig sqlconfig = new SqlConfig();
		sqlconfig.setDataType(1);
		sqlconfig.setTableName(view);
		int keyid = -1;
		// addorUpdate is compared by calling equals on it, so it must not be null; any value other
		// than add takes the update branch.
		if (addorUpdate.equals("add")) {
			// 前端传入关键字段，后台重新获取key为id，属性为pojo的属性值
			if (!SystemUtil.isNull(id)) {
				keyid = getTableKeyId(view);
				doMap.put(id, keyid);
			}
			sqlconfig.setOtherFields(doMap);
			sql = sqlconfig.getInsertSQL(); // 取插入sql语句
			// A null conn is replaced only on the insert path; the update path passes conn to
			// execute as given.
			if (conn == null) {
				conn = this.dataBaseService.getConnection();
			}
		} else {
			HashMap<String,Object> keyFields = new HashMap<String,Object>();
			keyFields.put(id, doMap.get(id));
			sqlconfig.setKeyFields(keyFields);
			sqlconfig.setOtherFields(doMap);
			sql = sqlconfig.getUpdateSQL(); // 取修改sql语句
			// The update path requires doMap's id value to be a String holding an int, for example
			// "42" returns 42; any other type fails the cast and non-numeric text fails the parse.
			keyid = Integer.parseInt((String) doMap.get(id));
		}
		dataBaseService.execute(conn, sql, 2);
		return keyid;
	}
	
	 /**
     * 表新增或修改
	 *@param view 表名字
	 *@param doMap 前台信息的hashMap
	 *@param addorUpdate add为新增 其他为修改
     * @throws Exception
     */
	public int insertOrUpdateTable(String view,
			HashMap<String,Object> doMap, String addorUpdate, String id) throws Exception {
		String sql = "";
		SqlConfig sqlconfig = new SqlConfig();
		sqlconfig.setDataType(1);
		sqlconfig.setTableName(view);
		int keyid = -1;
		// Same as the Connection overload except that the SQL runs through dataBaseService without
		// an explicit connection.
		if (addorUpdate.equals("add")) {
			// 前端传入关键字段，后台重新获取key为id，属性为pojo的属性值
			if (!SystemUtil.isNull(id)) {
				keyid = getTableKeyId(view);
				doMap.put(id, keyid);
			}
			sqlconfig.setOtherFields(doMap);
			sql = sqlconfig.getInsertSQL(); // 取插入sql语句

		} else {
			HashMap<String,Object> keyFields = new HashMap<String,Object>();
			keyFields.put(id, doMap.get(id));
			sqlconfig.setKeyFields(keyFields);
			sqlconfig.setOtherFields(doMap);
			sql = sqlconfig.getUpdateSQL(); // 取修改sql语句
			keyid = Integer.parseInt((String) doMap.get(id));
		}
		dataBaseService.execute(sql);
		return keyid;
	}
	/**
     * 获取sql语句
	 *  
	 *@param view 表名字
	 *@param doMap 前台信息的hashMap
	 *@param addorUpdate add为新增 其他为修改
	 * @return String sql 新增或修改语句 
     * @throws Exception
     */
	public String getInsertOrUpdateSqlByRequestMap(String view,
			HashMap<String,Object> doMap, String addorUpdate, String id) throws Exception {
		String sql = "";
		SqlConfig sqlconfig = new SqlConfig();
		sqlconfig.setDataType(1);
		sqlconfig.setTableName(view);
		// Builds the same statements as insertOrUpdateTable but neither fetches a new key nor runs
		// the SQL; on add, doMap is used exactly as passed.
		if (addorUpdate.equals("add")) {
			sqlconfig.setOtherFields(doMap);
			sql = sqlconfig.getInsertSQL(); // 取插入sql语句
		} else {
			HashMap<String,Object> keyFields = new HashMap<String,Object>();
			keyFields.put(id, doMap.get(id));
			sqlconfig.setKeyFields(keyFields);
			sqlconfig.setOtherFields(doMap);
			sql = sqlconfig.getUpdateSQL(); // 取修改sql语句
		}
		return sql;
	}
	
	/**
	 * BoolKZ_UpdateRecField_String(conn,"3a_lx","lxada_knzt_flag","2",wheresql);
	 * 根据表名、字段名、字段值、条件 修改表某个字段值
	 * @param tablename  表名字
	 * @param fieldname  字段名称
	 * @param value      字段值
	 * @param conn  数据库链接connection
	 * @param wheresql  更新字段条件
	 */
	public void BoolKZ_UpdateRecField_String(Connection conn, String tablename,String fieldname, String value, String wheresql) {
		String sql = "";
		// value is placed in the SQL as written, with no quotes added, so a text value must carry
		// its own quotes; wheresql must include its where keyword.
		sql = "update " + tablename + " set " + fieldname + " = " + value
				+ " " + wheresql;
		dataBaseService.execute(conn, sql, 1);
	}
	
	// 根据表名、字段名、字段值、条件 修改表某个字段值
	public void BoolKZ_UpdateRecField_int(Connection conn, String tablename,
			String fieldname, int value, String wheresql) {
		String sql = "";
		sql = "update " + tablename + " set " + fieldname + " = " + value
				+ " " + wheresql;
		
		dataBaseService.execute(conn, sql, 1);
	}
	
	/**
	 * isExitFieldFromTable("tc_perview_record"," where 1=1 and perview_record_seq= '"+perview_record_sequence+"'")>0
	 * 判断表中是否存在数据 流程完成后使用
	 * @param tablename  表名字
	 * @param wheresql   匹配条件
	 */
	public int isExitFieldFromTable(String tablename,
			String wheresql) {
		int count = 0;
		// wheresql is appended with no space after the table name, so it must start with a space,
		// as in the example above; when SystemUtil.isNull reports it empty, every row is counted.
		String sql = "select count(1) as count from " + tablename;
		if (!SystemUtil.isNull(wheresql)) {
			sql += wheresql;
		}
		List<Object> list = dataBaseService.executeQuery(sql);
		if (list.size() > 0) {
			HashMap<String,Object> map = (HashMap<String,Object>) list.get(0);
			// The count is read as the String under key count in the first row; with no rows the
			// method returns 0.
			count = Integer.parseInt((String) map.get("count"));
		}
		return count;
	}
	
	/**
	 * getDicInfor 提供给下拉框使用
	 * @param view
	 * @param idfield
	 * @param textfield
	 * @param sortname
	 * @param sortorder
	 * @param where
	 * @return
	 */
	public List getDicInforByWhere(String view, String idfield, String textfield,
			String sortname, String sortorder,String where) {
		List list = null;
		try {
			String sql = "select " + idfield + " as id," + idfield
					+ " as value," 
					+ textfield + " as text from " + view
					+ " where delflag!=1  ";
			// where is appended straight after the delflag filter, so it must begin with an and
			// clause, for example " and flid=3".
			if (!SystemUtil.isNull(where)) {
				sql += where;
			}
			if (StringUtils.isNotBlank(sortname)
					&& StringUtils.isNotBlank(sortorder) && isSortClause(sortname, sortorder)) {
				sql += " order by " + sortname + " " + sortorder;
			}
			list = dataBaseService.executeQuery(sql);
		} catch (Exception e) {
			log.error("==查询字典信息失败![" + e + "]");
			e.printStackTrace();
		}

		return list;
	}
	/**
	 * 
	 * @param tablename
	 * @param wheresql
	 * @return List<Object>
	 */
	public List<Object> getTableNickByTableAndWheresql(String tablename,String wheresql){
		List<Object> list = new ArrayList<Object>();
		String sql = "select * from " + tablename + " " + wheresql;
		list = dataBaseService.executeQuery(sql);
		return list;
	}
	/**
	 * 返回deptid下所有useid
	 * @param 
	 * deptid
	 * 
	 */
	public List<HashMap<String, Object>> getUseridsByDeptid(String deptid){
		List<HashMap<String, Object>> list = null;
		// Selects users of the given department and of every department whose sid starts with that
		// department's sid, so sid 001 also matches 00102; deptid is bound as the only parameter.
		String sql ="select userid from cf_user where deptid in (SELECT  a.deptid FROM  cf_department  a WHERE a.sid LIKE CONCAT((SELECT sid FROM cf_department b WHERE deptid=?),'%'))";
		list = dataBaseService.executeQuery(sql, deptid);
		return list;
	}
	
}
