/*
 * Tests the promotion flow against a local HTTP server. setUp serves the bytes that the files map
 * holds for each path, serveCampaign writes a campaign JSON into that map, and load runs a
 * Promotion as the game does and waits until its listener answers. The result field carries 0 for
 * a load or the failure code, and is written on other threads, so it is volatile. A shown
 * promotion starts PromotionActivity, so shownPackage reads the next started intent; the last test
 * starts that screen directly to check its buttons and its layout.
 */
package com.veldanix.promotion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.veldanix.impossiblejourney.R;
import com.veldanix.impossiblejourney.TestSupport;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
	private static final String IMAGE = "stubs/promotion/promo.png";

	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private HttpServer server;
	private Activity activity;
	private volatile Integer result;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port; url reads the chosen one back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = files.get(exchange.getRequestURI().getPath());
				// A path missing from the map answers 404 with length -1, which means no body; the
				// failure tests rely on this.
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					exchange.getResponseBody().write(body);
				}
				exchange.close();
			}
		});
		server.start();
		// The image is read relative to the working directory, and its bytes are later compared
		// with the downloaded copy.
		files.put("/promo.png", Files.readAllBytes(Paths.get(IMAGE)));
		activity = Robolectric.setupActivity(Activity.class);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Serves a campaign of "package:displayLimit" apps, each with the image at imagePath. */
	private void serveCampaign(String imagePath, String... apps) {
		String[] entries = new String[apps.length];
		for (int i = 0; i < apps.length; i++) {
			// For example "com.example.once:1" gives packageName com.example.once and displayLimit
			// 1; the number is written into the JSON unquoted.
			String[] parts = apps[i].split(":");
			entries[i] = "{\"packageName\": \"" + parts[0] + "\", \"imageUrl\": \"" + url(imagePath)
					+ "\", \"displayLimit\": " + parts[1] + "}";
		}
		String json = "{\"apps\": [" + String.join(",", entries) + "]}";
		files.put("/campaign.json", json.getBytes(StandardCharsets.UTF_8));
	}

	/** Loads a promotion as impossiblejourney does, showing it when there is one; 0 when loaded. */
	private Promotion load(String url) throws Exception {
		result = null;
		final Promotion promotion = new Promotion(activity);
		promotion.setListener(new Promotion.Listener() {
			@Override
			public void onPromotionLoaded(final Promotion loaded) {
				// The listener may run off the UI thread, so showing is posted to it. result is
				// set after show, so once await sees it, the started intent is already there.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (loaded.hasPromotion()) {
							loaded.show();
						}
						result = 0;
					}
				});
			}

			@Override
			public void onPromotionFailedToLoad(Promotion failed, int failureCode) {
				result = failureCode;
			}
		});
		promotion.loadCampaign(url);
		// await runs the main looper between checks, which is what runs the Runnable posted above.
		TestSupport.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return result != null;
			}
		});
		return promotion;
	}

	private String shownPackage() {
		// getNextStartedActivity removes the intent it returns, so each call sees only starts that
		// no earlier call has read.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getStringExtra(Promotion.EXTRA_PACKAGE_NAME);
	}

	@Test
	public void servedCampaignReachesThePromotionScreen() throws Exception {
		serveCampaign("/promo.png", "com.example.first:3", "com.example.second:3");
		Promotion promotion = load(url("/campaign.json"));
		assertEquals(Integer.valueOf(0), result);
		assertTrue(promotion.isLoaded());

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PromotionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("com.example.first", intent.getStringExtra(Promotion.EXTRA_PACKAGE_NAME));
		// The image path in the intent must hold exactly the bytes that the server sent.
		assertArrayEquals(files.get("/promo.png"), Files.readAllBytes(
				Paths.get(intent.getStringExtra(Promotion.EXTRA_TMP_IMAGE_PATH))));
	}

	@Test
	public void firstAppUnderItsLimitAndNotInstalledIsChosen() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(activity.getPackageManager()).installPackage(installed);
		serveCampaign("/promo.png", "com.example.once:1", "com.example.installed:5", "com.example.last:5");

		load(url("/campaign.json"));
		assertEquals("com.example.once", shownPackage());
		load(url("/campaign.json"));
		assertEquals("its display limit is kept across loads", "com.example.last", shownPackage());

		serveCampaign("/promo.png", "com.example.once:1", "com.example.installed:5");
		Promotion promotion = load(url("/campaign.json"));
		assertEquals(Integer.valueOf(0), result);
		assertFalse(promotion.hasPromotion());
		assertNull(shownPackage());
	}

	@Test
	public void failuresGiveTheirCodes() throws Exception {
		// A missing campaign and a campaign entry without imageUrl or displayLimit both give code
		// 1; a campaign whose image is missing gives 2, and nothing is shown.
		load(url("/missing.json"));
		assertEquals(Integer.valueOf(1), result);
		files.put("/campaign.json", "{\"apps\": [{\"packageName\": \"x\"}]}".getBytes(StandardCharsets.UTF_8));
		load(url("/campaign.json"));
		assertEquals(Integer.valueOf(1), result);
		serveCampaign("/missing.png", "com.example.first:3");
		load(url("/campaign.json"));
		assertEquals(Integer.valueOf(2), result);
		assertNull(shownPackage());
	}

	private PromotionActivity startScreen() {
		Intent intent = new Intent(activity, PromotionActivity.class)
				.putExtra(Promotion.EXTRA_TMP_IMAGE_PATH, IMAGE)
				.putExtra(Promotion.EXTRA_PACKAGE_NAME, "com.example.first");
		// IMAGE is a path relative to the working directory, used here as the downloaded image.
		return Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
	}

	@Test
	public void promotionScreenOpensTheStoreOrCloses() {
		// Both the banner image and the validate button open the store page for the promoted
		// package and close the screen.
		for (int id : new int[] {R.id.banner_image, R.id.validateBtn}) {
			PromotionActivity screen = startScreen();
			screen.findViewById(id).performClick();
			Intent store = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=com.example.first", store.getDataString());
			assertTrue(screen.isFinishing());
		}

		PromotionActivity screen = startScreen();
		ImageView image = screen.findViewById(R.id.banner_image);
		// The banner is sized from the display: for example, a width of 480 gives an image 432
		// wide and 216 high.
		int width = screen.getWindowManager().getDefaultDisplay().getWidth() * 9 / 10;
		assertEquals(width, image.getLayoutParams().width);
		assertEquals(width / 2, image.getLayoutParams().height);
		screen.findViewById(R.id.closeBtn).performClick();
		assertTrue(screen.isFinishing());
		// Close only finishes the screen with the fade-out animation and opens nothing.
		assertEquals(R.anim.fade_out, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
