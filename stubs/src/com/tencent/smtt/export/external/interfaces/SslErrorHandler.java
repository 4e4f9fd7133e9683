/* Stand-in for the Tencent X5 web view: decides on a page with a certificate error. */
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

	void proceed();

	void cancel();
}
