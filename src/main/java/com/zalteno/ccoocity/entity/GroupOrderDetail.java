/*
 * Holds one Groupon order as a plain Serializable bean: identity and times, return settings,
 * quantities, prices, delivery details, store contact and a list of QuanList entries. Each field
 * is private and reached only through a matching getter and setter that read or write it directly,
 * with no checks, conversion or derived values. An instance that was never filled in keeps Java
 * defaults, so its String and list fields read null and its int fields read 0.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;
import java.util.List;

public class GroupOrderDetail implements Serializable {
	/**
	 * Fixed at 1L, so Java serialization still reads streams written before fields were added or
	 * removed; fields are matched by name, so a renamed field is left at its default when an older
	 * stream is read.
	 */
	private static final long serialVersionUID = 1L;
	private int OrderID; //订单编号
	private String SysTime; //下单时间
	private String BackType; //退货方式
	private String Reason; //退货原因
	private String Memo; //备注
	private int GrouponID; //团购编号
	private String PayTime;
	private String Phone; //手机
	/**
	 * Kept as an int, not a boolean, like IsBack below; an unset value reads 0, and nothing here
	 * limits the allowed values.
	 */
	private int IsPost; //是否需要快递
	private int IsBack; //是否允许退
	/**
	 * The field shares its name with its element type; Java reads the name as the type in
	 * declarations and as this field in expressions such as the setter's assignment.
	 */
	private List<QuanList> QuanList;
	private int Sum; //数量
	/**
	 * Cprice, Oprice, Payable, Smoney and TotalMoney are all Strings, so sums or comparisons need
	 * parsing first; compared as text, "10" sorts before "9.9" because '1' comes before '9'.
	 */
	private String Cprice; //优惠价格
	private String Oprice; //原价
	private String Payable; //应付
	private int AvgScore; //评分
	private int BID;
	private String StartTime; //开始时间
	private String EndTime; //结束时间
	private int GrouponType; //团购状态
	private int IsPay; //支付方式
	private int Skuaidi;
	private int PostNum; //快递单号
	private String Address; 
	private String WaresType; // 产品类型
	private String Smoney; //邮费
	private String BackTime;
	private String Tel; //商家电话
	private int BackSum; //退货数
	private String TotalMoney; //总价
	private String BackFlag;

	public String getTotalMoney() {
		return TotalMoney;
	}
	public void setTotalMoney(String totalMoney) {
		TotalMoney = totalMoney;
	}
	public String getBackFlag() {
		return BackFlag;
	}
	public void setBackFlag(String backFlag) {
		BackFlag = backFlag;
	}
	public int getOrderID() {
		return OrderID;
	}
	public void setOrderID(int orderID) {
		OrderID = orderID;
	}
	public String getSysTime() {
		return SysTime;
	}
	public void setSysTime(String sysTime) {
		SysTime = sysTime;
	}
	public String getBackType() {
		return BackType;
	}
	public void setBackType(String backType) {
		BackType = backType;
	}
	public String getReason() {
		return Reason;
	}
	public void setReason(String reason) {
		Reason = reason;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public int getGrouponID() {
		return GrouponID;
	}
	public void setGrouponID(int grouponID) {
		GrouponID = grouponID;
	}
	public String getPayTime() {
		return PayTime;
	}
	public void setPayTime(String payTime) {
		PayTime = payTime;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public int getIsPost() {
		return IsPost;
	}
	public void setIsPost(int isPost) {
		IsPost = isPost;
	}
	public int getIsBack() {
		return IsBack;
	}
	public void setIsBack(int isBack) {
		IsBack = isBack;
	}
	public List<QuanList> getQuanList() {
		return QuanList;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list, or to the one
	 * returned by getQuanList, change this order's entries.
	 */
	public void setQuanList(List<QuanList> quanList) {
		QuanList = quanList;
	}
	public int getSum() {
		return Sum;
	}
	public void setSum(int sum) {
		Sum = sum;
	}
	public String getCprice() {
		return Cprice;
	}
	public void setCprice(String cprice) {
		Cprice = cprice;
	}
	public String getOprice() {
		return Oprice;
	}
	public void setOprice(String oprice) {
		Oprice = oprice;
	}
	public String getPayable() {
		return Payable;
	}
	public void setPayable(String payable) {
		Payable = payable;
	}
	public int getAvgScore() {
		return AvgScore;
	}
	public void setAvgScore(int avgScore) {
		AvgScore = avgScore;
	}
	public int getBID() {
		return BID;
	}
	public void setBID(int bID) {
		BID = bID;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public int getGrouponType() {
		return GrouponType;
	}
	public void setGrouponType(int grouponType) {
		GrouponType = grouponType;
	}
	public int getIsPay() {
		return IsPay;
	}
	public void setIsPay(int isPay) {
		IsPay = isPay;
	}
	public int getSkuaidi() {
		return Skuaidi;
	}
	public void setSkuaidi(int skuaidi) {
		Skuaidi = skuaidi;
	}
	public int getPostNum() {
		return PostNum;
	}
	public void setPostNum(int postNum) {
		PostNum = postNum;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getWaresType() {
		return WaresType;
	}
	public void setWaresType(String waresType) {
		WaresType = waresType;
	}
	public String getSmoney() {
		return Smoney;
	}
	public void setSmoney(String smoney) {
		Smoney = smoney;
	}
	public String getBackTime() {
		return BackTime;
	}
	public void setBackTime(String backTime) {
		BackTime = backTime;
	}
	public String getTel() {
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public int getBackSum() {
		return BackSum;
	}
	public void setBackSum(int backSum) {
		BackSum = backSum;
	}
}
