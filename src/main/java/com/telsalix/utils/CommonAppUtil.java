/*
 * Static helpers that read Android system services for running tasks, processes, location
 * providers, installed packages and the app version, and that clear a cache directory, convert
 * units and format dates, phone numbers and user-agent strings. An AuthToken is stored as JSON
 * through MagazineLocalSharedData, so getAuthToken returns what setAuthToken last wrote, or null
 * when the stored text is null, blank or "NULL". getUserAgent builds its version suffix from
 * getVersion. The methods keep no state of their own; each call queries the system services again.
 */
package com.telsalix.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import com.telsalix.common.MagazineLocalSharedData;
import com.telsalix.model.AuthToken;
import com.google.gson.Gson;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class CommonAppUtil {

	public static final String TAG = "CommonAppUtil";

	/**
	 * Checks whether one of the given activities is on top of a running task.
	 * 
	 * @param context
	 * @param activities class names of the activities
	 * @return
	 */
	public static boolean checkIsActiveActivity(Context context, String[] activities) {
		boolean isActive = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 10 running tasks are examined, and names must be fully qualified class
		// names. The break leaves only the inner loop, but once isActive is true nothing resets it.
		List<RunningTaskInfo> list = activityManager.getRunningTasks(10);
		for (RunningTaskInfo runningTaskInfo : list) {
			for (int i = 0; i < activities.length; i++) {
				if (runningTaskInfo.topActivity.getClassName().equals(activities[i])) {
					isActive = true;
					break;
				}
			}
		}
		return isActive;
	}

	/**
	 * Checks whether an activity of the Encar app is on top of a running task.
	 */
	public static boolean checkIsActiveApp(Context context) {
		boolean isActive = false;

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Only the first 10 tasks are examined, and only the package name of each top activity is
		// compared with the fixed package name; the first match ends the scan.
		List<RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
		Iterator<RunningTaskInfo> iter = tasks.iterator();
		while (iter.hasNext()) {
			RunningTaskInfo rti = iter.next();
			if (rti.topActivity.getPackageName().equals("com.encar.encarMobileApp")) {
				isActive = true;
				break;
			}
		}

		return isActive;
	}

	/**
	 * Checks whether the GPS or the network location provider is enabled.
	 */
	public static boolean checkLocationService(Context context) {
		boolean gpsEnable = false;
		boolean networkEnable = false;
		
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Each provider is checked in its own try block, so an exception from one leaves that flag
		// false without skipping the other check.
		try {
			gpsEnable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			networkEnable = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (gpsEnable || networkEnable) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Walks the tree depth first and deletes files only, so every directory, including dir itself,
	 * is left in place. If listFiles returns null (dir is not a readable directory), reading
	 * .length throws into the empty catch and nothing is deleted; any other exception stops the
	 * remaining entries at that level.
	 */
	public static void cleanAppCache(File dir) {
		if (dir != null) {
			File[] listDir = dir.listFiles();
			try {
				for (int i = 0; i < listDir.length; i++) {
					if (listDir[i].isDirectory()) {
						cleanAppCache(listDir[i]);
					} else {
						listDir[i].delete();
					}
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * The context is not used; the density comes from the system display metrics, and px =
	 * round(dp × densityDpi / 160). For example, densityDpi 480 and dp 10 give 30, and densityDpi
	 * 240 and dp 3 give 4.5, rounded to 5.
	 */
	public static int dpToPx(Context context, int dp) {
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		int px = Math.round(dp * (displayMetrics.densityDpi / 160f));
		return px;
	}

	public static AuthToken getAuthToken(Context context) {
		final Gson gson = new Gson();

		String rbody = MagazineLocalSharedData.getApiAuthTokenV2(context);
		AuthToken token = null;

		// A stored value that is not valid AuthToken JSON makes Gson throw here rather than return
		// null.
		if (!StringUtil.isNull(rbody)) {
			token = gson.fromJson(rbody, AuthToken.class);
		}
		return token;
	}


	public static String getBundelString(Bundle bundle, String key) {
		// Calling get first makes a missing key or a null value return null; a value of another
		// type also yields null from getString.
		return bundle.get(key) == null ? null : bundle.getString(key);
	}

	public static Object getBundelValue(Bundle bundle, String key) {
		return bundle.get(key);
	}

	public static String getDate() {
		// A new formatter is made on each call, giving year/month/day and a 24-hour clock with
		// seconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.KOREA);
		Date currentTime = new Date();
		String dateString = format.format(currentTime);

		return dateString;
	}

	// Device key taken from ANDROID_ID
	public static String getDeviceKey(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getDomainName(Uri url) {
		String domain = url.getHost();

		try {
			return domain.startsWith("www.") ? domain.substring(4) : domain;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns the class name of the launcher activity of this package.
	 * 
	 * @param ac
	 * @return
	 */
	public static String getLauncherClassName(Context ac) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(ac.getPackageName());
		// The intent is limited to this app's own package, so only its own MAIN/LAUNCHER
		// activities match; the first result wins, and "" is returned when none is found.
		List<ResolveInfo> rList = ac.getPackageManager().queryIntentActivities(intent, 0);
		if (rList != null && rList.size() > 0)
			return rList.get(0).activityInfo.name;
		else
			return "";
	}

	public static String getMaskedPhoneNum(String phoneNum) {
		// The first three digits are kept and the rest of the matched number, with its separators,
		// becomes ".****.****". For example, "050 1234 5678" gives "050.****.****". Text with no
		// match is returned unchanged, and a null argument throws.
		return phoneNum.replaceAll("(0[0|5]0)([- \\t\\n\\x0B\\f\\r]*)(\\d{3,4})([- \\t\\n\\x0B\\f\\r]*)\\d{4}", "$1.****.****");
	}

    public static String getUserAgent(Context context, WebView webView) {
        StringBuffer agent = null;
        // Without a WebView, a temporary one is created only to read the default user-agent
        // string.
        if (webView == null) {
            WebView tmpView = new WebView(context);
            agent = new StringBuffer(tmpView.getSettings().getUserAgentString());
        } else {
            agent = new StringBuffer(webView.getSettings().getUserAgentString());
        }
        // If getVersion returns null, the text "null" is appended. A base agent "X" with version
        // 1.2 ends as "X;version1.2" followed by the two fixed tokens.
        agent.append(";version" + getVersion(context));
        agent.append(";webView_android");
		agent.append(";ENCAR");
        return agent.toString();
    }

	public static String getVersion(Context context) {
		// Stays null when the package lookup fails or the package has no versionName.
		String versionName = null;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	public static boolean isInstalledApplication(Context context, String packageName) {
		boolean installed = false;
		PackageManager pm = context.getPackageManager();
		try {
			// Installation is inferred from whether the lookup throws NameNotFoundException; the
			// returned info itself is discarded.
			pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return installed;
	}

	/**
	 * Checks whether a process of the Encar app is running.
	 */
	public static boolean isLiveApp(Context context) {
		boolean isLive = false;
		String pkgName = "com.encar.encarMobileApp";

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
		Iterator<RunningAppProcessInfo> appListIter = appList.iterator();

		while (appListIter.hasNext()) {
			RunningAppProcessInfo appInfo = appListIter.next();

			// The process name must equal the package name exactly, so a process whose name
			// carries a suffix after the package name does not count.
			if (appInfo.processName.equals(pkgName)) {
				isLive = true;
				break;
			}

		}// WHILE END
		return isLive;
	}

	/**
	 * Returns true only when the child view's background is a ColorDrawable of the resolved
	 * colour; any other or null background gives false. It reads back what setSelected or
	 * setNotSelected wrote, because setBackgroundColor leaves a ColorDrawable as the background.
	 */
	public static boolean isSelected(View page, int id, int color) {

		ColorDrawable colorDrawable = new ColorDrawable(page.getContext().getResources().getColor(color));

		Drawable background = page.findViewById(id).getBackground();
		boolean selected = background instanceof ColorDrawable
				&& ((ColorDrawable) background).getColor() == colorDrawable.getColor();

		return selected;
	}

	public static String makePhoneNumber(String phoneNumber, String delimiter) {

		// The whole string must be 10 or 11 digits with nothing else. The first group is always 3
		// digits, so with "-" as the delimiter "01012345678" gives "010-1234-5678" and
		// "0212345678" gives "021-234-5678". Any other input returns null.
		if (!Pattern.matches("(\\d{3})(\\d{3,4})(\\d{4})", phoneNumber))
			return null;

		return phoneNumber.replaceAll("(\\d{3})(\\d{3,4})(\\d{4})", "$1" + delimiter + "$2" + delimiter + "$3");
	}

	public static String random() {
		// Builds a 10-character key in which each character is chosen by a coin flip: either an
		// uppercase letter A–Z (a lowercase code point upper-cased) or a digit 0–9.
		Random random = new SecureRandom();
		StringBuffer encryptedKeyBuffer = new StringBuffer();
		int len = 10;
		for (int i = 0; i < len; i++) {
			boolean isAlphabet = random.nextBoolean();
			if (isAlphabet) {
				encryptedKeyBuffer.append(String.valueOf((char) (random.nextInt(26) + 97)).toUpperCase());
			} else {
				int number = random.nextInt(10);
				encryptedKeyBuffer.append(number);
			}
		}
		return encryptedKeyBuffer.toString();
	}

	public static void requestKillProcess(final Context context, final String packageName, final String processName) {
		// Below FROYO the package is restarted at once on the caller's thread; otherwise the check
		// runs on a separate named thread.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(packageName);
		} else {
			new Thread(new Runnable() {
				public void run() {
					ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
					int procSize = procInfos.size();
					for (int i = 0; i < procSize; i++) {
						if (procInfos.get(i).processName.equals(processName)) {
							int imp = procInfos.get(i).importance;
							// A larger importance value means a less important process, so this
							// branch runs only when the process named processName is at background
							// importance or below. It then restarts packageName and kills the
							// calling process (myPid), not the process it found. The loop stops at
							// the first name match either way.
							if (imp >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
								am.restartPackage(packageName);
								android.os.Process.killProcess(android.os.Process.myPid());
							}
							Thread.yield();
							break;
						}
					}
				}
			}, "Process Killer").start();
		}
	}

	public static void setAuthToken(Context context, AuthToken token) {

		final Gson gson = new Gson();
		// A null token is written as the JSON text "null", which StringUtil.isNull treats as
		// empty, so a later getAuthToken returns null.
		MagazineLocalSharedData.setApiAuthTokenV2(context, gson.toJson(token));
	}

	/**
	 * Sets the background colour of the view with the given id.
	 * 
	 * @param page
	 * @param id
	 * @param color
	 */
	public static void setNotSelected(View page, int id, int color) {
		// Same body as setSelected; the two differ only in the colour resource the caller passes.
		page.findViewById(id).setBackgroundColor(page.getContext().getResources().getColor(color));
	}

	/**
	 * Sets the background colour of the view with the given id.
	 * 
	 * @param page
	 * @param id
	 * @param color
	 */
	public static void setSelected(View page, int id, int color) {
		page.findViewById(id).setBackgroundColor(page.getContext().getResources().getColor(color));
	}

	// Converts a List<Integer> into an int array
	public static int[] toIntArray(List<Integer> list) {
		int[] ret = new int[list.size()];
		for (int i = 0; i < ret.length; i++) {
			// Each element is unboxed, so the list must hold no null values.
			ret[i] = list.get(i);
		}
		return ret;
	}
}
