/*
 * Runs the main looper in 50 ms steps until the splash either shows a dialog or starts another
 * activity, then prints that outcome. The real sleeps give the intro call's network thread time to
 * finish, and idling the looper runs the callbacks it posts back through the main-thread executor.
 */
package com.telsalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.telsalix.activity.MagazineSplashActivity;
import com.telsalix.activity.MagazineWebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The app's start under Robolectric, its host here (tools/start.sh runs it, not the test run):
 * opens the launcher activity, lets the intro call and the 2 s wait pass, and prints what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        MagazineSplashActivity splash = Robolectric.buildActivity(MagazineSplashActivity.class).setup().get();
        Intent next = null;
        Dialog dialog = null;
        // At most 200 rounds of 50 ms, about 10 s, before the loop gives up on seeing an outcome.
        for (int i = 0; i < 200 && next == null && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            dialog = ShadowDialog.getLatestDialog();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Nothing showed within the loop, so virtual time moves on another 2 s, enough for a
        // delayed start of the next activity to fire.
        if (dialog == null && next == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            next = shadowOf(splash).getNextStartedActivity();
        }
        if (dialog != null) {
            System.out.println("dialog shows:");
            // Prints only the views that are shown, in this order, so a hidden title or negative
            // button is left out.
            for (int id : new int[] {R.id.dialog_title, R.id.dialog_message, R.id.dialog_negative, R.id.dialog_positive}) {
                TextView view = dialog.findViewById(id);
                if (view.isShown()) {
                    System.out.println("  " + view.getText());
                }
            }
        } else if (next != null) {
            // The started intent is replayed into a fresh webview activity, so the printed URL is
            // the one that activity actually loads.
            MagazineWebviewActivity webview = Robolectric.buildActivity(MagazineWebviewActivity.class, next).setup().get();
            WebView web = webview.findViewById(R.id.webview_magazine);
            System.out.println("opens " + next.getComponent().getShortClassName() + ", loading " + web.getUrl());
        } else {
            System.out.println("nothing shows: " + (splash.isFinishing() ? "the splash closed" : "still waiting"));
        }
    }
}
