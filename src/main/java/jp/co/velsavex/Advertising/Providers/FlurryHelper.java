/*
 * Wraps the Flurry analytics SDK. It starts the agent with an API key from the app's string
 * resources, opens and ends a session around the activity's start and stop, and logs named events.
 * Play counts are also logged as events, but thinned out as they grow so that only milestone
 * counts are sent.
 */
package jp.co.velsavex.Advertising.Providers;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.veldanix.impossiblejourney.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FlurryHelper {

	private static final String TAG = "FlurryHelper";

	public static void doOnCreate(Activity activity) {
		Log.v(TAG, "doOnCreate()");

		FlurryAgent.setLogEnabled(true);
		FlurryAgent.init(activity, activity.getResources().getString(R.string.Flurry_APIKey));
	}

	public static void doOnStart(Activity activity) {
		Log.v(TAG, "doOnStart()");

		FlurryAgent.onStartSession(activity, activity.getResources().getString(R.string.Flurry_APIKey));
	}

	public static void doOnStop(Activity activity) {
		Log.v(TAG, "doOnStop()");

		FlurryAgent.onEndSession(activity);
	}

	public static void reportFlurryWithEvent(String event){
	    
		Log.v(TAG, "reportFlurryWithEvent:" + event);
	    
	    FlurryAgent.logEvent(event);
	    
	    boolean debug = false;
	    if (debug == true) {
	        final String logMessage = "reportFlurryWithEvent:" + event;
	        final Activity activity = (Activity) Cocos2dxActivity.getContext();
	        if (activity != null) {
	            activity.runOnUiThread(new Runnable() {
	
	                @Override
	                public void run() {
   	            
	                    Toast.makeText(activity, logMessage, Toast.LENGTH_LONG).show();
	                }
	            });
	  
	        }
	    }
	}
	
	/**
	 * Counts up to 10 are all logged, including zero and negatives. Up to 100 only multiples of 10
	 * are logged (40 is sent, 45 is not), up to 1000 multiples of 100, up to 10000 multiples of
	 * 1000, and up to 100000 multiples of 10000. Counts above 100000 are never logged.
	 */
	public static void reportFlurryWithGameCount(int _count) {
		
		Log.v(TAG, "reportFlurryWithGameCount:" + _count);
		
		String msgFlurry = "PLAY_COUNT:" + _count;
		if (_count <= 10) {
			FlurryAgent.logEvent(msgFlurry);
		} else if (_count <= 100) {
			if (_count%10 == 0) {
				FlurryAgent.logEvent(msgFlurry);
			}
		} else if (_count <= 1000) {
			if (_count%100 == 0) {
				FlurryAgent.logEvent(msgFlurry);
			}
		} else if (_count <= 10000) {
			if (_count%1000 == 0) {
				FlurryAgent.logEvent(msgFlurry);
			}
		} else if (_count <= 100000) {
			if (_count%10000 == 0) {
				FlurryAgent.logEvent(msgFlurry);
			}
		}
	}

}
