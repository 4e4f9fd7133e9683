/*
 * Filter-editing fragment whose back button finishes the hosting Activity without running the
 * parent's back handling.
 */
package com.zalteno.ccoocity.ui.FilterUtils;

import org.lasque.tusdk.impl.components.filter.TuEditFilterFragment;

/**
 * 滤镜编辑Fragment, 返回按钮直接关闭所在的 Activity
 */
public class ExtendFilterFragment extends TuEditFilterFragment
{
	@Override
	protected void handleBackButton() {
		getActivity().finish();
	}
}
