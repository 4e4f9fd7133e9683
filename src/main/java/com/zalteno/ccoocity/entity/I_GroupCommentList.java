/*
 * Extends BaseCallBackEntity with one ServerInfo field, a list of Reply items that stays null
 * until setServerInfo is called.
 */
package com.zalteno.ccoocity.entity;

import java.util.List;

public class I_GroupCommentList extends BaseCallBackEntity {
	
	private static final long serialVersionUID = 1L;
	private List<Reply> ServerInfo;

	public List<Reply> getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(List<Reply> serverInfo) {
		ServerInfo = serverInfo;
	}
}
