/*
 * Hosts the mobile portal site in a MagazineWebView and connects it to native features. onCreate
 * binds the views, installs MagazineWebViewClient, MagazineChromeClient and a
 * MagazineWebViewBridge that page script reaches as "MagazineApp", and then loads the start URL;
 * onNewIntent loads it again from the new intent. When the page navigates to a
 * /user/login/<provider> path, shouldOverrideUrlLoading starts the matching SNS login and records
 * the provider in snsCallType, so that onActivityResult can forward the result to the right
 * helper. On success, postSnsLogin POSTs the profile back into the WebView. Back presses walk the
 * WebView history and ask for confirmation before leaving from the portal root.
 */
package com.telsalix.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsalix.EncarMagazineApplication;
import com.telsalix.R;
import com.telsalix.dialog.MagazineCommonDialog;
import com.telsalix.sns.FacebookLogin;
import com.telsalix.sns.GoogleLogin;
import com.telsalix.sns.ISnsCallback;
import com.telsalix.sns.KakaoLogin;
import com.telsalix.sns.NaverLogin;
import com.telsalix.utils.Log;
import com.telsalix.utils.StringUtil;
import com.telsalix.view.ENAlert;
import com.telsalix.view.ENToast;
import com.telsalix.view.MagazineWebView;
import com.telsalix.web.MagazineWebViewBridge;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import java.net.URLEncoder;

public class MagazineWebviewActivity extends BaseActivity {

    public static final String TAG = "MagazineWebviewActivity";

    /**
     * The view currently shown full screen by MagazineChromeClient, or null when there is none;
     * onShowCustomView declines a second view while this is set, and onHideCustomView clears it.
     */
    private View customView;

    /**
     * Filled by MagazineWebviewActivity_ViewBinding when ButterKnife.bind runs in onCreate, and
     * set to null in onDestroy, which is why onPause and onResume check it first.
     */
    @BindView(R.id.webview_magazine)
    MagazineWebView mMagazineWebView;

    @BindView(R.id.lnrLayout)
    RelativeLayout mLayoutProgress;

    @BindView(R.id.webiview_progress)
    ProgressBar mProgressBar;

    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Provider that started the most recent login, used by onActivityResult to pick the helper;
     * while it is null, activity results are not forwarded.
     */
    private ISnsCallback.SNS_CALL_TYPE snsCallType;
    /**
     * Helpers are kept in fields because onActivityResult must reach the same instance that
     * started the login.
     */
    private NaverLogin naverLogin;
    private KakaoLogin kakaoLogin;
    private FacebookLogin facebookLogin;
    private GoogleLogin googleLogin;

    /**
     * Loads the portal root unless the intent carries an "execute_url" extra that passes
     * isPortalUrl; any other value, such as another host or a custom scheme, is ignored and the
     * root is loaded. Because onNewIntent calls setIntent first, this always reads the latest
     * intent.
     */
    private void loadInitialUrl() {
        String urlValue = "https://m.portal.example";

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("execute_url")) {
            String extraUrl = extras.getString("execute_url", "https://m.portal.example");
            if (isPortalUrl(extraUrl)) {
                urlValue = extraUrl;
            }
        }

