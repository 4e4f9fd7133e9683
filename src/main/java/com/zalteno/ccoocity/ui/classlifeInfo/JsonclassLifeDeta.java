/*
 * Server reply that adds a ServerInfo list of classMyInfo entries to what BaseCallBackEntity
 * holds. Gson fills it by field name.
 */
package com.zalteno.ccoocity.ui.classlifeInfo;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;

import java.util.List;

/**
 * 返回服务信息
 *
 */
public class JsonclassLifeDeta extends BaseCallBackEntity {

	private static final long serialVersionUID = 1L;
	
	private  List<classMyInfo> ServerInfo;

	public List<classMyInfo> getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(List<classMyInfo> serverInfo) {
		ServerInfo = serverInfo;
	}
}
