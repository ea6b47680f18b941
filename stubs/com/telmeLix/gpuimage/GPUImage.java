// Stand-in for the GPUImage OpenGL filter renderer, which can't run here: it applies the filter on the CPU.
package com.telmeLix.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;

public class GPUImage {
	private Bitmap image;
	private GPUImageFilter filter;

	public GPUImage(Context context) {
	}

	/**
	 * Does nothing here, whereas GPUImage sets its OpenGL renderer on the view.
	 */
	public void setGLSurfaceView(GLSurfaceView view) {
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	/** A new bitmap: the image drawn through the filter's colour matrix. */
	public Bitmap getBitmapWithFilterApplied() {
		Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(filter.colorMatrix));
		new Canvas(result).drawBitmap(image, 0, 0, paint);
		return result;
	}
}