        mMagazineWebView.loadUrl(urlValue);
    }

    private boolean isPortalUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && "m.portal.example".equalsIgnoreCase(uri.getHost());
    }

    /**
     * Builds a form-urlencoded body from the profile a login helper returned and POSTs it inside
     * the WebView, so the server response becomes the next page. All four providers post to the
     * same callback path.
     */
    private void postSnsLogin(String snsId, String name, String imgUrl, String email) {

        try {
            String postData = "userId=" + URLEncoder.encode(StringUtil.nullToString(snsId), "utf-8")
                    + "&email=" + URLEncoder.encode(StringUtil.nullToString(email), "utf-8")
                    + "&nickname=" + URLEncoder.encode(StringUtil.nullToString(name), "utf-8")
                    + "&thumbnail=" + URLEncoder.encode(StringUtil.nullToString(imgUrl), "utf-8");

            // redirect_to is appended only when shouldOverrideUrlLoading stored a non-empty value
            // on the application object from an earlier /user/login URL.
            if(!StringUtil.isNull(EncarMagazineApplication.getInstance().getRedirectUri())) {
                postData += "&redirect_to=" + URLEncoder.encode(EncarMagazineApplication.getInstance().getRedirectUri(), "utf-8");
            }

            // URLEncoder turns spaces into '+', and this rewrites them to %20, so a nickname "Kim
            // Lee" is sent as Kim%20Lee; literal plus signs were already encoded as %2B and are
            // left as they are.
            postData = postData.replaceAll("\\+", "%20");

            mMagazineWebView.postUrl("https://m.portal.example/user/login/app/naver/callback", postData.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after ButterKnife.bind, because it dereferences the bound WebView and
     * SwipeRefreshLayout.
     */
    private void setupWebView() {
        mMagazineWebView.setWebChromeClient(new MagazineChromeClient());
        mMagazineWebView.setWebViewClient(new MagazineWebViewClient());
        mMagazineWebView.addJavascriptInterface(new MagazineWebViewBridge(this, mMagazineWebView), "MagazineApp");

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mMagazineWebView.reload();
            }
        });
    }

    /**
     * Every login method follows the same order: set snsCallType before the login starts so
     * onActivityResult can route its result, then attach a callback that calls postSnsLogin on
     * success and logs the error and shows a short toast on failure, then start the login. A new
     * Facebook helper is built on each attempt.
     */
    private void loginWithFacebook() {
        snsCallType = ISnsCallback.SNS_CALL_TYPE.TYPE_CALL_FACEBOOK;
        facebookLogin = new FacebookLogin(this);
        facebookLogin.setSnsCallbak(new ISnsCallback() {
            @Override
            public void snsLoginFail(String error) {
                Log.e(TAG, "error = " + error);

                ENToast.shortMSG(MagazineWebviewActivity.this, getString(R.string.str_login_fail));
            }

            @Override
            public void snsLoginSuccess(String snsId, String snsName, String profileUrl, String email) {

                postSnsLogin(snsId, snsName, profileUrl, email);
            }
        });

        facebookLogin.doFacebookLogin();
    }

    /**
     * Same flow for Kakao, with a fresh helper built on each attempt.
     */
    private void loginWithKakao() {

        snsCallType = ISnsCallback.SNS_CALL_TYPE.TYPE_CALL_KAKAO;
        kakaoLogin = new KakaoLogin(this);
        kakaoLogin.setSnsCallbak(new ISnsCallback() {
            @Override
            public void snsLoginFail(String error) {
                Log.e(TAG, "error = " + error);

                ENToast.shortMSG(MagazineWebviewActivity.this, getString(R.string.str_login_fail));
            }

            @Override
            public void snsLoginSuccess(String snsId, String snsName, String profileUrl, String email) {
                postSnsLogin(snsId, snsName, profileUrl, email);
            }
        });
        kakaoLogin.doKakaoLogin();
    }

    /**
     * Unlike the other providers, the Google helper is created once and reused; only its callback
     * is replaced on each attempt.
     */
    private void loginWithGoogle() {
        snsCallType = ISnsCallback.SNS_CALL_TYPE.TYPE_CALL_GOOGLE;
        if (googleLogin == null)
            googleLogin = new GoogleLogin(this);
        googleLogin.setSnsCallbak(new ISnsCallback() {
            @Override
            public void snsLoginFail(String error) {
                Log.e(TAG, "error = " + error);

                ENToast.shortMSG(MagazineWebviewActivity.this, getString(R.string.str_login_fail));
            }

            @Override
            public void snsLoginSuccess(String snsId, String snsName, String profileUrl, String email) {
                postSnsLogin(snsId, snsName, profileUrl, email);
            }
        });
        googleLogin.doGoogleLogin();
    }

    /**
     * onActivityResult has no case for the Naver type, so activity results that arrive while it is
     * set are not forwarded to this helper.
     */
    private void loginWithNaver() {
        snsCallType = ISnsCallback.SNS_CALL_TYPE.TYPE_CALL_NAVER;

        naverLogin = new NaverLogin(this);
        naverLogin.setSnsCallbak(new ISnsCallback() {
            @Override
            public void snsLoginFail(String error) {
                Log.e(TAG, "error = " + error);

                ENToast.shortMSG(MagazineWebviewActivity.this, getString(R.string.str_login_fail));
            }

            @Override
            public void snsLoginSuccess(String snsId, String snsName, String profileUrl, String email) {
                postSnsLogin(snsId, snsName, profileUrl, email);
            }
        });

        naverLogin.doNaverLogin();
    }

    /**
     * Asks before closing the activity: the positive button calls finish(), and the negative
     * button only closes the dialog. The dialog is not shown if the activity is already finishing.
     */
    private void confirmExit() {
        MagazineCommonDialog dialog = new MagazineCommonDialog(MagazineWebviewActivity.this);
        dialog.setMessage("서비스를 종료하시겠습니까?");
        dialog.setOnPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });

        dialog.setOnNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        if (!isFinishing())
            dialog.show();
    }


    /**
     * Facebook and Kakao helpers receive the raw request code, result code and intent. For Google,
     * only RC_SIGN_IN requests are handled, and the intent is first turned into a
     * GoogleSignInResult through Auth.GoogleSignInApi.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (snsCallType != null) {
            switch (snsCallType) {
                case TYPE_CALL_FACEBOOK:
                    if (facebookLogin != null)
                        facebookLogin.onResultLogin(requestCode, resultCode, data);
                    break;
                case TYPE_CALL_KAKAO:
                    if (kakaoLogin != null)
                        kakaoLogin.onResultLogin(requestCode, resultCode, data);
                    break;
                case TYPE_CALL_GOOGLE:
                    if (requestCode == GoogleLogin.RC_SIGN_IN) {
                        if (googleLogin != null) {
                            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                            googleLogin.onResultLogin(result);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Decides by the current URL, which is treated as empty when the WebView reports none. At the
     * root (with or without a trailing slash) it asks to exit, and on a portal page with history
     * it goes back. On a portal page without history, or on any other host, it loads the root; for
     * example, back from an external site jumps straight to the root. Matching uses contains, so
     * any URL with m.portal.example anywhere in it, even in a query string, counts as a portal
     * page.
     */
    @Override
    public void onBackPressed() {
        String backUrl = StringUtil.nvl(mMagazineWebView.getUrl(), "");
        Log.d(TAG, "<< onBackPressed : " + backUrl);

        if ("https://m.portal.example".equals(backUrl) || "https://m.portal.example/".equals(backUrl)) {
            confirmExit();
        } else if (mMagazineWebView.canGoBack() && backUrl.contains("m.portal.example")) {
            mMagazineWebView.goBack();
        } else {
            if (backUrl.contains("m.portal.example")) {
                if (mMagazineWebView.canGoBack()) {
                    super.onBackPressed();
                } else {
                    mMagazineWebView.loadUrl("https://m.portal.example");
                }
            } else {
                mMagazineWebView.loadUrl("https://m.portal.example");
            }
        }
    }

    /**
     * The order matters: the views must be bound before setupWebView and loadInitialUrl use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        setupWebView();

        loadInitialUrl();
    }

    /**
     * The WebView is destroyed before super.onDestroy and the field is set to null, which the null
     * checks in onPause and onResume rely on.
     */
    @Override
    protected void onDestroy() {
        if (mMagazineWebView != null) {
            mMagazineWebView.destroy();
            mMagazineWebView = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before loadInitialUrl, which reads getIntent(); otherwise the extras of the
        // earlier intent would be loaded again.
        setIntent(intent);

        loadInitialUrl();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mMagazineWebView != null)
            mMagazineWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mMagazineWebView != null)
            mMagazineWebView.onResume();
    }

    /**
     * Drives the loading overlay and refresh spinner from page-load events, reports network and
     * SSL errors in dialogs, and routes non-web links and SNS login URLs to native handling.
     */
    class MagazineWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (mLayoutProgress.getVisibility() == View.VISIBLE) {
                mLayoutProgress.setVisibility(View.GONE);
            }

            if (mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(false);

            // Clearing the history each time the root finishes loading makes the root the bottom
            // of the back stack, so a back press there reaches confirmExit instead of returning to
            // earlier pages.
            if (url.equals("https://m.portal.example") || url.equals("https://m.portal.example/")) {
                mMagazineWebView.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (mLayoutProgress.getVisibility() != View.VISIBLE) {
                mLayoutProgress.setVisibility(View.VISIBLE);
            }

            if (!mSwipeRefreshLayout.isEnabled())
                mSwipeRefreshLayout.setEnabled(true);
        }

        /**
         * Any error hides the progress bar and stops the refresh spinner, but only host lookup,
         * proxy authentication, connect and timeout failures show the network alert, whose OK
         * button just closes it.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.GONE);

            if (mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(false);

            if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_PROXY_AUTHENTICATION || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {
                ENAlert.OK(MagazineWebviewActivity.this, getString(R.string.str_error_network), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
            }
        }

        /**
         * Both buttons call handler.cancel(), so an SSL error stops the load either way; the
         * dialog only informs the user.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.GONE);

            if (mSwipeRefreshLayout.isRefreshing())
                mSwipeRefreshLayout.setRefreshing(false);

            MagazineCommonDialog dialog = new MagazineCommonDialog(MagazineWebviewActivity.this);
            dialog.setTitle("SSL 인증서");
            dialog.setMessage("SSL 인증서 오류입니다.");

            dialog.setOnPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    handler.cancel();
                }
            });
            dialog.setOnNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    handler.cancel();
                }
            });
            dialog.show();
        }

        /**
         * Returns true when the app handled the URL itself and false to let the WebView load it.
         * Non-web schemes are handed to other apps, and web URLs are checked for SNS login paths
         * before falling back to the default behavior.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            boolean result = true;

            if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("javascript:")) {

                if (url.startsWith("ispmobile://")) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 현재 단말기에 해당 앱이 링크가 설치되어있지 않을때 처리하는 로직입니다.
                        Toast.makeText(MagazineWebviewActivity.this, "모바일 ISP 어플리케이션이 설치되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                } else if (url.startsWith("vguardstart")) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 현재 단말기에 해당 앱이 링크가 설치되어있지 않을때 처리하는 로직입니다.
                        Toast.makeText(MagazineWebviewActivity.this, "모바일 백신이 설치되어 있지 않습니다.", Toast.LENGTH_SHORT).show();
                        result = false;
                    }
                } else if (url.startsWith("tel:")) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (url.contains("intent:")) {
                    try {
                        Intent i = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        i.setComponent(null);
                        i.setSelector(null);

                        if (i.resolveActivity(getPackageManager()) != null)
                            startActivity(i);
                        else {
                            final String packageName = i.getPackage();
                            final String packageUrl = "market://details?id=" + packageName;
                            final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageUrl));
                            startActivity(marketIntent);
                        }
                    } catch (Exception e) {
                        result = false;
                    }
                } else {
                    // Any other scheme is offered to the system, and a failure returns false.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = false;
                    }
                }
            } else {
                // Substring matching, with the provider paths checked before the generic
                // /user/login test. For example, /user/login/kakao?x=1 starts the Kakao flow and
                // returns true, so the WebView does not load that page.
                if (url.contains("/user/login/facebook")) {
                    loginWithFacebook();
                } else if (url.contains("/user/login/kakao")) {
                    loginWithKakao();
                } else if (url.contains("/user/login/naver")) {
                    loginWithNaver();
                } else if (url.contains("/user/login/google")) {
                    loginWithGoogle();
                } else {
                    // For other login pages, the redirect_to query value is stored for
                    // postSnsLogin, or reset to an empty string when absent, so a redirect saved
                    // from an earlier login page is not carried over.
                    if (url.contains("/user/login")) {
                        if(url.contains("redirect_to")) {
                            Uri loginUri = Uri.parse(url);
                            String redirectUri = loginUri.getQueryParameter("redirect_to");
                            EncarMagazineApplication.getInstance().setRedirectUri(redirectUri);
                        } else {
                            EncarMagazineApplication.getInstance().setRedirectUri("");
                        }
                    }

                    result = super.shouldOverrideUrlLoading(view, url);
                }
            }

            return result;
        }
    }

    /**
     * Handles popups, JavaScript dialogs, progress and full-screen video for the main WebView. The
     * full-screen state is split between the activity's customView and this client's container and
     * callback, so onShowCustomView and onHideCustomView must stay paired.
     */
    class MagazineChromeClient extends WebChromeClient {
        private Activity activity = null;
        private final FrameLayout.LayoutParams fullScreenLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        private FrameLayout fullScreenContainer;
        private CustomViewCallback customViewCallback;

        public MagazineChromeClient() {
            this.activity = MagazineWebviewActivity.this;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Supplies a WebView for window-open requests that shows nothing itself: it is never
            // added to a layout, and its client sends each URL it is asked to load to an external
            // app via ACTION_VIEW and returns true.
            WebView newWebView = new WebView(MagazineWebviewActivity.this);

            newWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                    return true;

                }
            });

            // The WebView receives the new view through the WebViewTransport in resultMsg, and
            // sendToTarget completes the request; returning true reports that a window was
            // created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            return true;
        }

        /**
         * Undoes onShowCustomView: switches back to portrait, removes the container from the decor
         * view, clears the state and then notifies the saved callback. Returns early when nothing
         * is showing.
         */
        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            // 세로 방향으로 고정
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // activity의 루트 decorView를 가져온다.
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            // 커스텀 뷰를 루트 레이아웃에서 제거
            decor.removeView(fullScreenContainer);
            fullScreenContainer = null;
            customView = null;
            // 커스텀 뷰가 제거 되었음을 callback으로 알려줌.
            customViewCallback.onCustomViewHidden();
        }

        /**
         * Shows the page's alert() text in a dialog whose button confirms the JsResult, and
         * returns true to tell the WebView the app handles it. When the activity is finishing, the
         * result is cancelled at once so the page script is not left waiting.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            if (isFinishing()) {
                result.cancel();
            } else {
                MagazineCommonDialog dialog = new MagazineCommonDialog(MagazineWebviewActivity.this);
                dialog.setMessage(message);
                dialog.setOnPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                // Outside touches and cancel do not close it, so the JsResult is answered through
                // the buttons.
                dialog.setCancelable(false);
                dialog.show();
            }

            return true;
        }

        /**
         * Works like onJsAlert, but adds a negative button that cancels the result, which makes
         * confirm() return false in the page.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            if (isFinishing()) {
                result.cancel();
            } else {
                MagazineCommonDialog dialog = new MagazineCommonDialog(MagazineWebviewActivity.this);
                dialog.setMessage(message);
                dialog.setOnPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                dialog.setOnNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            return true;
        }

        /**
         * Shows the bar while progress is below 100, and resets and hides it when a visible bar
         * reaches 100. For example, 30 shows the bar at 30, and 100 then sets it to 0 and hides
         * it.
         */
        @Override
        public void onProgressChanged(WebView view, int progress) {
            mProgressBar.setProgress(progress);
            if (progress >= 100 && mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.GONE);
            } else if (mProgressBar.getVisibility() == View.GONE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        // 비디오 플레이를 full screen 으로 전환할 필요가 있을 때.
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // customView가 이미 있는경우, callback으로 미리 알려준다.
            if (customView != null) {
                // A second request while a view is already full screen is declined by reporting it
                // hidden right away.
                callback.onCustomViewHidden();
                return;
            }
            // activity의 가로모드 고정
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // activity의 루트 decorView를 가져온다.
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            // FullScreen을 위한 layout
            fullScreenContainer = new FullScreenContainer(activity);
            // 기존 루트 레이아웃을 변경하지 않도록 decorView 위에 전체 화면 컨테이너를 새로 추가한다.
            fullScreenContainer.addView(view, fullScreenLayoutParams);
            // Adding the container to the decor view places it above the whole activity layout,
            // and fullScreenLayoutParams makes it fill the window.
            decor.addView(fullScreenContainer, fullScreenLayoutParams);
            // Saved so onHideCustomView can tell whether a view is showing and can notify the same
            // callback.
            customView = view;
            customViewCallback = callback;
            super.onShowCustomView(view, callback);
        }

        /**
         * Black backdrop behind the full-screen view. onTouchEvent returns true, so touches the
         * video does not consume are not passed on to the views underneath.
         */
        private class FullScreenContainer extends FrameLayout {
            public FullScreenContainer(Context context) {
                super(context);
                setBackgroundColor(context.getResources().getColor(android.R.color.black));
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return true;
            }
        }

    }
}
