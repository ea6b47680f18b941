/*
 * Robolectric tests of BlenderEditorActivity through its views. Each test builds the activity on
 * two temporary JPEGs, one solid red and one solid blue, taps footer slots or picks chooser items,
 * then samples the shown blend to see which photo lies where. Red means photo 1 showing as the
 * background; blue means photo 2 showing through the mask.
 */
package com.telmeLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.telmeLix.helpers.appHelpers.TelmeLix;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The editor, driven through the screen on a red photo 1 and a blue photo 2. */
@RunWith(RobolectricTestRunner.class)
public class BlenderEditorActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ActivityController<BlenderEditorActivity> controller;
	private BlenderEditorActivity activity;
	private String[] paths;

	@Before
	public void start() throws Exception {
		// CURRENT_ASPECT is static and outlives a test, so it is cleared here so that
		// initStaticValues picks the first aspect again.
		TelmeLix.CURRENT_ASPECT = null;
		// The photos are saved as JPEG, so their colours come back only near red and blue; at()
		// allows for that.
		paths = new String[] { photo(Color.RED, 60, 40), photo(Color.BLUE, 40, 60) };
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlenderEditorActivity.class)
				.putExtra(EditorActivity.EXTRA_ALL_PATH, paths);
		// setup() runs create, start and resume; the focus change is what makes firstInitWindow
		// run.
		controller = Robolectric.buildActivity(BlenderEditorActivity.class, intent).setup().windowFocusChanged(true);
		activity = controller.get();
	}

	private String photo(int color, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file.getPath();
	}

	private Bitmap blend() {
		return ((BitmapDrawable) activity.imageForBlander.getDrawable()).getBitmap();
	}

	/** The blend's colour at a fraction of its width and height, rounded to pure red, blue or grey. */
	private String at(float x, float y) {
		// Fractions map to pixels. Example: .5 of a 360-pixel-wide blend is x 180.
		int pixel = blend().getPixel((int) (x * blend().getWidth()), (int) (y * blend().getHeight()));
		int red = Color.red(pixel), green = Color.green(pixel), blue = Color.blue(pixel);
		// Channels within 8 of each other count as grey, which catches the grayscale filter; the
		// sepia tint moves them further apart, so it gives "other".
		if (Math.abs(red - green) < 8 && Math.abs(green - blue) < 8)
			return "grey";
		return red > 200 && green < 40 && blue < 40 ? "red" : blue > 200 && red < 40 && green < 40 ? "blue" : "other";
	}

	private void tap(int slot, boolean isMainMenu) {
		activity.getImageViewByNumber(slot, isMainMenu).performClick();
	}

	private void choose(int item) {
		// Clicks an item in the last dialog shown, which runs onDialogItem with that position.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private void assertToolRow(int... tags) {
		// Starts at slot 1, so slot 0 of the tool row goes unchecked.
		for (int i = 0; i < tags.length; i++)
			assertEquals(tags[i], activity.getImageViewByNumber(i + 1, false).getTag());
	}

	@Test
	public void opensWithPhoto2InsideTheFirstMask() {
		// Mask 1 is opaque at the centre and clear in the corner.
		assertEquals("blue", at(.5f, .5f));
		assertEquals("red", at(.05f, .05f));
		assertEquals(TelmeLix.BLENDER, activity.getImageViewByNumber(0, true).getTag());
		assertEquals(TelmeLix.FORMAT, activity.getImageViewByNumber(1, true).getTag());
		assertToolRow(TelmeLix.BLENDER_PREVIOUS, TelmeLix.BLENDER_NEXT, TelmeLix.BLENDER_CHOSE);
		// The blender screen saves the current mask name under Blenderkey when it starts.
		assertEquals("blender_1", activity.sharedpreferences.getString("Blenderkey", null));
		assertEquals("Blender", activity.getTitle().toString());
	}

	@Test
	public void previousAndNextWrapThroughTheTwentyMasks() {
		// Tool slot 1 is "previous"; from mask 1 it wraps around to mask 20.
		tap(1, false);
		assertEquals("blender_20", TelmeLix.CURRENT_BLENDER);
		assertEquals("blender_1", TelmeLix.PREVIOUS_BLENDER);
		// Mask 20 covers the left middle, where mask 1 doesn't.
		assertEquals("blue", at(.1f, .5f));
		// "Next" wraps from 20 back to 1, then moves on to 2.
		tap(2, false);
		assertEquals("blender_1", TelmeLix.CURRENT_BLENDER);
		assertEquals("red", at(.1f, .5f));
		tap(2, false);
		assertEquals("blender_2", TelmeLix.CURRENT_BLENDER);
	}

	@Test
	public void editOpensOneChooserAndTheChosenMaskApplies() {
		tap(3, false);
		// Tool slot 3 opens the mask chooser, and only one of them at a time.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// Position 4 is blender_5, because onDialogItem adds one.
		choose(4);
		assertEquals("blender_5", TelmeLix.CURRENT_BLENDER);
		assertEquals("blue", at(.25f, .05f));
		assertEquals("red", at(.75f, .5f));
	}

	@Test
	public void pictureTabsSelectThePhotoThatTheySwapAndFilter() {
		activity.findViewById(R.id.blenderOption2).performClick();
		// The picture 1 tab sets the tool row to swap and filter, hides slot 3, puts the tab's
		// name in the title and selects photo 1's path.
		assertToolRow(TelmeLix.BLENDER_CHANGE_IMAGES, TelmeLix.FILTER);
		assertEquals(View.GONE, activity.getImageViewByNumber(3, false).getVisibility());
		assertEquals("Picture 1", activity.getTitle().toString());
		assertEquals(paths[0], TelmeLix.selectedPath);
		activity.findViewById(R.id.blenderOption3).performClick();
		assertEquals("Picture 2", activity.getTitle().toString());
		assertEquals(paths[1], TelmeLix.selectedPath);
		// After a swap the tabs select the other path, so picture 2 gives photo 1.
		tap(1, false);
		activity.findViewById(R.id.blenderOption3).performClick();
		assertEquals(paths[0], TelmeLix.selectedPath);
		activity.findViewById(R.id.blenderOption2).performClick();
		assertEquals(paths[1], TelmeLix.selectedPath);
	}

	@Test
	public void swapExchangesThePhotos() {
		activity.findViewById(R.id.blenderOption2).performClick();
		tap(1, false);
		// After a swap photo 1 shows through the mask and photo 2 shows around it.
		assertEquals("red", at(.5f, .5f));
		assertEquals("blue", at(.05f, .05f));
	}

	@Test
	public void filtersChangeOnlyTheSelectedPhoto() {
		activity.findViewById(R.id.blenderOption3).performClick();
		// Tool slot 2 is the filter and position 1 is grayscale. It applies to photo 2 only, so
		// the centre turns grey while the corner stays red.
		tap(2, false);
		choose(1);
		assertEquals("grey", at(.5f, .5f));
		assertEquals("red", at(.05f, .05f));
		activity.findViewById(R.id.blenderOption2).performClick();
		tap(2, false);
		// Sepia on photo 1 leaves the corner a brownish tone that at() calls "other"; position 0
		// then restores the original.
		choose(2);
		assertEquals("other", at(.05f, .05f));
		assertEquals("grey", at(.5f, .5f));
		tap(2, false);
		choose(0);
		assertEquals("red", at(.05f, .05f));
	}

	@Test
	public void aspectChangesTheContainerTheBlendAndTheIcon() {
		// Main slot 1 opens the aspect chooser; position 1 must be 4:3 in the aspects array.
		tap(1, true);
		choose(1);
		assertEquals("4:3", TelmeLix.CURRENT_ASPECT);
		int width = activity.centerContainer.getLayoutParams().width;
		assertEquals(width * 3 / 4, activity.centerContainer.getLayoutParams().height);
		// The blend follows the container's new size, and the format icon shows the chosen ratio.
		assertEquals(width, blend().getWidth());
		assertEquals(width * 3 / 4, blend().getHeight());
		assertEquals(activity.getDrawable(R.drawable.icon_aspect_4_3).getConstantState(),
				activity.getImageViewByNumber(1, true).getDrawable().getConstantState());
	}

	@Test
	public void dragMovesTheMaskToTheTouchedPoint() {
		int x = blend().getWidth() / 10, y = blend().getHeight() / 10;
		long now = SystemClock.uptimeMillis();
		// A single down event at one tenth of each side moves the mask's centre there, which
		// leaves the middle of the picture outside the mask.
		activity.imageForBlander.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		assertEquals("blue", at(.1f, .1f));
		assertEquals("red", at(.5f, .5f));
	}

	@Test
	public void resumeSetsTheBlenderFootersAgain() {
		activity.findViewById(R.id.blenderOption2).performClick();
		// Resuming puts the mask row and its title back, even while a picture tab was selected.
		controller.pause().resume();
		assertToolRow(TelmeLix.BLENDER_PREVIOUS, TelmeLix.BLENDER_NEXT, TelmeLix.BLENDER_CHOSE);
		assertEquals("Blender", activity.getTitle().toString());
	}
}
