package com.lansabex.pms;

import com.google.gson.Gson;
import com.lansabex.pms.util.PaddingUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;

public class PrivacyIAgentShutDown {
	final static int BUF_SIZE = 2048;

	public static void main(String[] args) {
		DataInputStream dis = null;
		DataOutputStream dos = null;
		Socket s = null;

		try {
			s = new Socket("127.0.0.1", 64400);
			s.setSoTimeout(1000*60);
			dis = new DataInputStream(new BufferedInputStream(
					s.getInputStream(), BUF_SIZE));
			dos = new DataOutputStream(new BufferedOutputStream(
					s.getOutputStream(), BUF_SIZE));
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("filePath", "");
			map.put("fileName", "");
			
			Gson gson = new Gson();
			String json = gson.toJson(map);
			String order = "STOP";
			// The length is counted in UTF-8 bytes. For the body {"filePath":"","fileName":""}
			// that is 29, sent as "00000029".
			int length = json.getBytes("UTF-8").length;
			String m = order + PaddingUtil.padZero(length, 8) + json; 
			System.out.println(m);
			byte[] msg = m.getBytes();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bos.write(msg);
			dos.write(bos.toByteArray());
			// The buffered stream keeps these bytes until this flush sends them to the socket.
			dos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (dis != null)	   {dis.close(); } ; dis=null;
			} catch (IOException e) {dis=null; e.printStackTrace(); }
			try {
				if (dos != null)	   {dos.flush(); dos.close(); } ;  dos=null;
			} catch (IOException e) {dos=null; e.printStackTrace(); }
			try {
				if (s != null)		   {s.close(); }  ; s = null;
			} catch (IOException e) { s = null; e.printStackTrace(); }
		}
	}

}
