/*
 * Keeps two photos, a mask and the mask's centre, and composites them into changeImageBitmap for
 * one ImageView. loadImages decodes both paths near blenderMasks' size, then update takes the mask
 * and centres it. After that, touches, mask changes and swaps each redraw through changeBlender or
 * updateFirst. updateSecond needs mask, backgroundImage and image2 all set, so loadImages must run
 * before any touch or swap. The blend takes blenderMasks' size, so update must run whenever that
 * size changes.
 */
package com.telmeLix.helpers.blender;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.telmeLix.EditorActivity;
import com.telmeLix.helpers.ExifUtil;
import com.telmeLix.helpers.ImageHelper;

/** Blends two photos: image2 where the mask is opaque, backgroundImage around it, shown in one ImageView. */
public class BlenderController {
	public BlenderMasks blenderMasks;
	public Bitmap backgroundImage, image2;
	/** The blend, blenderMasks.width x blenderMasks.height. */
	public Bitmap changeImageBitmap;
	public boolean changeImageInProgress, haveChanges;
	private final ImageView imageView;
	private final EditorActivity activity;
	private Bitmap mask;
	/** Where the mask's centre stands in the blend. */
	private int maskX, maskY;

	/** Down and move put the mask's centre on the touched point. */
	public View.OnTouchListener onClickListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// The view's pixel coordinates are used as blend pixels without scaling. Returning
			// true on DOWN is what keeps the MOVE events coming.
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
				changeBlender((int) event.getX(), (int) event.getY(), null);
			return true;
		}
	};

	public BlenderController(BlenderMasks blenderMasks, ImageView imageView, EditorActivity activity) {
		this.blenderMasks = blenderMasks;
		this.imageView = imageView;
		this.activity = activity;
	}

	/** Photo 1 becomes the background and photo 2 the second image; then the blend is shown. */
	public void loadImages() {
		// allPath must hold at least two entries.
		backgroundImage = load(activity.allPath[0]);
		image2 = load(activity.allPath[1]);
		update();
	}

	private Bitmap load(String path) {
		// The sample keeps both sides at least the blend's size before rotation, so a photo turned
		// 90 degrees is compared with its sides swapped.
		Bitmap bitmap = ImageHelper.decodeSampledBitmapFromResource(path, blenderMasks.width, blenderMasks.height);
		return ExifUtil.rotateBitmap(path, bitmap);
	}

	/** After blenderMasks' size changed: the mask and the blend at the new size, the mask centred. */
	public void update() {
		changeBlender(blenderMasks.width / 2, blenderMasks.height / 2, blenderMasks.getMask());
	}

	public void changeBlenderMask(int type) {
		blenderMasks.blenderType = type;
		// The -1 pair leaves the mask's centre where it was; only the mask itself is replaced.
		changeBlender(-1, -1, blenderMasks.getMask());
	}

	/** The two photos exchange roles. */
	public void changeImages() {
		// True only while the redraw below runs.
		changeImageInProgress = true;
		Bitmap first = backgroundImage;
		backgroundImage = image2;
		image2 = first;
		// Counts the swaps, so an odd count means backgroundImage now holds photo 2.
		activity.numOfChanges++;
		updateFirst();
		changeImageInProgress = false;
	}

	/** Draws the blend again and shows it. */
	public void updateFirst() {
		updateSecond();
		imageView.setImageBitmap(changeImageBitmap);
	}

	/** Draws the blend again into changeImageBitmap: each photo scaled to fill it, image2 only inside the mask. */
	public void updateSecond() {
		int width = blenderMasks.width, height = blenderMasks.height;
		Rect all = new Rect(0, 0, width, height);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		Bitmap inside = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(inside);
		// The mask has the blend's size, so drawing it at maskX - width / 2 puts its centre on
		// maskX. Example: width 360 and maskX 36 give left -144. Parts of the mask that fall
		// outside leave the canvas transparent.
		canvas.drawBitmap(mask, maskX - width / 2, maskY - height / 2, null);
		// SRC_IN keeps image2 only where the mask is opaque, weighted by the mask's alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(image2, null, all, paint);
		changeImageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(changeImageBitmap);
		paint.setXfermode(null);
		// A null source rect scales the whole photo to fill the blend and stretches its aspect.
		canvas.drawBitmap(backgroundImage, null, all, paint);
		// inside lies over the background, so image2 shows through the mask and the background
		// shows everywhere else.
		canvas.drawBitmap(inside, 0, 0, null);
	}

	/** x, y >= 0 put the mask's centre there and a mask other than null replaces it; the blend is drawn
	 * again when one of them changed or haveChanges is set, then shown. */
	public void changeBlender(int x, int y, Bitmap newMask) {
		// A set haveChanges forces a redraw even when neither the position nor the mask changes.
		boolean changed = haveChanges;
		if (x >= 0 && y >= 0) {
			maskX = x;
			maskY = y;
			changed = true;
		}
		if (newMask != null) {
			mask = newMask;
			changed = true;
		}
		if (changed)
			updateSecond();
		// The view is given the blend even when nothing was redrawn.
		imageView.setImageBitmap(changeImageBitmap);
	}
}
