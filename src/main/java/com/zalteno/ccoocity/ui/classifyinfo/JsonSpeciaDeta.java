/*
 * Response wrapper that JsonMySpecia parses into, holding one mServerInfo under the JSON key
 * ServerInfo beside the BaseCallBackEntity fields.
 */
package com.zalteno.ccoocity.ui.classifyinfo;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;

public class JsonSpeciaDeta extends BaseCallBackEntity{

	private static final long serialVersionUID = 1L;
	 mServerInfo ServerInfo;
	 public mServerInfo getServerInfo() {
			return ServerInfo;
		}

	 public void setServerInfo(mServerInfo serverInfo) {
			ServerInfo = serverInfo;
		}
	 
}
