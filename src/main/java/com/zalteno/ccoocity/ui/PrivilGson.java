/*
 * Nested holders with getters only, filled by Gson from the reply JSON. A reader goes
 * getServerInfo(), then getStore(), then getStoreList() to reach each StoreInfo. A key missing
 * from the reply leaves its object field null and its int field 0.
 */
package com.zalteno.ccoocity.ui;

import java.util.List;

/**
 * 名店首页 (PHSocket_GetPreferentialIndex) as Gson reads it: ServerInfo.IsTeYue and the chosen
 * stores in ServerInfo.Store.StoreList.
 */
public class PrivilGson {

	private ServerInfoBean ServerInfo;

	public ServerInfoBean getServerInfo() {
		return ServerInfo;
	}

	public static class ServerInfoBean {
		/**
		 * Read as an int. It stays 0 when the reply has no IsTeYue key.
		 */
		private int IsTeYue;
		private StoreBean Store;

		public int getIsTeYue() {
			return IsTeYue;
		}

		public StoreBean getStore() {
			return Store;
		}

		public static class StoreBean {
			/**
			 * Null, not an empty list, when the reply has no StoreList key, so check it before
			 * iterating.
			 */
			private List<StoreInfo> StoreList;

			public List<StoreInfo> getStoreList() {
				return StoreList;
			}

			public static class StoreInfo {
				private int StoreId;
				private String StoreName;
				private String Tel;
				private String Address;
				private String Picture;

				public int getStoreId() {
					return StoreId;
				}

				public String getStoreName() {
					return StoreName;
				}

				public String getTel() {
					return Tel;
				}

				public String getAddress() {
					return Address;
				}

				public String getPicture() {
					return Picture;
				}
			}
		}
	}
}
