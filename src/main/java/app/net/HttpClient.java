/*
 * Performs blocking HTTP GET and POST calls with HttpURLConnection, returning response text,
 * bytes, or a written file or stream. Every request path is prefixed with the static base URL
 * shared by all instances. Both connect and read time out after the instance's timeout in
 * milliseconds. Each method opens its own connection and disconnects in a finally block, and any
 * exception is logged and turned into null or false instead of being thrown. getObject and
 * postObject pass the result of get or post to TextParser.parse.
 */
package app.net;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Http通讯
 */
public class HttpClient {
	/** 默认超时 */
	public static final int DEFAULT_TIMEOUT = 1000 * 60;
	/** 长超时 */
	public static final int LONG_TIMEOUT = 1000 * 60 * 2;
	
	/** 基础地址 */
	private static String baseUrl = "";
	
	/** 获取基础地址 */
	public static String getBaseUrl() {
		return baseUrl;
	}
	/** 设置基础地址 */
	public static void setBaseUrl(String baseUrl) {
		// Static, so one value is shared by every instance and read on each request by resolveUrl.
		HttpClient.baseUrl = baseUrl;
	}

	/** 超时时间 */
	private int timeout = DEFAULT_TIMEOUT;
	/** 编码 */
	private String charset = "utf-8";
	
	public HttpClient(){
	}
	
	public HttpClient(int timeout){
		this.timeout = timeout;
	}
	
