package com.zalteno.ccoocity.unity;

import java.io.Serializable;

public class NewsItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
