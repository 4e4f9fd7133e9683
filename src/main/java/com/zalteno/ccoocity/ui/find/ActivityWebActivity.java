package com.zalteno.ccoocity.ui.find;

import com.zalteno.ccoocity.ui.AppWebActivity2;

/**
 * 活动网页(活动详情、发布、管理)
 * 
 * Extras "url" a path on the city site without host (e.g. "hd/add.aspx"), "name" the title.
 */
public class ActivityWebActivity extends AppWebActivity2 {

	@Override
	protected String getPageUrl() {
		String path = super.getPageUrl();
		if (path == null) {
			path = "";
		}
		return path.startsWith("http") ? path : urlApp + "/" + path;
	}
}
