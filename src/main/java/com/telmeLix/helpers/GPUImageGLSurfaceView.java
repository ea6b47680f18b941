/*
 * Subclasses GLSurfaceView with only the Context constructor and adds no behaviour of its own.
 */
package com.telmeLix.helpers;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** The surface that GPUImage renders on. */
public class GPUImageGLSurfaceView extends GLSurfaceView {
	public GPUImageGLSurfaceView(Context context) {
		super(context);
	}
}
