package com.lansabex.pms;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansabex.pms.agent.CommonLogger;
import com.lansabex.pms.privacyI.FileCheck;
import com.lansabex.pms.util.PaddingUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

/**
 * Socket Message를 받아 message에 들어 있는 filePath에 해당 하는 파일이
 * 개인정보 포함 파일인지 여부를 체크하는 Agent
 * socket 중 지정 port로 받은 message의 처음 4byte는 exit 에 대한 제어정보로 사용
 * 처음 4byte가 "STOP" 일때 Agent를 종료하고
 * 그 외의 값이면 다음 과 같은 형식으로 message를 받는다
 * Message include [8byte message legnth][message Body]
 * [message length]는 8byte자리 numericc이며 앞부터 0으로 채워진다
 * ex:3 일 경우 [00000003]
 * [message Body].JSON type 의 text message로
 * 	{"filePath":"c:\test\tmp\","fileName":"result.doc"}
 * 	filePath, fileName 두개의 key-value pair로 이루어진다
 *  filePath 는 File명을 제외한 File 의 full path이다
 *      fileName 은 타겟 파일 의 이름이며 파일명에 full path 정보가 들어있지 않다
 *  	ex) "result.doc"
 *  json type의 메세지는 gson 3rd party를 이용하여 전송과 수신이 이루어짐
 */
public class PrivacyIAgent {
	private static boolean RUNABLE = true;
	public static CommonLogger logger = new CommonLogger("PrivacyIAgent");
	public static void main(String[] args) {
		ServerSocket			ss = null;
		
		System.out.println("*******************************************************************************");
		System.out.println("  OPENPMS - Privacy-I Agent version 1.0");
		System.out.println("  Copyright (C) 2014 Example Corp. All rights reserved.");
		System.out.println("*******************************************************************************");
        logger.info("Agent START!");
		
		try {
			//Real : 이 Host(127.0.0.1)에서만 접속 가능한 경우
			ss = new ServerSocket(64400, 10, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// ServerSocket 오픈 후 Client 오는 것 기다림
		try {
			while (RUNABLE) {
				Socket s = ss.accept();
				socketDoing(s);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        logger.info("Agent END!");
	}

	private static void socketDoing(Socket s) {
		InputStream is = null;
		OutputStream os = null;
		DataInputStream dis = null;
		DataOutputStream dos = null;
		int msglen 	= 4;
		int timeOut	= 1000*60;
		String	result  = "";
		try {
			s.setSoTimeout(timeOut);
			is = s.getInputStream();
			os = s.getOutputStream();
			dis = new DataInputStream(is);
			dos = new DataOutputStream(os);
			String msg = getString(dis, msglen);
			if ("STOP".equals(msg)) {
				RUNABLE = false;
			} else {
				String length = getString(dis, 8);//msg length
				int fl = Integer.parseInt(length);
				if(fl <= 0) {
					logger.info("메세지의 길이가 0보다 작습니다.");
				} else {
					String json = getString(dis, fl);
					Gson gson = new Gson();
					Type stringStringMap = new TypeToken<Map<String, String>>(){}.getType();
					Map<String,String> map = gson.fromJson(json, stringStringMap);
					logger.info("대상파일경로:["+map.get("filePath")+"]");
					logger.info("대상파일명  :["+map.get("fileName")+"]");
					FileCheck fc = FileCheck.getInstance();
					result = fc.check(map.get("filePath")+File.separator+map.get("fileName"));
				}
			}
			String m = "FAIL";
			if(!result.startsWith("FAIL")) {
				m = "OKAY";
			}
			m = m + PaddingUtil.padZero(result.getBytes("UTF-8").length, 8) + result;			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(m.getBytes("UTF-8"));
			dos.write(bos.toByteArray());
			dos.flush();
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(dos != null) {
					dos.flush();
					dos.close();
				}
			} catch (Exception e) {
				dos = null; e.printStackTrace();
			}
			try {
				if(dis != null) { dis.close(); }
			} catch (Exception e) {
				dis = null; e.printStackTrace();
			}
			try {
				if(is!=null) { is.close(); }
			} catch (IOException e) {
				is = null; e.printStackTrace();
			}
			try {
				if(os!=null) {
					os.flush();
					os.close();
				}
			} catch (IOException e) {
				os = null; e.printStackTrace();
			}
			try {
				if(s  !=null) { s.close(); }
			} catch (IOException e) {
				s  = null; e.printStackTrace();
			}
		}
	}

	private static String getString(DataInputStream dis, int msglen) throws Exception,
			UnsupportedEncodingException {
		byte[]			msgBuffer	= new byte[msglen];
		fileRead(dis, msgBuffer, msglen);
		String msg = new String(msgBuffer, "UTF-8");
		return msg;
	}

	public static int fileRead( DataInputStream dis,
			                    byte[] buffer,
			                    int mglen) throws Exception {
		int rdlen=0;
		int nleft=mglen;
		try {
			int pos=0;
			while( nleft > 0) {
				rdlen = dis.read( buffer, pos, nleft);
				if(rdlen < 0) { throw new EOFException(); }
				nleft -= rdlen;
				pos   += rdlen;
			}
			return mglen;
		} catch(IOException e) {
			throw e;
		}
	}
}
