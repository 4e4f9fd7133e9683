/*
 * A ViewPager that only forwards both standard constructors; the AttributeSet one lets it be
 * inflated from XML layouts.
 */
package com.zalteno.ccoocity.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class JobMainViewPager extends ViewPager {

	public JobMainViewPager(Context context) {
		super(context);
	}
	
	public JobMainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


}
