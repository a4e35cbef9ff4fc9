/*
 * Static helpers used around the program: blank and digit checks, date validation and formatting
 * relative to the current clock, day and year offsets, day differences, Oracle TO_DATE expression
 * text, HTML option lists and a mobile number check. Every method creates its own Calendar and
 * SimpleDateFormat on each call, so the methods share no formatter state. The only shared state is
 * the three public static layout defaults, which any caller can change for the whole JVM.
 */
package com.talsanex.common.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtil
{
	/**
	 * Public, mutable and static, so a change made here is seen by every caller.
	 */
	public static int clumNum = 3; //默认每排显示个数
	public static int rowclum = 3; //默认输入框行数
	public static int pagerows = 15; //默认每页大小为15行
	
	//判断是否为空。
	public static boolean isNull(String str){
		// The literal text "null" counts as empty, but only as an exact match: " null" with a
		// leading space returns false.
		if (str == null || str.equals("") || str.trim().length() <= 0 || str.equals("null") ){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * An empty string returns true, because the loop never runs.
	 */
	public static boolean isNumeric(String str){   
        for (int i = 0; i < str.length(); i++){   
          if (!Character.isDigit(str.charAt(i))){   
            return false;   
          }   
        }
        return true;   
    }  
	/**
	 *验证日期格式是否符合要求，并且验证该日期的有效性 
	 * @param str
	 * @return
	 */
	public static boolean isValidDate(String str) {
		boolean convertSuccess=true;
		// 指定日期格式为四位年/两位月份/两位日期，注意yyyy/MM/dd区分大小写；
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	    try {
		// 设置lenient为false. 
		// 否则SimpleDateFormat会比较宽松地验证日期，比如2007/02/29会被接受，并转换成2007/03/01
		format.setLenient(false);
		format.parse(str);
		} catch (ParseException e) {
			// 如果throw java.text.ParseException，就说明格式不对
			convertSuccess=false;
		} 
		return convertSuccess;
	}
	
	/**
	 * Flag 1 returns the year and flag 2 the month. Any other flag returns the day of the month.
	 */
	public static int getDateInfor(int flag){
		int returnstr=0;
		Calendar cal = Calendar.getInstance();
		if (flag==1){  //取年
			int year=cal.get(Calendar.YEAR);
			returnstr=year;
		}else if (flag==2){ //取月
			// Calendar.MONTH counts from 0, so the +1 gives 1 to 12.
			int month=cal.get(Calendar.MONTH) + 1;
			returnstr=month;
		}else{
			int day=cal.get(Calendar.DAY_OF_MONTH);
			int week=cal.get(Calendar.DAY_OF_WEEK);
			int hour = cal.get(Calendar.DAY_OF_MONTH);
			int min=cal.get(Calendar.DAY_OF_YEAR);
			returnstr=day;
		}
		
		return returnstr;
	}
	
	/**
	 * 取指定长度的自符串
	 */
	public static String getSubString(String str,int length){
		String returnStr="";
		if (str != null && str.trim().length() > 0){
			if (str.trim().length() == length){
				returnStr=str;
			}else if (str.trim().length() > length){
				// Longer text is cut to length-1 characters plus "..". For example, "abcdef" with
				// length 4 gives "abc..".
				returnStr= str.substring(0,length-1) +"..";
			}
			else if (str.trim().length() < length){
				String temstr="";
				// Each missing character adds two HTML non-breaking-space entities. For example,
				// "ab" with length 4 gets four entities appended.
				for (int n=0;n<length-str.trim().length();n++){
					temstr+="&nbsp;&nbsp;";
				}
				returnStr= str + temstr;
				return returnStr;
			}
		}
		 return returnStr;
	}
	
	public static String getDate(String format) {
		Date date = null;
		Calendar MyDate = Calendar.getInstance();
		MyDate.setTime(new Date());
		date = MyDate.getTime();
		SimpleDateFormat lFormat = new SimpleDateFormat(format);
		String gRtnStr = lFormat.format(date);
		return gRtnStr;
	}
	
	/**
	 * oracle 日期格式转换
	 * @param format
	 * @return
	 */
	public static String getDateOracle(String format) {
		Date date = null;
		Calendar MyDate = Calendar.getInstance();
		MyDate.setTime(new Date());
		date = MyDate.getTime();
		SimpleDateFormat lFormat = new SimpleDateFormat(format);
		String gRtnStr = lFormat.format(date);
		// The format must produce text that Oracle's 'yyyy-mm-dd hh24:mi:ss' mask accepts, such as
		// "yyyy-MM-dd HH:mm:ss".
		return "TO_DATE('"+escapeLiteral(gRtnStr)+"', 'yyyy-mm-dd hh24:mi:ss')";
	}
	
	public static String getDateOracleByString(String datetime) {
		return "TO_DATE('"+escapeLiteral(datetime)+"', 'yyyy-mm-dd hh24:mi:ss')";
	}
	
	private static String escapeLiteral(String value) {
		// Doubling each single quote keeps a quote in the value from ending the SQL string
		// literal. A null value stays null, and concatenation then writes the text "null".
		return value == null ? null : value.replace("'", "''");
	}
	
	
	public static String getDate(String datestr,String format) {
		SimpleDateFormat formatDate =new SimpleDateFormat(format);
		String str="";
		try {
			// Parsing and then reformatting with the same pattern normalises the input. For
			// example, "1-5" with "MM-dd" becomes "01-05". A null or unparseable input prints the
			// stack trace and returns "".
			Date time = formatDate.parse(datestr == null ? "" : datestr);
			str=formatDate.format(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		return str;
	}
	
	
	public static String getOtherDate(String format,int datenum) {
		Date date = null;
		Calendar MyDate = Calendar.getInstance();
		MyDate.setTime(new Date());
		// A negative datenum moves back in time by that many days.
		MyDate.add(Calendar.DATE, datenum);
		date = MyDate.getTime();
		SimpleDateFormat lFormat = new SimpleDateFormat(format);
		String gRtnStr = lFormat.format(date);
		return gRtnStr;
	}
	
	public static String getOptions(List list,String value,String name,Object selectValue) {
		String options="";
		if (list!=null && list.size()>0){
			for(int i=0;i<list.size();i++){
				HashMap map=(HashMap)list.get(i);
				// A row is marked selected when its value equals selectValue by equals(). A null
				// or empty list returns "".
				if (map.get(value).equals(selectValue)){
					options=options+"<option value='"+map.get(value)+"'  selected>"+map.get(name)+"</option>";
				}else{
					options=options+"<option value='"+map.get(value)+"'>"+map.get(name)+"</option>";				}
			}
			return options;
		}else{
			return options;
		}
		
	}
	
	public static List getZW() {
		List list=null;
		List listzw=new ArrayList();
		// A new HashMap is created for each entry. Reusing one map would leave every list element
		// pointing at the same last-written values.
		HashMap map=new HashMap();
		map.put("zw_num", "0");
		map.put("zw_name", "副总");
		listzw.add(map);
		map=new HashMap();
		map.put("zw_num", "1");
		map.put("zw_name", "销售总监/区域经理");
		listzw.add(map);
		map=new HashMap();
		map.put("zw_num", "2");
		map.put("zw_name", "办事处负责人");
		listzw.add(map);
		map=new HashMap();
		map.put("zw_num", "3");
		map.put("zw_name", "办事处业务");
		listzw.add(map);
		return listzw;
	}
	
	public static String getSpecifiedDayBefore(int beforedate){        
        Calendar c = Calendar.getInstance();        
        Date date=null;        
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");      
        try {        
            // Formatting and then parsing with "yyyy-MM-dd" drops the time of day, so the result
            // is midnight today.
            date = df.parse(df.format(new Date()));        
        } catch (Exception e) {        
        }        
         
        c.setTime(date);      
        int day=c.get(Calendar.DATE);      
        // The Calendar is lenient, so a day below 1 rolls into the previous month. For example,
        // day 3 minus 5 gives day -2, which becomes a date at the end of last month.
        c.set(Calendar.DATE,day-beforedate);        
         
        String dayBefore=new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());        
        return dayBefore;        
   }  
	
	public static String getSpecifiedDayNext(int nextdate){        
        Calendar c = Calendar.getInstance();        
        Date date=null;        
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");      
        try {        
            date = df.parse(df.format(new Date()));        
        } catch (Exception e) {        
        }        
         
        c.setTime(date);      
        int day=c.get(Calendar.DATE);      
        // An overflowing day rolls forward into the next month or year in the same way.
        c.set(Calendar.DATE,day+nextdate);        
         
        String dayNext=new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());        
        return dayNext;        
   }
	
	public static String getSpecifiedYearNext(int nextyear,String format){        
        Calendar c = Calendar.getInstance();        
        Date date=null;        
        SimpleDateFormat df = new SimpleDateFormat(format);      
        try {        
            // Round-tripping through the caller's format drops any field the format lacks before
            // the year is shifted.
            date = df.parse(df.format(new Date()));        
        } catch (Exception e) {        
        }        
         
        c.setTime(date);      
        int year=c.get(Calendar.YEAR);      
        c.set(Calendar.YEAR,year+nextyear);        
         
        String dayNext=new SimpleDateFormat(format).format(c.getTime());        
        return dayNext;        
   }
	/**
	 * 比较日期大小
	 * @param beforeDate
	 * @param strDate
	 * @return 1：第二个日期大于第一个日期 -1：第二个日期小于第一个日期 0：相等
	 */
	public static int isDateDiff(String beforeDate,String strDate){        
		int flag=0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");        
        Date now = new Date();        
        try {        
            Date dt1 = df.parse(strDate);        
            Date dt2 = df.parse(beforeDate);        
            // Returns 1 when strDate is later than beforeDate and -1 when it is earlier. A parse
            // failure leaves 0, the same as for equal dates.
            if (dt1.getTime() > dt2.getTime()) {        
               flag=1;
            } else if (dt1.getTime() < dt2.getTime()) {        
               flag=-1;
            }
            else {        
               flag=0;
            }        
        } catch (Exception e) {      
        	
        }
        return flag;  
		
	}
	
	
	/** 
	* 计算两个日期的差值
	* @param beginDate 传入第一个日期（前面的日期）
	* @param endDate   传入第二个日期（后面的日期）
	* @return 两个时间的差值（单位： 天）
	*/ 
	
	public static int getDiffDay(String beginDate,String endDate){ 
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 
	formatter.setTimeZone(TimeZone.getTimeZone("UTC"));//不受夏令时影响，每天都是24小时
	int checkday=1;
	try 
	{ 
	//计算差多少天 
	checkday=(int) ((formatter.parse(endDate).getTime()-formatter.parse(beginDate).getTime())/(1000 * 60 * 60 * 24));
	}catch (ParseException e){ 
	e.printStackTrace(); 
	checkday=0;
	} 
	return checkday; 
	} 
	
	/**
	 * 返回一个格式化了的日期
	 * @param datastr  原始日期
	 * @param format     需要格式化的规则
	 * @return  格式化后的日期
	 */
	public static String getFormatDate(String datastr,String format) {
		Date date = null;
		Calendar MyDate = Calendar.getInstance();
		// The Date(String) constructor uses the legacy Date.parse rules and throws
		// IllegalArgumentException on text it cannot read.
		MyDate.setTime(new Date(datastr));
		date = MyDate.getTime();
		SimpleDateFormat lFormat = new SimpleDateFormat(format);
		String gRtnStr = lFormat.format(date);
		return gRtnStr;
	}
	
	public static  boolean isMobile(String str) {    
		Pattern p = null;    
		Matcher m = null;    
		boolean b = false;    
		// Requires exactly 11 digits: a 1, then 3, 4, 5 or 8, then nine more digits.
		p = Pattern.compile("^[1][3458][0-9]{9}$"); // 验证手机号    
		m = p.matcher(str);    
		b = m.matches();    
		return b;    
		} 
	
	public static void main(String[] args)
	{
		// Prints the date one year from today as yyyyMMdd.
		System.out.println(getSpecifiedYearNext(1, "yyyyMMdd"));
	}
}
