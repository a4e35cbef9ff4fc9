/*
 * Writes plate lists with each DoExcel writer and reads them back with the matching reader. PLATES
 * has a middle row with an empty hphm, and READ_BACK expects that row to be dropped, the title row
 * to be skipped and plate letters upper-cased (a1 becomes A1). The last test fills an existing
 * template instead of making a new workbook.
 */
package com.talsanex.common.utils;

import static org.junit.Assert.*;

import com.ibatis.common.resources.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

/** Excel files written and read back; rows with an empty first cell are skipped. */
public class DoExcelTest {

	private final DoExcel excel = new DoExcel();
	private static final String[] TITLES = {"号牌号码", "号牌类型"};
	private static final String[] FIELDS = {"hphm", "hplxid"};

	private static HashMap plate(String hphm, String hplxid) {
		HashMap row = new HashMap();
		row.put("hphm", hphm);
		row.put("hplxid", hplxid);
		return row;
	}

	private static final List PLATES = Arrays.asList(plate("a1", "02"), plate("", "09"), plate("c3", "01"));
	/**
	 * The key order in this text follows HashMap iteration, not the FIELDS order.
	 */
	private static final String READ_BACK = "[{hplxid=02, hphm=A1}, {hplxid=01, hphm=C3}]";

	@Test
	public void xlsWrittenIsReadFromStream() throws Exception {
		excel.writeExcel(PLATES, "黑名单", TITLES, FIELDS);
		// writeExcel saves under the exp_path folder from config.properties, and getFileName gives
		// the name of the file it wrote.
		String path = Resources.getResourceAsProperties("config.properties").getProperty("exp_path") + excel.getFileName();
		assertEquals(READ_BACK, excel.readExcel(new FileInputStream(path), FIELDS).toString());
	}

	@Test
	public void xlsWrittenIsReadFromFile() {
		assertEquals(READ_BACK, excel.ReadExcelFor2003(excel.awriteExcel(PLATES, "黑名单", TITLES, FIELDS), FIELDS).toString());
	}

	@Test
	public void xlsxWrittenIsRead() throws Exception {
		assertEquals(READ_BACK, excel.ReadExcelFor200710(excel.awriteExcelXlsx(PLATES, "黑名单", TITLES, FIELDS), FIELDS).toString());
	}

	@Test
	public void xlsxNumericAndMissingCellsAreRead() throws Exception {
		// Row 1 has a numeric plate and no type cell, and row 2 has no plate cell. So the number
		// must read as "12345", not "12345.0", the missing type as an empty string, and row 2 must
		// be skipped.
		XSSFWorkbook book = new XSSFWorkbook();
		XSSFSheet sheet = book.createSheet();
		sheet.createRow(0).createCell(0).setCellValue("号牌号码");
		sheet.createRow(1).createCell(0).setCellValue(12345);
		sheet.createRow(2).createCell(1).setCellValue("02");
		File file = File.createTempFile("plates", ".xlsx");
		try (FileOutputStream out = new FileOutputStream(file)) {
			book.write(out);
		}
		assertEquals("[{hplxid=, hphm=12345}]", excel.ReadExcelFor200710(file.getPath(), FIELDS).toString());
	}

	@Test
	public void xlsxTakesMoreRowsThanAShortHolds() {
		// 32769 data rows go past Short.MAX_VALUE (32767). The test asserts only that a non-empty
		// path comes back.
		assertNotEquals("", excel.awriteExcelXlsx(Collections.nCopies(32769, plate("a1", "02")), "黑名单", TITLES, FIELDS));
	}

	@Test
	public void templateIsFilledFromRownum() throws Exception {
		File dir = Files.createTempDirectory("excel").toFile();
		HSSFWorkbook template = new HSSFWorkbook();
		template.createSheet("黑名单").createRow(0).createCell(0).setCellValue("号牌号码");
		// The template is looked up as the sheet name plus "模版.xls" in the template folder.
		try (FileOutputStream out = new FileOutputStream(new File(dir, "黑名单模版.xls"))) {
			template.write(out);
		}
		// With rownum 2, the three plates land on rows 1 to 3 below the template's title row. The
		// empty-plate row is kept on write, so "01" from the third plate sits on row 3. The output
		// is saved as the sheet name plus ".xls".
		String path = excel.writeExcel("黑名单", PLATES, FIELDS, 2, dir.getPath(), dir.getPath());
		assertEquals(new File(dir, "黑名单.xls").getPath(), path);
		HSSFSheet sheet = new HSSFWorkbook(new FileInputStream(path)).getSheetAt(0);
		assertEquals("号牌号码", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("a1", sheet.getRow(1).getCell(0).getStringCellValue());
		assertEquals("01", sheet.getRow(3).getCell(1).getStringCellValue());
	}
}
