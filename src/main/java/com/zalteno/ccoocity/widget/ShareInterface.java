/*
 * Declares two callbacks for implementers: shareName with a name, and close.
 */
package com.zalteno.ccoocity.widget;

/**
 * @Description: 分享窗口的回调接口
 */
public interface ShareInterface {
	public void shareName(String name);
	public void close();
}
