/*
 * Holds a serializable list of Poi entries, each made of plain string fields for name, address,
 * phone and coordinates.
 */
package com.zalteno.ccoocity.ui.main;

import java.io.Serializable;
import java.util.List;

public class PoiInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Poi> p;

	 
   public List<Poi> getP() {
	return p;
}

public void setP(List<Poi> p) {
	this.p = p;
}

public class Poi  implements Serializable {
	String name;
	String addr;
	String tel;
	String dis;
	String x;
	String y;
}
 
}
