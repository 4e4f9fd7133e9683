/* Stand-in for the Sina Weibo SDK: a failed Weibo call. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException() {
	}

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(String message, Throwable cause) {
		super(message, cause);
	}
}
