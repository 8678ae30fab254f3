/*
 * Replaces a hidden platform class from API 34 on. isSdkSandboxActivityIntent ignores both
 * arguments and always answers false, and isInAndroidSdk = false lets Robolectric shadow a class
 * outside the public android.jar.
 */
package com.dalnorio.android;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host shadow: no embedded activity is an SDK sandbox activity (LocalActivityManager at sdk 35). */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
        isInAndroidSdk = false, minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
