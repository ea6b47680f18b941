// Stand-in for GPUImage's filter: a colour matrix, which the stand-in GPUImage applies on the CPU.
package com.telmeLix.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageFilter {
	final ColorMatrix colorMatrix;

	public GPUImageFilter(ColorMatrix colorMatrix) {
		this.colorMatrix = colorMatrix;
	}
}
