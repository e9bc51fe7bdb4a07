// Stand-in for the Facebook SDK's access token: the current token is a random value kept in the
// app's preferences from a successful sign-in on.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AccessToken {

    private static final String KEY = "token";

    private AccessToken() {
    }

    public static AccessToken getCurrentAccessToken() {
        return prefs().getString(KEY, null) == null ? null : new AccessToken();
    }

    static void createCurrentAccessToken() {
        prefs().edit().putString(KEY, UUID.randomUUID().toString()).apply();
    }

    private static SharedPreferences prefs() {
        return FacebookSdk.applicationContext.getSharedPreferences("com.facebook.AccessToken", Context.MODE_PRIVATE);
    }
}
