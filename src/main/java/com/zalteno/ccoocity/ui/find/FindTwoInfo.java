/*
 * Immutable holder of eight channel strings, set once by the constructor and read through getters
 * only. There are no null checks, so each getter returns exactly what the caller passed, null
 * included.
 */
package com.zalteno.ccoocity.ui.find;

/**
 * 发现页板块里的一个频道(channelList的一项)，点击时交给PageTurnUtils
 */
public class FindTwoInfo {
	private String channelName;
	private String channelMemo;
	private String channelImg;
	private String channelType;
	private String channelUrl;
	private String channelInfo;
	private String channelTitle;
	private String channelData;

	/**
	 * The order is name, memo, image, type, url, info, title, data. Every argument is a String, so
	 * swapping two at a call site compiles and stores them under the wrong fields.
	 */
	public FindTwoInfo(String channelName, String channelMemo, String channelImg,
			String channelType, String channelUrl, String channelInfo,
			String channelTitle, String channelData) {
		this.channelName = channelName;
		this.channelMemo = channelMemo;
		this.channelImg = channelImg;
		this.channelType = channelType;
		this.channelUrl = channelUrl;
		this.channelInfo = channelInfo;
		this.channelTitle = channelTitle;
		this.channelData = channelData;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getChannelMemo() {
		return channelMemo;
	}

	public String getChannelImg() {
		return channelImg;
	}

	public String getChannelType() {
		return channelType;
	}

	public String getChannelUrl() {
		return channelUrl;
	}

	public String getChannelInfo() {
		return channelInfo;
	}

	public String getChannelTitle() {
		return channelTitle;
	}

	public String getChannelData() {
		return channelData;
	}
}
