/*
 * Accepts multipart uploads over GET or POST, which both hand off to doninfor. It saves each file
 * part under kssystem/uploadexcel in the web app root, using a name made of the current
 * milliseconds, then reads the file back through ImportExcelData. When the exceltype parameter is
 * "hmd", it inserts every row through PublicBO and answers with a JSON message. Errors from
 * parsing or saving reach doGet or doPost, which log them and reply with status 400 and the error
 * text.
 */
package com.talsanex.common;

import com.talsanex.busibase.common.bo.PublicBO;
import com.talsanex.common.utils.ImportExcelData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.simple.JSONValue;

public class UploadFileServlet extends HttpServlet  implements Serializable  {

	
	private static final long serialVersionUID = 1L;

	private final Log log = LogFactory.getLog(getClass());
	@Override  
    protected void doGet(HttpServletRequest request, HttpServletResponse response)  
            throws ServletException, IOException {  
		try{
			doninfor(request, response);
		}catch(Exception e){
			log.error(e.getMessage(), e);
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
		}
    }  
	@SuppressWarnings({ "rawtypes" })
	protected void doninfor(HttpServletRequest request, HttpServletResponse response)  
            throws FileUploadException, IOException {  
		//获取Excel的类型		
		String strexceltype=request.getParameter("exceltype");
        // The directory is created here if it is absent; inside the loop the target path is
        // rebuilt from request.getRealPath.
        String path= request.getSession().getServletContext().getRealPath("/")+"/kssystem/uploadexcel";	
        log.info("############上传文件路径："+path);
        String hz="xls";
        String returnmsg="ok";
        String temfilename="";
        HashMap<String, Object> map = new HashMap<String, Object>();//转换为JSON的HASHMAP
        
        File tempDirPath = new File(path);
        
        if (!tempDirPath.exists())
        	tempDirPath.mkdirs();
       
        List tklist=null;
        int len = 12 * 1024 * 1024;
        
       
        DiskFileUpload  upload=new  DiskFileUpload();
        //文件输入流
        InputStream uploadedstream=null;
        // Part headers are decoded with the request's own encoding, so non-ASCII file names are
        // read intact.
        upload.setHeaderEncoding(request.getCharacterEncoding());
        List items=upload.parseRequest(request);
        Iterator iter=items.iterator();
        String filename=temfilename;
        while(iter.hasNext()){
            FileItem item=(FileItem)iter.next();
            // Plain form fields are skipped; only file parts are saved and imported.
            if(item.isFormField()){
            }else{

                uploadedstream=item.getInputStream();
				BufferedInputStream is = null;
				BufferedOutputStream os = null;
				try {
                	//文件后缀名
					hz = item.getName().substring(item.getName().lastIndexOf("."));
					// Only .xls and .xlsx pass, with case ignored; the IOException is rethrown
					// below and ends as a 400 reply.
					if (!isExcelExtension(hz)) {
						throw new IOException("unsupported file type: " + hz);
					}
					// The client's file name is dropped; for example, 123456789 and ".xls" give
					// 123456789.xls.
					String tempmillis=String.valueOf(System.currentTimeMillis());
					//生成文件名称
					temfilename=tempmillis+hz;	
				    is = new BufferedInputStream(uploadedstream, 8192);
				    String substr=item.getName().substring(item.getName().indexOf("."));
				    //生成输出路径
	                String tempdir = request.getRealPath("/")
	            			+ "/kssystem/uploadexcel";
				    log.info("############上传文件开始："+tempdir+"/"+temfilename);
				    
				    os = new BufferedOutputStream(new FileOutputStream(tempdir+"/"+temfilename),
				        4096);
				    
				    log.info("############上传文件继续："+tempDirPath+"/"+temfilename);
	              
	                //将内容写入指定的文件保存  
	                int count = 0;
	                byte[] buffer = new byte[8192];
	                
	                // Copies in 8 KB chunks until read returns -1 at end of stream.
	                while ((count = is.read(buffer)) > 0) {
				        os.write(buffer, 0, count);
	                }
	                log.info("############上传文件成功："+tempdir+"/"+temfilename);
	                
	                // This is set only after a full copy; on failure the catch clears it, so the
	                // import below gets an empty name.
	                filename=tempdir+"/"+temfilename;
				}
				catch (Exception e) {
					e.printStackTrace();
					filename="";
					// The finally block runs first, and then the error reaches doGet or doPost.
					throw e;
				}
                finally {
				    //关闭流
				    if (os != null) {
				      try {
				        os.close();
				      }
				      catch (IOException e) {
				        e.printStackTrace();
				      }
				    }
				    uploadedstream.close();
				 
				    //读取Excel数据
				    ImportExcelData doexcel=new ImportExcelData();
			        // This runs even when saving failed; filename is then empty, and the save
			        // error goes on to doPost, which answers with an error status.
			        try {
						tklist=doexcel.readExcel(filename);
						//打印返回信息
						PrintWriter out=null;
						map = new HashMap<String, Object>();
						
						// If the exceltype parameter is missing, equals throws
						// NullPointerException. The catch below takes it, so no JSON is written.
						if(strexceltype.equals("hmd")){
							String strmessage="";
							for (Object row : tklist) {
								// Each row must be a HashMap. Rows are added to table hmd in "add"
								// mode, and a failing row stops the loop, leaving later rows out.
								new PublicBO().insertOrUpdateTable("hmd", (HashMap<String, Object>) row, "add", null);
							}
				          strmessage="导入成功";
							map.put("message", strmessage);
								
						}
						// For any type other than "hmd" the map stays empty, so the body is {}.
						String jsonText = JSONValue.toJSONString(map);  
						//设置头
						try {
							out=encodehead(request, response);
						} catch (IOException e) {
							e.printStackTrace();
						}  
						out.print(jsonText); 
						out.flush();
						out.close();

					} catch (Exception e) {
						// Import and response errors are only printed here, so the client then
						// gets no JSON body.
						e.printStackTrace();
					}
				    		    
				    
				  }
            }
        }
	}
    	
