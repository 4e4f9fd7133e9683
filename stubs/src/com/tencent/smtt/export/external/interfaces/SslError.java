/* Stand-in for the Tencent X5 web view: a certificate error of a page. */
package com.tencent.smtt.export.external.interfaces;

public interface SslError {

	int getPrimaryError();

	String getUrl();
}
