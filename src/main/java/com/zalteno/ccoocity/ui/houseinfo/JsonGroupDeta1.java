/*
 * Extends BaseCallBackEntity with a single list of ServerMyshou kept in the field ServerInfo,
 * though its accessors are named getServerMyshou and setServerMyshou.
 */
package com.zalteno.ccoocity.ui.houseinfo;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;

import java.util.ArrayList;

/**
 * The setter stores the caller's list itself, and the getter returns that same list.
 */
public class JsonGroupDeta1 extends BaseCallBackEntity {

	private static final long serialVersionUID = 1L;
	private ArrayList<ServerMyshou> ServerInfo;

	public ArrayList<ServerMyshou> getServerMyshou() {
		return ServerInfo;
	}

	public void setServerMyshou(ArrayList<ServerMyshou> serverinfo) {
		this.ServerInfo = serverinfo;
	}

}
