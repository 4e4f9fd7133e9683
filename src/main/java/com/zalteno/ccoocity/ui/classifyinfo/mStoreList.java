/*
 * Holds one int, I, through its accessors; Serializable, so serialVersionUID stays fixed for saved
 * copies.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import java.io.Serializable;

/**
 * mZthdInfo.Msort的元素：专题模块的排列顺序。I为0是专题介绍，1~9是固定模块，10以上是ZtAttr里的自定模块。
 */
public class mStoreList implements Serializable{
	private static final long serialVersionUID = 1L;
	private int I;
	public int getI() {
		return I;
	}
	public void setI(int i) {
		I = i;
	}
}
