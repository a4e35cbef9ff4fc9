/*
 * Stateless helpers that move data between HashMap rows, request parameters and value objects by
 * reflection, build SQL condition fragments, lay lists out in rows and total numeric columns.
 * Setter names are formed by lower-casing the key and capitalising its first letter, so
 * "USER_NAME" maps to setUser_name and a bean needs a single-String setter with exactly that name.
 * A missing setter raises NoSuchMethodException and stops the copy part-way. escapeLiteral doubles
 * single quotes for every quoted literal these helpers write.
 */
package com.talsanex.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class DoCommon {

	/**
	 * One entry per row in list order; a row without the field gives null, and a non-String value
	 * throws ClassCastException.
	 */
	public String[] listToStrs(List listuser,String fieldname)
	{
		String[] returnstr=new String[listuser.size()];
		for(int i=0;i<listuser.size();i++)
		{
			HashMap temp=(HashMap)listuser.get(i);
			returnstr[i]=(String)temp.get(fieldname);
		}
		return returnstr;		
		
	}
	
	/**
	 * Each value is followed by the separator, including the last, e.g. rows a and b with "," give
	 * "a,b,"; a missing field appends "null".
	 */
	public static String listToSplitStr(List list,String fieldname,String dot)
	{
		String returnstr="";
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++)
			{
				HashMap map=(HashMap)list.get(i);
				returnstr=returnstr+map.get(fieldname)+dot;
			}
			return returnstr;
		}		
		return returnstr;
		
	}
	/**
	 * Every map entry must have a matching String setter, and every value must be a String.
	 * classname only selects where setters are looked up, so obja must be an instance of that
	 * class.
	 */
	public Object setVO(HashMap map,String classname,Object obja) throws Exception
	{
		Set set=map.entrySet();
		Iterator iterator=set.iterator();
		Class obj = Class.forName(classname); 
		String[] values;
		while (iterator.hasNext()) {
			
			Map.Entry mapentry=(Map.Entry) iterator.next();
			Class[] types = new Class[1]; 
			types[0] =Class.forName("java.lang.String"); 
			String key=(String)mapentry.getKey();
			String value=(String)mapentry.getValue();
			Method m = obj.getMethod("set"+key.toLowerCase().replaceFirst(key.toLowerCase().substring(0, 1),key.toLowerCase().substring(0, 1).toUpperCase()), types); 
			values=new String[1];
			values[0]=value;
			m.invoke(obja,(Object[])values);
		}
		return obja;
		
	}
	
	/**
	 * Setter names upper-case the whole key, e.g. "name" gives setNAME.
	 */
	public Object setVOUper(HashMap map,String classname,Object obja) throws Exception
	{
		Set set=map.entrySet();
		Iterator iterator=set.iterator();
		Class obj = Class.forName(classname); 
		String[] values;
		while (iterator.hasNext()) {
			
			Map.Entry mapentry=(Map.Entry) iterator.next();
			Class[] types = new Class[1]; 
			types[0] =Class.forName("java.lang.String"); 
			String key=(String)mapentry.getKey();
			String value=(String)mapentry.getValue();
			Method m = obj.getMethod("set"+key.toUpperCase(), types); 
			values=new String[1];
			values[0]=value;
			m.invoke(obja,(Object[])values);
		}
		return obja;
		
	}
	
	public String getVOUper(String paramname,String classname,Object obja) throws Exception
	{
		String returnvalue="";
		Class obj = Class.forName(classname); 
		// Requires a public no-argument constructor; the new instance is not used further.
		obj.newInstance();
		// The getter name upper-cases paramname, e.g. "id" gives getID, and its result must be a
		// String.
		Method m = obj.getMethod("get"+paramname.toUpperCase()); 
	
			returnvalue=(String) m.invoke(obja);
		
		return returnvalue;
		
	}
	
	/**
	 * Copies only the listed columns; a column missing from the map is set to null.
	 */
	public Object setVO(HashMap map,String classname,Object obja,String[] columns) throws Exception
	{
		Set set=map.entrySet();
		Iterator iterator=set.iterator();
		Class obj = Class.forName(classname); 
		String[] values;
		for(int i=0;i<columns.length;i++)
		{
						
			Class[] types = new Class[1]; 
			types[0] =Class.forName("java.lang.String"); 
			String key=columns[i];
			String value=(String)map.get(key);
			Method m = obj.getMethod("set"+key.toLowerCase().replaceFirst(key.toLowerCase().substring(0, 1),key.toLowerCase().substring(0, 1).toUpperCase()), types); 
			values=new String[1];
			values[0]=value;
			m.invoke(obja,(Object[])values);
		}
		return obja;
	}
	
	/**
	 * Each listed parameter is passed through encoder before its setter is called; an absent
	 * parameter sets null.
	 */
	public Object requestToVO(HttpServletRequest request,String classname,Object obja,String[] parameters) throws Exception
	{
		
		
		Class obj = Class.forName(classname); 
		String[] values;
		for(int i=0;i<parameters.length;i++)
		{
						
			Class[] types = new Class[1]; 
			types[0] =Class.forName("java.lang.String"); 
			String key=parameters[i];
			String value=encoder(request.getParameter(key));
			Method m = obj.getMethod("set"+key.toLowerCase().replaceFirst(key.toLowerCase().substring(0, 1),key.toLowerCase().substring(0, 1).toUpperCase()), types); 
			values=new String[1];
			values[0]=value;
			m.invoke(obja,(Object[])values);
		}
		return obja;
	}
	
	/**
	 * Bean j receives the j-th value of each multi-valued parameter. When a parameter has fewer
	 * values, it receives the first value instead, e.g. two values a, b and three beans give a, b,
	 * a. parametervalues is not read.
	 */
	public Object[] requestToVO(HttpServletRequest request,String classname,Object[] obja,String[] parameters,String parametervalues) throws Exception
	{
		
		System.out.println("####"+request.getCharacterEncoding());
		for(int j=0;j<obja.length;j++){
			
			Class obj = Class.forName(classname); 
			String[] values;
			for(int i=0;i<parameters.length;i++)
			{
							
				Class[] types = new Class[1]; 
				types[0] =Class.forName("java.lang.String"); 
				String key=parameters[i];
				String[] all=request.getParameterValues(key);
				String value=encoder(all!=null&&j<all.length?all[j]:request.getParameter(key));
				Method m = obj.getMethod("set"+key.toLowerCase().replaceFirst(key.toLowerCase().substring(0, 1),key.toLowerCase().substring(0, 1).toUpperCase()), types); 
				values=new String[1];
				values[0]=value;
				m.invoke(obja[j],(Object[])values);
			}
		}
		return obja;
	}
	
	/**
	 * Same filling as the array overload of requestToVO, with no console output.
	 */
	public Object mapToVO(HttpServletRequest request,String classname,Object[] obja,String[] parameters,String parametervalues) throws Exception
	{
		
		
		for(int j=0;j<obja.length;j++){
			
			Class obj = Class.forName(classname); 
			String[] values;
			for(int i=0;i<parameters.length;i++)
			{
							
				Class[] types = new Class[1]; 
				types[0] =Class.forName("java.lang.String"); 
				String key=parameters[i];
				String[] all=request.getParameterValues(key);
				String value=encoder(all!=null&&j<all.length?all[j]:request.getParameter(key));
				Method m = obj.getMethod("set"+key.toLowerCase().replaceFirst(key.toLowerCase().substring(0, 1),key.toLowerCase().substring(0, 1).toUpperCase()), types); 
				values=new String[1];
				values[0]=value;
				m.invoke(obja[j],(Object[])values);
			}
		}
		return obja;
	}
	
	public HashMap requestToMap(HttpServletRequest request,String[] parameters) throws Exception
	{
		
		HashMap map=new HashMap();
		for(int i=0;i<parameters.length;i++)
		{			
			String key=parameters[i]; 
			// Tries the exact name first, then its lower-case form; if both are absent the key is
			// stored with null.
			String value=request.getParameter(key);
			if(value==null){
				value=request.getParameter(key.toLowerCase());
			}
			
			map.put(key,value);
		}
		return map;
	}
	 /**
	  * Fills one new bean per row by matching each declared field to the row key with the
	  * lower-cased field name. Every declared field except serialVersionUID needs a setter taking
	  * the field's type, and the map value must fit that type. On any failure the stack trace is
	  * printed and the beans built so far are returned. Inherited fields are not filled.
	  */
	 public static <T> List<T> listToVO(List datas, Class<T> beanClass) {  
	        /*** 
	         * 将结果集（HashMap列表）转换为实体Bean集合 
	         * 遍历实体Bean中声明的Field，按小写字段名从Map取值，通过set方法赋值 
	         * @param datas 结果集 
	         * @param beanClass 实体Bean 
	         * @return 实体Bean的集合 */  
	              
	              
	            List<T> list=null;
	          
	            
	        
	          
	            String fieldname="";
	            String methodname="";
	            Object methodsetvalue="";

	            try {            	
	            	list=new ArrayList<T>();
	            	Field[] fields = beanClass.getDeclaredFields(); 

	            	for(int i=0;i<datas.size();i++)
	            	 {

                        	HashMap mapdata=(HashMap)datas.get(i);
                        	T t=beanClass.newInstance();
			                for (Field field : fields) {  
			                     fieldname = field.getName();  
			                     if(!fieldname.toLowerCase().equals("serialversionuid")){
				                    
				                     methodname = "set" + fieldname.toLowerCase().replaceFirst(fieldname.toLowerCase().substring(0, 1), fieldname.toLowerCase().substring(0, 1).toUpperCase()); 
				                     methodsetvalue=mapdata.get(fieldname.toLowerCase());				                     
				                    
				                     Method m = beanClass.getDeclaredMethod(methodname,field.getType()); 
				                     m.invoke(t, methodsetvalue); 
				                	 }
			                
			                
			            }
				        list.add(t);
	                }

	            } catch (Exception e) {  
	                e.printStackTrace();  
	                return list;  
	            }          
	                return list;  
	    }
	 
	public String encoder(String oldvalue) throws Exception
	{
		// Returns the value unchanged; the requestToVO methods route every parameter through it.
		return oldvalue;
	}
	
	/**
	 * Marks each row with "ckecked" set to "1" when its key value equals checkedKey, else "0". The
	 * rows are changed in place and returned in a new list. With checkedKey null every row gets
	 * "0"; a row whose key value is null throws NullPointerException when checkedKey is given.
	 */
	public static List getOptions(List listinfor,String checkedKey,String key,String value)
	{
		List listoptions=new ArrayList();
		if(checkedKey!=null)
		{
			
			if(listinfor!=null)
			{
				HashMap tempmap=null;
				HashMap finalmap=null;
				for(int i=0;i<listinfor.size();i++)
				{
					tempmap=(HashMap)listinfor.get(i);
					if(tempmap.get(key).equals(checkedKey))
					{
						tempmap.put("ckecked", "1");
					}
					else
					{
						tempmap.put("ckecked", "0");
					}
					listoptions.add(tempmap);					
				}
				return listoptions;
			}
			else
			{
				return listoptions;
			}
		}
		else
		{
			if(listinfor!=null)
			{
				HashMap tempmap=null;
				for(int i=0;i<listinfor.size();i++)
				{
					tempmap=(HashMap)listinfor.get(i);				
					tempmap.put("ckecked", "0");
					
					listoptions.add(tempmap);					
				}
				return listoptions;
			}
			else
			{
				return listoptions;
			}
			
		}
		
	}
	
	public List listToRowList(List list,int colsSum){
		
		List finallist=new ArrayList();
		if(list!=null)
		{
			int rows=0;
			// The row count is the ceiling of size divided by colsSum, but at least 1. Example: 7
			// items and 3 columns give rows of 3, 3 and 1, and an empty list gives one empty row.
			// colsSum must be positive.
			if(list.size()/colsSum>0&&list.size()%colsSum==0)
			{
				 rows=list.size()/colsSum;
			}
			else if(list.size()/colsSum<=0)
			{
				 rows=1;
			}
			else
			{
			    rows=(list.size()/colsSum)+1;
			}
		
			for(int i=0;i<rows;i++)
			{
				List templist=new ArrayList();
				for(int j=i*colsSum;j<(i+1)*colsSum;j++)
				{
					if(j<list.size())
					{
						templist.add(list.get(j));
					}
				}
				// Each row is wrapped in a map under "rows".
				HashMap tempmap=new HashMap();
				tempmap.put("rows", templist);
				finallist.add(tempmap);
			}
			return finallist;
		}
		else
		{
			return finallist;
		}
	}
	
	/**
	 * Every kept condition starts with " and ", so the result is appended after an existing WHERE
	 * clause. Conditions whose value is null, empty or "-1" are skipped.
	 */
	public String getWhereSQL(WhereSQL [] wheresqls)
	{
		String wheresql="";
		if(wheresqls!=null&&wheresqls.length>0){
			for(int i=0;i<wheresqls.length;i++)
			{
				if(wheresqls[i].getValue()!=null&&!wheresqls[i].getValue().equals("")&&!wheresqls[i].getValue().equals("-1")&&wheresqls[i].getValue().length()>0)
				{
				    if(wheresqls[i].getConnector().equals("like"))
					{
						// like wraps the escaped value as '%value%'.
						wheresql=wheresql+"  and "+wheresqls[i].getColumn()+" "+(wheresqls[i].getConnector())+"  '%"+escapeLiteral(wheresqls[i].getValue())+"%'";
					}
					else if(wheresqls[i].getConnector().equals("in"))
					{
						// in and between insert the value unquoted and unescaped, so the caller
						// passes ready SQL such as the output of getStrToSqlStr or "1 and 5".
						wheresql=wheresql+"  and "+wheresqls[i].getColumn()+" "+(wheresqls[i].getConnector())+"  ("+wheresqls[i].getValue()+") ";
					}
				    else if(wheresqls[i].getConnector().equals("between"))
					{
						wheresql=wheresql+"  and "+wheresqls[i].getColumn()+" "+(wheresqls[i].getConnector())+" "+wheresqls[i].getValue()+" ";
					}
				    else
					{
						// Other connectors are followed directly by the quoted literal, e.g.
						// column name, connector "=" and value O'Neil give " and name ='O''Neil'".
						wheresql=wheresql+"  and "+wheresqls[i].getColumn()+" "+(wheresqls[i].connector)+"'"+escapeLiteral(wheresqls[i].getValue())+"'";
					}
					
				}
			}
			return wheresql;
		}
		
		
		return wheresql;
		
	}
	
	/**
	 * Turns "a,b" into "'a','b'", with quotes inside items doubled; null or empty input gives "".
	 * String.split keeps inner empty items but drops trailing ones, so "a,,b," gives "'a','','b'".
	 */
	public static String getStrToSqlStr(String strSplit){
		String strsplit="";
		String[] splitstr=null;
		if(strSplit!=null&&strSplit.length()>0)
		{
			splitstr=strSplit.split(",");
			if(splitstr!=null&&splitstr.length>0)
			{
				for(int i=0;i<splitstr.length;i++)
				{
					if(i==0)
					{
					     strsplit=strsplit+"'"+escapeLiteral(splitstr[i])+"'";
					}
					else
					{
						strsplit=strsplit+",'"+escapeLiteral(splitstr[i])+"'";
					}
				}
				return strsplit;
			}
		}
		return strsplit;
	}
	
	/**
	 * Array form of the same quoting; null or empty gives "".
	 */
	public static String getStrToSqlStr(String [] strSplit){
		String strsplit="";		
		if(strSplit!=null&&strSplit.length>0)
		{			
				for(int i=0;i<strSplit.length;i++)
				{
					if(i==0)
					{
					     strsplit=strsplit+"'"+escapeLiteral(strSplit[i])+"'";
					}
					else
					{
						strsplit=strsplit+",'"+escapeLiteral(strSplit[i])+"'";
					}
				}
				return strsplit;			
		}
		return strsplit;
	}
	private static String escapeLiteral(String value) {
		// Doubling a single quote is how SQL writes a literal quote inside a quoted string.
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * Adds each listed field of every row into sumvalue at the field's index. That array is
	 * changed in place, so it must be as long as fields and start at the wanted totals. Map keys
	 * come from the last row only: listed fields get blue HTML with "合计" and the total, formatted
	 * to at most three decimals, and other keys get "--". An empty or null list gives an empty
	 * map.
	 */
	public  HashMap getListSum(List oldlist,String[] fields,double[] sumvalue)
	{
		List finallist=new ArrayList();
		HashMap sumMap=new HashMap();
		DecimalFormat df = new DecimalFormat("#####################.###");
		if(oldlist!=null&&oldlist.size()>0)
		{			               
			HashMap tempmap=null;                              
			int f=0;
            for(int i=0;i<oldlist.size();i++)
            {
                tempmap=(HashMap)oldlist.get(i);
                // The last row is added like the others and also builds the map, so its own value
                // is in the displayed total.
                if(i==oldlist.size()-1)
                {
                       Iterator it = tempmap.entrySet().iterator();
                       while (it.hasNext()) {
                           Map.Entry entry = (Map.Entry) it.next();
                           int findex=isSam(fields,(String)entry.getKey());
                           if(findex>-1)
                           {
                                  String tempstr=(String)tempmap.get(entry.getKey());
                                  if(tempstr!=null&&!tempstr.trim().equals("")){
                                        // Commas and spaces are removed, and a trailing minus
                                        // becomes a leading one, e.g. "1,234.5-" gives -1234.5.
                                        // Any other non-number throws NumberFormatException.
                                        tempstr=tempstr.replaceAll(",", "");
                                        tempstr=tempstr.replaceAll(" ", "");
                                        if(tempstr.trim().endsWith("-")){
                                               tempstr=tempstr.replaceAll("-", "");
                                               tempstr="-"+tempstr.trim();
                                        }
                                        sumvalue[findex]+=Double.parseDouble(tempstr.trim());
                                  }
                                  sumMap.put(entry.getKey(),"<b><font color=blue>合计:"+df.format(sumvalue[findex])+"</font></b>");
                           }
                           else
                           {
                                  sumMap.put(entry.getKey(),"--");
                           }
                       }
                }
                else
                {
                       Iterator it = tempmap.entrySet().iterator();
                       while (it.hasNext()) {
                               Map.Entry entry = (Map.Entry) it.next();
                               int findex=isSam(fields,(String)entry.getKey());
                               if(findex>-1)
                               {
                                      String tempstr=(String)tempmap.get(entry.getKey());
                                      if(tempstr!=null&&!tempstr.trim().equals("")){
                                             tempstr=tempstr.replaceAll(",", "");
                                             tempstr=tempstr.replaceAll(" ", "");
                                             if(tempstr.trim().endsWith("-")){
                                                    tempstr=tempstr.replaceAll("-", "");
                                                    tempstr="-"+tempstr.trim();
                                             }
                                         sumvalue[findex]+=Double.parseDouble(tempstr.trim());
                                      }
                               }
                       }
                }
            }
                              
        }
        finallist.add(sumvalue);                       
        return sumMap;
	}
	
	/**
	 * Index of the first exact match, or -1 when simfield is absent.
	 */
	public int isSam(String [] allfield,String simfield){
		int returnflag=-1;
		for(int i=0;i<allfield.length;i++)
		{
			if(allfield[i].equals(simfield))
			{
				returnflag=i;
				break;
			}
		}
		return returnflag;
	}
	
	 public boolean isNumeric(String str){ 
        // Only ASCII digits pass; the empty string also passes, and a sign or decimal point fails.
        Pattern pattern = Pattern.compile("[0-9]*"); 
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false; 
        } 
        return true; 
     }
	 public static void main(String[] agrs) throws Exception
		{
			
		
			DoCommon comm=new DoCommon();
			
			System.out.println("2.000-".replaceAll("-", ""));
		
		}
}
