/*
 * Wraps one list of LifeInfo in a serializable holder. The only constructor takes that list, which
 * may be null.
 */
package com.zalteno.ccoocity.entity;

import com.zalteno.ccoocity.unity.LifeInfo;

import java.io.Serializable;
import java.util.List;

public class LifeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<LifeInfo> list;

	public LifeBean(List<LifeInfo> list) {
		super();
		this.list = list;
	}
	public List<LifeInfo> getList() {
		return list;
	}

	public void setList(List<LifeInfo> list) {
		this.list = list;
	}
	
}
