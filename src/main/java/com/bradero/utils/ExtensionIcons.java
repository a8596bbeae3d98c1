package com.bradero.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bradero.main.App;
import com.bradero.main.LogType;

public class ExtensionIcons {

	public static Bitmap loadExtensionIcon(Context context, ComponentName extensionName,
	                                       int iconResource, int width, int height) {

		// A negative resource id returns null without opening the extension's package.
		if (iconResource < 0) {
			return null;
		} else {
			Bitmap iconImage = null;
			String packageName = extensionName.getPackageName();
			try {
				Resources resources = context.createPackageContext(packageName, 0).getResources();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first pass reads only the image size and type; no pixels are decoded.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(resources, iconResource, options);

				if (options.outHeight != -1 && options.outWidth != -1 && options
						.outMimeType != null) {
					options.inSampleSize = calculateInSampleSize(options, width, height);
					// Density scaling is turned off so that only inSampleSize and the final resize
					// set the size.
					options.inScaled = false;
					options.inJustDecodeBounds = false;
					iconImage = BitmapFactory.decodeResource(resources, iconResource, options);
					if (iconImage != null) {
						// The result is stretched to exactly width x height, so the aspect ratio
						// is not kept.
						iconImage = Bitmap.createScaledBitmap(iconImage, width, height, false);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				// A missing package is logged and null is returned.
				App.log("Couldn't access extension's package while loading icon data.",
						LogType.LOG_TYPE_E);
			}
			return iconImage;
		}
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
	                                        int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int scaleHeight;
		int inSampleSize = 1;

		// An image that already fits inside both requested sizes keeps a sample size of 1.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			scaleHeight = Math.round((float) height / (float) reqHeight);
			int scaleWidth = Math.round((float) width / (float) reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee final
			// image with both dimensions larger than or equal to the requested
			// height and width.
			inSampleSize = scaleHeight < scaleWidth ? scaleHeight : scaleWidth;

			// This offers some additional logic in case the image has a strange
			// ratio which would previously result in outlier sample sizes
			final float totalPixels = width * height;
			// Anything more than 2 times the requested pixel count is
			// considered
			// too big
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			// Example: a 1000x100 image requested at 50x50 starts at min(2, 20) = 2. The cap is
			// 5000 pixels, so the loop goes 2, 3, 4 and stops at 5 (4000 pixels).
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}
}
