package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class HouseLeaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
