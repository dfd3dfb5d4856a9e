/*
 * Hosts the game as a subclass of PurchaseActivity: onCreate picks a fullscreen theme by API
 * level, lays a splash view over the inherited frame layout, and, unless the no-ads purchase is
 * recorded, starts a promotion campaign load. The lifecycle callbacks forward to
 * AdvertisingManager and, for some of them, GooglePlayServicesManager, so those managers see
 * create, start, stop, pause, resume, back and destroy in platform order. The static activity,
 * splash and layout fields are set in onCreate, which lets the static closeSplashActivity remove
 * the splash on the UI thread without an instance.
 */
package com.veldanix.impossiblejourney;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.veldanix.promotion.Promotion;

import java.util.List;

import jp.co.velsavex.Advertising.AdvertisingManager;
import jp.co.velsavex.Advertising.Providers.heyzapHelper;
import jp.co.velsavex.NativeInterface.NativeInterface;
import jp.co.velsavex.Purchase.PurchaseActivity;
import jp.co.velsavex.Social.GooglePlayServices.GooglePlayServicesManager;

import org.cocos2dx.lib.Cocos2dxHelper;

public class impossiblejourney extends PurchaseActivity {
    private static final String TAG = "impossiblejourney";
	/**
	 * Static so closeSplashActivity can post to the UI thread; assigned in onCreate only after the
	 * splash has been added.
	 */
	private static Activity activity = null;
	private static View splashart = null;
	private static FrameLayout layoutReference = null;

    /**
     * Walks every installed application and stops at the first package name that matches; a null
     * name never matches, so null gives false.
     */
    private boolean checkInstalled( String packageName)
    {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> installedApplicationsList = pm.getInstalledApplications(0);

        boolean bFlag = false;
        for(ApplicationInfo appInfo : installedApplicationsList)
        {
            if(packageName != null && packageName.equals(appInfo.packageName))
            {
                bFlag = true;
                break;
            }
        }

        return bFlag;
    }
    /**
     * The removal is posted to the UI thread because views may only change there, and the fields
     * are cleared inside that runnable, so once it has run, later calls find layoutReference null
     * and do nothing.
     */
    public static void closeSplashActivity(){
        if (layoutReference != null)
        {
            activity.runOnUiThread(new Runnable()
            {
                public void run() {
                    layoutReference.removeView(splashart);
                    splashart = null;
                    layoutReference = null;
                }
            });
        }
    }

    public static void vibrate() {
    }

    public boolean isOnline() {
        return isOnline(this);
    }
    /**
     * Online means the active network is mobile or Wi-Fi; no active network gives false, and so
     * does any other network type.
     */
    public static boolean isOnline(Activity act) {
        ConnectivityManager connMgr = (ConnectivityManager)
                act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        boolean isOnline = false;
        if (networkInfo != null) {
            int networkType = networkInfo.getType();
            isOnline = 	(networkType == ConnectivityManager.TYPE_MOBILE) ||
                    (networkType == ConnectivityManager.TYPE_WIFI);

            if ( isOnline )
            {
                Log.d( "myTag", "NetworkInfo:" + networkInfo.getTypeName() );
            }
        }

        return  isOnline;
    }
    
    
    /*
     * PROMOTION
     */
    
    Promotion _promotion;
    
