/*
 * Holds one question text and its reply text as plain strings; either is null until its setter is
 * called.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;

public class mAskOnlineList implements Serializable {
	/**
	 * 在线提问
	 */
	private static final long serialVersionUID = 1L;
private String Ask,Reply;

public String getAsk() {
	return Ask;
}

public void setAsk(String ask) {
	Ask = ask;
}

public String getReply() {
	return Reply;
}

public void setReply(String reply) {
	Reply = reply;
}


}
