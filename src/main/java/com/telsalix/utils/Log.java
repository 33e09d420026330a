/*
 * Routes logging and debug toasts through one static DEBUG switch: while it is false, as it
 * starts, every method here returns without output. The single-line d, e, i, v and w methods add a
 * fixed text prefix to the message, while the three-argument e passes the message and throwable
 * unchanged. The line* variants call those methods three times, framing the message between two
 * rows of equals signs, so they obey the same switch.
 */
package com.telsalix.utils;

import android.content.Context;
import android.widget.Toast;

public class Log {

	/**
	 * Read on every call, so setting it at runtime affects the next log call.
	 */
	static public boolean DEBUG = false;

	static public void T(Context context, String string) {
		if (!DEBUG) {
			return;
		}
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}

	static public void d(String tag, String msg) {
		if (!DEBUG) {
			return;
		}
        android.util.Log.d(tag, "<MAGAZINE " + msg);
	}

	static public void e(String tag, String msg) {
		if (!DEBUG) {
			return;
		}

        android.util.Log.e(tag, "<MAGAZINE " + msg);
	}

	static public void e(String tag, String msg, Throwable e) {
		if (!DEBUG) {
			return;
		}
        android.util.Log.e(tag, msg, e);
	}

	static public void i(String tag, String msg) {
		if (!DEBUG) {
			return;
		}

        android.util.Log.i(tag, "<MAGAZINE " + msg);
	}

	static public void lineD(String tag, String msg) {
		d(tag, "==========================================");
		d(tag, msg);
		d(tag, "==========================================");
	}

	static public void lineE(String tag, String msg) {
		e(tag, "==========================================");
		e(tag, msg);
		e(tag, "==========================================");
	}

	static public void lineI(String tag, String msg) {
		i(tag, "==========================================");
		i(tag, msg);
		i(tag, "==========================================");
	}

	static public void lineW(String tag, String msg) {
		w(tag, "==========================================");
		w(tag, msg);
		w(tag, "==========================================");
	}

	static public void v(String tag, String msg) {
		if (!DEBUG) {
			return;
		}

        android.util.Log.v(tag, "<MAGAZINE " + msg);
	}

	static public void w(String tag, String msg) {
		if (!DEBUG) {
			return;
		}
        android.util.Log.w(tag, "<MAGAZINE " + msg);
	}

}
