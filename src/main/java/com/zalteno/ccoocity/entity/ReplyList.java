/*
 * Pairs a list of Reply entries with a Count. Count is set on its own and is not derived from the
 * list, so it can differ from the list's size.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;
import java.util.List;

public class ReplyList  implements Serializable {

	/**
	 * 说明  用户——回复列表
	 */
	private static final long serialVersionUID = 1L;

	private List<Reply> Reply;
	private int Count;
	
	public List<Reply> getReply() {
		return Reply;
	}
	public void setReply(List<Reply> reply) {
		Reply = reply;
	}
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	
	
}
