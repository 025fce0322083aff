/*
 * Static helpers send info, error and debug messages to Android's Log. The one-argument forms use
 * the tag "YHR".
 */
package com.synedex.yhr.tools;

import android.util.Log;

/**
 * Log wrapper. A null message is logged as "null".
 */
public class L {
	private static final String TAG = "YHR";

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
