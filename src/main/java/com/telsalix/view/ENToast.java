/*
 * Shows toasts in two ways. The plain methods make a new Toast for every message. The static*
 * methods keep one shared Toast in currentToast and reuse it, changing its text and duration
 * before each show rather than creating another. The shared Toast is made on first use and kept
 * for the life of the process; getStaticToast returns it, or null before any static* call.
 */
package com.telsalix.view;

import android.content.Context;
import android.widget.Toast;

public class ENToast {
	
	/**
	 * Public and not final, so reassigning these changes the lengths every method here passes.
	 */
	public static int LENGTH_SHORT = Toast.LENGTH_SHORT;
	public static int LENGTH_LONG = Toast.LENGTH_LONG;
	/**
	 * Shared by the static* methods. It is created with the application's context, and later calls
	 * change its text and length.
	 */
	private static Toast currentToast = null;
	
	public static Toast getStaticToast() {
		return currentToast;
	}
	
	public static void longMSG(Context ac, int id){
		longMSG(ac, ac.getString(id));
	}
	
	public static void longMSG(Context ac, String text){
		makeText(ac, text, LENGTH_LONG).show();
	}

	public static Toast makeText(Context ac, String text, int length)
	{
		return Toast.makeText(ac, text, length);
	}

	public static void shortMSG(Context ac, int id){
		shortMSG(ac, ac.getString(id));
	}

	public static void shortMSG(Context ac, String text){
		makeText(ac, text, LENGTH_SHORT).show();
	}

	/**
	 * 	하나의 Toast를 재사용하여 메세지를 보여줌.
	 */
	public static void staticLongMSG(Context ac, String text) {
		if (currentToast == null) {
			// Built from the application context so that the long-lived shared Toast does not hold
			// the caller's activity.
			currentToast = makeText(ac.getApplicationContext(), text, LENGTH_LONG);
		}
		currentToast.setText(text);
		currentToast.setDuration(LENGTH_LONG);
		currentToast.show();
	}

	public static void staticShortMSG(Context ac, int resourceId) {
		if (currentToast == null) {
			// The resource string is resolved through the passed context; the setText below sets
			// it again, so a reused toast also gets the new text.
			currentToast = makeText(ac.getApplicationContext(), ac.getString(resourceId), LENGTH_SHORT);
		}
		currentToast.setText(ac.getString(resourceId));
		currentToast.setDuration(LENGTH_SHORT);
		currentToast.show();
	}

	/**
	 * 	하나의 Toast를 재사용하여 메세지를 보여줌.
	 */
	public static void staticShortMSG(Context ac, String text) {
		if (currentToast == null) {
			currentToast = makeText(ac.getApplicationContext(), text, LENGTH_SHORT);
		}
		currentToast.setText(text);
		currentToast.setDuration(LENGTH_SHORT);
		currentToast.show();
	}
}
