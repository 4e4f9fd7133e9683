package com.zalteno.ccoocity.volley;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that MyHttpClient.loadImage fills from a URL (a cover photo page).
 */
public class NetworkImageView extends ImageView {
	public NetworkImageView(Context context) {
		super(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
