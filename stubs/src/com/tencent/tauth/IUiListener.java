/* Stand-in for the Tencent QQ SDK: the callback of a QQ sign-in or share. */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
