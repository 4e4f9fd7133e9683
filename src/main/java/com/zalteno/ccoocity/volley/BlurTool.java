package com.zalteno.ccoocity.volley;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap the way NetworkImageViewBlur does (used by the cover-show success screen).
 */
public class BlurTool {

	public static Bitmap BoxBlurFilter(Bitmap bitmap) {
		return NetworkImageViewBlur.blur(bitmap);
	}
}
