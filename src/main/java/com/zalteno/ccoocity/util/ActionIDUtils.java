package com.zalteno.ccoocity.util;

/**actionId工具
 *
 */
public class ActionIDUtils {
	/**
	 * 新闻首页
	 */
	public static final int mainpage = 236;

	/**
	 * 帅男
	 */
	public static final int shuainan = 235;

	/**
	 * 美女
	 */
	public static final int meinv = 152;

	/**
	 * 宝宝（更新近来）
	 */
	public static final int baobao = 153;

	/**
	 * 宝宝、本地论坛宝宝列表页
	 */
	public static final int  babymainpage = 250;

	/**
	 * 车辆
	 */
	public static final int cheliang = 240;

	/**
	 * 交友
	 */
	public static final int jiaoyou = 242;

	/**
	 * 二手
	 */
	public static final int ershou = 239;

	/**
	 * 房产
	 */
	public static final int fangchan = 238;

	/**
	 * 楼盘
	 */
	public static final int loupan = 241;

	/**
	 * 招聘
	 */
	public static final int zhaopin = 237;


	/**
	 * 论坛首页
	 */
	public static final int luntan = 229;

	/**
	 * 活动
	 */
	public static final int huodong = 230;

	/**
	 * 边玩边赚
	 */
	public static final int chenghshi = 110;

	/**
	 * 贴吧首页
	 */
	public static final int tieba = 107;

	/**
	 * 其他
	 */
	public static final int APPelse = 249;

	/**
	 * 宠物
	 */
	public static final int chongwu = 243;

	/**
	 * 生活服务
	 */
	public static final int lifeservice = 244;

	/**
	 * 黄页信息入口
	 */
	public static final int yellowpage = 245;

	/**
	 * 电话通讯录
	 */
	public static final int phonebook = 246;

	/**
	 * 名店
	 */
	public static final int mingdian = 247;

	/**
	 * 网站
	 */
	public static final int web = 248;

	/**
	 * 投票首页
	 */
	public static final int voteplayer = 251;

	/**
	 * 邀请朋友
	 */
	public static final int APPinvite = 252;

}
