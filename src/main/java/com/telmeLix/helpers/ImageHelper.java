/*
 * Decodes an image file in two passes, downsampled near a target size.
 */
package com.telmeLix.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageHelper {
	/** Decodes the file with the largest power-of-two sample size that keeps both sides at least the requested size. */
	public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Example: 400 x 300 with a 100 x 100 request. Halving once gives 200 x 150; halving again
		// would make the height 75, so the sample size stays 2.
		while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
				&& options.outHeight / (options.inSampleSize * 2) >= reqHeight)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
