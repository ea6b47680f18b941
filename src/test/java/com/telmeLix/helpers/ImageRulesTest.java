/*
 * Robolectric checks of the two image helpers on temporary JPEG files: the rule by which
 * ImageHelper picks its downsampling, and the EXIF rotation in ExifUtil. Each file is written
 * fresh in the rule's temporary folder, so the tests share nothing.
 */
package com.telmeLix.helpers;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String photo(int width, int height) throws Exception {
		File file = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank bitmap, since only the file's size and its EXIF matter here.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}

	@Test
	public void sampleSizeIsTheLargestThatKeepsBothSidesAtLeastTheRequest() throws Exception {
		// 400 x 300 asked for 100 x 100 decodes at sample size 2, not 4, because 4 would make the
		// height 75.
		Bitmap bitmap = ImageHelper.decodeSampledBitmapFromResource(photo(400, 300), 100, 100);
		assertEquals(200, bitmap.getWidth());
		assertEquals(150, bitmap.getHeight());
	}

	@Test
	public void rotate90IsTurnedUprightAndAnUntaggedPhotoIsLeft() throws Exception {
		// Two identical files, so the EXIF tag is their only difference.
		String untagged = photo(40, 20), tagged = photo(40, 20);
		ExifInterface exif = new ExifInterface(tagged);
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		// saveAttributes rewrites the file with the new tag.
		exif.saveAttributes();
		Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		// 90 degrees swaps the sides, so width 40 becomes 20; the untagged file reads as normal
		// and comes back as given.
		assertEquals(20, ExifUtil.rotateBitmap(tagged, bitmap).getWidth());
		assertEquals(40, ExifUtil.rotateBitmap(untagged, bitmap).getWidth());
	}
}
