/*
 * Base activity for the editor screens. onCreate lays out displayLayout, reads the photo paths
 * from the intent, fills the shared state, builds fourteen hidden footer slots and sizes the
 * picture container to the current aspect. Subclasses fill the empty hooks. All footer taps come
 * through one listener: format and filter tags open a single list dialog, and every other tag goes
 * to clickedOnSomethingElse. A dialog choice swaps the mask, applies a colour matrix through
 * setImageWithFilter, or changes the aspect and resizes the container. The first window focus, not
 * onCreate, runs the first selection.
 */
package com.telmeLix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telmeLix.gpuimage.GPUImageFilter;
import com.telmeLix.helpers.appHelpers.TelmeLix;
import com.telmeLix.models.Settings;

import java.util.List;

/** The base of the editor screens: the picture's container, the footer rows and their choosers. */
public class EditorActivity extends Activity {
	/** The String[] extra of the starting intent: the paths of the photos. */
	public static final String EXTRA_ALL_PATH = "allPath";

	/**
	 * Layout resource for setContentView. A subclass must set it before calling super.onCreate, or
	 * the default 0 is passed.
	 */
	public int displayLayout;
	public FrameLayout centerContainer;
	/** Footer rows of seven slots each, see getImageViewByNumber. */
	public LinearLayout mainMenuLayout, toolMenuLayout;
	public SharedPreferences sharedpreferences;
	public String[] allPath;
	/** How often the two photos swapped roles. */
	public int numOfChanges;
	/** Whether a filter goes to the background (first) image rather than the second. */
	public boolean selectBackground;
	public int currentMainType, previousMainType;
	/** The display density. */
	public float scale;
	public Bitmap image;
	/**
	 * Callback that receives a new picture; the version built in initView puts it into
	 * editorImage.
	 */
	public EditorChanges editorChanges;
	/**
	 * Makes firstInitWindow run only once, although the window gains focus again after every
	 * dialog closes and after every resume.
	 */
	private boolean windowInitialized;
	private AlertDialog dialog;

