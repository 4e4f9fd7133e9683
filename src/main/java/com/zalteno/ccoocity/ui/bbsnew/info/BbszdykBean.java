/*
 * Serializable bean with no fields and only a no-argument constructor.
 */
package com.zalteno.ccoocity.ui.bbsnew.info;

import java.io.Serializable;

public class BbszdykBean implements Serializable{

	public BbszdykBean() {
		super();
	}

	private static final long serialVersionUID = 1L;

}
