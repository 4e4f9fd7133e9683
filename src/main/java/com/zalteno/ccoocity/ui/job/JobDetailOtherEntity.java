/*
 * Callback response entity that carries a single JobDetailServerInfo through its getter and
 * setter.
 */
package com.zalteno.ccoocity.ui.job;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;

public class JobDetailOtherEntity extends BaseCallBackEntity{
	private static final long serialVersionUID = 1L;
	private JobDetailServerInfo ServerInfo;

	public JobDetailServerInfo getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(JobDetailServerInfo serverInfo) {
		ServerInfo = serverInfo;
	}
	
}
