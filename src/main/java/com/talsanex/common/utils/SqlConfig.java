/*
 * Builds SQL INSERT and UPDATE statement text for tableName from two column maps: keyFields, the
 * key columns, and otherFields, the remaining columns. The caller sets dataType to 1, the table
 * name and both maps, then asks for a statement; otherFields can also be filled from an object's
 * fields with setTableFields. Any other dataType yields an empty string. Column order follows
 * HashMap iteration, so it is not fixed. Keys starting with date_ lose that prefix and keep their
 * values unquoted, while other otherFields values go through quote.
 */
package com.talsanex.common.utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SqlConfig {
	private final Log log = LogFactory.getLog( getClass() );
	/**
	 * Statements are built only when this is 1.
	 */
	private int dataType;
	/**
	 * Column name to value. Insert writes these values unquoted, and update turns them into the
	 * where clause.
	 */
	private HashMap keyFields;
	/**
	 * Column name to value. A date_ prefix on a name marks a value that goes into the SQL
	 * unquoted.
	 */
	private HashMap otherFields;
	private String tableName;
	private int doType;

	/**
	 * 函数:getInsertSQL()
	 * 描述:插入语句生成
	 */
	public String getInsertSQL() throws Exception {
		String strSql = "";
		String strSql1 = "";
		String strSql2 = "";
		try {
			// Any dataType other than 1 skips building, and the empty string is returned.
			if (getDataType() == 1) {
				// Key values are appended as they are, without quote, so string keys must already
				// be SQL literals. Each column and value is followed by a comma that is trimmed
				// afterwards.
				if (getKeyFields() != null && !getKeyFields().isEmpty()) {
					Set set = getKeyFields().entrySet();
					for (Iterator iterator = set.iterator(); iterator.hasNext();) {
						Map.Entry mapentry = (Map.Entry) iterator.next();
						strSql1 = strSql1 + mapentry.getKey() + ",";
						strSql2 = strSql2 + mapentry.getValue() + ",";
					}

				}
				if (getOtherFields() != null && !getOtherFields().isEmpty()) {
					Set set = getOtherFields().entrySet();
					for (Iterator iterator = set.iterator(); iterator.hasNext();) {
						Map.Entry mapentry = (Map.Entry) iterator.next();
						
						// A date_ key names the column without its prefix and takes its value
						// verbatim, e.g. date_made=now() adds column made with value now(). A null
						// or empty value becomes the SQL keyword null.
						if(mapentry.getKey().toString().startsWith("date_")){
							strSql1 = strSql1 + mapentry.getKey().toString().substring("date_".length())+ ",";
							
							if (mapentry.getValue()!=null && !mapentry.getValue().equals("")){
							strSql2 = strSql2 + mapentry.getValue()+ ",";
							}else{
								strSql2 = strSql2 + "null" + ",";
							}
						}else{
							strSql1 = strSql1 + mapentry.getKey() + ",";
							// Other non-empty values are quoted, e.g. a'b becomes 'a''b'; a null
							// or empty value becomes null.
							if (mapentry.getValue()!=null && !mapentry.getValue().equals(""))
							strSql2 = strSql2 + quote(mapentry.getValue()) + ",";
							else
								strSql2 = strSql2 + "null" +",";
						}
					}

				}

				// Drops the comma left after the last column and value. When both maps are empty,
				// the lists stay empty and the statement has empty parentheses.
				if (strSql1.endsWith(",")) {
					strSql1 = strSql1.substring(0, strSql1.length() - 1);
				}
				if (strSql2.endsWith(",")) {
					strSql2 = strSql2.substring(0, strSql2.length() - 1);
				}
				// E.g. keyFields {id=5}, otherFields {name=x} and table T give insert into T
				// (id,name) values (5,'x'), with key columns first.
				strSql = "insert into " + getTableName() + "  (" + strSql1 + ") values ("+ strSql2 + ")";

			} else {
				getDataType();
			}
		} catch (Exception e) {
			// The exception is logged with the partial statement and then rethrown, so the caller
			// still sees the failure.
			e.printStackTrace();
			log.error("#####产生insert语句产生异常:"+e.getMessage()+"----"+strSql );
			throw e;
		}
		return strSql;
	}

	/**
	 * Copies into map the values of obj's own declared fields, not inherited ones, whose names
	 * appear in fields, reading private ones after setAccessible(true), then makes that map
	 * otherFields. With null or empty fields, the map passes through unchanged but still becomes
	 * otherFields. A reflection error is printed, otherFields is left as it was, and the partly
	 * filled map is returned.
	 */
	public HashMap setTableFields(HashMap map, Object obj, String fields[]) {
		try {
			Field mapfields[] = obj.getClass().getDeclaredFields();
			obj.getClass().getMethods();
			HashSet<String> set = new HashSet<String>();
			if (fields != null && fields.length > 0) {
				for (int i = 0; i < fields.length; i++){
						set.add(fields[i]);
				}
				 
				for (int i = 0; i < mapfields.length; i++) {
				      Field f = mapfields[i]; 
					   f.setAccessible(true); 
					   Object val =  f.get(obj);
					// only fields named in the given list are copied into the map
					if(!set.add(f.getName())){
						map.put(f.getName(), val);
				      }
				}
			}
			setOtherFields(map);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("STR--->HASHMAP exception!");
		}
		return map;

	}

	


	/**
	 * 函数:getUpdateSQL()
	 * 描述:修改语句生成
	 */
	public String getUpdateSQL() throws Exception {
		String strSql = "";
		String strSql1 = "";
		String strSql2 = "";
		
		try {
			// Key entries are joined with and, and the first one replaces the initial blanks
			// outright. With no key fields, nothing follows where.
			if (getDataType() == 1) {
				if (getKeyFields() != null && !getKeyFields().isEmpty()) {
					strSql1 = "  ";
					Set set = getKeyFields().entrySet();
					int i = 0;
					for (Iterator iterator = set.iterator(); iterator.hasNext(); i++) {
						Map.Entry mapentry = (Map.Entry) iterator.next();
						if(i==0){
							if(mapentry.getValue() ==null){
								strSql1 = mapentry.getKey() + " is null" ;
							}else{
								strSql1 = mapentry.getKey() + "=" + quote(mapentry.getValue())  ;
							}
						}else{
							// Later key entries turn a null or empty value into is null, e.g.
							// {id=5, code=null} gives id='5'  and code is null, in HashMap order.
							if(mapentry.getValue() ==null || mapentry.getValue().equals("")){
								strSql1 = strSql1 + "  and " + mapentry.getKey() + " is null" ;
							}else{					
								strSql1 = strSql1 + "  and " + mapentry.getKey() + "=" + quote(mapentry.getValue()) ;
							}
						}						
					}
				}
				

				if (getOtherFields() != null && !getOtherFields().isEmpty()) {
					strSql2 = " ";
					Set set = getOtherFields().entrySet();
					int i = 0;
					for (Iterator iterator = set.iterator(); iterator.hasNext(); i++) {
						Map.Entry mapentry = (Map.Entry) iterator.next();
						
						if(i==0){
							// In the set clause, a null or empty value sets the column, with any
							// date_ prefix removed, to null.
							if(mapentry.getValue() ==null || mapentry.getValue().equals("")){
								strSql2 = mapentry.getKey().toString().replaceFirst("^date_", "") + "=" + "null" ;
							}else{					
								// date_ values are written unquoted and others quoted; e.g.
								// {date_made=now(), name=x} yields made=now()  , name='x'.
								if(mapentry.getKey().toString().startsWith("date_")){
									strSql2 = mapentry.getKey().toString().substring("date_".length())+ "=" + mapentry.getValue() ;
								}else{
									strSql2 = mapentry.getKey() + "=" + quote(mapentry.getValue()) ;
								}
							}
						}else{
							if(mapentry.getValue() ==null || mapentry.getValue().equals("")){
								strSql2 = strSql2 + "  , " + mapentry.getKey().toString().replaceFirst("^date_", "") + "=null" ;
							}else{	
								if(mapentry.getKey().toString().startsWith("date_")){
									strSql2 = strSql2 + "  , " + mapentry.getKey().toString().substring("date_".length()) + "=" + mapentry.getValue() ;
								}else{
									strSql2 = strSql2 + "  , " + mapentry.getKey() + "=" + quote(mapentry.getValue()) ;
								}
							}
						}	
					}

				}
				// E.g. table T, otherFields {name=x} and keyFields {id=5} give update  T   set
				// name='x'   where  id='5'.
				strSql = "update  " + getTableName() + "   set  " + strSql2 + "   where  " + strSql1;
			} else {
				getDataType();
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("#####产生update语句产生异常:"+e.getMessage()+"----"+strSql );
			throw e;
		}
		return strSql;
	}
	
	
	
	
	public static void main(String[] args) {
		
	}

	
	/**
	 * Wraps the value's text in single quotes and doubles any embedded ones, e.g. it's becomes
	 * 'it''s'. A null value becomes 'null' through String.valueOf.
	 */
	private static String quote(Object value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public HashMap getKeyFields() {
		return keyFields;
	}

	public void setKeyFields(HashMap keyFields) {
		this.keyFields = keyFields;
	}

	public HashMap getOtherFields() {
		return otherFields;
	}

	public void setOtherFields(HashMap otherFields) {
		this.otherFields = otherFields;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public int getDoType() {
		return doType;
	}

	public void setDoType(int doType) {
		this.doType = doType;
	}

}
