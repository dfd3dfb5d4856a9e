/*
 * Shows a promotion image scaled to fit 90% of the screen with its aspect ratio kept and centred,
 * plus close and validate buttons sized to an eighth of the image width at its lower corners.
 * Tapping the image or the validate button opens the store page for the promoted package and
 * finishes; close and the back key finish with a fade-out. The image path and package name come
 * from the intent extras that Promotion.show sets.
 */
package com.veldanix.promotion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldanix.impossiblejourney.R;

public class PromotionActivity extends Activity {
	private String packageName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion);
		
		// Extracting data
		String tmpImagePath = getIntent().getStringExtra(Promotion.EXTRA_TMP_IMAGE_PATH);
		packageName = getIntent().getStringExtra(Promotion.EXTRA_PACKAGE_NAME);
		assert tmpImagePath != null && packageName != null;
		
		// Getting the objects we will work on
		ImageView view = (ImageView)findViewById(R.id.banner_image);
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// Example: a 1000 by 600 screen gives a 900 by 540 target box.
		int targetWidth = (int)(screenWidth * 0.9);
		int targetHeight = (int)(screenHeight * 0.9);
		
		// Getting dimensions right (image + layout)
		Bitmap bitmap = Utils.getBitmap(tmpImagePath);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			// If the bitmap's height at full target width fits, the height shrinks, otherwise the
			// width does. A 400 by 200 bitmap in a 900 by 540 box: 900 × 200 / 400 = 450 < 540, so
			// the image becomes 900 by 450.
			if (targetWidth * (float)bitmap.getHeight() / bitmap.getWidth() < targetHeight) {
				targetHeight = (int)(targetWidth * (float)bitmap.getHeight() / bitmap.getWidth());	
			} else {
				targetWidth = (int)(targetHeight * (float)bitmap.getWidth() / bitmap.getHeight());				
			}
			FrameLayout.LayoutParams params = 
					new FrameLayout.LayoutParams(targetWidth, targetHeight);
			// TOP gravity plus margins taken from both free spaces centres the image by hand: left
			// (1000 - 900) / 2 = 50 and top (600 - 450) / 2 = 75 in the example.
			params.gravity = Gravity.TOP;
			params.leftMargin = (screenWidth - targetWidth) / 2;
			params.topMargin = (screenHeight - targetHeight) / 2;
			view.setLayoutParams(params);
		}
		
		// Handling the click
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openStore();
			}
		});

		// Adding the buttons
		view = (ImageView)findViewById(R.id.closeBtn);
		// Uses the fitted width, or the full 90% box if the bitmap did not decode; 900 / 8 = 112
		// pixels square in the example, at the image's lower left corner.
		FrameLayout.LayoutParams params = 
				new FrameLayout.LayoutParams(targetWidth/8, targetWidth/8);
		params.gravity = Gravity.BOTTOM;
		params.leftMargin = (screenWidth - targetWidth) / 2;
		params.bottomMargin = (screenHeight - targetHeight) / 2;
		view.setLayoutParams(params);
		
		view.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		view = (ImageView)findViewById(R.id.validateBtn);
		params = new FrameLayout.LayoutParams(targetWidth/8, targetWidth/8);
		// Same size as the close button, mirrored to the image's lower right corner.
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		params.rightMargin = (screenWidth - targetWidth) / 2;
		params.bottomMargin = (screenHeight - targetHeight) / 2;
		view.setLayoutParams(params);
		
		view.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				openStore();
			}
		});	
	}
	
	private void openStore() {
		Utils.openStore(this, packageName);
		finish();
	}
	
	private void back() {
		finish();
		// Called right after finish so the fade-out replaces the default closing animation.
		overridePendingTransition(0, R.anim.fade_out);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Animation out
		overridePendingTransition(0, R.anim.fade_out);
	}
}
