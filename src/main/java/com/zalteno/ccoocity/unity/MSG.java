/*
 * Holds a reply's numeric code, message text and page number as a serializable bean. Only the
 * implicit no-argument constructor exists, so code starts at 0 and the two strings start at null
 * until they are set.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

//回复的MessageList
public class MSG implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String message;
	private String pageNum;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getPageNum() {
		return pageNum;
	}
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
}
