package analytics;

import android.content.Context;

/**
 * Stand-in for the analytics agent (a UMeng MobclickAgent-like session pair called from
 * BaseActivity and SettingActivity). There is no analytics service: nothing is recorded or sent.
 */
public final class StatisticsAgent {

    private StatisticsAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
