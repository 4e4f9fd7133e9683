package com.zalteno.ccoocity.ui.house;

import com.zalteno.ccoocity.tools.TongjiTool;

/**
 * 求购列表 (HousemainActivity what 180): the 求租 list on PHSocket_GetHomeQiuGouInfoList; a row
 * opens the 求购 detail (what 190).
 */
public class AsktobuyFragment extends MagdebrugFragment {

	public AsktobuyFragment() {
		title = "求购";
		method = "PHSocket_GetHomeQiuGouInfoList";
		infoWhat = 190;
		shareType = "AsktobuyFragment";
		tongji = TongjiTool.postHouseQiugou;
	}
}
