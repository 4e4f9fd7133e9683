/*
 * Pairs a Count with a list of mAskOnlineList question-and-reply entries; both are set
 * independently, so Count need not match the list size, and the list stays null until set.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;
import java.util.List;

public class mAskOnlineInfo implements Serializable {
	private static final long serialVersionUID = 1L;
private	int Count;
public int getCount() {
	return Count;
}
public void setCount(int count) {
	Count = count;
}
public List<mAskOnlineList> getAskOnlineList() {
	return AskOnlineList;
}
public void setAskOnlineList(List<mAskOnlineList> askOnlineList) {
	AskOnlineList = askOnlineList;
}
private List<mAskOnlineList>AskOnlineList;
}
