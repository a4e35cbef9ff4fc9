/*
 * Checks that the path names an existing file, then passes it to DoExcel with the two blacklist
 * column names and picks the reader by file extension.
 */
package com.talsanex.common.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 读取上传的黑名单Excel：列为 hphm、hplxid，与 FileDownLoadServlet 导出的列相同
 */
public class ImportExcelData {

	private static final String[] COLUMNS = {"hphm", "hplxid"};

	public List readExcel(String path) throws Exception {
		if (!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		DoExcel excel = new DoExcel();
		// The extension match ignores case, so .XLS also goes to the 2003 reader; every other
		// extension, .xlsx included, goes to the other reader.
		if (path.toLowerCase().endsWith(".xls")) {
			return excel.ReadExcelFor2003(path, COLUMNS);
		}
		return excel.ReadExcelFor200710(path, COLUMNS);
	}
}
