/*
 * Holds the smiley drawables in the exact order of the smiley name array. SmileyParser joins the
 * two arrays by index alone, so entry i is the image for name i, and no other key links them.
 */
package com.zalteno.ccoocity.tools;

import com.zalteno.ccoocity.ui.R;

/**
 * 表情图片，与数组default_smiley_name一一对应：0-187为静态表情，188起为动画表情（tsj、girl各25个；页面以assets里的同名gif显示）
 */
public class Smileys {

	/**
	 * There are 238 entries: 51 sys, 76 youxihou, 20 phiztoo, 20 mg and 21 zhuangge, which
	 * together make the 188 static ones at indexes 0 to 187, followed by 25 tsj and 25 girl.
	 * Adding, removing or reordering an entry shifts every later image against its name, so this
	 * array and the name array must change together. If the name array is longer, the extra names
	 * are matched but get no image. If this array is longer, its extra drawables are never used.
	 */
	public static final int[] sIconIds = {
			R.drawable.sys1, R.drawable.sys2, R.drawable.sys3, R.drawable.sys4, R.drawable.sys5, R.drawable.sys6,
			R.drawable.sys7, R.drawable.sys8, R.drawable.sys9, R.drawable.sys10, R.drawable.sys11, R.drawable.sys12,
			R.drawable.sys13, R.drawable.sys14, R.drawable.sys15, R.drawable.sys16, R.drawable.sys17, R.drawable.sys18,
			R.drawable.sys19, R.drawable.sys20, R.drawable.sys21, R.drawable.sys22, R.drawable.sys23, R.drawable.sys24,
			R.drawable.sys25, R.drawable.sys26, R.drawable.sys27, R.drawable.sys28, R.drawable.sys29, R.drawable.sys30,
			R.drawable.sys31, R.drawable.sys32, R.drawable.sys33, R.drawable.sys34, R.drawable.sys35, R.drawable.sys36,
			R.drawable.sys37, R.drawable.sys38, R.drawable.sys39, R.drawable.sys40, R.drawable.sys41, R.drawable.sys42,
			R.drawable.sys43, R.drawable.sys44, R.drawable.sys45, R.drawable.sys46, R.drawable.sys47, R.drawable.sys48,
			R.drawable.sys49, R.drawable.sys50, R.drawable.sys51, R.drawable.youxihou1, R.drawable.youxihou2, R.drawable.youxihou3,
			R.drawable.youxihou4, R.drawable.youxihou5, R.drawable.youxihou6, R.drawable.youxihou7, R.drawable.youxihou8, R.drawable.youxihou9,
			R.drawable.youxihou10, R.drawable.youxihou11, R.drawable.youxihou12, R.drawable.youxihou13, R.drawable.youxihou14, R.drawable.youxihou15,
			R.drawable.youxihou16, R.drawable.youxihou17, R.drawable.youxihou18, R.drawable.youxihou19, R.drawable.youxihou20, R.drawable.youxihou21,
			R.drawable.youxihou22, R.drawable.youxihou23, R.drawable.youxihou24, R.drawable.youxihou25, R.drawable.youxihou26, R.drawable.youxihou27,
			R.drawable.youxihou28, R.drawable.youxihou29, R.drawable.youxihou30, R.drawable.youxihou31, R.drawable.youxihou32, R.drawable.youxihou33,
			R.drawable.youxihou34, R.drawable.youxihou35, R.drawable.youxihou36, R.drawable.youxihou37, R.drawable.youxihou38, R.drawable.youxihou39,
			R.drawable.youxihou40, R.drawable.youxihou41, R.drawable.youxihou42, R.drawable.youxihou43, R.drawable.youxihou44, R.drawable.youxihou45,
			R.drawable.youxihou46, R.drawable.youxihou47, R.drawable.youxihou48, R.drawable.youxihou49, R.drawable.youxihou50, R.drawable.youxihou51,
			R.drawable.youxihou52, R.drawable.youxihou53, R.drawable.youxihou54, R.drawable.youxihou55, R.drawable.youxihou56, R.drawable.youxihou57,
			R.drawable.youxihou58, R.drawable.youxihou59, R.drawable.youxihou60, R.drawable.youxihou61, R.drawable.youxihou62, R.drawable.youxihou63,
			R.drawable.youxihou64, R.drawable.youxihou65, R.drawable.youxihou66, R.drawable.youxihou67, R.drawable.youxihou68, R.drawable.youxihou69,
			R.drawable.youxihou70, R.drawable.youxihou71, R.drawable.youxihou72, R.drawable.youxihou73, R.drawable.youxihou74, R.drawable.youxihou75,
			R.drawable.youxihou76, R.drawable.phiztoo01, R.drawable.phiztoo02, R.drawable.phiztoo03, R.drawable.phiztoo04, R.drawable.phiztoo05,
			R.drawable.phiztoo06, R.drawable.phiztoo07, R.drawable.phiztoo08, R.drawable.phiztoo09, R.drawable.phiztoo10, R.drawable.phiztoo11,
			R.drawable.phiztoo12, R.drawable.phiztoo13, R.drawable.phiztoo14, R.drawable.phiztoo15, R.drawable.phiztoo16, R.drawable.phiztoo17,
			R.drawable.phiztoo18, R.drawable.phiztoo19, R.drawable.phiztoo20, R.drawable.mg01, R.drawable.mg02, R.drawable.mg03,
			R.drawable.mg04, R.drawable.mg05, R.drawable.mg06, R.drawable.mg07, R.drawable.mg08, R.drawable.mg09,
			R.drawable.mg10, R.drawable.mg11, R.drawable.mg12, R.drawable.mg13, R.drawable.mg14, R.drawable.mg15,
			R.drawable.mg16, R.drawable.mg17, R.drawable.mg18, R.drawable.mg19, R.drawable.mg20, R.drawable.zhuangge1,
			R.drawable.zhuangge2, R.drawable.zhuangge3, R.drawable.zhuangge4, R.drawable.zhuangge5, R.drawable.zhuangge6, R.drawable.zhuangge7,
			R.drawable.zhuangge8, R.drawable.zhuangge9, R.drawable.zhuangge10, R.drawable.zhuangge11, R.drawable.zhuangge12, R.drawable.zhuangge13,
			R.drawable.zhuangge14, R.drawable.zhuangge15, R.drawable.zhuangge16, R.drawable.zhuangge17, R.drawable.zhuangge18, R.drawable.zhuangge19,
			R.drawable.zhuangge20, R.drawable.zhuangge21, R.drawable.tsj1, R.drawable.tsj2, R.drawable.tsj3, R.drawable.tsj4,
			R.drawable.tsj5, R.drawable.tsj6, R.drawable.tsj7, R.drawable.tsj8, R.drawable.tsj9, R.drawable.tsj10,
			R.drawable.tsj11, R.drawable.tsj12, R.drawable.tsj13, R.drawable.tsj14, R.drawable.tsj15, R.drawable.tsj16,
			R.drawable.tsj17, R.drawable.tsj18, R.drawable.tsj19, R.drawable.tsj20, R.drawable.tsj21, R.drawable.tsj22,
			R.drawable.tsj23, R.drawable.tsj24, R.drawable.tsj25, R.drawable.girl1, R.drawable.girl2, R.drawable.girl3,
			R.drawable.girl4, R.drawable.girl5, R.drawable.girl6, R.drawable.girl7, R.drawable.girl8, R.drawable.girl9,
			R.drawable.girl10, R.drawable.girl11, R.drawable.girl12, R.drawable.girl13, R.drawable.girl14, R.drawable.girl15,
			R.drawable.girl16, R.drawable.girl17, R.drawable.girl18, R.drawable.girl19, R.drawable.girl20, R.drawable.girl21,
			R.drawable.girl22, R.drawable.girl23, R.drawable.girl24, R.drawable.girl25,
	};
}
