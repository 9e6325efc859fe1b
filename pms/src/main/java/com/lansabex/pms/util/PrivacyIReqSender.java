/*
 * Sends a file path and name as JSON to a local socket service and returns the body of its reply.
 * getPrivacyIResult frames the request, writes it, and then reads a 4-byte header, an 8-digit
 * length and that many body bytes through getString. getString relies on fileRead to fill its
 * buffer completely. Calls are serialized by the class lock, and each call opens and closes its
 * own connection.
 */
package com.lansabex.pms.util;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;

//request 형식  : KEEP+8byte의 info의 길이+info
//response형식 : OKAY +8byte의 info의 길이+info 또는 FAIL +8byte의 info의 길이+info
public class PrivacyIReqSender {
	final static int BUF_SIZE=2*1024;
	/**
	 * Read timeout in milliseconds, applied to every blocking read on the socket.
	 */
	public static int TIME_OUT = 5*100*1000 ; 

	/**
	 * Prints a sample request JSON built from fixed values and opens no connection.
	 */
	public static void main(String arg[]){
		HashMap<String, String> map = new HashMap<>();
		map.put("filePath", "123");
		map.put("fileName", "fff");
		Gson gson = new Gson();
		String json = gson.toJson(map);
		System.out.println(json);
		
	}
	
	
	public synchronized static String getPrivacyIResult(String filePath, String fileName) throws Exception{
		DataInputStream dis = null;
		DataOutputStream dos = null;
		Socket s = null;
		String m = null;
		String result = null;
		String length = null;
		try{
			//일단 한번 보내보자..		
			s = new Socket("127.0.0.1", 64400);
			s.setSoTimeout(TIME_OUT);//500초 타임아웃 setting 500초에 한번에서 넘어가지 않으면 exception 반환
			dis = new DataInputStream(new BufferedInputStream(s.getInputStream(), BUF_SIZE));
			dos = new DataOutputStream(new BufferedOutputStream(s.getOutputStream(), BUF_SIZE));

			HashMap<String, String> map = new HashMap<>();
			map.put("filePath", filePath);
			map.put("fileName", fileName);
			Gson gson = new Gson();
			String json = gson.toJson(map);
			
			String order = "KEEP";
			// The length field counts UTF-8 bytes, not chars, because the service reads the body
			// by bytes; for example, a 30-byte JSON gives KEEP00000030 followed by the JSON.
			int l = json.getBytes("UTF-8").length;
			m = order + PaddingUtil.padZero(l, 8) + json;
			System.out.println(m);
			byte[] msg = m.getBytes("UTF-8");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(msg);
			dos.write(baos.toByteArray());
			dos.flush();
			String header =  getString(dis, 4);
			System.out.println(header);
			// Both branches read the body the same way, so the returned text is the reply body
			// whether the header is OKAY or not.
			if("OKAY".equals(header)){
				//정상일때
				length = getString(dis, 8);
				// A non-numeric length field throws NumberFormatException, which the generic
				// handler below prints and rethrows.
				int fl = Integer.parseInt(length);
				System.out.println("length[" + fl + "]");
				// A zero or negative length leaves result null, and null is returned.
				if(fl <= 0){
					System.out.println("메세지의 길이가 0보다 작습니다.");
				}else{
					result = getString(dis, fl);
					System.out.println(result);
				}
			}else{
				//에러일때
				length = getString(dis, 8);
				int fl = Integer.parseInt(length);
				System.out.println("length[" + fl + "]");
				if(fl <= 0){
					System.out.println("메세지의 길이가 0보다 작습니다.");
				}else{
					result = getString(dis, fl);
					System.out.println(result);
				}
			}
		}catch(SocketTimeoutException se){
			System.out.println("TIMEOUT!!!!!");
			se.printStackTrace();
			throw se;
		}catch(ConnectException ce){
			System.out.println("ConnectException!!!!!");
			ce.printStackTrace();
			throw ce;
		}catch(IOException ie){
			System.out.println("IO ERROR");
			ie.printStackTrace();
			throw ie;			
		}catch(Exception e){
			System.out.println("Exception");
			e.printStackTrace();
			throw e;			
		}finally{
			// Each resource is closed in its own try, so a failing close is printed and does not
			// stop the other closes.
			try {
				if (dis != null) {
					dis.close();
				}
				dis = null;
			} catch (IOException e) {
				e.printStackTrace();
				dis = null;
			}
			try {
				if (dos != null) {
					dos.flush();
					dos.close();
				}
				dos = null;
			} catch (IOException e) {
				e.printStackTrace();
				dos = null;
			}
			try {
				if (s != null) {
					s.close();
				}
				s = null;
			} catch (IOException e) {
				e.printStackTrace();
				s = null;
			}
		}
		return result;
	}
	/**
	 * Blocks until exactly msglen bytes arrive or the read times out, then decodes them as UTF-8.
	 */
	private static String getString(DataInputStream dis, int msglen) throws Exception, UnsupportedEncodingException{
		byte[] msgBuffer = new byte[msglen];
		fileRead(dis, msgBuffer, msglen);
		String msg = new String(msgBuffer,"UTF-8");
		return msg;		
	}
	public static int fileRead( DataInputStream dis, byte[] buffer, int mglen ) throws Exception {
		int rdlen = 0;
		int nleft = mglen;

		try{
			int pos = 0 ;
			// A read may return fewer bytes than requested, so the loop advances pos until the
			// buffer is full; a stream that ends early throws EOFException, and a length of 0
			// skips the loop.
			while( nleft > 0 ){
				rdlen=dis.read(buffer,pos,nleft);
				if(rdlen < 0){ throw new EOFException(); }
				nleft -= rdlen;
				pos += rdlen ;
			} 
		}catch(IOException ex){
			throw ex;
		}
		return mglen;
	}

}
