package com.telsalix.web;

import android.webkit.JavascriptInterface;

import com.telsalix.activity.MagazineWebviewActivity;
import com.telsalix.view.MagazineWebView;

/**
 * The page's bridge, "MagazineApp" in JavaScript. A page turns pull-to-refresh off for itself;
 * the next page start turns it on again.
 */
public class MagazineWebViewBridge {

	private final MagazineWebviewActivity activity;
	private final MagazineWebView webView;

	public MagazineWebViewBridge(MagazineWebviewActivity activity, MagazineWebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@JavascriptInterface
	public void setRefreshEnabled(final boolean enabled) {
		// JavaScript calls arrive on a WebView thread; views change on the UI thread.
		webView.post(new Runnable() {
			@Override
			public void run() {
				activity.mSwipeRefreshLayout.setEnabled(enabled);
			}
		});
	}
}
