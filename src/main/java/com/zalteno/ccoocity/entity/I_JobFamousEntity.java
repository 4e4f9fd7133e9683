/*
 * Extends BaseCallBackEntity with one JobDetailServerInfo in ServerInfo, the same shape as
 * JobDetailOtherEntity, with direct accessors.
 */
package com.zalteno.ccoocity.entity;

/**
 * 云招聘详情
 *
 */
public class I_JobFamousEntity extends BaseCallBackEntity {
	
	private static final long serialVersionUID = 1L;
	private JobDetailServerInfo ServerInfo;

	public JobDetailServerInfo getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(JobDetailServerInfo serverInfo) {
		ServerInfo = serverInfo;
	}

}
