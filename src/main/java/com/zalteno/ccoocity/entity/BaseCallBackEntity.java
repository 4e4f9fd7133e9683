/*
 * A serializable base type for response entities. It holds an untyped extension value, an update
 * count, a total page count, a total record count and a MessageList result. There are only getters
 * and setters, so no field is checked or derived.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

/**
 * 实体基类
 * 
 *         这些字段是在基类中需要的字段，可以用这些字段开放相应的结果方法
 */
public class BaseCallBackEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Typed as Object so that any value can be stored here. Readers must cast it to the type they
	 * expect.
	 */
	private Object Extend;// 扩展字段

	private int GxNum;// 更新
	private int PageNum;// 总页数
	private MessageList MessageList;// 结果
	private int Count;// 总记录数

	public Object getExtend() {
		return Extend;
	}

	public void setExtend(Object extend) {
		Extend = extend;
	}

	public int getGxNum() {
		return GxNum;
	}

	public void setGxNum(int gxNum) {
		GxNum = gxNum;
	}

	public int getPageNum() {
		return PageNum;
	}

	public void setPageNum(int pageNum) {
		PageNum = pageNum;
	}

	public MessageList getMessageList() {
		return MessageList;
	}

	public void setMessageList(MessageList messageList) {
		MessageList = messageList;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

}
