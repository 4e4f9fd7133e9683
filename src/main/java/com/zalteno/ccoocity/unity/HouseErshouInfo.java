package com.zalteno.ccoocity.unity;

import java.io.Serializable;

public class HouseErshouInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
