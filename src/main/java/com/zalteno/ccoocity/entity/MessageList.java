package com.zalteno.ccoocity.entity;

import java.io.Serializable;

// The reply's MessageList; Gson fills it inside BaseCallBackEntity, so the fields carry the JSON keys
public class MessageList implements Serializable {
	private static final long serialVersionUID = 1L;
	private int code;
	private String message;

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
}
