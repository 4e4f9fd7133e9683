/*
 * Extends BaseCallBackEntity with a ServerInfo list of ResumeList items, stored and returned as
 * the same reference.
 */
package com.zalteno.ccoocity.entity;

import java.util.List;

public class I_ResumeEntity  extends BaseCallBackEntity {
	
	private static final long serialVersionUID = 1L;
    private List<ResumeList> ServerInfo;

	public List<ResumeList> getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(List<ResumeList> serverInfo) {
		ServerInfo = serverInfo;
	}
    
}
