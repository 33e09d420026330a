/*
 * Robolectric tests for the portal webview activity. They drive it through the WebViewClient and
 * WebChromeClient it installs, reached through the WebView shadow. They cover the URL it loads
 * from execute_url, the loading overlay and pull-to-refresh, the error and SSL dialogs, back
 * handling, links handed to other apps, login links and their redirect, new windows and
 * full-screen video, JavaScript alert and confirm, the page bridge, and the four sign-ins, whose
 * profile ends up posted to one callback URL. PostRecordingWebView replaces the WebView shadow for
 * the whole class so that postUrl can be checked.
 */
package com.telsalix.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telsalix.EncarMagazineApplication;
import com.telsalix.R;
import com.telsalix.web.MagazineWebViewBridge;
import com.naver.login.NaverSignIn;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MagazineWebviewActivityTest.PostRecordingWebView.class)
public class MagazineWebviewActivityTest {

    /**
     * The portal home; a URL on any other host falls back to it.
     */
    private static final String HOME = "https://m.portal.example";

    /** Robolectric's WebView ignores postUrl; this one records it. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Only the last post is kept; it stays null when nothing was posted, which the cancelled
         * sign-in test relies on.
         */
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            // Decoded as UTF-8 so the body compares as the form-encoded string.
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    private ActivityController<MagazineWebviewActivity> controller;
    private MagazineWebviewActivity activity;
    private WebView web;

