/*
 * Response bean that Gson fills from a server reply: the inherited getMessageList carries the
 * result code and message, and ServerInfo carries the returned entries.
 */
package com.zalteno.ccoocity.ui.releaseinfo;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;

import java.util.ArrayList;

public class JsonGroupDeta extends BaseCallBackEntity {
	private static final long serialVersionUID = 1L;


	private ArrayList<ServerMyInfo> ServerInfo ;
 
	public ArrayList<ServerMyInfo> getServerInfo() {
		return ServerInfo;
	}

	public void setServerInfo(ArrayList<ServerMyInfo> serverInfo) {
		ServerInfo = serverInfo;
	}


}
