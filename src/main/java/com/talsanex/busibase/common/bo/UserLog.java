/*
 * Writes a user-operation log entry: infoLog takes the next id from an Oracle sequence, reads the
 * user id from the session, puts the id, user, client IP, function id and operation type into the
 * log4j MDC and logs the memo on the userlog logger. The static method reaches the inherited query
 * service through a new UserLog instance.
 */
package com.talsanex.busibase.common.bo;

import com.talsanex.common.BaseBO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.log4j.MDC;

public class UserLog  extends BaseBO{
    public  static void infoLog(HttpServletRequest request,int funcId,int czlxId,String memo)
    {
    try
    {
        int logId=0;
        int userId=0;
        String useripString="";
        List list=new ArrayList();
        String sqlString="select S_CF_USER_LOG_JL.nextval as logid from dual";
        UserLog userLogClass=new UserLog();
        list=StaticExecuteQueryMethod(userLogClass,sqlString);
        if (list!=null && list.size()>0)
        {
            // If the sequence query returns no row, logId stays 0.
            logId=Integer.parseInt(((HashMap)list.get(0)).get("logid").toString());
        }
        // Expects a session attribute shc_user holding a map with a String userid; if it is
        // missing this throws, and the catch only prints the trace, so no entry is logged.
        userId=Integer.parseInt((String)((HashMap)request.getSession().getAttribute("shc_user")).get("userid"));
        useripString =request.getRemoteAddr();
        MDC.put("CF_USER_LOG_ID", logId);
        MDC.put("CF_USER_LOG_USERID", userId);
        MDC.put("CF_USER_LOG_USERIP", useripString);
        MDC.put("CF_USER_LOG_FUNCID", funcId);
        MDC.put("CF_USER_LOG_CZLXID", czlxId);
        // MDC values are bound to the current thread, so they are attached to this info event.
        Logger userLog = Logger.getLogger("userlog");
        userLog.info(memo);
    }
    catch (Exception ex)
    {
    ex.printStackTrace();
    }
    }
    
    /**
     * Lets static infoLog run a query, since only an instance method reaches dataBaseService.
     */
    protected static List StaticExecuteQueryMethod(UserLog userLog, String sqlString)
    {
    	return userLog.NonStaticExecuteQueryMethod(sqlString);
    }
    
    private List NonStaticExecuteQueryMethod(String sqlString)
    {
    	List list=null;
       
       try
       {
           list = dataBaseService.executeQuery(sqlString);
       }
       catch (Exception ex)
       {
           throw ex;
       }
       return list;
    }
    
    
}
