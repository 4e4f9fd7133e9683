package com.zalteno.ccoocity.unity;

import java.io.Serializable;

public class ShowTopInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
