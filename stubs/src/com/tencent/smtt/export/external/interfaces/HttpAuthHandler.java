/* Stand-in for the Tencent X5 web view: answers a page's HTTP authentication request. */
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {

	boolean useHttpAuthUsernamePassword();

	void proceed(String username, String password);

	void cancel();
}
