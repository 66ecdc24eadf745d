/*
 * Wraps android.util.Log at five levels behind one static on/off switch that is on by default.
 * Each call prefixes the tag with "melraria: " and replaces a null message with fixed text; e.g.
 * d("X", "hi") logs "hi" under tag "melraria: X". setOpenLog(false) silences every later call in
 * the process.
 */
package com.melraria.util;

import android.util.Log;

public class MelraRiaLog {
	
	private static String logTag = "melraria";
	private static boolean openLog = true;

	public static void setOpenLog(boolean open) {
		MelraRiaLog.openLog = open;
	}

	/*****************************
	 * 系统的log
	 ********************************/
	public static void d(String tag, String msg) {
		if (openLog) {
			tag = logTag + ": " + tag;
			Log.d(tag, msg == null ? "msg is empty" : msg);
		}
	}

	public static void i(String tag, String msg) {
		if (openLog) {
			tag = logTag + ": " + tag;
			Log.i(tag, msg == null ? "msg is empty" : msg);
		}
	}

	public static void v(String tag, String msg) {
		if (openLog) {
			tag = logTag + ": " + tag;
			Log.v(tag, msg == null ? "msg is empty" : msg);
		}
	}

	public static void e(String tag, String msg) {
		if (openLog) {
			tag = logTag + ": " + tag;
			Log.e(tag, msg == null ? "msg is empty" : msg);
		}
	}

	public static void w(String tag, String msg) {
		if (openLog) {
			tag = logTag + ": " + tag;
			Log.w(tag, msg == null ? "msg is empty" : msg);
		}
	}
}
