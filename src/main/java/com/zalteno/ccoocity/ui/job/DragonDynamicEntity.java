/*
 * Parsed reply for the news detail request: the base callback entity plus a ServerInfo list, of
 * which DragonDynamicDetail shows only the first item.
 */
package com.zalteno.ccoocity.ui.job;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.DragonDynamicBean;

import java.util.List;

public class DragonDynamicEntity extends BaseCallBackEntity{

	private static final long serialVersionUID = 1L;
	private List<DragonDynamicBean> ServerInfo;

	public List<DragonDynamicBean> getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(List<DragonDynamicBean> serverInfo) {
		ServerInfo = serverInfo;
	}

	

   
}
