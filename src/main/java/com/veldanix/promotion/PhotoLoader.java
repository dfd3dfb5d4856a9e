/*
 * Downloads one URL into a cache file on a background thread and reports the file's path, or a
 * failure, through the Listener. Each loader owns a one-thread executor: load submits one task and
 * then shuts the executor down, so a loader serves a single load, and a second call to load would
 * be rejected by the executor.
 */
package com.veldanix.promotion;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads an image into the cache on a single background thread. Listener callbacks run on that
 * thread, not the UI thread.
 */
public class PhotoLoader {
	public interface Listener {
		void onPhotoLoaded(String fileUrl, String tmpFilePath);
		void onPhotoFailedToLoad(String fileUrl, int failureCode);
	}

	private final Activity activity;
	private final String url;
	private final Listener listener;
	private final ExecutorService executorService = Executors.newFixedThreadPool(1);

	public PhotoLoader(Activity activity, String url, Listener listener) {
		this.activity = activity;
		this.url = url;
		this.listener = listener;
	}

	public void load() {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				DefaultHttpClient client = new DefaultHttpClient();
				try {
					HttpResponse resp = client.execute(new HttpGet(url));
					// Any status other than 200 is turned into an IOException, so it takes the
					// same failure path as a network or file error.
					if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						throw new IOException("HTTP " + resp.getStatusLine().getStatusCode());
					}
					File file = Utils.getCacheFile(activity, url);
					InputStream is = resp.getEntity().getContent();
					OutputStream os = new FileOutputStream(file);
					try {
						Utils.copyStream(is, os);
					} finally {
						// The output file is closed even when copying fails; the input is closed
						// only after a copy that succeeds.
						os.close();
					}
					is.close();
					listener.onPhotoLoaded(url, file.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
					// Every failure, whether HTTP status, network or file, reports code 1.
					listener.onPhotoFailedToLoad(url, 1);
				} finally {
					// Runs on success and on failure, so the client's connections never outlive
					// the task.
					client.getConnectionManager().shutdown();
				}
			}
		});
		// Lets the task already submitted finish, but accepts no further tasks.
		executorService.shutdown();
	}
}
