/*
 * Runs the system-management database work: reading config values, reading and rewriting
 * role-to-menu permissions, logging users in, listing menus and buttons, changing passwords and
 * deleting menus. Every statement is built as a SQL string, with each caller value passed through
 * sqlText, and sent to the inherited dataBaseService. Most read methods log and swallow failures
 * and return null or an empty value, while the write methods rethrow. getChildMenu reads the
 * user_type and user_role_num fields, so the setters must be called on the instance first.
 */
package com.talsanex.busibase.common.bo;

import com.talsanex.common.BaseBO;
import com.talsanex.common.utils.DESUtil;
import com.talsanex.common.utils.SqlConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 系统管理的公共BO
 *
 */
public class SystemBO extends BaseBO{
	
	private final Log log = LogFactory.getLog(getClass());
	
	/**
	 * Set before calling getChildMenu, whose permission filter reads this value together with
	 * user_type.
	 */
	String user_role_num;//用户角色编号
	String user_type;//用户权限：9为超级用户
	
	public String getUser_role_num() {
		return user_role_num;
	}

	public void setUser_role_num(String user_role_num) {
		this.user_role_num = user_role_num;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String sqlText(Object value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
		// becomes O''Neil; a null argument becomes the text null through String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 查询系统配置信息
	 * @param sysKey
	 * @return
	 */
	public String getSysInfor(String sysKey) {
		String sysvalue = "";
		try {
			String sql = "";
				sql  ="select  * from common_system where  sys_key='"+sqlText(sysKey)+"'  ";			
			List list = dataBaseService.executeQuery(sql);
			// Only the first row is used; with no matching key get(0) throws, the catch logs it,
			// and the method returns the empty string set above.
			HashMap map = (HashMap)list.get(0);
			sysvalue = (String) map.get("sys_value");
		} catch (Exception e) {
			log.error(sysKey+"==查询系统配置信息失败!["+e+"]");
			e.printStackTrace();
		}
		return sysvalue;
	}
	

	/**
	 * 查询用户菜单权限
	 * @return
	 */
	public List getDoForRole(String role_seq,String menu_seq) {
		List list = null;
		try {
			
			String sql = "";
			sql  ="select  * from common_permission   where  menu_number='"+sqlText(menu_seq)+"' "
			+ " and role_number='"+sqlText(role_seq)+"' ";
		
			// Returns every permission row for this role and menu, so an empty list means the role
			// has no row for the menu; a failed query returns null instead.
			list = dataBaseService.executeQuery(sql);
		} catch (Exception e) {
			log.error("==查询是否可访问信息失败!["+e+"]");
			e.printStackTrace();
		}
		return list;
	}	
	/**
	 * 查询菜单信息
	 * @return
	 */
	public List queryMenu() {
		List list = null;
		try {		
			// Selects every menu with constant columns: role_number -1 and query, print and
			// simexport all 1.
			String sql  ="select  a.menu_number,menu_name,'-1' as role_number,'1' as query, '1' as print, '1' as simexport    from common_menu a order by  menu_number, menu_order  ";
			list = dataBaseService.executeQuery(sql);
		} catch (Exception e) {
			log.error("==查询所有菜单信息失败!["+e+"]");
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 根据用户查询拥有的菜单权限
	 * @return
	 */
	public List queryMenuForRole(String role_seq) {
		List list = null;
		try {			
			String sql = "";
			// The left join keeps every menu even when the role has no permission row for it; nvl
			// then fills defaults, so such a menu comes back with simquery 1, simprint 0,
			// simexport 1 and role_number -1, while a granted menu carries the role's own stored
			// values.
			sql="select  c.menu_name,c.menu_number,nvl(d.simsearch,'1') as simquery,nvl(d.simprint,'0') as simprint , " +
					"   nvl(d.simexport,'1') as simexport,nvl(d.role_number,'-1') as role_number from common_menu c left  join   " +
					"(select  * from   common_permission b  where  b.role_number='"+sqlText(role_seq)+"'   ) d  "+
					" on c.menu_number = d.menu_number " +
					"      order by c.menu_number, c.menu_order      ";
			list = dataBaseService.executeQuery(sql);
		} catch (Exception e) {
			log.error("==查询某角色菜单信息失败!["+e+"]");
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 插入角色权限信息
	 */
	public void doMenuForRole(String role_seq,String[] menu_seq) throws Exception {
	
		try {			
			String sqls[] = null;
			// A null array skips everything, including the delete; an empty array still runs the
			// delete alone and leaves the role with no permissions.
			if(menu_seq!=null){		
				sqls = new String[menu_seq.length+1];
				// The delete comes first in the batch so the inserts replace the role's old rows;
				// for menus A and B the batch is delete, insert A, insert B.
				sqls[0] = "delete  from common_permission where role_number='"+sqlText(role_seq)+"' ";
				for(int i=0;i<menu_seq.length;i++){
					sqls[i+1] = "insert into common_permission (menu_number,role_number)  values('"+sqlText(menu_seq[i])+"','"+sqlText(role_seq)+"')";
				}
				dataBaseService.execLongBatch(sqls);
				log.info("==插入角色权限成功!");
				// The operation log is written only after the batch has run; any failure here or
				// above is logged and rethrown to the caller.
				getVo().setDo_log_type("50");
				getVo().setDo_log_infor("角色权限信息插入成功|"+role_seq);
				new DoLog().writeLog(getVo());			
			}
		} catch (Exception e) {
			log.error("==插入角色权限失败!["+e+"]");
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * 插入角色权限信息
	 */
	public void doMenuForRole(String role_seq,PermissionVO[] permissionVO) throws Exception {
	
		try {			
			String sqls[] = null;
			if(permissionVO!=null){		
				sqls = new String[permissionVO.length+1];
				sqls[0] = "delete  from common_permission where role_number='"+sqlText(role_seq)+"' ";
				for(int i=0;i<permissionVO.length;i++){
					// Same replace-all pattern as the String[] overload, but each row also stores
					// the six flag values taken from its PermissionVO.
					sqls[i+1] = "insert into common_permission (menu_number,role_number,simsearch,simprint,simexport,siminsert,simupdate,simdelete)  values('"+sqlText(permissionVO[i].getMenu_number())+"','"+sqlText(role_seq)+"',"
						+ " '"+sqlText(permissionVO[i].getSimserach())+"',"
						+"'"+sqlText(permissionVO[i].getSimprint())+"',"
						+"'"+sqlText(permissionVO[i].getSimexport())+"',"
						+"'"+sqlText(permissionVO[i].getSiminsert())+"',"
						+"'"+sqlText(permissionVO[i].getSimupdate())+"',"
						+"'"+sqlText(permissionVO[i].getSimdelete())+"')";
				}
				dataBaseService.execLongBatch(sqls);
				getVo().setDo_log_type("50");
				getVo().setDo_log_infor("角色权限信息插入成功|"+role_seq);
				new DoLog().writeLog(getVo());
				log.info("==插入角色权限成功!");
			}
		} catch (Exception e) {
			log.error("==插入角色权限失败!["+e+"]");
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * 拼出角色拥有那些菜单
	 * @param alllist
	 * @param checklist
	 * @return
	 */
	public List getRoleIsCheck(List alllist,List checklist){
		List finallist = new ArrayList();
		HashSet set = new HashSet();
		// Collects the menu numbers the role already holds.
		for(int i=0;i<checklist.size();i++){
			HashMap map = (HashMap)checklist.get(i);
			set.add(map.get("menu_number"));
		}
		for(int i=0;i<alllist.size();i++){
			HashMap map = (HashMap)alllist.get(i);
			// set.add returns true only when the number was not yet in the set, meaning the role
			// lacks that menu, so it is marked -1; a number from checklist makes add return false
			// and the menu is marked 1. Because add also records the number, a menu_number
			// repeated in alllist is marked -1 the first time and 1 after. The maps from alllist
			// are changed in place and reused in finallist.
			if(set.add((String)map.get("menu_number"))){
				map.put("role_number", "-1");//为标准false
			}else{
				map.put("role_number", "1");
			}
			finallist.add(map);
		}
		return finallist;
	}
	
	/**
	 * Prints true then false, the HashSet.add return values that getRoleIsCheck relies on.
	 */
	public static void main(String[] args) {
		HashSet set = new HashSet();
		System.out.println(set.add(1));
		System.out.println(set.add(1));
	}	
	
	/**
	 * 登录系统验证，并返回该用户信息
	 * @param user_name
	 * @param password
	 * @return
	 */
	public HashMap login(String user_name,String password) throws Exception{
		List list = null;	
		HashMap map = null;
		try {			
			String sql = "";

				// The plain password is encrypted with DESUtil before the comparison, so
				// loginpassword is matched in encrypted form, the same form updatePassword writes.
				sql="select * from  cf_user  where loginname='"+sqlText(user_name)+"'  and loginpassword='"+sqlText(DESUtil.encrypt(password))+"'  ";
			
			list = dataBaseService.executeQuery(sql);
			// No matching user returns null rather than throwing; only a query error is rethrown.
			if(list!=null&&list.size()>0){
				map = (HashMap) list.get(0);
			}else{
				map =null;
				log.error("==用户登录查询用户信息为空!");
			}
		} catch (Exception e) {
			log.error("==用户登录查询用户信息失败!["+e+"]");
			e.printStackTrace();
			throw e;
		}
		return map;
	}	
	
	/**
	 * 根据父菜单编号查询对应的子菜单
	 */
	public List getChildMenuByParentno(String par_number)throws Exception{
		
		List list = null;
		try {			
			String sql = "";

				// Only visible children of the given parent, ordered by menuorder.
				sql ="select * from sys_menu  where isvisible=1   and menuparentno ='"+sqlText(par_number)+"'  order by menuorder ";
			
			list = dataBaseService.executeQuery(sql);
			
		} catch (Exception e) {
			log.error("==查询子菜单信息失败!["+e+"]");
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取所有菜单
	 * @throws Exception
	 */
	public List getallMenu()throws Exception{
		
		List list = null;
		try {			
			String sql ="select * from sys_menu where isvisible=1 ";		
			list = dataBaseService.executeQuery(sql);
			
		} catch (Exception e) {
			log.error("==查询菜单信息失败!["+e+"]");
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 获取父菜单
	 */
	public List getParentMenu()throws Exception{
		
		List list = null;
		try {			
			// Top-level menus are the visible rows with no menuparentno.
			String sql="select * from sys_menu where isvisible=1 and  menuParentno is null order by menuorder ";
			list = dataBaseService.executeQuery(sql);
			
		} catch (Exception e) {
			log.error("==查询父菜单信息失败!["+e+"]");
			e.printStackTrace();
		}
		return list;
	}
	
	/*
	 * 获取子菜单
	 */
	public List getChildMenu(String pare_seq)throws Exception{
		List list = null;
		try {			
			String sql="";
		
			// User type 9 skips the permission join and sees every child of pare_seq; any other
			// user sees only children that have a common_permission row for user_role_num. With
			// user_role_num never set, sqlText turns it into the text null and that becomes the
			// role number searched for.
			if(this.getUser_type()!=null&&this.getUser_type().equals("9")){
				sql="select a.menu_url  as url,a.menu_name  as text   from  common_menu a  where      a.menu_pre_number='"+sqlText(pare_seq)+"'  order by menu_order ";
			}else{
				sql="select a.menu_url  as url,a.menu_name  as text   from  common_menu a,common_permission  b  where a.menu_number = b.menu_number   and   b.role_number ='"+sqlText(this.getUser_role_num())+"'  "
					+ " and   a.menu_pre_number='"+sqlText(pare_seq)+"'  order by menu_order ";
			}	

			
			list = dataBaseService.executeQuery(sql);
			
			
		} catch (Exception e) {
			log.error("==查询子菜单信息失败!["+e+"]");
			e.printStackTrace();
		}
		return list;
	}
	
	/*
	 * 修改用户密码数据库
	 */
	public void updatePassword(String user_seq,String password){
		
		try {			
			String sql="";
			// SqlConfig builds the UPDATE from the table name, the key field user_seq and the
			// encrypted new password.
			SqlConfig sqlconfig = new SqlConfig();
			sqlconfig.setDataType(1);
			sqlconfig.setTableName("cf_user");
			HashMap keyFields = new HashMap();
			keyFields.put("user_seq", user_seq);
			sqlconfig.setKeyFields(keyFields);
			HashMap otherFields = new HashMap();
			otherFields.put("loginpassword",DESUtil.encrypt(password));
			sqlconfig.setOtherFields(otherFields);
			sql = sqlconfig.getUpdateSQL();

			String sqls[]=new String[1];
			sqls[0] = sql;
			// The single statement still goes through execLongBatch; a failure is logged and
			// rethrown as an unchecked RuntimeException.
			dataBaseService.execLongBatch(sqls);
			
			log.error("用户密码信息修改数据库成功!");
		} catch (Exception e) {
			log.error("用户密码修改数据库失败!["+e+"]");
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/*
	 * 查找Button按钮
	 */
	public List getbtnsbymenuno(String menuno){
		List list = null;
		try {
			String sql = "";			
			sql = "select * from sys_button  where menuno='"+sqlText(menuno)+"' ";	
			list = dataBaseService.executeQuery(sql);
		} catch (Exception e) {
			log.error("==查询菜单按钮失败!["+e+"]");
			e.printStackTrace();
		}
		return list;
	}
	/**
	 * 删除菜单
	 */
	public List delmenu(String menuid){
		List list = null;
		try {			
			
				// Deletes by menuid, then writes an operation log entry; the returned list is
				// never assigned, so the method always returns null, and failures are rethrown
				// unchecked.
				String sqlstr=" delete  from  sys_menu   where menuid='"+sqlText(menuid)+"'";
				   dataBaseService.execute(sqlstr);
				   
				   log.error("菜单信息删除数据库成功!");
				   getVo().setDo_log_type("70");
				   getVo().setDo_log_infor("菜单信息删除|"+menuid);
				   new DoLog().writeLog(getVo());
				
			
		} catch (Exception e) {
			log.error("菜单信息删除数据库失败!["+e+"]");
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return list;
	}
}
