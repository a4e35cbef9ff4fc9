/*
 * Exports a report for GET and POST alike. download builds an Excel file with DoExcel from rows
 * chosen by the exceltype parameter and the wheresql condition. It then reads that file from the
 * exp_path directory in config.properties and streams it back as an attachment. Only exceltype
 * "hmd" builds a file here; any other type still reads exp_path plus DoExcel's file name.
 */
package com.talsanex.common;

import com.ibatis.common.resources.Resources;
import com.talsanex.busibase.common.bo.PublicBO;
import com.talsanex.common.utils.DoExcel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class FileDownLoadServlet extends HttpServlet {

	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		download("", request, response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		download("", request, response);
	}

	public HttpServletResponse download(String filename,
			HttpServletRequest request, HttpServletResponse response) {

		try {
			String exceltype = request.getParameter("exceltype");
			
			String wheresql = " ";
			// A missing wheresql defaults to a single space; the value is URL-decoded once more as
			// UTF-8 before it reaches PublicBO.
			wheresql = URLDecoder.decode(StringUtils.defaultString(request.getParameter("wheresql"), wheresql),
					"UTF-8");
			List alllist = null;
			DoExcel excel = new DoExcel();

			
			if("hmd".equals(exceltype))
			{			
				// Column titles and row keys pair up by index.
				String[] titleNames = {"号牌号码",
						"号牌类型"};
				String[] fields = {"hphm",
						"hplxid"};
				List list=new PublicBO().getTableNickByTableAndWheresql("hmd", wheresql);
				excel.writeExcel(list,"黑名单", titleNames,fields);
			}
			
			
			
			// 设置response的Header

			Properties properties = Resources.getResourceAsProperties("config.properties");
			String exp_path = properties.getProperty("exp_path");

			// exp_path is joined directly to the file name, so it must end with a path separator.
			File file = new File(exp_path + excel.getFileName());
			

			InputStream fis = new BufferedInputStream(
					new FileInputStream(file));
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();

			// Clears any buffered output and headers before the attachment headers are written.
			response.reset();

			response.addHeader("Content-Disposition", "attachment;filename="
					+ excel.getFileName());
			response.addHeader("Content-Length", "" + file.length());
			OutputStream toClient = new BufferedOutputStream(response
					.getOutputStream());
			response.setContentType("application/octet-stream");
			toClient.write(buffer);
			toClient.flush();
			toClient.close();

		} catch (IOException ex) {
			ex.printStackTrace();
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		}

		return response;
	}

}
