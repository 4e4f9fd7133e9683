package com.zalteno.ccoocity.entity;

import java.io.Serializable;

public class CategoryEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
