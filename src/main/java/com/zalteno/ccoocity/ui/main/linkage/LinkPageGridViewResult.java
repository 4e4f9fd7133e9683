/*
 * Models the config response as nested classes: the result holds ServerInfo, which holds the
 * configData list of cells, each with a title, an icon, two type numbers and FlagID.
 */
package com.zalteno.ccoocity.ui.main.linkage;

import java.util.List;

/**
 * PHSocket_GetPubConfigInfo 的返回: ServerInfo.configData, the cells of the link page.
 */
public class LinkPageGridViewResult {

	/**
	 * Nothing in this class assigns ServerInfo, so a freshly constructed result returns null here,
	 * and callers must check before reading configData.
	 */
	private ServerInfoBean ServerInfo;

	public ServerInfoBean getServerInfo() {
		return ServerInfo;
	}

	public static class ServerInfoBean {

		/**
		 * Can be null. The list is returned directly, so a caller's changes to it show up here.
		 */
		private List<ConfigDataBean> configData;

		public List<ConfigDataBean> getConfigData() {
			return configData;
		}

		public static class ConfigDataBean {
			private String Title;
			private String Icon;
			private int FirstType;
			private int SecondType;
			/** 2 发帖, 5 封面, 6 签到; other cells open FirstType,SecondType */
			private int FlagID;

			/**
			 * Lets cells be built in code in the same shape as parsed ones.
			 */
			public ConfigDataBean(String title, String icon, int firstType, int secondType, int flagID) {
				Title = title;
				Icon = icon;
				FirstType = firstType;
				SecondType = secondType;
				FlagID = flagID;
			}

			public String getTitle() {
				return Title;
			}

			public String getIcon() {
				return Icon;
			}

			public int getFirstType() {
				return FirstType;
			}

			public int getSecondType() {
				return SecondType;
			}

			public int getFlagID() {
				return FlagID;
			}
		}
	}
}
