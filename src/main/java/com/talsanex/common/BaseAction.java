/*
 * Struts dispatch base for actions: it hands subclasses the shared database service, message
 * lookup, a per-menu permission check and a next-ID helper. Action instances serve many requests
 * at once, so checkUser stores its button HTML and log record through setPageButton and setVo in
 * thread locals. getPageButton and getVo only see the current request's values when checkUser ran
 * earlier on the same thread. Otherwise they fall back to the plain fields, which hold whatever
 * any thread set last.
 */
package com.talsanex.common;

import com.talsanex.busibase.common.bo.LogVO;
import com.talsanex.busibase.common.bo.SystemBO;
import com.talsanex.common.utils.BeanFactory;
import com.talsanex.service.DataBaseService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.actions.DispatchAction;
import org.apache.struts.util.MessageResources;

public class BaseAction extends DispatchAction {

	/**
	 * Fetched once from BeanFactory when the action is constructed and shared by every call on
	 * this instance.
	 */
	protected DataBaseService dataBaseService = (DataBaseService) BeanFactory
			.getBean("dataBaseService");
	/**
	 * Loaded on the first getMessage call, then reused for every later request.
	 */
	private MessageResources mr = null;
	/**
	 * Fallback for getPageButton when the current thread never called setPageButton.
	 */
	protected String pageButton = "";
	protected String toolbar="";
	/**
	 * Fallback for getVo when the current thread never called setVo.
	 */
	protected LogVO vo = new LogVO();
	HashMap usermap = new HashMap();
	// 动作实例由各请求共用：按钮和日志信息按请求的线程各存一份
	private final ThreadLocal<String> threadPageButton = new ThreadLocal<String>();
	private final ThreadLocal<LogVO> threadVo = new ThreadLocal<LogVO>();

	public PrintWriter encodehead(HttpServletRequest request,
			HttpServletResponse response) throws IOException {

		// The request encoding only affects parameters not yet read, so call this before any
		// getParameter; setting the content type before getWriter makes the writer emit UTF-8.
		request.setCharacterEncoding("utf-8");
		response.setContentType("text/html; charset=utf-8");
		PrintWriter out = response.getWriter();
		return out;
	}

	/**
	 * Return the message for the specified key in the request's Locale.
	 * 
	 * @param request
	 *            The servlet request we are processing
	 * @param key
	 *            The message key to look up
	 * @param args
	 *            Optional replacement arguments for the message
	 */
	public String getMessage(HttpServletRequest request, String key,
			String[] args) {

		// A null or empty key yields null without touching the message resources.
		if ((key == null) || (key.length() == 0)) {
			return null;
		}

		if (mr == null) {
			this.mr = getResources(request);
		}

		Locale locale = getLocale(request);

		String message = null;
		// An empty args array is treated like null and uses the no-argument lookup.
		if ((args != null) && (args.length > 0)) {
			message = mr.getMessage(locale, key, args);
		}

		else {
			message = mr.getMessage(locale, key);
		}
		return message;

	}

	/**
	 * Returns "200" when the session user may open menu_number and "500" otherwise, leaving the
	 * toolbar HTML and a log record on the current thread. Example: simsearch="1" and simprint="1"
	 * give the query and print buttons and "200". No permission rows but user_type "9" gives "200"
	 * with no buttons.
	 */
	protected String checkUser(HttpServletRequest request,String menu_number) throws Exception
	{
		HashMap usermap = (HashMap)request.getSession().getAttribute("shc_user");		
		SystemBO sysbo=new SystemBO();
		String pagebutton="";
		// Clears the thread's toolbar first, so a refused or button-less check never shows buttons
		// from an earlier request on the same thread.
		this.setPageButton(pagebutton);
		if(usermap==null)
		{
			return "500";
		}
		else
		{
			LogVO vo = new LogVO();
			vo.setDo_log_ip(request.getRemoteAddr());
			vo.setUser_seq((String)usermap.get("user_seq"));
			
			this.setVo(vo);
			// Only the first permission row for the role and menu is read; each flag equal to "1"
			// appends one button.
			List dorole=sysbo.getDoForRole((String)usermap.get("role_num"), menu_number);			
			if(dorole!=null&&dorole.size()>0)
			{
				HashMap premap=(HashMap)dorole.get(0);
				if(premap.get("simsearch")!=null&&premap.get("simsearch").equals("1"))
				{
					pagebutton=pagebutton+"<BUTTON class=submit style='margin-left: 5px;' " +
					" name=querybutton type=button  onclick='loadListData();' value='true'>查询</BUTTON>&nbsp;"  ;		
				}
				if(premap.get("simprint")!=null&&premap.get("simprint").equals("1"))
				{
					pagebutton=pagebutton+"<BUTTON class=submit style='margin-left: 5px;' " +
					" name=printbutton type=button  onclick='printinfor();' value='true'>打印</BUTTON>&nbsp;"  ;		
				}
				if(premap.get("simexport")!=null&&premap.get("simexport").equals("1"))
				{
					pagebutton=pagebutton+"<BUTTON class=submit style='margin-left: 5px;' " +
					" name=exportbutton type=button  onclick='exportinfor();' value='true'>导出</BUTTON>&nbsp;"  ;		
				}
				if(premap.get("simimport")!=null&&premap.get("simimport").equals("1"))
				{
					pagebutton=pagebutton+"<BUTTON class=submit style='margin-left: 5px;' " +
					" name=exportbutton type=button  onclick='importinfor();' value='true'>导入</BUTTON>&nbsp;"  ;		
				}
				this.setPageButton(pagebutton);
				return "200";
			}
			else if(((String)usermap.get("user_type")).equals("9"))
			{
				return "200";
			}
			else
			{				
				return "500";
			}
		}
	}
	public String getPageButton() {
		// Prefers this thread's value over the shared field.
		return threadPageButton.get() != null ? threadPageButton.get() : pageButton;
	}

	public void setPageButton(String pageButton) {
		// Writes both the shared fallback and the thread-local copy.
		this.pageButton = pageButton;
		threadPageButton.set(pageButton);
	}

	public LogVO getVo() {
		return threadVo.get() != null ? threadVo.get() : vo;
	}

	public void setVo(LogVO vo) {
		this.vo = vo;
		threadVo.set(vo);
	}
	
    public int getMaxId(String TableName)
    {
    	int result;
        // TableName is joined straight into the SQL, so it must be a known table name.
        String sqlstrString="select Max(ID) from " + TableName;
        try
        {
            // Returns MAX(ID)+1, e.g. 41 gives 42; any exception while reading or parsing the
            // result returns 1.
            result=Integer.parseInt(this.dataBaseService.executeScalar(sqlstrString).toString());
            result=result+1;
            return result;
        }
        catch(Exception e)
        {
            return 1;
        }
        
    }

}
