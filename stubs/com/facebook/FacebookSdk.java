// Stand-in for the Facebook SDK, which can't be had here: keeps the application context that
// the other stand-ins use.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
