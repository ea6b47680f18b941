/*
 * Runs the blender editor headless on two photo files given as system properties and saves a
 * snapshot of its whole window. The activity goes through create, resume and first focus, the
 * queued main-thread work is run, then the decor view is drawn onto a bitmap and written as a PNG.
 */
package com.telmeLix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/** The start: mvn -q test -Dtest=StartBlenderEditor -Dimages=first.jpg,second.jpg -Dscreen=out.png
 * starts the editor on the two photos as a phone does and writes its screen as a PNG. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartBlenderEditor {
	@Test
	public void start() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlenderEditorActivity.class)
				.putExtra(EditorActivity.EXTRA_ALL_PATH, System.getProperty("images").split(","));
		Activity activity = Robolectric.buildActivity(BlenderEditorActivity.class, intent).setup().windowFocusChanged(true).get();
		// Runs the queued main-thread work, such as layout, so the views have their sizes before
		// drawing.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		// The decor view spans the window as laid out on the 360 x 640 dp screen of @Config.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Without the screen property it writes screen.png in the working directory.
		try (FileOutputStream out = new FileOutputStream(System.getProperty("screen", "screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
