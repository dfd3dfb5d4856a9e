/*
 * Launches the game's activity through TestSupport and checks what its start sets up and what the
 * end of its lifecycle does. TestSupport keeps one activity controller in a static field, so
 * tearDown finishes it and each test begins with a fresh activity and fresh managers.
 */
package com.veldanix.impossiblejourney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Process;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@After
	public void tearDown() {
		TestSupport.finish();
	}

	@Test
	public void startLaysSplashOverFrameLayoutUntilSceneStarts() throws Exception {
		impossiblejourney activity = TestSupport.launch();
		ViewGroup content = activity.findViewById(android.R.id.content);
		FrameLayout frame = (FrameLayout) content.getChildAt(0);
		// The single child is the splash, laid over the game's FrameLayout until the scene starts.
		assertEquals(1, frame.getChildCount());
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		assertNotNull(content.findViewWithTag("bannerLayout"));
		assertTrue(TestSupport.logs("FlurryAgent").contains("onStartSession: FLURRY_API_KEY"));

		// The promotion loads on background threads, so the test runs the main looper until the
		// promotion has logged something.
		TestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !TestSupport.logs("impossiblejourney_Promotion").isEmpty();
			}
		});

		// Starting the scene removes the splash; the second call shows that starting again with no
		// splash left throws nothing.
		TestSupport.callNative("startCocos2dxScene");
		assertEquals(0, frame.getChildCount());
		TestSupport.callNative("startCocos2dxScene");

		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesTheManagersAndEndsTheProcess() {
		impossiblejourney activity = TestSupport.launch();
		Intent intent = new Intent("again");
		activity.onNewIntent(intent);
		assertSame(intent, activity.getIntent());
		// finish runs pause, stop and destroy; destroy must end the analytics session and kill the
		// process.
		TestSupport.finish();
		assertTrue(TestSupport.logs("FlurryAgent").contains("onEndSession"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
