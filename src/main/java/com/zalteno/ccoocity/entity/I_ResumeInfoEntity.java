/*
 * Extends BaseCallBackEntity with a ServerInfo list of ResumeInfo items, stored and returned as
 * the same reference.
 */
package com.zalteno.ccoocity.entity;

import java.util.List;

public class I_ResumeInfoEntity extends BaseCallBackEntity  {
	private static final long serialVersionUID = 1L;
    private List<ResumeInfo> ServerInfo;

	public List<ResumeInfo> getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(List<ResumeInfo> serverInfo) {
		ServerInfo = serverInfo;
	}
   
}
