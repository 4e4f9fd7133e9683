package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class Address implements Serializable {
	private static final long serialVersionUID = 1L;
}
