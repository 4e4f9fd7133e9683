/*
 * Extends BaseCallBackEntity with a ServerInfo list of JobPostionEntity items; the setter stores
 * the given list reference, and null stays null.
 */
package com.zalteno.ccoocity.entity;

import java.util.List;

public class I_JobPositionList extends BaseCallBackEntity {
	
	private static final long serialVersionUID = 1L;
    private List<JobPostionEntity> ServerInfo;

	public  List<JobPostionEntity> getServerInfo() {
		return  ServerInfo;
	}

	public void setServerInfo( List<JobPostionEntity> serverInfo) {
		 ServerInfo = serverInfo;
	}

	
}
