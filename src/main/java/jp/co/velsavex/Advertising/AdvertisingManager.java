/*
 * Forwards an Android activity's lifecycle events to the analytics and ad helpers. Create sets up
 * Flurry and then Heyzap, start and stop open and close a Flurry session, and destroy releases the
 * Heyzap banner. The back-press, pause, resume and restart hooks only log. All methods are static
 * and keep no state of their own.
 */
package jp.co.velsavex.Advertising;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import jp.co.velsavex.Advertising.Providers.FlurryHelper;
import jp.co.velsavex.Advertising.Providers.heyzapHelper;

public class AdvertisingManager {

    private static String TAG = "VelsavexAdvertising";

    public static void doOnBackPressed(Activity activity) {
        Log.v(TAG, "doOnBackPressed()");
    }

    public static void doOnCreate(Activity activity, FrameLayout fl, boolean disableBanner) {
        Log.v(TAG, "doOnCreate()");

        FlurryHelper.doOnCreate(activity);
        // The disableBanner flag only reaches Heyzap; when true, no banner view is added to the
        // activity.
        heyzapHelper.doOnCreate(activity, disableBanner);

    }

    public static void doOnPause(Activity activity) {
        Log.v(TAG, "doOnPause()");
    }

    public static void doOnResume(Activity activity) {
        Log.v(TAG, "doOnResume()");
    }

    public static void doOnStart(Activity activity) {
        Log.v(TAG, "doOnStart()");

        FlurryHelper.doOnStart(activity);
    }

    public static void doOnRestart(Activity activity) {
        Log.v(TAG, "doOnRestart()");
    }

    public static void doOnStop(Activity activity) {
        Log.v(TAG, "doOnStop()");

        FlurryHelper.doOnStop(activity);
    }

    public static void doOnDestroy(Activity activity) {
        Log.v(TAG, "doOnDestroy()");

        heyzapHelper.doOnDestroy(activity);
    }
}
