/*
 * Extends BaseCallBackEntity with a single JobDetailServerInfo in ServerInfo, the same shape as
 * I_JobFamousEntity, read and written directly.
 */
package com.zalteno.ccoocity.entity;

/**
 * 云招聘其他详情
 *
 */
public class JobDetailOtherEntity extends BaseCallBackEntity {
	private static final long serialVersionUID = 1L;
	private JobDetailServerInfo ServerInfo;

	public JobDetailServerInfo getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(JobDetailServerInfo serverInfo) {
		ServerInfo = serverInfo;
	}

}
