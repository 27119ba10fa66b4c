/*
 * Helpers that work on the shared Commdata fields. They load saved settings, put the database file
 * in place from a bundled raw resource or the sd card, pack ints into bytes for view ids,
 * broadcast commands, move files by FTP or HTTP, and parse server replies. Downloads first write a
 * file named temp in the target directory and rename it to the final name only after the transfer
 * completes, so an interrupted download leaves the final file as it was. Reply parsing compares
 * the database version with Commdata.DBVersion and writes device states into the beans under
 * Commdata.areabeans.
 */
package com.selrelio.l;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.smart.syniot.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class SysUtil{

	/**
	 * Needs Commdata.AppContext to be set. Each missing key falls back to the default given beside
	 * it. The stored key names differ from the field names, so any code that saves these settings
	 * must use the same keys.
	 */
	public void readSP(){
		SharedPreferences sp= Commdata.AppContext.getSharedPreferences("data", 0);
		Commdata.public_host_flag=sp.getBoolean("public_host_flag", false);
		Commdata.public_host_addrs=sp.getString("public_host_adds", "host.example");
		Commdata.public_host_port=sp.getInt("public_host_port", 8000);
		Commdata.private_host_addrs=sp.getString("private_host_adds","192.168.1.66");
		Commdata.private_host_port=sp.getInt("private_host_port", 8000);
		Commdata.Cam1ip=sp.getString("cam1_ip_adds", "192.168.1.64");
		Commdata.Camip1port=sp.getInt("cam1_ip_port", 80);
		Commdata.FtpUserName=sp.getString("ftp_username", "");
		Commdata.FtpPassword=sp.getString("ftp_password", "");
		Commdata.username=sp.getString("username", "demo_user");
		Commdata.userpws=sp.getString("login_pws", "PASSWORD_PLACEHOLDER");
		Commdata.logonAutomatic = sp.getBoolean("logon_Automatic", false);
		Commdata.Rememberpsw=sp.getBoolean("log_Rememberpsw", true);
		
	}
	
	/**
	 * Copies the bundled database only when the target file is missing, so an existing database is
	 * kept. mkdir creates only the last directory level, and any copy error is dropped without a
	 * trace.
	 */
	public void copydbfile(){
		String outFileName =Commdata.dbpath+Commdata.dbname;
		File mFile= new File(outFileName);
		if(!mFile.exists())
		{
			File zjFile=new File(Commdata.dbpath);
			if(!zjFile.exists()){
				zjFile.mkdir();
			}
		InputStream myInput = Commdata.AppContext.getResources().openRawResource(R.raw.zjdata);
		
		try 
		{
	        // 打开指定目录的数据库文件
	        OutputStream myOutput = new FileOutputStream(outFileName);
	
			int i =-1;
	        byte[] buffer = new byte[2048];
	        while((i = myInput.read(buffer))>0)
	        {
	            myOutput.write(buffer, 0, i);
	        }
	        myOutput.close();
	        myInput.close();
		} catch(Exception e) 
		{
			
	        // 捕获异常
	    }
		}
		
	}	

	/**
	 * Returns 1 after copying, 2 when the sd card file is absent, and 3 when copying throws.
	 * Unlike copydbfile, it overwrites an existing database.
	 */
	public int copySdcarddb(){
		String inFileName = "/mnt/sdcard/zjdata";
		String outFileName=Commdata.dbpath+Commdata.dbname;
		int mstatus=1;
		File mFile= new File(inFileName);
		if(mFile.exists())
		{
			File zjFile=new File(Commdata.dbpath);
			if(!zjFile.exists()){
				zjFile.mkdir();
			}
			File myFile= new File(outFileName);
		
		Boolean isSuccess = false;
	    java.io.InputStream in = null;
	    java.io.OutputStream out = null;
	    try
	    {
	      in = new FileInputStream(mFile);
	      out = new FileOutputStream(outFileName);
	      byte[] buffer = new byte[2048];
	      int length;
	      while ((length = in.read(buffer)) > 0) {
	          out.write(buffer, 0, length);
	      }	    
	      in.close();
	      out.close();
	    }
	    catch (Exception e)
	    {
	      mstatus=3;
	      e.printStackTrace();	    
	    }
	    	    
		System.out.println("isSuccess:"+isSuccess+" sdFile exist:"+mFile.exists()+" localFile exist:"+myFile.exists()+" localFile size:"+myFile.length()+" outFileName:"+outFileName);
		
	    
		}else{
			mstatus=2;
			
		}
		
		return mstatus;
	}
	
	
	
	/**
	 * Deletes the regular files directly inside path except the database file, and leaves
	 * subdirectories alone. A missing path or a plain file does nothing. The exemption compares
	 * full paths ignoring case, so path must be written so that it joins to Commdata.dbpath plus
	 * dbname.
	 */
	private static void delAllFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		if (!file.isDirectory()) {
			return;
		}
		String[] tempList = file.list();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				if(!temp.getPath().equalsIgnoreCase(
						Commdata.dbpath+Commdata.dbname)){
					temp.delete();
				}
			}

		}
		
           
    }

	
	
	/**
	 * Big-endian order puts the most significant byte first, so 258 gives {0, 0, 1, 2}.
	 */
	public static byte[] intToByteArray(int i) {
		byte[] result = new byte[4];
		result[0] = (byte) ((i >> 24) & 0xFF);
		result[1] = (byte) ((i >> 16) & 0xFF);
		result[2] = (byte) ((i >> 8) & 0xFF);
		result[3] = (byte) (i & 0xFF);
		return result;
	}

	// byte[]转int

	public static int byteToInt2(byte[] b) {
		// Inverse of intToByteArray, reading the first four bytes. Masking with 0xFF keeps a byte
		// such as (byte)0x80 as 128 rather than -128 before it is shifted in.
		int mask = 0xFF;
		int temp = 0;
		int n = 0;
		for (int i = 0; i < 4; i++) {
			n <<= 8;
			temp = b[i] & mask;
			n |= temp;
		}
		return n;
	}
	
	
	
	/**
	 * Sends the command as a broadcast with extras cmdid and sendcmd. Any exception is swallowed,
	 * including one from a null AppContext, so the caller cannot tell whether the command was
	 * sent.
	 */
	public static void sendBC(int cmdid,String cmdstr){
		Log.d("send",cmdstr);
		try{
			
			
			Intent i = new Intent();
			i.setAction("com.smart.yidiantong.service");
			i.putExtra("cmdid", cmdid);
			i.putExtra("sendcmd", cmdstr);
			Commdata.AppContext.sendBroadcast(i);
		}
		catch(Exception e){
			
		}
		
	}
	

	
	//FTP下载文件   服务器  端口   用户名  密码  服务器文件目录   文件名  本地文件路径
	public static boolean downFile(String url, int port,String username, String password, String remotePath,String fileLocalName,
        String fileRemoteName,String localPath) 
    {  
        // Returns true only when retrieveFile reports success. The file is read from
        // remotePath/fileRemoteName and saved as localPath/fileLocalName.
        boolean success = false;  
        FTPClient ftp = new FTPClient();  
        try 
        {  
            int reply;  
            ftp.setControlEncoding("UTF-8");
            // Connecting and data transfers give up after 25 seconds without progress.
            ftp.setConnectTimeout(25000);
            ftp.setDataTimeout(25000);
            Log.e("downfile", "url:"+url+" port:"+port);
            ftp.connect(url, port);  
            // 如果采用默认端口，可以使用ftp.connect(url)的方式直接连接FTP服务器  
            ftp.login(username, password);// 登录  
            reply = ftp.getReplyCode();
            Log.e("downFile", "reply:"+reply);  
            // Checks the reply to login; a refused login disconnects and returns false.
            if (!FTPReply.isPositiveCompletion(reply)) 
            {  
                ftp.disconnect();  
                return success;  
            } 
            Log.e("downFile", "reply:"+reply);
            //被动模式
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            File localTempFile=new File(localPath+"/temp");
            OutputStream is = new FileOutputStream(localTempFile); 
            boolean retrieved;
            try {
            	retrieved = ftp.retrieveFile(remotePath+"/"+fileRemoteName, is); 
            } finally {
            	is.close();  
            }
            System.out.println("localTempFile.length():"+localTempFile.length());
            
            ftp.logout();  
            success = retrieved;  
            
            File localFile=new File(localPath+"/"+fileLocalName);
            // On failure, the temp file stays in place and the existing local file is not touched.
            if (success)
            	localTempFile.renameTo(localFile);
        }
        catch (Exception e)
        {  
        
           e.printStackTrace();
        }
        finally 
        {  
            // Runs on every path, including the early return after a failed login, where
            // disconnect has already happened and isConnected is false.
            if (ftp.isConnected()) 
            {  
                try
                {  
                        ftp.disconnect();  
                }
                catch (Exception ioe) 
                {  
                }  
            }  
        }
       
        return success; 
    }
	
	
	
    /** 
     * Description: 向FTP服务器上传文件 
     * @param url FTP服务器hostname 
     * @param port FTP服务器端口 
     * @param username FTP登录账号 
     * @param password FTP登录密码 
     * @param path FTP服务器保存目录 
     * @param filename 上传到FTP服务器后的文件名称 
     * @param input 输入流 
     * @return 成功返回true，否则返回false
     */  
	public static boolean uploadFile(String url, int port,String username, 
			String password, String path, String filename, InputStream input)
    {  
        // Returns storeFile's result. The stream is closed here only after storeFile returns, so
        // on an earlier failure the caller still owns it. Exceptions are swallowed and give false.
        boolean success = false;  
        FTPClient ftp = new FTPClient();  
        try 
        {  
            int reply;  
            ftp.connect(url, port);
            ftp.login(username, password);// 登录  
            reply = ftp.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) 
            {  
                ftp.disconnect();  
                return success;  
            }  
            ftp.changeWorkingDirectory(path);  
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            boolean stored = ftp.storeFile(filename, input);  
            input.close();  
            ftp.logout();  
            success = stored;  
        } 
        catch (Exception e)
        {  
           
        } finally
        {  
            if (ftp.isConnected()) 
            {  
                try 
                {  
                    ftp.disconnect();  
                }
                catch (Exception ioe) 
                {  
                }  
            }  
        }  
        return success;  
    }
	
	
	//http下载 DB 文件
	public static boolean downLoadDB(String httpUrl,String fname, String localPath) {  
		System.out.println("downLoadDB....");
	    // Returns true when the temp file is non-empty after the transfer; the file is then
	    // renamed to fname in localPath.
	    boolean success = false;
	    File localTempFile=new File(localPath+"/temp");
		try {  
		    // 利用HttpURLConnection对象从网络中获取网页数据  
		    URL url = new URL(httpUrl);
		    try 
		    {
		      // 打开连接
		      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		      if (null == conn)
		      {
		        return success;
		      } 
		      
		      conn.setRequestMethod("GET");   
		      conn.setDoInput(true);   
		      conn.connect(); 
		      
		      // 取得输入流
		      InputStream is = conn.getInputStream();
		     	      
		      FileOutputStream fos = new FileOutputStream(localTempFile);   
		      
		      int numRead=0;
		      int count = 0;
		      int total = conn.getResponseCode();
		      byte[] buf = new byte[1024];
		            
            
    	      // The body is copied only for response codes below 400, in 1 KB chunks, until read
    	      // reports end of stream.
    	      if (total < 400)
            {
              while(count <= 100){
		    	  if(is == null){   
		              break;   
		          }
		    	  numRead = is.read(buf);
		    	  
		    	  if(numRead <= 0){   
		              break;   
		          }else{   
		              fos.write(buf, 0, numRead);     
		          }	    	  
	           
		      }		                    
        
            } 
            conn.disconnect();
            fos.flush();
            fos.close();   
            is.close();
            
            // Success means at least one byte arrived; a 0-byte body leaves temp in place and
            // returns false.
            if (localTempFile.length() > 0) {
            	File localFile=new File(localPath+"/"+fname);
            	localTempFile.renameTo(localFile);
            	success = true;
            }
		       
		    } catch (IOException e) {  
		      e.printStackTrace();  
		    }  
		} catch (MalformedURLException e) {  
		    e.printStackTrace();  
		}  
		
		return success;  
	
	}
	
	
	public static boolean checkdb(String str)
	{
		boolean flag=false;
		// Strips the marker and '#', then compares the remaining number with Commdata.DBVersion.
		// "*SELRELIO*DATABASE*20#" gives 20, which returns true against a stored 19. A non-numeric
		// remainder makes parseLong throw to the caller.
		String cmdbackstr=str.replace("*SELRELIO*DATABASE*", "").replace("#", "");
		Long olddbversion=Commdata.DBVersion;
		Long nwedbversion=Long.parseLong(cmdbackstr);
		if(nwedbversion.longValue()!=olddbversion.longValue())
		{
			flag=true;
		}
		
		return flag;
	}
	
	
	public static boolean getItemstate(String str)
	{
		boolean flag=false;
		// Parses id:value pairs separated by ';'. "*SELRELIO*STATE*12:1;15:0;#" becomes
		// "12:1;15:0;", which sets device 12 to 1 and device 15 to 0. Pairs that fail to parse are
		// skipped, and the result is true if at least one pair was parsed.
		String tmp=str.replace("*SELRELIO", "").replace("*STATE*", "").replace("#", "");
		if(tmp.length()>1)
		{
			//id:value;id:value;
			String vs[]=tmp.split(";");
			for(String mvs:vs)
			{
				if(mvs.length()>1)
				{
					String ps[]=mvs.split(":");
					try{
						int id=Integer.parseInt(ps[0]);
						int v=Integer.parseInt(ps[1]);
						setItemstate(id,v);
						flag=true;
					}catch(Exception e){}
					
					
				}
			}
		}
		
		return flag;
	}
	
	/**
	 * Scans each area's device list in order and sets State only on the first device with this id;
	 * an unknown id changes nothing. Commdata.areabeans must already be loaded.
	 */
	static void setItemstate(int id,int value)
	{
		for(int i=0;i<Commdata.areabeans.size();i++)
		{
			for(int n=0;n<Commdata.areabeans.get(i).devicebeans.size();n++)
			{

				if(Commdata.areabeans.get(i).devicebeans.get(n).getDeviceID()==id)
				{
					Commdata.areabeans.get(i).devicebeans.get(n).setState(value);
					return;
				}
			}
		}
	}
	
}
