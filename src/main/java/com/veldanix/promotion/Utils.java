/*
 * Static helpers for the promotion code: stream copying, decoding a bitmap from a file path,
 * picking a cache file, checking whether a package is installed and opening a package's store
 * page.
 */
package com.veldanix.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	/**
	 * Copies in 1024-byte chunks until end of stream. A read or write failure is thrown to the
	 * caller. Neither stream is closed here.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException
    {
        final int buffer_size=1024;
        byte[] bytes=new byte[buffer_size];
        for(;;)
        {
          int count=is.read(bytes, 0, buffer_size);
          if(count==-1)
              break;
          os.write(bytes, 0, count);
        }
    }

	public static Bitmap getBitmap(String path) {
        // Returns null when the file is missing or cannot be decoded, which PromotionActivity
        // checks before sizing.
        return BitmapFactory.decodeFile(path, new BitmapFactory.Options());
	}
	
	/**
	 * Uses a TempImages folder on mounted external storage, else the app cache dir. The file name
	 * is relativePath's hash as decimal text, so a hash of -123 gives "-123" and two paths with
	 * equal hashes share one file.
	 */
	public static File getCacheFile(Context context, String relativePath) {
		File dir;
		if (android.os.Environment.getExternalStorageState().equals(
		    android.os.Environment.MEDIA_MOUNTED)) {
			dir =new File(android.os.Environment.getExternalStorageDirectory(), "TempImages");
		} else {
			dir = context.getCacheDir();
		}
		
		if(!dir.exists())
			dir.mkdirs();
		 return new File(dir, String.valueOf(relativePath.hashCode()));
	}
	
	/**
	 * Any exception from getPackageInfo, including an unknown package, counts as not installed.
	 */
	public static boolean isAppInstalled(Context context, String uri) {
		boolean appInstalled = false;
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			appInstalled = true;
		} catch (Exception e) {
			appInstalled = false;
		}
		return appInstalled;
	}    
	
	public static void openStore(Activity activity, String packageName) {
		// The market details URI asks the store app to show the page for that package id.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName)));
	}
}
