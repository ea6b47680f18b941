/*
 * Holds app settings read once from resources, the aspect ratios and two flags, plus static lists
 * of footer buttons as pairs of drawable and tag. getInstance builds the singleton from the first
 * context it is given and returns that same object from then on, so later contexts are ignored.
 */
package com.telmeLix.models;

import android.content.Context;
import android.util.Pair;

import com.telmeLix.R;
import com.telmeLix.helpers.appHelpers.TelmeLix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's settings, from res/values/settings.xml. */
public class Settings {
	/** Footer buttons: drawable id and tag. */
	public static List<Pair<Integer, Integer>> formatResIDs = Arrays.asList(new Pair<>(R.drawable.icon_format, TelmeLix.FORMAT));
	public static List<Pair<Integer, Integer>> mainResIDs = new ArrayList<>();
	private static Settings instance;

	/**
	 * Both counts are taken when the singleton is built; entries added to mainResIDs later don't
	 * change mainCount.
	 */
	public int mainCount = mainResIDs.size();
	public int formatCount = formatResIDs.size();
	private final List<String> aspects;
	private final boolean photo, blender;

	private Settings(Context context) {
		// Arrays.asList gives a fixed-size list, so add or remove throws
		// UnsupportedOperationException.
		aspects = Arrays.asList(context.getResources().getStringArray(R.array.aspects));
		photo = context.getResources().getBoolean(R.bool.is_photo);
		blender = context.getResources().getBoolean(R.bool.is_blender);
	}

	public static Settings getInstance(Context context) {
		if (instance == null)
			instance = new Settings(context);
		return instance;
	}

	public List<String> getAspects() {
		return aspects;
	}

	public boolean isPhoto() {
		return photo;
	}

	public boolean isBlender() {
		return blender;
	}
}
