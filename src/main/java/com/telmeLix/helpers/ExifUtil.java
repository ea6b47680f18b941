/*
 * Rotates a decoded bitmap to match the EXIF orientation of its file, and returns the input
 * unchanged when no rotation applies or the file can't be read.
 */
package com.telmeLix.helpers;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ExifUtil {
	/** Turns the bitmap upright from the file's EXIF orientation; any other orientation leaves it as it is. */
	public static Bitmap rotateBitmap(String path, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		try {
			// A missing tag counts as normal.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				matrix.postRotate(90);
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				matrix.postRotate(180);
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				matrix.postRotate(270);
				break;
			default:
				// Flips, transposes and normal return the same bitmap object, not a copy.
				return bitmap;
			}
		} catch (IOException e) {
			return bitmap;
		}
		// Example: a 40 x 20 bitmap turned 90 degrees comes out 20 x 40. The true flag smooths the
		// resampling.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
