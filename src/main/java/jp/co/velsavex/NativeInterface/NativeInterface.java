/*
 * Connects the cocos2d-x game with the Android side: the native methods are implemented in game
 * code, and the static methods here hand work to the ad, analytics, purchase, share, rating and
 * leaderboard helpers. Most of them fetch the current activity from Cocos2dxActivity.getContext()
 * and do nothing if it is null. UI work is posted to that activity's UI thread. A shared static
 * ProgressDialog ties showIndicator to hideIndicator.
 */
package jp.co.velsavex.NativeInterface;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.veldanix.impossiblejourney.impossiblejourney;

import jp.co.velsavex.Advertising.Providers.FlurryHelper;
import jp.co.velsavex.Advertising.Providers.heyzapHelper;
import jp.co.velsavex.Purchase.PurchaseActivity;
import jp.co.velsavex.Social.GooglePlayServices.GooglePlayServicesManager;
import jp.co.velsavex.Social.RateApp;
import jp.co.velsavex.Social.ShareUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeInterface {

    /**
     * Read and written only inside runnables posted to the UI thread, which keeps showIndicator
     * and hideIndicator on one thread when they touch it.
     */
    private static ProgressDialog pd = null;

    private static final String TAG = "NativeInterface";

    public static native boolean isInGame();

    public static native void onIncentiveResult(boolean isSuccess);

    private static native float windowSizeX();

    private static native float windowSizeY();

    private static String getHeyzapRemoteData(String key){
        return "";
    }

    private static boolean getIsShowHeyzap(){
        
        // Always true, so nothing here switches Heyzap off.
        return true;
        
    }

    /**
     * Dismisses the dialog but keeps the reference, so a later showIndicator dismisses it again
     * before replacing it; with no earlier showIndicator it does nothing.
     */
    private static void hideIndicator() {
        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (pd != null) {
                        pd.dismiss();
                    }
                }
            });
        }
    }
    
    private static void startCocos2dxScene(){
        impossiblejourney.closeSplashActivity();
    }    

    /**
     * True only when a cocos2d-x activity exists, the device is online and Heyzap reports an
     * incentivized ad ready; if any step fails it logs and returns false.
     */
    private static boolean isLoadedIncentiveVideoAd() {
        boolean isLoaded = false;

        Activity activityc2dx = (Activity) Cocos2dxActivity.getContext();

        if (activityc2dx != null) {
            if (impossiblejourney.isOnline(activityc2dx) && heyzapHelper.isLoadedIncentiveVideoAd())
                isLoaded = true;
        }

        Log.d(TAG, "isLoadedIncentiveVideoAd() : " + isLoaded);

        return isLoaded;
    }

    private static boolean isPurchasedRemoveAd() {
        boolean isPurchased = PurchaseActivity.isPurchasedNoAds();
        Log.d(TAG, "isPurchased:" + isPurchased);
        return isPurchased;
    }

    /**
     * Same path as launchTwitterWithImage: both pass the message and image to
     * ShareUtils.launchTwitterWithImage.
     */
    private static void launchShare(String message, String img){
        Activity activity = (Activity) Cocos2dxActivity.getContext();        
        if (activity != null) {
            ShareUtils.launchTwitterWithImage(activity, message, img);
        }
    }
    
    private static void launchTwitter(int type, long score, String rankName) {
    }

    private static void launchTwitterWithImage(String message, String img){
        Activity activity = (Activity) Cocos2dxActivity.getContext();         
        if (activity != null) {
            ShareUtils.launchTwitterWithImage(activity, message, img);
        }
    }

    private static void launchTwitterWithMessage(String message) {
        Activity activity = (Activity) Cocos2dxActivity.getContext();          
        if (activity != null) {
            ShareUtils.launchTwitterWithMessage(activity, message);
        }        
    }

    private static void launchWebView(String url){
        Activity activity = (Activity) Cocos2dxActivity.getContext();         
        if (activity != null) {
        	ShareUtils.launchUrl(activity, url);
        }
    }

    /**
     * rankNo is forwarded along with the score to GooglePlayServicesManager.pushAcomplishements.
     */
    private static void rankingReportScore(long score, int rankNo) {
        Activity activity = (Activity) Cocos2dxActivity.getContext();

        if (activity != null) {
        	GooglePlayServicesManager.pushAcomplishements(activity, score, rankNo);
        }
    }

    /**
     * rankNo is not passed on, so the world leaderboard opens whatever its value.
     */
    private static void rankingShowLeaderBoard(int rankNo) {
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        if (activity != null) {
        	GooglePlayServicesManager.showWorldLeaderboard(activity);
        }
    }

    /**
     * Heyzap posts the removal to the UI thread itself, so this can be called from any thread.
     */
    public static void removeBannerAd() {
        heyzapHelper.removeBanner();
    }

    public static void reportFlurryWithEvent(String event) {
        FlurryHelper.reportFlurryWithEvent(event);
    }

    public static void reportFlurryWithGameCount(int _count) {
        FlurryHelper.reportFlurryWithGameCount(_count);
    }

    private static void setWindowSize(float sizex, float sizey){
    }

    private static void showExitAd() {
    }

    /**
     * Unlike the interstitial and video calls, this one does not check the no-ads purchase, so
     * incentivized ads stay available after it.
     */
    private static void showIncentiveVideoAd() {
        heyzapHelper.showIncentiveVideoAd();
    }

    private static void showIndicator() {
        final Activity activity = (Activity) Cocos2dxActivity.getContext();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A dialog still showing from an earlier call is dismissed before the new one.
                    if (pd != null) {
                        pd.dismiss();
                    }
                    // The new dialog is bound to the activity captured when showIndicator was
                    // called, not to whatever activity is current when the runnable runs.
                    pd= new ProgressDialog(activity);
                    pd.setMessage("処理中...");
                    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pd.show();
                }
            });
        }
    }

    /**
     * Shown on every call unless the no-ads purchase is recorded; heyzapHelper then does nothing
     * if it has no stored activity yet.
     */
    private static void showInterstitialAdEveryTime(){
        if (!PurchaseActivity.isPurchasedNoAds()) {
            heyzapHelper.showInterstitialAd();
        }
    }

    private static void showInterstitialAdWithCount(int count) {
    }

    /**
     * showReview and showReviewPopup behave the same: both call RateApp.rate on the current
     * activity.
     */
    private static void showReview(){
        Activity activity = (Activity) Cocos2dxActivity.getContext();

        if (activity != null) {        
            RateApp.rate(activity);
        }        
    }

    private static void showReviewPopup(){
        Activity activity = (Activity) Cocos2dxActivity.getContext();

        if (activity != null) {
            RateApp.rate(activity);
        }
    }

    /**
     * Skipped once the no-ads purchase is recorded; otherwise heyzapHelper shows the video only if
     * one is already fetched.
     */
    private static void showVideoAd() {
        if (!PurchaseActivity.isPurchasedNoAds()) {
            heyzapHelper.showVideoAd();
        }
    }

}
