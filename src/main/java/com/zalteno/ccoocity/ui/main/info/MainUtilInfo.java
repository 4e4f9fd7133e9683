/*
 * Holds one tool icon entry as six strings: Id, ChannelName, ChannelImg, ChannelType, ChannelUrl
 * and NavId. The constructor sets them together, and each has a getter and a setter.
 */
package com.zalteno.ccoocity.ui.main.info;

/**
 * 便民工具
 */
public class MainUtilInfo {

	private String Id; // 图标 ID
	private String ChannelName; // 图标名
	private String ChannelImg; // 图标URL
	private String ChannelType; // 图片样式 normal中间普通样式图片显示. top顶部样式。看板娘。其它值
									// 普通样式图片显示
	private String ChannelUrl; // 链接地址
	private String NavId; // 图标分类ID 区分：常用或更多服务

	/**
	 * Each argument is stored as given. ChannelType is not checked against normal, top or any
	 * other value here, so the style choice is left to whoever reads it.
	 */
	public MainUtilInfo(String id, String channelName, String channelImg,
			String channelType, String channelUrl, String navId) {
		Id = id;
		ChannelName = channelName;
		ChannelImg = channelImg;
		ChannelType = channelType;
		ChannelUrl = channelUrl;
		NavId = navId;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getChannelName() {
		return ChannelName;
	}

	public void setChannelName(String channelName) {
		ChannelName = channelName;
	}

	public String getChannelImg() {
		return ChannelImg;
	}

	public void setChannelImg(String channelImg) {
		ChannelImg = channelImg;
	}

	public String getChannelType() {
		return ChannelType;
	}

	public void setChannelType(String channelType) {
		ChannelType = channelType;
	}

	public String getChannelUrl() {
		return ChannelUrl;
	}

	public void setChannelUrl(String channelUrl) {
		ChannelUrl = channelUrl;
	}

	public String getNavId() {
		return NavId;
	}

	public void setNavId(String navId) {
		NavId = navId;
	}

}