	public int getTimeout() {
		return timeout;
	}
	/**
	 * Returns this so calls chain, e.g. new HttpClient().setTimeout(HttpClient.LONG_TIMEOUT) for a
	 * 120000 ms limit.
	 */
	public HttpClient setTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}
	
	public String getCharset() {
		return charset;
	}
	public HttpClient setCharset(String charset) {
		this.charset = charset;
		return this;
	}
	
	/**
	 * 转换字节
	 * @param text
	 * @return
	 */
	public byte[] toBytes(String text){
		try {
			// Encodes with the configured charset; an unsupported name is logged and null is
			// returned.
			return text.getBytes(this.charset);
		} catch(Exception ex){
			Log.e("HttpTool", "Cannot construct text: " + text, ex);
		}
		return null;
	}
	
	/**
	 * 对象获取
	 * @param url
	 * @param clazz
	 * @return
	 */
	public Object getObject(String url, Class<?> clazz){
		String txt = this.get(url);
		// Blank or failed responses give null without calling the parser; otherwise the trimmed
		// text is parsed into clazz.
		if (txt == null || txt.trim().length() == 0) {
			return null;
		}
		return TextParser.parse(txt.trim(), clazz);
	}
	
	/**
	 * 发送对象内容
	 * @param url
	 * @param item
	 * @param clazz
	 * @return
	 */
	public Object postObject(String url, byte[] item, Class<?> clazz){
		String txt = this.post(url, item);
		if (txt == null || txt.trim().length() == 0) {
			return null;
		}
		return TextParser.parse(txt.trim(), clazz);
	}

	/**
	 * 请求得到内容
	 * @param url
	 * @return
	 */
	public String get(String url){
		HttpURLConnection conn = null;
		try{
			URL urlObj = new URL(this.resolveUrl(url));
			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setConnectTimeout(this.timeout);
			conn.setReadTimeout(this.timeout);
			
			// getInputStream throws for error statuses such as 404, which lands in the catch and
			// returns null.
			InputStream ins = new BufferedInputStream(conn.getInputStream());
			return this.readAll(ins);
		}
		catch (Exception ex) {
			Log.e("HttpTool", "Cannot get from url " + url, ex);
		}
		finally{
			if(conn != null)
				conn.disconnect();
		}
		return null;
	}
	
	/**
	 * 下载到内存
	 * @param url
	 * @return
	 */
	public byte[] getBytes(String url){
		HttpURLConnection conn = null;
		try {
			URL urlObj = new URL(this.resolveUrl(url));
			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setConnectTimeout(this.timeout);
			conn.setReadTimeout(this.timeout);

			InputStream input = new BufferedInputStream(conn.getInputStream());
			// Copies 256 bytes at a time until read returns -1; a read of 0 just loops again.
			byte data[] = new byte[256];
			int len = 0;
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			
			while (len >= 0) {
				len = input.read(data);
				if (len > 0) {
					bout.write(data, 0, len);
				}
			}
			input.close();
			
			return bout.toByteArray();
		} 
		catch (Exception ex) {
			Log.e("HttpTool", "Cannot get from url " + url, ex);
		}
		finally{
			if(conn != null)
				conn.disconnect();
		}
		return null;
	}
	
	/**
	 * 下载文件
	 * @param url
	 * @param dest
	 * @return
	 */
	public boolean downloadToFile(String url, File dest){
		HttpURLConnection conn = null;
		FileOutputStream out = null;
		try {
			URL urlObj = new URL(this.resolveUrl(url));
			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setConnectTimeout(this.timeout);
			conn.setReadTimeout(this.timeout);

			InputStream input = new BufferedInputStream(conn.getInputStream());
			byte data[] = new byte[1024];
			int len = 0;
			
			// The file is opened only after the connection yields a stream, so a failed connect
			// leaves dest untouched.
			out = new FileOutputStream(dest);
			while (len >= 0) {
				len = input.read(data);
				if (len > 0) {
					out.write(data, 0, len);
				}
			}
			input.close();
			
			return true;
		} 
		catch (Exception ex) {
			Log.e("HttpTool", "Cannot get from url " + url, ex);
		}
		finally{
			if(conn != null)
				conn.disconnect();
			// The file is closed on every path, and close errors are ignored.
			if(out != null){
				try{
					out.close();
				}
				catch(IOException ex){}
			}
		}
		return false;
	}
	
	/**
	 * 下载到流
	 * @param url
	 * @param dest
	 * @return
	 */
	public boolean downloadToStream(String url, OutputStream dest){
		HttpURLConnection conn = null;
		try {
			URL urlObj = new URL(this.resolveUrl(url));
			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setConnectTimeout(this.timeout);
			conn.setReadTimeout(this.timeout);

			InputStream input = new BufferedInputStream(conn.getInputStream());
			byte data[] = new byte[1024];
			int len = 0;
			
			while (len >= 0) {
				len = input.read(data);
				if (len > 0) {
					dest.write(data, 0, len);
				}
			}
			// Only the response stream is closed; dest stays open and belongs to the caller.
			input.close();
			
			return true;
		} 
		catch (Exception ex) {
			Log.e("HttpTool", "Cannot get from url " + url, ex);
		}
		finally{
			if(conn != null)
				conn.disconnect();
		}
		return false;
	}

	/**
	 * 发送请求得到返回
	 * @param url
	 * @param request
	 * @return
	 */
	public String post(String url, byte[] request) {
		HttpURLConnection conn = null;
		try{
			URL urlObj = new URL(this.resolveUrl(url));
			conn = (HttpURLConnection) urlObj.openConnection();
			// 连接超时时间
			conn.setConnectTimeout(this.timeout);
			// 读取超时时间
			conn.setReadTimeout(this.timeout);
			// 允许输入
			conn.setDoInput(true);
			// 发送POST请求必须设置允许输出
			conn.setDoOutput(true);
			// 分块传输
			conn.setChunkedStreamingMode(0);
			// 指定为POST请求
			conn.setRequestMethod("POST");
			// 发送内容类型
			String contentType = "application/xml;charset=utf-8";
			// The charset field is not applied to the body bytes.
			conn.setRequestProperty("Content-Type", contentType);
			// 发送内容长度
			conn.setRequestProperty("Content-Length", String.valueOf(request == null ? 0 : request.length));
			// 获取输出流
			OutputStream outStream = conn.getOutputStream();
			// 写入输出内容
			if(request != null && request.length > 0){
				// A null or empty body sends nothing, and Content-Length is then 0.
				outStream.write(request);
			}
			outStream.close();
			
			InputStream in = null;
			// Non-200 statuses read the error stream, so the server's error body is returned as
			// text rather than null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = new BufferedInputStream(conn.getInputStream());
			} else {
				in = new BufferedInputStream(conn.getErrorStream());
			}
			return this.readAll(in);
		}
		 catch (Exception ex) {
			Log.e("HttpTool", "Cannot pos to url " + url, ex);
		}
		finally{
			if(conn != null){
				conn.disconnect();
			}
		}
		return null;
	}
	
	/**
	 * 发送请求得到返回
	 * @param url
	 * @param request
	 * @param contentLen
	 * @return
	 */
	public String postStream(String url, InputStream request, int contentLen){
		HttpURLConnection conn = null;
		try{
			URL urlObj = new URL(this.resolveUrl(url));
			conn = (HttpURLConnection) urlObj.openConnection();
			// 连接超时时间
			conn.setConnectTimeout(this.timeout);
			// 读取超时时间
			conn.setReadTimeout(this.timeout);
			// 允许输入
			conn.setDoInput(true);
			// 发送POST请求必须设置允许输出
			conn.setDoOutput(true);
			// 分块传输
			conn.setChunkedStreamingMode(0);
			// 指定为POST请求
			conn.setRequestMethod("POST");
			// 发送内容类型
			String contentType = "application/xml;charset=utf-8";
			conn.setRequestProperty("Content-Type", contentType);
			// 发送内容长度
			conn.setRequestProperty("Content-Length", String.valueOf(contentLen));
			// 获取输出流
			OutputStream outStream = conn.getOutputStream();
			// 写入输出内容
			if(request.available() > 0){
				// The buffer is sized by the first available() result and reused, e.g. available()
				// of 4096 means 4096-byte chunks until read returns 0 or -1; if available() is 0
				// at the start, no body bytes are sent.
				byte[] data = new byte[request.available()];
				int len = request.read(data);
				outStream.write(data, 0, len);
				
				len = request.read(data);
				while(len > 0){
					outStream.write(data, 0, len);
					len = request.read(data);
				}
			}
			outStream.close();
			
			InputStream in = null;
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = new BufferedInputStream(conn.getInputStream());
			} else {
				in = new BufferedInputStream(conn.getErrorStream());
			}
			return this.readAll(in);
		}
		 catch (Exception ex) {
			Log.e("HttpTool", "Cannot pos to url " + url, ex);
		}
		finally{
			if(conn != null){
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * 读取所有文本
	 * @param ins
	 * @return
	 */
	private String readAll(InputStream ins) {
		// The \A delimiter matches only the input start, so next() returns the whole stream as one
		// token; an empty stream gives "".
		Scanner scanner = new Scanner(ins).useDelimiter("\\A");
		return  scanner.hasNext() ? scanner.next() : "";
	}

	/**
	 * 解析地址
	 * @param url
	 * @return
	 */
	private String resolveUrl(String url){
		// Plain concatenation: a base ending in "/api" plus "/x" gives ".../api/x", and no slash
		// is added or removed.
		return baseUrl + url;
	}
}
