package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class GroupBuyBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
