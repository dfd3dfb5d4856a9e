package com.veldanix.impossiblejourney;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jp.co.velsavex.NativeInterface.NativeInterface;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game's activity as its launcher does and calls NativeInterface as the native side does. */
public class TestSupport {
	private static ActivityController<impossiblejourney> controller;

	/** Only creates the activity: what it posts to the main looper waits for launch(). */
	public static impossiblejourney create() {
		controller = Robolectric.buildActivity(impossiblejourney.class).create();
		return controller.get();
	}

	/** Starts the activity, or carries on the one that create() began. */
	public static impossiblejourney launch() {
		if (controller == null) {
			create();
		}
		return controller.start().postCreate(null).resume().visible().get();
	}

	/** Ends the launched activity, so that the next test starts the managers anew. */
	public static void finish() {
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
		}
	}

	public static Object callNative(String name, Object... args) throws Exception {
		for (Method method : NativeInterface.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				Object result = method.invoke(null, args);
				shadowOf(Looper.getMainLooper()).idle();
				return result;
			}
		}
		throw new NoSuchMethodException(name);
	}

	public static void recordNoAdsPurchase(Context context) {
		context.getSharedPreferences("Purchase", Context.MODE_PRIVATE).edit()
				.putBoolean("noads", true).commit();
	}

	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Runs the main looper until the condition holds, for work done on background threads. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
