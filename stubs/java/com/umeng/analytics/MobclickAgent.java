package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for UMeng's analytics agent (com.umeng.umsdk:analytics, whose session pair
 * BaseActivity and SettingActivity call). The served SDK fails the JVM's bytecode verifier under
 * Robolectric, and there is no analytics service here: nothing is recorded or sent.
 */
public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
