/*
 * Single-method callback interface; implementers receive a no-argument onImageTouched
 * notification.
 */
package com.zalteno.ccoocity.widget;

/**
 * 监听图片是否被点击的监听器
 */
public interface OnImageTouchedListener {
	public void onImageTouched();
}
