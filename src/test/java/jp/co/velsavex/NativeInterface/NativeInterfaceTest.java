/*
 * Calls NativeInterface's methods by name through TestSupport.callNative, as the game's native
 * side would, and checks the intents, dialogs and log lines that follow. The shadow replaces
 * onIncentiveResult, so rewarded-video results are collected in a static list rather than sent to
 * native code. tearDown clears that list and finishes the activity, so no test sees another test's
 * results or activity. Ads and analytics are observed through their log tags, HeyzapAds and
 * FlurryAgent.
 */
package jp.co.velsavex.NativeInterface;

import static com.veldanix.impossiblejourney.TestSupport.callNative;
import static com.veldanix.impossiblejourney.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.veldanix.impossiblejourney.TestSupport;
import com.veldanix.impossiblejourney.impossiblejourney;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeInterfaceTest.ShadowNativeInterface.class)
public class NativeInterfaceTest {

	/** Captures what reaches the game's native code. */
	@Implements(NativeInterface.class)
	public static class ShadowNativeInterface {
		/**
		 * Static because the shadowed method is static; tearDown clears it after each test.
		 */
		static final List<Boolean> incentiveResults = new ArrayList<Boolean>();

		@Implementation
		protected static void onIncentiveResult(boolean isSuccess) {
			incentiveResults.add(isSuccess);
		}
	}

	@After
	public void tearDown() {
		TestSupport.finish();
		ShadowNativeInterface.incentiveResults.clear();
	}

	@Test
	public void shareAndReviewOpenTheirPages() throws Exception {
		Activity activity = TestSupport.launch();

		// A share with an image path becomes a chooser wrapping an image/png ACTION_SEND with the
		// text and a file URI for the path.
		callNative("launchShare", "my score", "/sdcard/shot.png");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertEquals("my score", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(new File("/sdcard/shot.png")),
				share.getParcelableExtra(Intent.EXTRA_STREAM));

		callNative("launchTwitterWithMessage", "hello");
		share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals("hello", share.getStringExtra(Intent.EXTRA_TEXT));

		callNative("launchWebView", "https://example.com/page");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/page", view.getDataString());

		// The review page is the store page of the app's own package.
		callNative("showReview");
		assertEquals("market://details?id=com.veldanix.impossiblejourney",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void adsShowUnlessNoAdsIsBought() throws Exception {
		Activity activity = TestSupport.launch();
		// With no-ads recorded, neither the interstitial nor the video adds a log line; only the
		// ad SDK's start line is there.
		TestSupport.recordNoAdsPurchase(activity);
		assertEquals(true, callNative("isPurchasedRemoveAd"));
		callNative("showInterstitialAdEveryTime");
		callNative("showVideoAd");
		String start = "start: HEYZAP_PUBLISHER_ID";
		assertEquals(Arrays.asList(start), logs("HeyzapAds"));

		// Clearing the Purchase preferences takes the purchase back, and isPurchasedRemoveAd reads
		// them anew at each call.
		activity.getSharedPreferences("Purchase", 0).edit().clear().commit();
		assertEquals(false, callNative("isPurchasedRemoveAd"));
		callNative("showInterstitialAdEveryTime");
		assertEquals(Arrays.asList(start, "interstitial shown"), logs("HeyzapAds"));
		// Of two video calls in a row, only the first logs a shown ad; at the second, no video is
		// ready.
		callNative("showVideoAd");
		callNative("showVideoAd");
		assertEquals("a video is shown only when fetched",
				Arrays.asList(start, "interstitial shown", "ad shown"), logs("HeyzapAds"));

		// Showing the incentive video reports true to native code once and leaves no incentive
		// video loaded.
		assertEquals(true, callNative("isLoadedIncentiveVideoAd"));
		callNative("showIncentiveVideoAd");
		assertEquals(Arrays.asList(true), ShadowNativeInterface.incentiveResults);
		assertEquals(false, callNative("isLoadedIncentiveVideoAd"));
	}

	@Test
	public void bannerIsRemovedWhenItLoadsAfterNoAdsWasBought() throws Exception {
		// create runs only onCreate, so the banner is already in place; recording the purchase
		// before launch lets the rest of startup remove the banner while its layout stays.
		View content = TestSupport.create().findViewById(android.R.id.content);
		assertNotNull(content.findViewWithTag("banner"));
		TestSupport.recordNoAdsPurchase(content.getContext());
		TestSupport.launch();
		assertNull(content.findViewWithTag("banner"));
		assertNotNull(content.findViewWithTag("bannerLayout"));
	}

	@Test
	public void noBannerWhenNoAdsWasBoughtBeforeStart() throws Exception {
		// When the purchase is recorded before the activity is created, even the banner layout is
		// never added.
		TestSupport.recordNoAdsPurchase(RuntimeEnvironment.getApplication());
		Activity activity = TestSupport.launch();
		assertNull(activity.findViewById(android.R.id.content).findViewWithTag("bannerLayout"));
	}

	@Test
	public void rewardedVideoNeedsMobileOrWifi() throws Exception {
		Activity activity = TestSupport.launch();
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// An active Ethernet connection counts as offline, so no rewarded video is loadable; Wi-Fi
		// makes it loadable, and no active network at all is offline again.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(impossiblejourney.isOnline(activity));
		assertEquals(false, callNative("isLoadedIncentiveVideoAd"));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(true, callNative("isLoadedIncentiveVideoAd"));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(impossiblejourney.isOnline(activity));
	}

	@Test
	public void gameCountIsThinnedAsItsCommentSays() throws Exception {
		// Every value in sent must come out as a PLAY_COUNT event, in order, and no value in
		// dropped may appear: for example 10, 100 and 100000 are sent, while 11, 150 and 110000
		// are not.
		int[] sent = {-3, 0, 10, 20, 100, 200, 1000, 3000, 10000, 100000};
		int[] dropped = {11, 35, 150, 1001, 10500, 110000};
		for (int count : sent) {
			callNative("reportFlurryWithGameCount", count);
		}
		for (int count : dropped) {
			callNative("reportFlurryWithGameCount", count);
		}
		List<String> events = new ArrayList<String>();
		for (String message : logs("FlurryAgent")) {
			// Keeps only the count from each event line, so the list compares directly with the
			// numbers that were sent.
			events.add(message.replace("logEvent: PLAY_COUNT:", ""));
		}
		List<String> expected = new ArrayList<String>();
		for (int count : sent) {
			expected.add(String.valueOf(count));
		}
		assertEquals(expected, events);
	}

	@Test
	public void indicatorShowsAndHides() throws Exception {
		TestSupport.launch();
		callNative("showIndicator");
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		callNative("hideIndicator");
		assertFalse(dialog.isShowing());
		// With the activity launched, getHeyzapRemoteData answers an empty string for any key and
		// getIsShowHeyzap answers true.
		assertEquals("", callNative("getHeyzapRemoteData", "any"));
		assertEquals(true, callNative("getIsShowHeyzap"));
	}
}
