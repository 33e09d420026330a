/*
 * Builds and shows an AlertDialog in a single call. The four alert overloads do the work: each
 * sets a message or custom view and a positive button, adds the title only when it is non-empty,
 * and adds a negative button only when its listener is non-null, then creates and shows the
 * dialog. If show throws BadTokenException, which happens when the context's window can no longer
 * host a dialog, the overload returns null instead of a dialog, so callers must check the result.
 * The OK, OKCancel and OKCustomView shortcuts pass no title; all but the OK overload that takes a
 * flag pass cancelable as false.
 */
package com.telsalix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.view.View;
import android.view.WindowManager.BadTokenException;

import com.telsalix.R;

public class ENAlert {

	/**
	 * Dialog with an OK button only
	 */
	public static AlertDialog OK(Context context, String msg, OnClickListener listener) {
		// Not cancelable, so the back key does not dismiss it; only the OK button closes it.
		return alert(context, null, msg, listener, null, false);
	}

	public static AlertDialog OK(Context context, String msg, boolean cancelable, OnClickListener listener,
			DialogInterface.OnCancelListener cancleListener) {
		// The cancel listener runs when the dialog is cancelled rather than closed by a button.
		return alert(context, null, msg, listener, null, cancleListener, cancelable);
	}

	/**
	 * listener2 is non-null in normal use, so a Cancel button is added beside OK.
	 */
	public static AlertDialog OKCancel(Context context, String msg, OnClickListener listener, OnClickListener listener2) {
		return alert(context, null, msg, listener, listener2, false);
	}

	/**
	 * Dialog with a custom view and an OK button
	 */
	public static AlertDialog OKCustomView(Context context, View v, OnClickListener listener) {
		return alert(context, null, v, listener, null, false);
	}

	@SuppressLint("NewApi")
	public static AlertDialog alert(Context context, String title, View v, OnClickListener positiveButtonListener,
			OnClickListener negtiveButtonListener, boolean cancelable) {

		AlertDialog alert = null;

		Builder builder = new Builder(context);

		builder.setView(v).setCancelable(cancelable)
				.setPositiveButton(R.string.alert_ok, positiveButtonListener);

		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}

		if (negtiveButtonListener != null) {
			builder.setNegativeButton(R.string.alert_cancel, negtiveButtonListener);
		}

		try {
			alert = builder.create();
			alert.show();
		} catch (BadTokenException e) {
			e.printStackTrace();
			alert = null;
		}
		return alert;
	}

	/**
	 * The only overload that takes button text ids; negtiveButtonTextId is ignored when
	 * negtiveButtonListener is null.
	 */
	@SuppressLint("NewApi")
	public static AlertDialog alert(Context context, String title, String message, int positiveButtonTextId,
			int negtiveButtonTextId, OnClickListener positiveButtonListener, OnClickListener negtiveButtonListener,
			boolean cancelable) {

		AlertDialog alert = null;

		Builder builder = new Builder(context);

		builder.setMessage(message).setCancelable(cancelable)
				.setPositiveButton(positiveButtonTextId, positiveButtonListener);

		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}

		if (negtiveButtonListener != null) {
			builder.setNegativeButton(negtiveButtonTextId, negtiveButtonListener);
		}

		try {
			alert = builder.create();
			alert.show();
		} catch (BadTokenException e) {
			e.printStackTrace();
			alert = null;
		}
		return alert;
	}

	@SuppressLint("NewApi")
	public static AlertDialog alert(Context context, String title, String message, OnClickListener positiveButtonListener,
			OnClickListener negtiveButtonListener, OnCancelListener cancelListener, boolean cancelable) {

		AlertDialog alert = null;

		Builder builder = new Builder(context);

		builder.setMessage(message).setCancelable(cancelable)
				.setPositiveButton(R.string.alert_ok, positiveButtonListener);

		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}

		if (negtiveButtonListener != null) {
			builder.setNegativeButton(R.string.alert_cancel, negtiveButtonListener);
		}
		if (cancelListener != null) {
			builder.setOnCancelListener(cancelListener);
		}

		try {
			alert = builder.create();
			alert.show();
		} catch (BadTokenException e) {
			e.printStackTrace();
			alert = null;
		}
		return alert;
	}

	@SuppressLint("NewApi")
	public static AlertDialog alert(Context context, String title, String message, OnClickListener positiveButtonListener,
			OnClickListener negtiveButtonListener, boolean cancelable) {

		AlertDialog alert = null;

		Builder builder = new Builder(context);

		builder.setMessage(message).setCancelable(cancelable).setPositiveButton(R.string.alert_ok, positiveButtonListener);

		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		if (negtiveButtonListener != null) {
			builder.setNegativeButton(R.string.alert_cancel, negtiveButtonListener);
		}

		try {
			alert = builder.create();
			alert.show();
		} catch (BadTokenException e) {
			e.printStackTrace();
			alert = null;
		}
		return alert;
	}
}
