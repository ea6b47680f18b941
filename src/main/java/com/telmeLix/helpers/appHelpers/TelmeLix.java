/*
 * Static values shared by every editor screen: the int tags that footer views carry, the indexes
 * of what the blender row selects, and the current mask, aspect and selected photo path. The
 * strings persist for the whole process, across activities, until they are set again.
 */
package com.telmeLix.helpers.appHelpers;

/** The editor's shared state and the footer tags. */
public class TelmeLix {
	// Footer tags.
	public static final int BLENDER = 0;
	/**
	 * A tap on FORMAT or FILTER opens a chooser in EditorActivity; every other tag goes to
	 * clickedOnSomethingElse.
	 */
	public static final int FORMAT = 1;
	public static final int FILTER = 2;
	public static final int BLENDER_CHOSE = 3;
	public static final int BLENDER_PREVIOUS = 4;
	public static final int BLENDER_NEXT = 5;
	public static final int BLENDER_CHANGE_IMAGES = 6;

	// What the blender options row has selected; also the index of its name in R.array.what_is_selected.
	public static final int BLENDER_SELECT_BLENDER = 0;
	public static final int BLENDER_SELECT_FIRST_IMAGE = 1;
	public static final int BLENDER_SELECT_SECOND_IMAGE = 2;

	/** Mask names, "blender_1" to "blender_20". */
	public static String CURRENT_BLENDER, PREVIOUS_BLENDER;
	/** "W:H", one of Settings.getAspects(). */
	public static String CURRENT_ASPECT;
	/** Path of the photo that the filter tool works on. */
	public static String selectedPath;
}
