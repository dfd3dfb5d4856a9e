package jp.co.velsavex.Social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Shares through the apps that the player picks in a chooser, and opens web pages.
 */
public class ShareUtils {

	public static void launchTwitterWithMessage(Activity activity, String message) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, message);
		activity.startActivity(Intent.createChooser(intent, null));
	}

	/**
	 * img is the path of an image file, shared as a file:// stream.
	 */
	public static void launchTwitterWithImage(Activity activity, String message, String img) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(img)));
		activity.startActivity(Intent.createChooser(intent, null));
	}

	public static void launchUrl(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
