/*
 * Produces the current mask bitmap at a target size. blenderType picks the drawable named
 * blender_(n + 1), and getMask decodes it and stretches it to width x height. The constructor
 * needs TelmeLix.CURRENT_BLENDER to already hold a name of that form.
 */
package com.telmeLix.helpers.blender;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telmeLix.helpers.appHelpers.TelmeLix;

/** The 20 masks: mask n is the drawable "blender_" + (n + 1), opaque where the second image shows. */
public class BlenderMasks {
	public int blenderType;
	public int width, height;
	private final Context context;

	public BlenderMasks(int width, int height, Context context) {
		this.width = width;
		this.height = height;
		this.context = context;
		// Example: "blender_5" gives index 4.
		blenderType = Integer.parseInt(TelmeLix.CURRENT_BLENDER.substring("blender_".length())) - 1;
	}

	/** The current mask at width x height. */
	public Bitmap getMask() {
		Resources resources = context.getResources();
		int id = resources.getIdentifier("blender_" + (blenderType + 1), "drawable", context.getPackageName());
		// Stretched to exactly width x height, whatever the drawable's shape.
		return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, id), width, height, true);
	}
}
