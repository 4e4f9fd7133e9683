/* Stand-in for ShareSDK's QQ share target: its shares never complete (see Platform). */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context, NAME);
	}
}