    @Override  
    protected void doPost(HttpServletRequest request, HttpServletResponse response)  
            throws ServletException, IOException {  
    	try{
    		doninfor(request, response);
		}catch(Exception e){
			log.error(e.getMessage(), e);
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
		}
    	
    }

    private static boolean isExcelExtension(String ext) {
        // The suffix is compared with its leading dot included.
        return ".xls".equalsIgnoreCase(ext) || ".xlsx".equalsIgnoreCase(ext);
    }

    /**
     * The content type is set before getWriter so that the writer uses UTF-8 for the JSON.
     */
    private PrintWriter encodehead(HttpServletRequest request,
			HttpServletResponse response) throws IOException{
		PrintWriter out;
		request.setCharacterEncoding("utf-8");
		response.setContentType("text/html; charset=utf-8");
		out = response.getWriter();
		return out;
	}
    /**
     * Returns the current milliseconds plus the suffix from the last dot, so "a.b.xls" gives
     * something like 123.xls. A name with no dot gets the bare number.
     */
    public String rename(FileItem file){
        //用当前时间的毫秒数作为文件名，这样便于防止文件重名
        Date currDate = new Date(); 
        String body = "";
        String ext  = "";
      
        //获取文件扩展名，以备后用
        int pot = file.getName().lastIndexOf(".");
        if(pot != -1){
            //取得当前时间的毫秒数作为文件名
            body = ""+currDate.getTime();
            //文件后缀名
            ext = file.getName().substring(pot);    
        }else{        
            //无扩展名，仅用当前时间的毫秒数
            body = ""+new Date().getTime();
            ext = "";
        }
        String newName = body+ext;
        return newName;
    }
}
