/*
 * Downloads a campaign document over HTTP on a single worker thread, parses it with
 * CampaignParser, syncs the result with stored preferences and reports to the listener. The
 * callbacks run on that worker thread, not the main thread. Failure code 1 means the download
 * returned nothing; code 2 means the text parsed to no campaign.
 */
package com.veldanix.promotion;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CampaignLoader {
	public interface Listener {
		void onCampaignLoaded(Campaign campaign);
		void onCampaignFailedToLoad(int failureCode);
	}
	
	String url;
	Listener listener;
	/**
	 * Held weakly so a pending download does not keep the activity alive; get() can return null
	 * once the activity is collected.
	 */
	WeakReference<Activity> activity;
	ExecutorService executorService;
	
	public CampaignLoader(Activity activity, String url, Listener listener) {
		this.activity = new WeakReference<Activity>(activity);
		this.url = url;
		this.listener = listener;
		executorService = Executors.newFixedThreadPool(1);
	}
	
	/**
	 * Returns the whole body with a newline after every line, or null on any exception; finally
	 * shuts the connection manager down on both paths.
	 */
	private String downloadText(String url) {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet httpRequest = new HttpGet(url);
			HttpResponse resp = client.execute(httpRequest);
			HttpEntity entity = resp.getEntity();
			InputStream is = entity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is, "utf-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			return sb.toString();			
		}		
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		finally {
			client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * The executor is shut down right after the single task is submitted: the task still runs, but
	 * a second load on the same instance would be rejected.
	 */
	public void load() {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				String string = downloadText(url);
				
				if (string != null) {
					CampaignParser parser = new CampaignParser(string);
					Campaign campaign = parser.parse();
					if (campaign != null) { 
						campaign.synchronizeWithPreferences(activity.get());
						listener.onCampaignLoaded(campaign);					
					} else {
						listener.onCampaignFailedToLoad(2);					
					}					
				} else {
					listener.onCampaignFailedToLoad(1);				
				}
			}
		});
		executorService.shutdown();
	}
}
