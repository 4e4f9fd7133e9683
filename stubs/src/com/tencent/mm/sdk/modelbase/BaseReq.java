/* Stand-in for the WeChat SDK: a request that WeChat hands to the app. None ever arrives. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
