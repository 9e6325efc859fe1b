/*
 * Prints INFO lines to standard output. Each line starts with a timestamp and the class name given
 * to the constructor, followed by the message.
 */
package com.lansabex.pms.agent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonLogger {
	SimpleDateFormat fmt = new SimpleDateFormat("[yyyy-MM-dd, HH:mm:ss] ");
	private String APP_NAME;
	public CommonLogger(String className) {
		APP_NAME = className;
	}

	public void info(Object message) {
		System.out.println(fmt.format(new Date(System.currentTimeMillis())) + "INFO  " + APP_NAME + " " + message);
	}
}
