/*
 * Stand-in for Naver's login SDK, which is not rebuilt here: its sign-in screen. start() opens it;
 * it hands the account in its own extras (id, name, photo_url, email) to the listener as a result,
 * or a cancel when there is none, and finishes.
 */
package com.naver.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NaverSignIn extends Activity {

    public interface OnResultListener {
        void onResult(int resultCode, Intent data);
    }

    private static OnResultListener listener;

    public static void start(Activity activity, OnResultListener onResultListener) {
        listener = onResultListener;
        activity.startActivity(new Intent(activity, NaverSignIn.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OnResultListener onResultListener = listener;
        listener = null;
        if (onResultListener != null) {
            boolean hasAccount = getIntent().hasExtra("id");
            onResultListener.onResult(hasAccount ? RESULT_OK : RESULT_CANCELED, hasAccount ? getIntent() : null);
        }
        finish();
    }
}