	public interface EditorChanges {
		void onImageChange(Bitmap image);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(displayLayout);
		allPath = getIntent().getStringArrayExtra(EXTRA_ALL_PATH);
		// Order matters here. initView needs the content view, initFooters fills the slots that
		// initView creates, and changesInAspectRatio needs both centerContainer and the
		// CURRENT_ASPECT set in initStaticValues.
		initStaticValues();
		initView();
		initFooters();
		changesInAspectRatio();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !windowInitialized) {
			windowInitialized = true;
			firstInitWindow();
		}
	}

	/** Runs once, on the first window focus. */
	public void firstInitWindow() {
		checkWhatToSelect(currentMainType);
	}

	@Override
	protected void onResume() {
		super.onResume();
		iAmOnResume();
	}

	public void initStaticValues() {
		sharedpreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		scale = getResources().getDisplayMetrics().density;
		// Only the first screen sets the aspect, to the first entry of R.array.aspects. Later
		// screens keep whatever the chooser left there.
		if (TelmeLix.CURRENT_ASPECT == null)
			TelmeLix.CURRENT_ASPECT = Settings.getInstance(getApplicationContext()).getAspects().get(0);
	}

	public void shared(String key, String value) {
		// apply() writes in the background, so it doesn't block the UI thread.
		sharedpreferences.edit().putString(key, value).apply();
	}

	public void initView() {
		centerContainer = findViewById(R.id.centerContainer);
		mainMenuLayout = findViewById(R.id.mainMenuLayout);
		toolMenuLayout = findViewById(R.id.toolMenuLayout);
		final ImageView editorImage = findViewById(R.id.editorImage);
		editorChanges = new EditorChanges() {
			@Override
			public void onImageChange(Bitmap image) {
				editorImage.setImageBitmap(image);
			}
		};
		// Slots 0 to 6 of the main row, then of the tool row: hidden until set, weight 1 each.
		for (int i = 0; i < 14; i++) {
			ImageView slot = new ImageView(this);
			slot.setId(View.generateViewId());
			// Slots that are GONE take no width, so the visible ones share the row equally through
			// weight 1. The click listener needs each shown slot to carry a tag whose text is an
			// integer.
			slot.setVisibility(View.GONE);
			slot.setOnClickListener(footerClickListener);
			(i < 7 ? mainMenuLayout : toolMenuLayout).addView(slot, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
	}

	public ImageView getImageViewByNumber(int number, boolean isMainMenu) {
		// number is the slot's index in its row, 0 to 6; getChildAt gives null outside that range.
		return (ImageView) (isMainMenu ? mainMenuLayout : toolMenuLayout).getChildAt(number);
	}

	View.OnClickListener footerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Keeps the type from before this tap, so the hooks can compare it with the new one.
			previousMainType = currentMainType;
			// Integer.parseInt throws NumberFormatException on a tag that doesn't read as an
			// integer.
			int tag = Integer.parseInt(view.getTag().toString());
			if (tag == TelmeLix.FORMAT || tag == TelmeLix.FILTER) {
				openDialog(tag, false);
			} else {
				clickedOnSomethingElse(view);
			}
		}
	};

	/** A chooser of masks (BLENDER_CHOSE), filters (FILTER) or aspects (FORMAT); one at a time. */
	public void openDialog(final int type, boolean flag) {
		// A second tap while a chooser is open does nothing, so only one dialog exists at a time.
		if (dialog != null && dialog.isShowing())
			return;
		// Read for every type because the format branch and onDialogItem both index this list by
		// the tapped position.
		final List<String> aspects = Settings.getInstance(getApplicationContext()).getAspects();
		String[] items;
		if (type == TelmeLix.BLENDER_CHOSE) {
			// The names run from blender_1 to blender_20, so position n picks mask n + 1.
			items = new String[20];
			for (int i = 0; i < items.length; i++)
				items[i] = "blender_" + (i + 1);
		} else if (type == TelmeLix.FILTER) {
			items = getResources().getStringArray(R.array.filters);
		} else {
			items = aspects.toArray(new String[0]);
		}
		dialog = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				onDialogItem(type, which, aspects);
			}
		}).show();
	}

	/** Applies the chooser's item: a mask as the next/previous buttons do, a filter, or an aspect. */
	private void onDialogItem(int type, int which, List<String> aspects) {
		if (type == TelmeLix.BLENDER_CHOSE) {
			// The cast below holds only in BlenderEditorActivity; any other screen throws
			// ClassCastException here. Example: position 4 becomes blender_5.
			TelmeLix.PREVIOUS_BLENDER = TelmeLix.CURRENT_BLENDER;
			((BlenderEditorActivity) this).blenderController.changeBlenderMask(which);
			TelmeLix.CURRENT_BLENDER = "blender_" + (which + 1);
		} else if (type == TelmeLix.FILTER) {
			// Original, grayscale, then sepia: grayscale tinted brown.
			ColorMatrix matrix = new ColorMatrix();
			// Position 0 keeps the identity matrix and leaves the photo unchanged; positions 1 and
			// 2 remove the saturation.
			if (which > 0)
				matrix.setSaturation(0);
			if (which == 2) {
				ColorMatrix tint = new ColorMatrix();
				// Example: a grey of 200 becomes red 200, green 170, blue 130.
				tint.setScale(1f, .85f, .65f, 1f);
				matrix.postConcat(tint);
			}
			// which is passed on so the subclass knows which filter was picked.
			setImageWithFilter(this, new GPUImageFilter(matrix), which);
		} else {
			TelmeLix.CURRENT_ASPECT = aspects.get(which);
			// The footers are rebuilt first, so the format icon can follow the new ratio, and then
			// the container is resized.
			initFooters();
			changesInAspectRatio();
		}
	}

	/** Tells the user what is now selected, in the title. */
	public void notifyWhatIsSelectChange(int what) {
		// what is one of the BLENDER_SELECT_* values and indexes the string array directly.
		setTitle(getResources().getStringArray(R.array.what_is_selected)[what]);
	}

	public void changeMainType(int type) {
		visibilityToGone();
	}

	public void checkWhatToSelect(int type) {
		// Stores the type, then runs refreshAlloptions, then changeMainType, which hides the
		// options through visibilityToGone.
		currentMainType = type;
		refreshAlloptions(type);
		changeMainType(type);
	}

	/** Sizes centerContainer to the screen's width and the height that CURRENT_ASPECT ("W:H") gives it. */
	public void changesInAspectRatio() {
		// Example: "4:3" on a 1080-pixel-wide screen gives 1080 * 3 / 4 = 810. Multiplying before
		// dividing means the integer division loses at most one pixel: 16:9 gives 607.
		String[] aspect = TelmeLix.CURRENT_ASPECT.split(":");
		ViewGroup.LayoutParams params = centerContainer.getLayoutParams();
		params.width = getResources().getDisplayMetrics().widthPixels;
		params.height = params.width * Integer.parseInt(aspect[1]) / Integer.parseInt(aspect[0]);
		centerContainer.setLayoutParams(params);
	}

	// Hooks for the editor screens.
	public void initFooters() {
	}

	public void refreshAlloptions(int pos) {
	}

	public void visibilityToGone() {
	}

	public void clickedOnSomethingElse(View view) {
	}

	public void iAmOnResume() {
	}

	public void setImageWithFilter(Context mContext, GPUImageFilter filter, int numberOfFilter) {
	}
}
