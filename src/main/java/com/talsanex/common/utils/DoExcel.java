/*
 * Reads spreadsheet rows into lists of column-name maps, and writes lists of maps out as
 * spreadsheet files. The read methods skip the header row (index 0) and any row whose first cell
 * is blank. They store each cell's text, upper-cased, under the name at the same index in columns.
 * The write methods look up each name in fields in every map of the list and place the values in
 * consecutive columns, with an optional title row above. Output files are named from the current
 * time in milliseconds or from a caller-given name. Their directory comes either from exp_path in
 * config.properties on the classpath or from a parameter.
 */
package com.talsanex.common.utils;

import com.ibatis.common.resources.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class DoExcel {

	private final Log log = LogFactory.getLog( getClass() );

	/**
	 * Reads the first sheet of a binary .xls file with jxl. Any exception is logged and the rows
	 * read so far are returned, so a failure part-way gives a shorter list rather than an error.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList ReadExcelFor2003(String filePath, String columns[]) {

		HashMap v = null;
		ArrayList list = new ArrayList();

		Workbook rwb = null;
		try {
			try (InputStream is = new FileInputStream(filePath)) {
				rwb = Workbook.getWorkbook(is);
			}
			Sheet rs = rwb.getSheet(0);

			// getRows() is the row count, so k runs from 1, just after the header, to the last
			// row; a sheet holding only a header yields an empty list.
			for (int k = 1; k < rs.getRows(); k++) {
				v = new HashMap<String, String>();
				// skip rows whose first cell is empty
				if (rs.getCell(0, k).getContents() == null
						|| rs.getCell(0, k).getContents().trim().length() == 0) {
					continue;
				}

				for (int j = 0; j < columns.length; j++) {
					// getCell(j, k) is column j of row k, and columns[j] names it; e.g. columns
					// {"ID","NAME"} and a row "abc", "x1" give {ID=ABC, NAME=X1}. Values are
					// upper-cased but, unlike the .xlsx reader, not trimmed.
					String tempstr = rs.getCell(j, k).getContents();
					if (tempstr == null) {
						tempstr = "";
					}
					v.put(columns[j], tempstr.toUpperCase());

				}

				list.add(v);

			}
			rwb.close();

		} catch (Exception e) {
			e.printStackTrace();
			log.error( e.getMessage() );
			log.error( e.getStackTrace() );
		}
		System.out.print(list);
		return list;

	}


	/**
	 * Reads every sheet of an .xlsx file with POI and puts the rows of all sheets into one list.
	 * Unlike the .xls readers, I/O errors propagate to the caller.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList ReadExcelFor200710(String filePath, String columns[]) throws IOException {
		ArrayList list = new ArrayList();
		XSSFWorkbook xssfWorkbook = null;
		// 单元格按其显示的文字读取：数字不带 .0，空单元格为空串
		DataFormatter formatter = new DataFormatter();
		try (InputStream is = new FileInputStream(filePath)) {
			xssfWorkbook = new XSSFWorkbook(is);
		}
		// 循环工作表Sheet
		for (int numSheet = 0; numSheet < xssfWorkbook.getNumberOfSheets(); numSheet++) {
			XSSFSheet xssfSheet = xssfWorkbook.getSheetAt(numSheet);
			if (xssfSheet == null) {
				continue;
			}

			// 循环行Row
			for (int rowNum = 1; rowNum <= xssfSheet.getLastRowNum(); rowNum++) {
				// getLastRowNum() is the zero-based index of the last row, hence the <=, and
				// starting at 1 skips each sheet's header row. getRow returns null for rows that
				// hold nothing; those rows are skipped, along with rows whose first cell formats
				// to empty text.
				XSSFRow xssfRow = xssfSheet.getRow(rowNum);
				if (xssfRow == null
					|| formatter.formatCellValue(xssfRow.getCell(0)).length() == 0) {
					continue;
				}
				if (xssfRow != null) {
					HashMap importMap = new HashMap();

					for (int j = 0; j < columns.length; j++) {
						XSSFCell cell = xssfRow.getCell(j);
						// A missing cell formats as an empty string, so short rows still yield
						// every column name. Values are trimmed and upper-cased, e.g. " ab "
						// becomes "AB".
						String cellValue = formatter.formatCellValue(cell);
						// 列名 列值
						importMap.put(columns[j], cellValue.trim().toUpperCase());
					}
					list.add(importMap);
				}
			}
		}
		xssfWorkbook.close();
		return list;
	}

	/**
	 * Same row mapping as ReadExcelFor2003, but it reads from a caller-supplied stream, which is
	 * not closed here and stays the caller's to close, and it does not print the result.
	 * Exceptions are logged and the rows read so far are returned.
	 */
	public ArrayList readExcel(InputStream fis, String columns[]) {

		HashMap v = null;
		ArrayList list = new ArrayList();

		Workbook rwb = null;
		try {
			rwb = Workbook.getWorkbook(fis);
			Sheet rs = rwb.getSheet(0);

			for (int k = 1; k < rs.getRows(); k++) {
				v = new HashMap<String, String>();
				// skip rows whose first cell is empty
				if (rs.getCell(0, k).getContents() == null
						|| rs.getCell(0, k).getContents().trim().length() == 0) {
					continue;
				}

				for (int j = 0; j < columns.length; j++) {
					String tempstr = rs.getCell(j, k).getContents();
					if (tempstr == null) {
						tempstr = "";
					}
					v.put(columns[j], tempstr.toUpperCase());

				}

				list.add(v);

			}
			rwb.close();

		} catch (Exception e) {
			e.printStackTrace();
			log.error( e.getMessage() );
			log.error( e.getStackTrace() );
		}
		return list;
	}

	/**
	 * 测试
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		
		// Manual test; it needs exp_path in config.properties on the classpath, since writeExcel
		// writes the file there.
		DoExcel obj = new DoExcel();
		List list = new ArrayList();
		list.add("1111");
		list.add("张三");
		list.add("2017-02-10");
		
		String sheetName = "Sheet1";
		String[] titleNames = {"ID","名称","日期"};
		String[] fields = {"id","name","makedate"};
		obj.writeExcel(list, sheetName, titleNames, fields);
		
		
	}

	/**
	 * Name, without directory, of the last .xls file produced by either writeExcel or by
	 * awriteExcel; awriteExcelXlsx does not update it. There is one value per instance, so
	 * overlapping writes on a shared instance overwrite each other's name.
	 */
	@SuppressWarnings("unused")
    String fileName = "";

	public String getFileName() {
        return fileName;
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


	 /**
	  * Writes list to a new .xls file in exp_path, named after the current millisecond time, and
	  * records that name in fileName. Errors are printed, not thrown, and nothing is returned, so
	  * the caller cannot tell whether the file was written.
	  */
	 public void writeExcel(List list, String sheetName, String[] titleNames,String[] fields){
	 
		 WritableWorkbook book= null;
		 try{
			 Properties properties = Resources.getResourceAsProperties( "config.properties" );
			 String exp_path = properties.getProperty( "exp_path" );
			 
			 // exp_path is joined to the name with no separator, so it must end with one; e.g.
			 // exp_path "/tmp/exp/" at time 1700000000000 gives /tmp/exp/1700000000000.xls.
			 String filename = System.currentTimeMillis() + ".xls";
			 setFileName(filename);
			 book  = Workbook.createWorkbook(new File(exp_path + filename ));
			 WritableSheet sheet = book.createSheet(sheetName , 0);
			 
			 // Titles and data are written only when the list has elements; a null or empty list
			 // still produces a file with an empty sheet.
			 if(list!=null&&list.size()>0 ){
				 HashMap tempmap;
				 for(int i=0;i<list.size();i++){
				    tempmap =(HashMap)list.get(i);
				    // Title row 0 is written once, while the first record is handled, and record i
				    // goes to row i+1. With two records and three titles, the sheet holds rows 0
				    // to 2.
				    if(i==0&&titleNames!=null&&titleNames.length>0){
						for(int m=0;m<titleNames.length;m++){
					        sheet.addCell(new Label(m,0, titleNames[m]));
						}
				    }
				    if(fields!=null&&fields.length>0){
						for(int n=0;n<fields.length;n++){
					        // Every list element must be a HashMap and every looked-up value a
					        // String; otherwise the cast throws, and the catch below only prints
					        // it.
					        sheet.addCell(new Label(n,i+1, (String)tempmap.get(fields[n])));
						}
				    }
				 }
			 }
			 book.write();  
		}catch(Exception e){
		 	System.out.println(e);
		}finally{
		 // Closing in finally releases the file even when adding a cell failed.
		 if(book != null){
			 try {
				book.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		 }
		}
	 }
	 
	 /**
	  * Produces the same .xls as writeExcel(List, ...) but returns the full file path, or an empty
	  * string when any step fails.
	  */
	 public String awriteExcel(List list, String sheetName, String[] titleNames,String[] fields){
		 String pathString = "";
		 WritableWorkbook book= null;
		 try{
			 Properties properties = Resources.getResourceAsProperties( "config.properties" );
			 String exp_path = properties.getProperty( "exp_path" );
			 
			 String filename = System.currentTimeMillis() + ".xls";
			 setFileName(filename);
			 book  = Workbook.createWorkbook(new File(exp_path + filename ));
			 pathString = exp_path + filename;
			 WritableSheet sheet = book.createSheet(sheetName , 0);
			 
			 if(list!=null&&list.size()>0 ){
				 HashMap tempmap;
				 for(int i=0;i<list.size();i++){
				    tempmap =(HashMap)list.get(i);
				    if(i==0&&titleNames!=null&&titleNames.length>0){
						for(int m=0;m<titleNames.length;m++){
					        sheet.addCell(new Label(m,0, titleNames[m]));
						}
				    }
				    if(fields!=null&&fields.length>0){
						for(int n=0;n<fields.length;n++){
					        sheet.addCell(new Label(n,i+1, (String)tempmap.get(fields[n])));
						}
				    }
				 }
			 }
			 book.write();  
		}catch(Exception e){
		 	System.out.println(e);
		 	// pathString was set before the sheet was filled, so it is cleared here to signal the
		 	// failure.
		 	pathString = "";
		}finally{
		 if(book != null){
			 try {
				book.close();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		 }
		}
		return pathString;
	 }
	 
	 /**
	  * Writes the list as an .xlsx through POI instead of jxl and returns the full path, or an
	  * empty string on failure. Unlike the .xls writers, it does not set fileName.
	  */
	 public String awriteExcelXlsx(List list, String sheetName, String[] titleNames,String[] fields){
		 String pathString = "";
		 XSSFWorkbook workBook = null;
		 try{
			 String exportFileName = System.currentTimeMillis() + ".xlsx";
			 Properties properties = Resources.getResourceAsProperties( "config.properties" );
			 String exp_path = properties.getProperty( "exp_path" );
			 workBook = new XSSFWorkbook();
			 XSSFSheet sheet = workBook.createSheet();
			 // createSheet() gives the new sheet index 0, which is then renamed to sheetName.
			 workBook.setSheetName(0, sheetName);
			 
			 if(list!=null&&list.size()>0 ){
				 HashMap tempmap;
				 XSSFRow titleRow;
				 XSSFCell cell;
				 for(int i=0;i<list.size();i++){
				    tempmap =(HashMap)list.get(i);
				    if(i==0&&titleNames!=null&&titleNames.length>0){
				    	titleRow = sheet.createRow(0);
						for(int m=0;m<titleNames.length;m++){
							// Each cell is created as numeric and then switched to string type, so
							// every title and value is stored as text.
							cell = titleRow.createCell(m,Cell.CELL_TYPE_NUMERIC);
							cell.setCellType(Cell.CELL_TYPE_STRING);
							cell.setCellValue(titleNames[m]);
						}
				    }
				    
				    if(fields!=null&&fields.length>0){
				    	// Record i goes to row i+1, below the title row, as in the .xls writers.
				    	titleRow = sheet.createRow(i + 1);
						for(int n=0;n<fields.length;n++){
							cell = titleRow.createCell(n,Cell.CELL_TYPE_NUMERIC);
							cell.setCellType(Cell.CELL_TYPE_STRING);
							cell.setCellValue((String)tempmap.get(fields[n]));
						}
				    }
				 }
			 }
			 
			 pathString = exp_path + exportFileName;
			 File file = new File(pathString);
			 try (FileOutputStream outStream = new FileOutputStream(file)) {
				 workBook.write(outStream);
				 outStream.flush();
			 }
			 
		}catch(Exception e){
		 	e.printStackTrace();
		 	pathString = "";
		}finally{
		 if(workBook != null){
			 try {
				 workBook.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		 }
		}
		return pathString;
	 }
	 
	 
	 
	  /**
	   * Fills a copy of an .xls template. It opens "<ExcelName>模版.xls" in exceltemplatepath,
	   * writes the records starting at 1-based row rownum, and saves the result as
	   * "<ExcelName>.xls" in exp_path. It returns that path, or an empty string if writing fails.
	   * Here the directories come from parameters, and File.separator is inserted between each
	   * directory and file name.
	   */
	  public String writeExcel(String ExcelName,List list,String[] fields,int rownum,String exceltemplatepath ,String exp_path){

		  WritableWorkbook wwb = null;
			String pathString = "";
		 try{
			 
			String filename = ExcelName + ".xls";
			String modelfilename = ExcelName + "模版.xls";
		     setFileName(filename);
		     pathString = exp_path + File.separator + filename;
		     
		     
		     InputStream is= null;
		     HSSFWorkbook workbook = null;
		     HSSFSheet sheet = null;
		     
		     // A template that cannot be opened is only printed. workbook and sheet then stay
		     // null, so the write block below throws and the method returns an empty string.
		     try {
					is = new FileInputStream(exceltemplatepath + File.separator + modelfilename);
					workbook = new HSSFWorkbook(is);
					sheet = workbook.getSheetAt(0);
		        }catch (Exception e) {
					e.printStackTrace();
		        }
		     
		         try (FileOutputStream fos = new FileOutputStream(exp_path + File.separator + filename)) {//可以替换为sin.getOutputStream()
		        	HSSFRow row;
			        HSSFCell cell;
			        // rownum is 1-based and POI rows are 0-based; rownum 3 gives index 2, so the
			        // first record lands on the sheet's third row and record i on index i+2.
			        int rows = rownum -1;
			        row = sheet.getRow(rows);//根据索引获得row
			        if(row ==null){
			            row  = sheet.createRow(rows);
			        }
			        cell = row.getCell(0);
			        if(cell==null){
			            cell = row.createCell(0);//起始坐标 可以由for 配合rownum变量来自增
			        }
			        
			        HashMap tempmap;
				     if(list!=null&&list.size()>0 ){
					      for(int i=0;i<list.size();i++){
					    	row  = sheet.createRow(i + rows);      
						    tempmap =(HashMap)list.get(i);
						    if(fields!=null&&fields.length>0){
								for(int n=0;n<fields.length;n++){
									// Each record fills columns 0 to fields.length-1 of its row,
									// and every value must be a String.
									cell = row.createCell(n);
									cell.setCellValue((String)tempmap.get(fields[n]));
								}
						    }
					      }
				     }
			       
					workbook.write(fos);// 将新内容存储回excel表格
					fos.flush();
			    

				  } catch (Exception e) {
					e.printStackTrace();
					pathString = "";
				  }finally{
				  				  
					  // The template stream is closed here whether or not writing succeeded; the
					  // output stream is closed by the try-with-resources.
					  try {
							if (is != null)
								is.close();
								is = null;
						} catch (Exception e1) {
							e1.printStackTrace();
						}
				  }
		  
		}catch (Exception e) {
			System.out.println(e);
		}

		 return pathString;
	  }
	  
	  
}
