/*
 * Extends BaseCallBackEntity with a ServerInfo list of JobResumeDetailEntity items; the list is
 * held by reference, so changes made through the getter affect this object.
 */
package com.zalteno.ccoocity.entity;

import java.util.List;

/**
 * 职位简历消息
 *
 */
public class I_JobResumeDetailEntity extends BaseCallBackEntity {
	 
	private static final long serialVersionUID = 1L;
    private List<JobResumeDetailEntity> ServerInfo;

	public List<JobResumeDetailEntity> getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(List<JobResumeDetailEntity> serverInfo) {
		ServerInfo = serverInfo;
	}

	
}
