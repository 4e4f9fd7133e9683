/*
 * Extends BaseCallBackEntity with a ServerInfo list of JobDetailServerInfo items, the list form of
 * the single payload in JobDetailOtherEntity.
 */
package com.zalteno.ccoocity.entity;

import java.util.List;

//云招聘企业职位列表
public class JobDetailEntity extends BaseCallBackEntity {
	
	private static final long serialVersionUID = 1L;
	private List<JobDetailServerInfo> ServerInfo;

	public List<JobDetailServerInfo> getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(List<JobDetailServerInfo> serverInfo) {
		ServerInfo = serverInfo;
	}

}
