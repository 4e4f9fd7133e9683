/*
 * Holds several unrelated groups of values in one serializable bean: category and order lists, a
 * groupon summary set through the constructor, detail objects, point counts, delivery and address
 * fields, order and payment fields, and balance and count totals. There is no logic anywhere.
 * Every setter stores the passed value as is, and every getter returns the stored field, so lists
 * and nested objects are shared with the caller rather than copied. Only the nine summary fields
 * are set at construction. Every other field keeps the Java default (null, 0 or 0.0) until its
 * setter is called.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java supplies no no-argument constructor here, because one taking nine arguments is declared, so
 * every instance has to be built through that constructor.
 */
public class ServerInfo implements Serializable{
 	/**
 	 * Fixed at 1 so the serialized form keeps the same version id when fields change; changing
 	 * this value makes previously serialized instances fail to deserialize with this class.
 	 */
 	private static final long serialVersionUID = 1L;
 	/**
 	 * Java serialization writes these lists and their elements along with this object. It succeeds
 	 * only if the list implementation and every non-null element are serializable, and the same
 	 * holds for every other object-typed field below.
 	 */
 	private List<CategoryEntity> Category;
 	private List<OrderEntity> Order;
    public List<CategoryEntity> getCategory() {
        return Category;
    }
    /**
     * The caller's list reference itself is stored, so later changes the caller makes to that list
     * show through getCategory.
     */
    public void setCategory(List<CategoryEntity> category) {
        Category = category;
    }
    public List<OrderEntity> getOrder() {
        return Order;
    }
    public void setOrder(List<OrderEntity> order) {
        Order = order;
    }
    /**
     * These initial values are assigned before the constructor body runs and are then overwritten
     * by it, so a null passed for a string argument ends up stored as null, not as the empty
     * string.
     */
    private int GrouponID=0;
	private String Title="";
	private String Memo="";
	private String Image="";
	/**
	 * Both prices are kept as text, so nothing here parses them; an empty or non-numeric value is
	 * accepted and any arithmetic needs the caller to convert it first.
	 */
	private String Oprice="";
	private String Cprice="";
	private int SoldSum=0;
	private String Label="";
	private int Distance=0;
/**
 * Copies each of the nine arguments one to one into its field, with no validation, trimming or
 * parsing.
 */
public ServerInfo(int grouponID, String title, String memo, String image,
			String oprice, String cprice, int soldSum, String label,
			int distance) {
		super();
		this.GrouponID = grouponID;
		this.Title = title;
		this.Memo = memo;
		this.Image = image;
		this.Oprice = oprice;
		this.Cprice = cprice;
		this.SoldSum = soldSum;
		this.Label = label;
		this.Distance = distance;
	}
	public int getGrouponID() {
		return GrouponID;
	}
	public void setGrouponID(int grouponID) {
		GrouponID = grouponID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	public String getOprice() {
		return Oprice;
	}
	public void setOprice(String oprice) {
		Oprice = oprice;
	}
	public String getCprice() {
		return Cprice;
	}
	public void setCprice(String cprice) {
		Cprice = cprice;
	}
	public int getSoldSum() {
		return SoldSum;
	}
	public void setSoldSum(int soldSum) {
		SoldSum = soldSum;
	}
	public String getLabel() {
		return Label;
	}
	public void setLabel(String label) {
		Label = label;
	}
	public int getDistance() {
		return Distance;
	}
	public void setDistance(int distance) {
		Distance = distance;
	}
	
	/*商品详细*/
	private GrouponInfo GrouponInfo;
	private ReplyList ReplyList;
	/**
	 * GrouponInfo, ReplyList and GrouponList name both a field and a type here; in an expression
	 * inside this class the bare name means the field, and in a declaration it means the type.
	 */
	private List<GrouponList> GrouponList;
	public GrouponInfo getGrouponInfo() {
		return GrouponInfo;
	}
	public void setGrouponInfo(GrouponInfo grouponInfo) {
		GrouponInfo = grouponInfo;
	}
	public ReplyList getReplyList() {
		return ReplyList;
	}
	public void setReplyList(ReplyList replyList) {
		ReplyList = replyList;
	}
	public List<GrouponList> getGrouponList() {
		return GrouponList;
	}
	public void setGrouponList(List<GrouponList> grouponList) {
		GrouponList = grouponList;
	}
	
		/**
		 * Zero until setIsCode is called, since the constructor never sets it.
		 */
		private int IsCode;

		public int getIsCode() {
			return IsCode;
		}
		public void setIsCode(int isCode) {
			IsCode = isCode;
		}
		/**
		 * Three independent int counts; this class checks no relation or limit among them.
		 */
		private int UserIntegral;
		private int ObtainIntegral;
		private int AllowIntegral;
		public int getUserIntegral() {
			return UserIntegral;
		}
		public void setUserIntegral(int userIntegral) {
			UserIntegral = userIntegral;
		}
		public int getObtainIntegral() {
			return ObtainIntegral;
		}
		public void setObtainIntegral(int obtainIntegral) {
			ObtainIntegral = obtainIntegral;
		}
		public int getAllowIntegral() {
			return AllowIntegral;
		}
		public void setAllowIntegral(int allowIntegral) {
			AllowIntegral = allowIntegral;
		}
		
	
		private String ProductType;
		private int GrouponType;
		public String getProductType() {
			return ProductType;
		}
		public void setProductType(String productType) {
			ProductType = productType;
		}
		public int getGrouponType() {
			return GrouponType;
		}
		public void setGrouponType(int grouponType) {
			GrouponType = grouponType;
		}
		
		/**
		 * These flag and money values are held as strings rather than booleans or numbers, and
		 * each is null until its setter runs.
		 */
		private String BackFlag;
		private String BindPhone;
		private String ISkuaidi;
		private String Money1;
		private String ISshangjia;
		private String Money2;
		private String ISziqu;
		private String Money3;
		/**
		 * Like the detail fields, AddrList is used as both field name and element type.
		 */
		private List<AddrList> AddrList;
		public String getBackFlag() {
			return BackFlag;
		}
		public void setBackFlag(String backFlag) {
			BackFlag = backFlag;
		}
		public String getBindPhone() {
			return BindPhone;
		}
		public void setBindPhone(String bindPhone) {
			BindPhone = bindPhone;
		}
		public String getISkuaidi() {
			return ISkuaidi;
		}
		public void setISkuaidi(String iSkuaidi) {
			ISkuaidi = iSkuaidi;
		}
		public String getMoney1() {
			return Money1;
		}
		public void setMoney1(String money1) {
			Money1 = money1;
		}
		public String getISshangjia() {
			return ISshangjia;
		}
		public void setISshangjia(String iSshangjia) {
			ISshangjia = iSshangjia;
		}
		public String getMoney2() {
			return Money2;
		}
		public void setMoney2(String money2) {
			Money2 = money2;
		}
		public String getISziqu() {
			return ISziqu;
		}
		public void setISziqu(String iSziqu) {
			ISziqu = iSziqu;
		}
		public String getMoney3() {
			return Money3;
		}
		public void setMoney3(String money3) {
			Money3 = money3;
		}
		public List<AddrList> getAddrList() {
			return AddrList;
		}
		public void setAddrList(List<AddrList> addrList) {
			AddrList = addrList;
		}
		/**
		 * ouSiteID is an int while uSiteID is a String, with accessors getOuSiteID and getuSiteID;
		 * they are separate fields and nothing here copies one into the other.
		 */
		private int ouSiteID;
		private String UserID;
		private String UserName;
		private String RoleName;
		private String RoleImg;
		private String uSiteID;
		private String TrueName;
		private String Addr1;
		private String Addr2;
		private String Addr3;
		private String Address;
		private String Post;
		private String Tel;
		/**
		 * Area1 to Area3 are ints and Addr1 to Addr3 are strings; each is stored on its own and
		 * none is derived from another.
		 */
		private int Area1;
		private int Area2;
		private int Area3;
		public int getOuSiteID() {
			return ouSiteID;
		}
		public void setOuSiteID(int ouSiteID) {
			this.ouSiteID = ouSiteID;
		}
		public String getUserID() {
			return UserID;
		}
		public void setUserID(String userID) {
			UserID = userID;
		}
		public String getUserName() {
			return UserName;
		}
		public void setUserName(String userName) {
			UserName = userName;
		}
		public String getRoleName() {
			return RoleName;
		}
		public void setRoleName(String roleName) {
			RoleName = roleName;
		}
		public String getRoleImg() {
			return RoleImg;
		}
		public void setRoleImg(String roleImg) {
			RoleImg = roleImg;
		}
		public String getuSiteID() {
			return uSiteID;
		}
		public void setuSiteID(String uSiteID) {
			this.uSiteID = uSiteID;
		}
		public String getTrueName() {
			return TrueName;
		}
		public void setTrueName(String trueName) {
			TrueName = trueName;
		}
		public String getAddr1() {
			return Addr1;
		}
		public void setAddr1(String addr1) {
			Addr1 = addr1;
		}
		public String getAddr2() {
			return Addr2;
		}
		public void setAddr2(String addr2) {
			Addr2 = addr2;
		}
		public String getAddr3() {
			return Addr3;
		}
		public void setAddr3(String addr3) {
			Addr3 = addr3;
		}
		public String getAddress() {
			return Address;
		}
		public void setAddress(String address) {
			Address = address;
		}
		public String getPost() {
			return Post;
		}
		public void setPost(String post) {
			Post = post;
		}
		public String getTel() {
			return Tel;
		}
		public void setTel(String tel) {
			Tel = tel;
		}
		public int getArea1() {
			return Area1;
		}
		public void setArea1(int area1) {
			Area1 = area1;
		}
		public int getArea2() {
			return Area2;
		}
		public void setArea2(int area2) {
			Area2 = area2;
		}
		public int getArea3() {
			return Area3;
		}
		public void setArea3(int area3) {
			Area3 = area3;
		}
		/**
		 * Order values mix types: the ids, counts and codes are ints, while Smoney, Payable and
		 * AddTime are strings, so AddTime is not parsed as a date here.
		 */
		private int OrderID;
		private String WaresType;
		private int Sum;
		private String Smoney;
		private String Payable;
		private String AddTime;
		private int Skuaidi;
		private String Phone;
		/**
		 * These int codes start at 0 until set, so a 0 read back cannot tell an unset value from
		 * one explicitly set to 0.
		 */
		private int  PayType;
		private int  IsLocal;
		private int  IsAlipayApp;
		private int IsChinaBankApp;
		public int getOrderID() {
			return OrderID;
		}
		public void setOrderID(int orderID) {
			OrderID = orderID;
		}
		public String getWaresType() {
			return WaresType;
		}
		public void setWaresType(String waresType) {
			WaresType = waresType;
		}
		public int getSum() {
			return Sum;
		}
		public void setSum(int sum) {
			Sum = sum;
		}
		public String getSmoney() {
			return Smoney;
		}
		public void setSmoney(String smoney) {
			Smoney = smoney;
		}
		public String getPayable() {
			return Payable;
		}
		public void setPayable(String payable) {
			Payable = payable;
		}
		public String getAddTime() {
			return AddTime;
		}
		public void setAddTime(String addTime) {
			AddTime = addTime;
		}
		public int getSkuaidi() {
			return Skuaidi;
		}
		public void setSkuaidi(int skuaidi) {
			Skuaidi = skuaidi;
		}
		public String getPhone() {
			return Phone;
		}
		public void setPhone(String phone) {
			Phone = phone;
		}
		public int getPayType() {
			return PayType;
		}
		public void setPayType(int payType) {
			PayType = payType;
		}
		public int getIsLocal() {
			return IsLocal;
		}
		public void setIsLocal(int isLocal) {
			IsLocal = isLocal;
		}
		public int getIsAlipayApp() {
			return IsAlipayApp;
		}
		public void setIsAlipayApp(int isAlipayApp) {
			IsAlipayApp = isAlipayApp;
		}
		public int getIsChinaBankApp() {
			return IsChinaBankApp;
		}
		public void setIsChinaBankApp(int isChinaBankApp) {
			IsChinaBankApp = isChinaBankApp;
		}
		private String Account; 
	    private String Partner;
	    private String Private_key;
	    /**
	     * TicketIDList is a single String, not a List; this class does no splitting into separate
	     * ids.
	     */
	    private String TicketIDList;
	    private String Out_trade_no;
		public String getAccount() {
			return Account;
		}
		public void setAccount(String account) {
			Account = account;
		}
		public String getPartner() {
			return Partner;
		}
		public void setPartner(String partner) {
			Partner = partner;
		}
		public String getPrivate_key() {
			return Private_key;
		}
		public void setPrivate_key(String private_key) {
			Private_key = private_key;
		}
		public String getTicketIDList() {
			return TicketIDList;
		}
		public void setTicketIDList(String ticketIDList) {
			TicketIDList = ticketIDList;
		}
		public String getOut_trade_no() {
			return Out_trade_no;
		}
		public void setOut_trade_no(String out_trade_no) {
			Out_trade_no = out_trade_no;
		}
		private String CodeExplain;

		public String getCodeExplain() {
			return CodeExplain;
		}
		public void setCodeExplain(String codeExplain) {
			CodeExplain = codeExplain;
		}
		/**
		 * UserBalance is a double while HavePay and NeedPay are ints, so the balance can hold a
		 * fraction such as 12.5 but these two pay values hold whole numbers only.
		 */
		private double UserBalance;
		private int HavePay;
		private int NeedPay;
		public double getUserBalance() {
			return UserBalance;
		}
		public void setUserBalance(double userBalance) {
			UserBalance = userBalance;
		}
		public int getHavePay() {
			return HavePay;
		}
		public void setHavePay(int havePay) {
			HavePay = havePay;
		}
		public int getNeedPay() {
			return NeedPay;
		}
		public void setNeedPay(int needPay) {
			NeedPay = needPay;
		}
		private int ToEvaluate;
		/**
		 * 未评价个数
		 */
		public int getToEvaluate() {
			return ToEvaluate;
		}
		public void setToEvaluate(int toEvaluate) {
			ToEvaluate = toEvaluate;
		}
		private int AmountOrder;
		/**
		 *累计购买-----订单总个数
		 */
		public int getAmountOrder() {
			return AmountOrder;
		}
		public void setAmountOrder(int amountOrder) {
			AmountOrder = amountOrder;
		}
}
