/*
 * Stand-in for Google Play services' sign-in result: the account in a sign-in screen's extras
 * (id, name, photo_url, email); none (a cancel) is no success.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInResult {

    private final Intent data;

    public GoogleSignInResult(Intent data) {
        this.data = data == null ? new Intent() : data;
    }

    public boolean isSuccess() {
        return data.getStringExtra("id") != null;
    }

    public String getId() {
        return data.getStringExtra("id");
    }

    public String getDisplayName() {
        return data.getStringExtra("name");
    }

    public String getPhotoUrl() {
        return data.getStringExtra("photo_url");
    }

    public String getEmail() {
        return data.getStringExtra("email");
    }
}
