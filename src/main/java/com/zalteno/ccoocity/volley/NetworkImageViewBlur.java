/*
 * Replaces each bitmap set on it with a blurred copy made by blur, which BlurTool also calls. blur
 * shrinks the picture to a quarter of each side, averages every pixel with its neighbours and
 * returns the small bitmap; growing it back is left to the view's scale type.
 */
package com.zalteno.ccoocity.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view for the background behind a forum board's header: it shows the loaded picture
 * blurred (scaled down, box-blurred, drawn back to size).
 */
public class NetworkImageViewBlur extends ImageView {
	/**
	 * Reach in the small bitmap: a full 7 by 7 square away from the edges.
	 */
	private static final int RADIUS = 3;

	public NetworkImageViewBlur(Context context) {
		super(context);
	}

	public NetworkImageViewBlur(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm == null ? null : blur(bm));
	}

	static Bitmap blur(Bitmap source) {
		// A 1000 by 600 source becomes 250 by 150; sides under 4 px become 1 instead of 0.
		int w = Math.max(1, source.getWidth() / 4), h = Math.max(1, source.getHeight() / 4);
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
		int[] in = new int[w * h], out = new int[w * h];
		small.getPixels(in, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// The square is clipped at the borders and n counts only pixels used, so a corner
				// pixel averages 4 by 4 = 16.
				for (int j = Math.max(0, y - RADIUS); j <= Math.min(h - 1, y + RADIUS); j++) {
					for (int i = Math.max(0, x - RADIUS); i <= Math.min(w - 1, x + RADIUS); i++) {
						int c = in[j * w + i];
						// The unsigned shift keeps alpha positive for opaque pixels, whose top bit
						// is set.
						a += c >>> 24;
						r += (c >> 16) & 0xff;
						g += (c >> 8) & 0xff;
						b += c & 0xff;
						n++;
					}
				}
				out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}
}
