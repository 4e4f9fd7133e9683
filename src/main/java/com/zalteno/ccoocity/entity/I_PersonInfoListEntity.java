/*
 * Extends BaseCallBackEntity with a ServerInfo list of AddrList items; the setter keeps the
 * caller's list, not a copy.
 */
package com.zalteno.ccoocity.entity;

import java.util.List;

/**
 * 地址列表
 *
 */
public class I_PersonInfoListEntity extends BaseCallBackEntity {
	
	private static final long serialVersionUID = 1L;
    private List<AddrList> ServerInfo;
   
	public List<AddrList> getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(List<AddrList> serverInfo) {
		ServerInfo = serverInfo;
	}
    
    
}