	/**
	 * The callbacks may arrive off the main thread (campaign failures come from CampaignLoader's
	 * worker), so showing is posted to the UI thread. Both paths set _promotion back to null, on
	 * failure at once and on load only after the show decision, so the field holds a Promotion
	 * only while a load is pending.
	 */
	private void setVeldanixPromotion(Activity activity) {
		Promotion.Listener promotionListener = new Promotion.Listener() {
			private static final String _TAG = "impossiblejourney_Promotion";
			@Override
			public void onPromotionFailedToLoad(Promotion promotion,
					int failureCode) {
				Log.d(_TAG, "onPromotionFailedToLoad");
				_promotion = null;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.d(_TAG, "Failed to load promotion. Check logcat");						
					}
				});
			}

			@Override
			public void onPromotionLoaded(final Promotion promotion) {
				Log.d(_TAG, "onPromotionLoaded");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (promotion.hasPromotion()) {
							Log.d(_TAG, "Showing promotion...");
							promotion.show();
						} else {
							Log.d(_TAG, "No promotion to show");
						}
						_promotion = null;
					}
				});
			}
		};
		// The listener is set before loadCampaign because loading starts a worker thread that can
		// report back at any time.
		_promotion = new Promotion(activity);
		_promotion.setListener(promotionListener);
		_promotion.loadCampaign(activity.getResources().getString(R.string.veldanix_promotion_url));
	}


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// The theme is chosen before super.onCreate so it is in place when the window is built.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )  // API 21
		{
			setTheme(android.R.style.Theme_Material_Light_NoActionBar_Fullscreen );
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2 )  // API 13
		{
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen );
		}
		else
		{
			setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen );
		}


		super.onCreate(savedInstanceState);
		// mFrameLayout comes from PurchaseActivity and is read after super.onCreate; the splash
		// sits on top of it until closeSplashActivity removes it.
		layoutReference =mFrameLayout;
		splashart = getLayoutInflater().inflate(R.layout.splash, null);
		layoutReference.addView(splashart);
		activity = this;
		
		// One flag decides both whether a promotion is requested and how AdvertisingManager
		// starts.
		boolean bPurchaseRemoveAds=PurchaseActivity.isPurchasedNoAds();
		if (!bPurchaseRemoveAds){
			setVeldanixPromotion(this);
		}
		
		AdvertisingManager.doOnCreate(activity, mFrameLayout, bPurchaseRemoveAds);
	    heyzapHelper.setHeyzapHelperListener(new heyzapHelper.heyzapHelperListener() {
            @Override
            public void onBannerLoaded(){
                // The purchase is checked again each time a banner loads, so a banner that arrives
                // after the no-ads purchase is removed at once.
                if(PurchaseActivity.isPurchasedNoAds())
                    NativeInterface.removeBannerAd();
            }

            @Override
            public void onIncentiveResult(final boolean incentiveResult) {
                Log.d(TAG, "onIncentiveResult : " + incentiveResult);
                NativeInterface.onIncentiveResult(incentiveResult);
            }
        });
		GooglePlayServicesManager.setGooglePlayServicesManagerListener(new GooglePlayServicesManager.GooglePlayServicesManagerListener() {
			@Override
			public void isSignedIn(boolean isSignedIn) {
                // Index 0 when signed in, 1 otherwise, so each callback reports exactly one of the
                // two event names.
                final String[] flurryLog = {"PLAY_SERVICES_LOGIN_OK", "PLAY_SERVICES_LOGIN_NOK"};
                NativeInterface.reportFlurryWithEvent(flurryLog[(isSignedIn) ? 0 : 1]);
			}
		});
		GooglePlayServicesManager.doOnCreate(activity);
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);


        if  ( isOnline() ) {
            Log.d( "myTag", "online" );
        }


	}
    @Override
    protected void onStart() {
        super.onStart();
        AdvertisingManager.doOnStart(activity);
        GooglePlayServicesManager.doOnStart(activity);
    }
    @Override
    protected void onStop() {
		AdvertisingManager.doOnStop(activity);
    	GooglePlayServicesManager.doOnStop(activity);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
		AdvertisingManager.doOnBackPressed(activity);
        // During a game the press only reaches AdvertisingManager and the activity stays open.
        if (!NativeInterface.isInGame())
        {
            finish();
        }
    }
	@Override
    protected void onDestroy() {
		AdvertisingManager.doOnDestroy(activity);
        GooglePlayServicesManager.doOnDestroy(activity);
        super.onDestroy();
		// Runs last, after both managers and the superclass have finished their teardown.
		Cocos2dxHelper.terminateProcess();
    }


	@Override
    public void	onNewIntent(Intent intent){
        super.onNewIntent(intent);

        // Keeps the newest intent so later getIntent calls see it rather than the launching one.
        setIntent(intent);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Results are forwarded after the superclass has handled them, whatever the request code.
	    GooglePlayServicesManager.doOnActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause() {
		// Ads pause before super and resume after it, mirroring the stop and start order.
		AdvertisingManager.doOnPause(activity);
		super.onPause();
	}
	@Override
	protected void onResume() {		
		super.onResume();
		AdvertisingManager.doOnResume(activity);
	}
}
