/*
 * Extends BaseCallBackEntity with a ServerInfo list of OrderList items; the list reference is
 * stored as given, and null stays null.
 */
package com.zalteno.ccoocity.entity;

import java.util.List;

public class I_GroupOrderListEntity extends BaseCallBackEntity  {
	
	private static final long serialVersionUID = 1L;
	private List<OrderList> ServerInfo;
	
	public List<OrderList> getServerInfo() {
		return ServerInfo;
	}
	public void setServerInfo(List<OrderList> serverInfo) {
		ServerInfo = serverInfo;
	}
	
	
}
