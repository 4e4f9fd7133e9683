/*
 * Extends BaseCallBackEntity with one list of ServerMyIn rows in ServerInfo, which is read and
 * replaced whole; the setter keeps the caller's list itself.
 */
package com.zalteno.ccoocity.ui.houseinfo;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;

import java.util.List;

public class JsonGroupDetamag extends BaseCallBackEntity {

	private static final long serialVersionUID = 1L;

	private List<ServerMyIn> ServerInfo;

	public List<ServerMyIn> getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(List<ServerMyIn> serverInfo) {
		this.ServerInfo = serverInfo;
	}

}
