package com.telsalix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telsalix.utils.CommonAppUtil;

/**
 * The portal's WebView: JavaScript for the page bridge, alerts and confirms, multiple windows so
 * that onCreateWindow fires, and the app's user agent.
 */
public class MagazineWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public MagazineWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportMultipleWindows(true);
		settings.setUserAgentString(CommonAppUtil.getUserAgent(context, this));
	}
}
