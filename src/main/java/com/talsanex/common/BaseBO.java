/*
 * Base for business objects: it supplies the shared database service, a log record and helpers for
 * sequence values, stored-procedure key generation and a string filter.
 */
package com.talsanex.common;

import com.talsanex.busibase.common.bo.LogVO;
import com.talsanex.common.utils.BeanFactory;
import com.talsanex.service.DataBaseService;

import java.util.HashMap;
import java.util.List;

public class BaseBO {
	 protected DataBaseService dataBaseService = (DataBaseService)BeanFactory.getBean("dataBaseService");
	 protected LogVO vo=new LogVO();
	
	
	 public LogVO getVo() {
		return vo;
	}
	public void setVo(LogVO vo) {
		this.vo = vo;
	}
	protected String getTableSeq(String tableName)
	 {
		  String seqStr = "";
		  HashMap map=null;
		  // Reads "<tableName>_seq.nextval" from dual and returns the "seq" column of the first
		  // row as a String.
		  List list=this.dataBaseService.executeQuery("select "+tableName+"_seq.nextval "+" as seq "+" from  dual  "); 
		  map=(HashMap)list.get(0);
		  seqStr=(String)map.get("seq");
		  return seqStr;
	 }
	 protected String StringInjection(String str) {
	        // If the string contains a quote, a semicolon or "--" (on a single line), the whole
	        // string becomes one space, e.g. "a;b" gives " ".
	        return str.replaceAll(".*([';]+|(--)+).*", " ");
	  }

	protected int getTableKeyId(String tableName)
	{
		// The next key comes from the GetNextTableID procedure.
		return dataBaseService.executeQueryProc("GetNextTableID", tableName);
	}
	
	protected void setDeptSidByKeyId(int keyid)
	{
		 dataBaseService.executeQueryProc("FreshDeptSid", keyid);
	}
	
	protected void setCkSidByKeyId(int keyid)
	{
		 dataBaseService.executeQueryProc("FreshCkzcSid", keyid);
	}
	protected void setJzSidByKeyId(int keyid)
	{
		 dataBaseService.executeQueryProc("FreshJzzcSid", keyid);
	}
}
