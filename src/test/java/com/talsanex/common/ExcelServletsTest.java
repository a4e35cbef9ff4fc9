/*
 * Drives the blacklist export and Excel upload servlets with Mockito requests and responses,
 * against the real DataBaseService from BeanFactory. Before each test, clean empties the hmd table
 * so row counts and orderings see only that test's rows. The export test captures the bytes the
 * servlet writes and parses them with jxl. The import tests build xls and xlsx files with DoExcel
 * and wrap each in a hand-made multipart body through upload, then check the reply text and the
 * rows left in hmd.
 */
package com.talsanex.common;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.talsanex.common.utils.BeanFactory;
import com.talsanex.common.utils.DoExcel;
import com.talsanex.service.DataBaseService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import javax.servlet.ReadListener;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Test;

/** Blacklist export and Excel import, called as the container calls the servlets. */
public class ExcelServletsTest {

	private final DataBaseService db = (DataBaseService) BeanFactory.getBean("dataBaseService");
	/**
	 * Set by upload on each call, so otherSuffixImportsNothing can verify sendError on the same
	 * mock after upload returns.
	 */
	private HttpServletResponse response;

	@Before
	public void clean() {
		db.execute("delete from hmd");
	}

	/**
	 * Raw row map keyed by the same names as the fields array, which is how DoExcel picks each
	 * cell's value.
	 */
	private static HashMap plate(String hphm, String hplxid) {
		HashMap row = new HashMap();
		row.put("hphm", hphm);
		row.put("hplxid", hplxid);
		return row;
	}

	@Test
	public void exportSendsTitleRowAndSelectedPlates() throws Exception {
		// Only the first and third rows have hplxid '02', so the sheet should hold the title row
		// plus two data rows, three in all.
		db.execLongBatch(new String[] {"insert into hmd (hphm, hplxid) values ('鲁A1', '02')",
				"insert into hmd (hphm, hplxid) values ('鲁B2', '01')",
				"insert into hmd (hphm, hplxid) values ('鲁C3', '02')"});
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getParameter("exceltype")).thenReturn("hmd");
		// The order by in the where text puts 鲁A1 on row 1 and 鲁C3 on row 2.
		when(request.getParameter("wheresql")).thenReturn("where hplxid='02' order by hphm");
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		HttpServletResponse response = mock(HttpServletResponse.class);
		// Every byte the servlet writes goes into body, so the whole workbook can be read back
		// after doGet returns.
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) { body.write(b); }
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener listener) { }
		});

		new FileDownLoadServlet().doGet(request, response);

		// jxl reads only the binary .xls format, so this parse also proves the export is an .xls
		// workbook.
		Sheet sheet = Workbook.getWorkbook(new ByteArrayInputStream(body.toByteArray())).getSheet(0);
		assertEquals("黑名单", sheet.getName());
		assertEquals(3, sheet.getRows());
		assertEquals("号牌号码", sheet.getCell(0, 0).getContents());
		assertEquals("号牌类型", sheet.getCell(1, 0).getContents());
		assertEquals("鲁A1", sheet.getCell(0, 1).getContents());
		assertEquals("鲁C3", sheet.getCell(0, 2).getContents());
		assertEquals("02", sheet.getCell(1, 2).getContents());
	}

	/**
	 * Builds a single-part multipart/form-data body by hand with boundary XyZ: part headers naming
	 * the file, the raw file bytes, then the closing boundary. Returns whatever the servlet wrote
	 * to the response writer.
	 */
	private String upload(File file, String name) throws Exception {
		ByteArrayOutputStream multipart = new ByteArrayOutputStream();
		multipart.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		multipart.write(Files.readAllBytes(file.toPath()));
		multipart.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
		final ByteArrayInputStream in = new ByteArrayInputStream(multipart.toByteArray());
		// A fresh temporary directory stands as the web root. Both the context's and the request's
		// getRealPath("/") return it, whichever one the servlet asks.
		String webapp = Files.createTempDirectory("webapp").toString();

		HttpServletRequest request = mock(HttpServletRequest.class);
		HttpSession session = mock(HttpSession.class);
		ServletContext context = mock(ServletContext.class);
		when(request.getSession()).thenReturn(session);
		when(session.getServletContext()).thenReturn(context);
		when(context.getRealPath("/")).thenReturn(webapp);
		when(request.getRealPath("/")).thenReturn(webapp);
		when(request.getMethod()).thenReturn("POST");
		when(request.getParameter("exceltype")).thenReturn("hmd");
		when(request.getContentType()).thenReturn("multipart/form-data; boundary=XyZ");
		// Must equal the body size, since multipart parsers commonly check the declared length
		// against what they read.
		when(request.getContentLength()).thenReturn(multipart.size());
		when(request.getInputStream()).thenReturn(new ServletInputStream() {
			public int read() { return in.read(); }
			public boolean isFinished() { return in.available() == 0; }
			public boolean isReady() { return true; }
			public void setReadListener(ReadListener listener) { }
		});
		StringWriter reply = new StringWriter();
		response = mock(HttpServletResponse.class);
		when(response.getWriter()).thenReturn(new PrintWriter(reply));

		new UploadFileServlet().doPost(request, response);
		return reply.toString();
	}

	@Test
	public void xlsAndXlsxImportTheirPlates() throws Exception {
		DoExcel excel = new DoExcel();
		String[] titles = {"号牌号码", "号牌类型"};
		String[] fields = {"hphm", "hplxid"};
		// The xls file carries two plates and the xlsx file one. The upper-case "plates.XLSX" name
		// below checks that the suffix still matches in another case.
		String xls = excel.awriteExcel(Arrays.asList(plate("鲁A1", "02"), plate("鲁B2", "01")), "黑名单", titles, fields);
		String xlsx = excel.awriteExcelXlsx(Arrays.asList(plate("京N8", "02")), "黑名单", titles, fields);

		assertEquals("{\"message\":\"导入成功\"}", upload(new File(xls), "plates.xls"));
		assertEquals("{\"message\":\"导入成功\"}", upload(new File(xlsx), "plates.XLSX"));
		// listToSplitStr puts a comma after every value, trailing one included. Rows are sorted by
		// hphm descending (鲁B2, 鲁A1, 京N8), so the types read 01, 02, 02.
		assertEquals("01,02,02,", DoCommon.listToSplitStr(db.executeQuery("select hplxid from hmd order by hphm desc"), "hplxid", ","));
		assertEquals("鲁B2,鲁A1,京N8,", DoCommon.listToSplitStr(db.executeQuery("select hphm from hmd order by hphm desc"), "hphm", ","));
	}

	@Test
	public void otherSuffixImportsNothing() throws Exception {
		File txt = File.createTempFile("plates", ".txt");
		Files.write(txt.toPath(), "鲁A1,02".getBytes("UTF-8"));
		// An empty reply means the servlet wrote nothing to the writer; the error goes through
		// sendError instead.
		assertEquals("", upload(txt, "plates.txt"));
		verify(response).sendError(HttpServletResponse.SC_BAD_REQUEST, "unsupported file type: .txt");
		// executeScalar hands the count back as a string.
		assertEquals("0", db.executeScalar("select count(*) from hmd"));
	}
}
