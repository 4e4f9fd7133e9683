/*
 * Gson target for the POI JSON: a list under key p whose entries hold the string fields dis, addr,
 * name, tel, x and y.
 */
package com.zalteno.ccoocity.ui.mapposition;

import java.io.Serializable;
import java.util.List;

/*
 * 获取商家位置的类
 */

public class PoiInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public class Poi implements Serializable {

		String dis;

		String addr;

		String name;

		String tel;

		String x;
		String y;
	}

	private List<Poi> p;

	public List<Poi> getP() {
		return p;
	}

	public void setP(List<Poi> p) {
		this.p = p;
	}
}
