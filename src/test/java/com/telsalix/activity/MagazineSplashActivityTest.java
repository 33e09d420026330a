/*
 * Robolectric tests for the splash screen's intro step. Each test points the intro base URL at a
 * local MockWebServer through the intro.url property, opens the splash, and checks what follows:
 * an alert without network, the stored version with the webview opening 2 s later, or a notice
 * dialog chosen by type and version whose buttons lead to the store, a URL, settings, closing or
 * the webview. The helpers open, buttons, press and webviewAfterTwoSeconds share the server, the
 * last recorded request and the activity controller.
 */
package com.telsalix.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.telsalix.R;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MagazineSplashActivityTest {

    /**
     * A URL on the portal host, used as the notice link that must reach the webview's extra or a
     * view intent.
     */
    private static final String EVENT = "https://m.portal.example/event/1";

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own server and
     * port.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * The intro request the last open() saw, or null if none came within 5 s.
     */
    private RecordedRequest request;
    private ActivityController<MagazineSplashActivity> controller;

    @Before
    public void startServer() throws Exception {
        server.start();
        // The application builds its Retrofit client lazily from this property and caches it, so
        // the property must be set before any splash opens.
        System.setProperty("intro.url", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // Clearing it returns later code to the built-in intro URL.
        System.clearProperty("intro.url");
    }

    private static MockResponse intro(String... notices) {
        // A 200 answer listing versions 2.0.0 and then 1.0.0, with the given notice objects; with
        // no arguments the notices array is empty.
        return new MockResponse().setBody("{\"versions\":[{\"version\":\"2.0.0\"},{\"version\":\"1.0.0\"}],\"notices\":["
                + String.join(",", notices) + "]}");
    }

    /** A notice titled by its type and version. The app's own version is 1.0.0. */
    private static String notice(int type, String version, String url) {
        // For example, notice(3, "1.1.0", "") gets the title "3 1.1.0", so the title of the shown
        // dialog tells which notice won.
        return String.format("{\"noticeType\":%d,\"title\":\"%d %s\",\"contents\":\"text\",\"url\":\"%s\",\"version\":\"%s\"}",
                type, type, version, url, version);
    }

    /** Opens the splash on this intro answer and lets the answer reach it. */
    private MagazineSplashActivity open(MockResponse answer) throws InterruptedException {
        // Clears the last recorded dialog so that shownTitle cannot pick up one left by an earlier
        // open in the same test.
        ShadowDialog.reset();
        server.enqueue(answer);
        // setup runs create, start and resume, and the splash makes its intro call during these.
        controller = Robolectric.buildActivity(MagazineSplashActivity.class).setup();
        MagazineSplashActivity splash = controller.get();
        // The call runs off the main thread, so this blocks on the real server until the request
        // arrives.
        request = server.takeRequest(5, TimeUnit.SECONDS);
        // Polls in 20 ms steps, for up to about 5 s, until the answer has either shown a dialog or
        // scheduled a future task such as the delayed start; a zero next-task time means nothing
        // is queued yet.
        for (int i = 0; i < 250 && ShadowDialog.getLatestDialog() == null
                && shadowOf(getMainLooper()).getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle(); // the answer may have arrived just after the last idle
        return splash;
    }

    private static Intent webviewAfterTwoSeconds(MagazineSplashActivity splash) {
        // Two seconds of virtual time is the wait before the splash moves on. If nothing started,
        // next is null and the assertion line fails.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MagazineWebviewActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String shownTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has shown since the last reset.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    /** The dialog's visible buttons, negative first, as "text|text". */
    private static String buttons() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView negative = dialog.findViewById(R.id.dialog_negative);
        TextView positive = dialog.findViewById(R.id.dialog_positive);
        // isShown is false for a GONE button, so a one-button dialog yields only the positive
        // text, with no separator.
        return (negative.isShown() ? negative.getText() + "|" : "") + positive.getText();
    }

    private static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        // The dialog must be closed by the click itself, before idling runs whatever its listener
        // posted.
        assertFalse(dialog.isShowing());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void withoutNetworkAnAlertClosesTheSplash() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash alerts instead of calling the intro server.
        shadowOf(manager).setActiveNetworkInfo(null);

        MagazineSplashActivity splash = Robolectric.buildActivity(MagazineSplashActivity.class).setup().get();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.str_error_network), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Pressing OK finishes the splash, and a request count of zero shows that no intro call
        // was made.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void introStoresTheFirstVersionAndOpensTheWebviewTwoSecondsLater() throws Exception {
        MagazineSplashActivity splash = open(intro());

        // The intro call carries appName and os as query parameters.
        assertEquals("/app/intro?appName=EncarMagazine&os=Android", request.getPath());
        // The first entry of versions, 2.0.0, is what ends up stored as app_version.
        assertEquals("2.0.0", splash.getSharedPreferences("magazine", Context.MODE_PRIVATE).getString("app_version", null));
        // At 1990 ms nothing has started yet, so the webview waits for the full 2 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1990));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // back from the background before the webview opens: the intro is not asked again
        controller.pause().stop().restart().start().resume();
        // A second intro call would be recorded within this 1 s; null shows that the restart did
        // not repeat it.
        assertNull(server.takeRequest(1, TimeUnit.SECONDS));
        // With no notice there is no URL to pass, so the webview intent has no execute_url.
        assertFalse(webviewAfterTwoSeconds(splash).hasExtra("execute_url"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedCallsNoContentAndBadBodiesStillOpenTheWebview() throws Exception {
        // Each answer must leave no dialog and still lead to the webview: a dropped connection,
        // 204, a 500 even with a notice body, a blank body and a body that is not JSON.
        MockResponse[] answers = {
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START),
                new MockResponse().setResponseCode(204),
                intro(notice(5, "", "")).setResponseCode(500),
                new MockResponse().setBody(" "),
                new MockResponse().setBody("<html>"),
        };
        // Each open enqueues only its own answer, so every splash gets the answer meant for it.
        for (MockResponse answer : answers) {
            MagazineSplashActivity splash = open(answer);
            assertNull(shownTitle());
            webviewAfterTwoSeconds(splash);
        }
    }

    @Test
    public void theNoticeShownIsChosenByTypeAndVersion() throws Exception {
        // Each row holds the expected title, or null for no dialog, followed by its notices. With
        // the app at 1.0.0: type 2 shows only for an exact "=1.0.0"; type 3 shows for the newer
        // 1.1.0 or for "=1.0.0", but not for 0.9.0 or "=1.1.0"; type 6 shows only for "=1.0.0";
        // and type 7 shows for 99 but not for 21. In both two-notice rows, the title expected is
        // that of the later notice.
        String[][] cases = {
                // {expected title or null, notices...}
                {"2 =1.0.0", notice(2, "=1.0.0", "")},
                {null, notice(2, "1.1.0", "")},
                {"3 1.1.0", notice(3, "1.1.0", "")},
                {null, notice(3, "0.9.0", "")},
                {"3 =1.0.0", notice(3, "=1.0.0", "")},
                {null, notice(3, "=1.1.0", "")},
                {"4 1.1.0", notice(4, "1.1.0", "")},
                {"5 0.1.0", notice(5, "0.1.0", "")},
                {"6 =1.0.0", notice(6, "=1.0.0", "")},
                {null, notice(6, "1.1.0", "")},
                {"7 99", notice(7, "99", "")},
                {null, notice(7, "21", "")},
                {"0 ", notice(0, "", "")},
                {"7 99", notice(3, "1.1.0", ""), notice(7, "99", "")},
                {"8 ", notice(7, "99", ""), notice(8, "", "")},
        };
        for (String[] c : cases) {
            // The elements after the first are the notices.
            String[] notices = java.util.Arrays.copyOfRange(c, 1, c.length);
            MagazineSplashActivity splash = open(intro(notices));
            // The joined notices are the failure message, so a failing row names itself.
            assertEquals(String.join(",", notices), c[0], shownTitle());
            // Only a row without a dialog goes on by itself; a dialog is left open, and the next
            // open resets it.
            if (c[0] == null) {
                webviewAfterTwoSeconds(splash);
            }
        }
        // versions compare by number, part by part
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.telsalix").versionName = "1.9.0";
        open(intro(notice(3, "1.10.0", "")));
        assertEquals("3 1.10.0", shownTitle());
    }

    @Test
    public void eachNoticeTypeShowsItsButtonsAndEachLeadsOn() throws Exception {
        // type 2: OK only; its URL reaches the webview as execute_url
        MagazineSplashActivity splash = open(intro(notice(2, "=1.0.0", EVENT)));
        assertEquals("확인", buttons());
        // The notice's contents become the dialog message.
        assertEquals("text", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        press(R.id.dialog_positive);
        // After OK, the notice URL reaches the webview intent as its execute_url extra.
        assertEquals(EVENT, webviewAfterTwoSeconds(splash).getStringExtra("execute_url"));

        // type 3: update goes to the store and closes; later goes on
        splash = open(intro(notice(3, "1.1.0", "")));
        assertEquals("나중에|업데이트", buttons());
        press(R.id.dialog_positive);
        // Update opens the store entry for the app's own package through a market URI and finishes
        // the splash.
        assertEquals("market://details?id=com.telsalix", shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
        // A fresh splash is needed, since the first one has finished.
        splash = open(intro(notice(3, "1.1.0", "")));
        press(R.id.dialog_negative);
        webviewAfterTwoSeconds(splash);

        // type 4: a forced update, the only way out
        splash = open(intro(notice(4, "1.1.0", "")));
        assertEquals("업데이트", buttons());
        // It is not cancelable, so back cannot dismiss it and the update button is the only way
        // out.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        press(R.id.dialog_positive);
        assertEquals("market://details?id=com.telsalix", shadowOf(splash).getNextStartedActivity().getDataString());

        // type 5 and 6: OK opens the URL and closes
        splash = open(intro(notice(5, "", EVENT)));
        assertEquals("확인", buttons());
        press(R.id.dialog_positive);
        // For type 5, the notice URL becomes the data of the started intent and the splash
        // finishes.
        assertEquals(EVENT, shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());

        // type 7, an OS notice: settings, or exit / web page by its URL, or OK without one
        splash = open(intro(notice(7, "99", "exit")));
        assertEquals("설정|종료", buttons());
        press(R.id.dialog_negative);
        // The negative button opens the device info settings screen.
        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        splash = open(intro(notice(7, "99", "exit")));
        press(R.id.dialog_positive);
        // A URL of exit makes the positive button finish the splash without starting anything.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        splash = open(intro(notice(7, "99", EVENT)));
        assertEquals("설정|웹페이지", buttons());
        press(R.id.dialog_positive);
        assertEquals(EVENT, shadowOf(splash).getNextStartedActivity().getDataString());
        // With no URL, the type 7 dialog has a single button and the splash goes on to the
        // webview.
        splash = open(intro(notice(7, "99", "")));
        assertEquals("확인", buttons());
        press(R.id.dialog_positive);
        webviewAfterTwoSeconds(splash);

        // other types: OK goes on
        splash = open(intro(notice(9, "", EVENT)));
        assertEquals("확인", buttons());
        press(R.id.dialog_positive);
        // Type 9 ignores its URL, so the webview opens without execute_url.
        assertFalse(webviewAfterTwoSeconds(splash).hasExtra("execute_url"));
    }
}
