package com.zalteno.ccoocity.unity;

import java.io.Serializable;

public class BbsSelInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
