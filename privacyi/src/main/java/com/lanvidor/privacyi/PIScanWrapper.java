/*
 * Wraps a native scanner: a static block loads its library, a path is checked for existence and
 * passed as encoded bytes to the native scan, and main then reads result and error codes through
 * separate native getters.
 */
package com.lanvidor.privacyi;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class PIScanWrapper {
	public static String encoding = "UTF-8";
	static {
		System.loadLibrary("PIScanWrapper"); 
	}
	
	public native String ScanPrivacy(byte[] data);
	public native int GetErrorCode();
	public native int GetResultCode();
	public native int GetResultEtcCode();
	public native void SetPolicyType(int policyType);
	public String ScanPrivacy(String sFilePath){
	    String sResultData = "";
	    File f = new File(sFilePath);
	    if(f.exists()){
		try {
		    // Passes the path's bytes, not the file's contents; a missing file or an unsupported
		    // encoding leaves the empty string.
		    sResultData = ScanPrivacy(sFilePath.getBytes(encoding));
		} catch (UnsupportedEncodingException e) {
		}
	    }
	    return sResultData;
	}
	public static void main(String[] args) {
		if(args.length < 1){
			System.out.println("Usage : PIScanWrapper [file_path]");
			return;
		}
		PIScanWrapper pi = new PIScanWrapper();
		System.out.println("filepath : "+args[0]);
		System.out.println("result : "+pi.ScanPrivacy(args[0]));
		System.out.println("result code : "+pi.GetResultCode());
		System.out.println("result etc code : "+pi.GetResultEtcCode());
		System.out.println("error code : "+pi.GetErrorCode());
	}
}
