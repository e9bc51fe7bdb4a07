// Stand-in for the Facebook SDK's CallbackManager: hands the answer of the sign-in screen, which
// the activity receives in onActivityResult, to the callback registered on the LoginButton.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {

    /** Request code of the sign-in screen that LoginButton starts. */
    public static final int LOGIN_REQUEST_CODE = 0xFB;

    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            AccessToken.createCurrentAccessToken();
            loginCallback.onSuccess(new LoginResult());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        }
        return true;
    }
}
