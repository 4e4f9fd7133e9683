package com.zalteno.ccoocity.unity;

// Filled and read by ui/LifeFragment.java, ui/classify/ClassifyMainActivity.java: the second-hand
// items of the 猜你喜欢 block, the same fields as UsedGoodInfo.
public class LifeLikeInfo4 extends UsedGoodInfo {
	private static final long serialVersionUID = 1L;

	public LifeLikeInfo4() {
	}
	public LifeLikeInfo4(String iD, String title, String asSource, String asTypeName, String htmlArea, String price, String asTime, String isTJ, String isRZ, String image) {
		super(iD, title, asSource, asTypeName, htmlArea, price, asTime, isTJ, isRZ, image);
	}
}