    /**
     * Null leaves out the execute_url extra. setup brings the activity to resumed, with its first
     * URL already loaded.
     */
    private void open(String executeUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineWebviewActivity.class);
        if (executeUrl != null) {
            intent.putExtra("execute_url", executeUrl);
        }
        controller = Robolectric.buildActivity(MagazineWebviewActivity.class, intent).setup();
        activity = controller.get();
        web = activity.findViewById(R.id.webview_magazine);
    }

    private PostRecordingWebView shadowWeb() {
        // This is a PostRecordingWebView because the class-level Config installs it as WebView's
        // shadow.
        return Shadow.extract(web);
    }

    private WebViewClient client() {
        return shadowWeb().getWebViewClient();
    }

    private WebChromeClient chrome() {
        return shadowWeb().getWebChromeClient();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    private static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Idling runs whatever the button's listener posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void opensThePortalOrAnExecuteUrlOnItsHost() {
        open(null);
        assertEquals(HOME, web.getUrl());
        // newIntent on the running activity loads the new execute_url in the same webview.
        controller.newIntent(new Intent().putExtra("execute_url", HOME + "/news/4"));
        assertEquals(HOME + "/news/4", web.getUrl());
        open(HOME + "/news/3");
        assertEquals(HOME + "/news/3", web.getUrl());
        // A URL on another host is ignored and home loads instead.
        open("https://elsewhere.example/news/3");
        assertEquals(HOME, web.getUrl());
    }

    @Test
    public void aPageLoadShowsTheOverlayAndPullingReloads() throws Exception {
        open(null);
        View overlay = activity.findViewById(R.id.lnrLayout);
        View progress = activity.findViewById(R.id.webiview_progress);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);

        // A page start shows the lnrLayout overlay; progress of 100 hides the progress bar, and
        // anything lower shows it again.
        client().onPageStarted(web, HOME + "/a", null);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        chrome().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
        chrome().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        swipe.setRefreshing(true);
        // Finishing a page hides the overlay and stops the refresh spinner.
        client().onPageFinished(web, HOME + "/a");
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(swipe.isRefreshing());

        // SwipeRefreshLayout has no getter for its listener, so reflection reads the private
        // mListener to trigger a refresh the way a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The refresh reloads the page exactly once.
        assertEquals(1, shadowWeb().getReloadInvocations());
    }

    @Test
    public void networkErrorsAlertAndAnSslErrorStopsTheLoad() {
        open(null);
        // Error code -1 shows no dialog, while codes -2, -5, -6 and -8 each show the network error
        // alert.
        client().onReceivedError(web, -1, "other", HOME);
        assertNull(ShadowDialog.getLatestDialog());
        for (int code : new int[] {-2, -5, -6, -8}) {
            // Resetting first ensures each code's own alert is read, not the previous one's.
            ShadowDialog.reset();
            client().onReceivedError(web, code, "network", HOME);
            TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(activity.getString(R.string.str_error_network), text.getText().toString());
        }

        final List<String> answers = new ArrayList<>();
        // Records which way the SSL dialog answers the handler.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // Both buttons of the SSL dialog end in cancel, so the load never proceeds after a
        // certificate error.
        client().onReceivedSslError(web, handler, null);
        press(R.id.dialog_positive);
        client().onReceivedSslError(web, handler, null);
        press(R.id.dialog_negative);
        assertEquals("[cancel, cancel]", answers.toString());
    }

    @Test
    public void backAsksToCloseAtHomeGoesBackOnThePortalElseLoadsHome() {
        open(null);
        activity.onBackPressed();
        // At home with no history, back asks before closing; the negative button keeps the
        // activity open.
        assertEquals("서비스를 종료하시겠습니까?", message(ShadowDialog.getLatestDialog()));
        press(R.id.dialog_negative);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        press(R.id.dialog_positive);
        assertTrue(activity.isFinishing());

        open(null);
        web.loadUrl(HOME + "/news/3");
        // On a portal page, back goes back in the history when it can, and loads home when it
        // cannot.
        shadowWeb().setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowWeb().getGoBackInvocations());
        shadowWeb().setCanGoBack(false);
        activity.onBackPressed();
        assertEquals(HOME, web.getUrl());
        // On another host, back loads home even when there is history, so the go-back count stays
        // at 1.
        web.loadUrl("https://elsewhere.example/");
        shadowWeb().setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(HOME, web.getUrl());
        assertEquals(1, shadowWeb().getGoBackInvocations());
    }

    @Test
    public void linksToAppsStartThemAndLoginLinksKeepTheirRedirect() {
        open(null);
        ShadowActivity shadow = shadowOf(activity);
        // tel: and market: links go to an outside activity, and true tells the webview not to load
        // them.
        assertTrue(client().shouldOverrideUrlLoading(web, "tel:0212345678"));
        assertEquals("tel:0212345678", shadow.getNextStartedActivity().getDataString());
        assertTrue(client().shouldOverrideUrlLoading(web, "market://details?id=com.example.app"));
        assertEquals("market://details?id=com.example.app", shadow.getNextStartedActivity().getDataString());

        String intentUrl = "intent://open#Intent;scheme=exampleapp;package=com.example.app;end";
        // An intent URL whose app is not installed opens the store page for its package.
        client().shouldOverrideUrlLoading(web, intentUrl);
        assertEquals("market://details?id=com.example.app", shadow.getNextStartedActivity().getDataString());
        // Registering a resolver for the parsed intent makes the app count as installed, so the
        // intent itself starts, limited to its package and the browsable category.
        ResolveInfo installed = new ResolveInfo();
        installed.activityInfo = new ActivityInfo();
        installed.activityInfo.packageName = "com.example.app";
        installed.activityInfo.name = "com.example.app.Main";
        Intent app = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("exampleapp://open"))
                .setPackage("com.example.app").addCategory(Intent.CATEGORY_BROWSABLE);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(app, installed);
        client().shouldOverrideUrlLoading(web, intentUrl);
        Intent started = shadow.getNextStartedActivity();
        assertEquals("com.example.app", started.getPackage());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));

        // checkActivities makes starting an unresolvable intent throw, so these two schemes fall
        // back to a toast and return false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(client().shouldOverrideUrlLoading(web, "ispmobile://pay"));
        assertEquals("모바일 ISP 어플리케이션이 설치되어 있지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(client().shouldOverrideUrlLoading(web, "vguardstart://scan"));
        assertEquals("모바일 백신이 설치되어 있지 않습니다.", ShadowToast.getTextOfLatestToast());

        // A login page stays in the webview, and its decoded redirect_to is kept on the
        // application; a login URL without one stores an empty string.
        assertFalse(client().shouldOverrideUrlLoading(web, HOME + "/user/login?redirect_to=%2Fmy%2Fpage"));
        assertEquals("/my/page", EncarMagazineApplication.getInstance().getRedirectUri());
        assertFalse(client().shouldOverrideUrlLoading(web, HOME + "/user/login"));
        assertEquals("", EncarMagazineApplication.getInstance().getRedirectUri());
    }

    @Test
    public void aNewWindowOpensInTheBrowserAndVideoGoesFullScreenAndBack() {
        open(null);
        // The transport carries the new window back to the caller through the message, as
        // WebView's multi-window API does.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        Message message = Message.obtain(new Handler(getMainLooper()), 0, transport);
        // Returning true accepts the window, and its client sends any URL it is asked to load to
        // an outside activity.
        assertTrue(chrome().onCreateWindow(web, false, true, message));
        WebView window = transport.getWebView();
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "https://elsewhere.example/");
        assertEquals("https://elsewhere.example/", shadowOf(activity).getNextStartedActivity().getDataString());

        // A custom view is placed in a container on the decor view and turns the screen to
        // landscape; hiding it removes the container, calls the callback and returns to portrait.
        View video = new View(activity);
        final boolean[] hidden = {false};
        chrome().onShowCustomView(video, new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        View container = (View) video.getParent();
        assertSame(activity.getWindow().getDecorView(), container.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        chrome().onHideCustomView();
        assertNull(container.getParent());
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void javaScriptAlertAndConfirmAnswerThePage() {
        open(null);
        // A receiver that does nothing, so that JsResults can be built without a real page.
        JsResult.ResultReceiver page = new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        };
        JsResult alert = new JsResult(page);
        // The alert is handled here (true) and shows the page's message in the app's own dialog;
        // OK confirms the result.
        assertTrue(chrome().onJsAlert(web, HOME, "알림", alert));
        assertEquals("알림", message(ShadowDialog.getLatestDialog()));
        press(R.id.dialog_positive);
        assertTrue(alert.getResult());

        JsResult confirmed = new JsResult(page);
        chrome().onJsConfirm(web, HOME, "확인할까요?", confirmed);
        press(R.id.dialog_positive);
        assertTrue(confirmed.getResult());
        JsResult cancelled = new JsResult(page);
        chrome().onJsConfirm(web, HOME, "확인할까요?", cancelled);
        press(R.id.dialog_negative);
        // The negative button cancels the confirm instead of confirming it.
        assertTrue(shadowOf(cancelled).wasCancelled());
    }

    @Test
    public void thePageBridgeTurnsRefreshOffUntilTheNextPage() {
        open(null);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        // The bridge is registered under the name MagazineApp.
        MagazineWebViewBridge bridge = (MagazineWebViewBridge) shadowWeb().getJavascriptInterface("MagazineApp");
        bridge.setRefreshEnabled(false);
        // setRefreshEnabled posts to the view, so the looper must idle before the change shows.
        shadowOf(getMainLooper()).idle();
        assertFalse(swipe.isEnabled());
        // The next page start turns refresh back on.
        client().onPageStarted(web, HOME + "/b", null);
        assertTrue(swipe.isEnabled());
    }

    /**
     * A sign-in answer carrying account extras under the keys onSignInResult reads.
     */
    private static Intent account() {
        return new Intent().putExtra("id", "7").putExtra("name", "홍 길동")
                .putExtra("photo_url", "https://img.example/7.png").putExtra("email", "hong@mail.example");
    }

    /**
     * The account's fields form-encoded in the order userId, email, nickname, thumbnail, with
     * UTF-8 percent escapes.
     */
    private static final String POSTED = "userId=7&email=hong%40mail.example&nickname=%ED%99%8D%20%EA%B8%B8%EB%8F%99"
            + "&thumbnail=https%3A%2F%2Fimg.example%2F7.png";

    private void assertPosted(String data) {
        // Every sign-in is expected to post to this one callback URL, whichever service ran.
        assertEquals(HOME + "/user/login/app/naver/callback", shadowWeb().postedUrl);
        assertEquals(data, shadowWeb().postedData);
    }

    @Test
    public void facebookKakaoAndGoogleSignInsPostTheProfile() {
        for (String service : new String[] {"facebook", "kakao", "google"}) {
            open(null);
            // The login link is consumed (true) and starts that service's sign-in for a result,
            // whose action names the service.
            assertTrue(client().shouldOverrideUrlLoading(web, HOME + "/user/login/" + service));
            ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
            assertTrue(signIn.intent.getAction(), signIn.intent.getAction().contains(service));
            // Returning the account as RESULT_OK makes the activity post the profile; nothing is
            // appended, since no redirect was stored.
            shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, account());
            assertPosted(POSTED);
        }
    }

    @Test
    public void naverSignInPostsTheProfileWithTheStoredRedirect() {
        open(null);
        // Visiting a login page with redirect_to first stores the redirect.
        client().shouldOverrideUrlLoading(web, HOME + "/user/login?redirect_to=%2Fmy%2Fpage");
        assertTrue(client().shouldOverrideUrlLoading(web, HOME + "/user/login/naver"));
        // Naver opens its own NaverSignIn activity rather than one started for a result.
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(NaverSignIn.class.getName(), signIn.getComponent().getClassName());
        // Creating NaverSignIn with the account extras is what delivers the result here, and the
        // post then carries the stored redirect_to.
        Robolectric.buildActivity(NaverSignIn.class, signIn.putExtras(account())).create();
        assertPosted(POSTED + "&redirect_to=%2Fmy%2Fpage");
    }

    @Test
    public void aCancelledSignInToastsAndPostsNothing() {
        open(null);
        client().shouldOverrideUrlLoading(web, HOME + "/user/login/facebook");
        // A cancelled Facebook result toasts the login failure string.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.str_login_fail), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        client().shouldOverrideUrlLoading(web, HOME + "/user/login/google");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.str_login_fail), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        client().shouldOverrideUrlLoading(web, HOME + "/user/login/naver");
        // Creating NaverSignIn with no account extras is answered as a failure.
        Robolectric.buildActivity(NaverSignIn.class, shadowOf(activity).getNextStartedActivity()).create();
        assertEquals(activity.getString(R.string.str_login_fail), ShadowToast.getTextOfLatestToast());
        // None of the three failures posted anything.
        assertNull(shadowWeb().postedUrl);
    }
}
