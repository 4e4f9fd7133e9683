/*
 * Plain mutable holder for one feed row. Every field is a String except TimeFlag, each starts as
 * null (false for TimeFlag), and every getter returns exactly what was last set, so callers handle
 * null themselves.
 */
package com.zalteno.ccoocity.ui.my;

/**
 * One row of the home feed (GetHomeInfo, GetHomeHottestInfo): group, item and last Data fields.
 */
public class MyMainBean {

	/**
	 * These five fields hold text as received; none is parsed here or derived from another.
	 */
	private String Tag;
	private String CreateTime;
	private String WeekTime;
	private String Day;
	private String NTime;
	/**
	 * GTitle, GDescription, GImage and GUrl are kept apart from Title, Description and Image
	 * below. Reading the wrong set returns that set's value or null.
	 */
	private String GTitle;
	private String GDescription;
	private String GImage;
	/**
	 * FirstType, SecondType and TheirID are stored as text, so any integer parsing, and handling a
	 * failed parse, falls to the caller.
	 */
	private String FirstType;
	private String SecondType;
	private String TheirID;
	private String GUrl;
	/**
	 * Price and TotlePrice are text as well, and no number format is applied to them.
	 */
	private String Price;
	private String Type;
	private String TeDian;
	private String TotlePrice;
	private String Title;
	private String Description;
	private String Image;
	private String Time;
	/**
	 * The class does not fix what Variable1 to Variable14 mean; that is left to the code that
	 * fills and reads them.
	 */
	private String Variable1;
	private String Variable2;
	private String Variable3;
	private String Variable4;
	private String Variable5;
	private String Variable6;
	private String Variable7;
	private String Variable8;
	private String Variable9;
	private String Variable10;
	private String Variable11;
	private String Variable12;
	private String Variable13;
	private String Variable14;
	/**
	 * A primitive boolean, so it is false until setTimeFlag(true) and, unlike the strings, can
	 * never be null.
	 */
	private boolean TimeFlag;

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		// Setters store the value as given, null and empty included, with no checks or trimming.
		this.Tag = tag;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}

	public String getWeekTime() {
		return WeekTime;
	}

	public void setWeekTime(String weekTime) {
		this.WeekTime = weekTime;
	}

	public String getDay() {
		return Day;
	}

	public void setDay(String day) {
		this.Day = day;
	}

	public String getNTime() {
		return NTime;
	}

	public void setNTime(String nTime) {
		this.NTime = nTime;
	}

	public String getGTitle() {
		return GTitle;
	}

	public void setGTitle(String gTitle) {
		this.GTitle = gTitle;
	}

	public String getGDescription() {
		return GDescription;
	}

	public void setGDescription(String gDescription) {
		this.GDescription = gDescription;
	}

	public String getGImage() {
		return GImage;
	}

	public void setGImage(String gImage) {
		this.GImage = gImage;
	}

	public String getFirstType() {
		return FirstType;
	}

	public void setFirstType(String firstType) {
		this.FirstType = firstType;
	}

	public String getSecondType() {
		return SecondType;
	}

	public void setSecondType(String secondType) {
		this.SecondType = secondType;
	}

	public String getTheirID() {
		return TheirID;
	}

	public void setTheirID(String theirID) {
		this.TheirID = theirID;
	}

	public String getGUrl() {
		return GUrl;
	}

	public void setGUrl(String gUrl) {
		this.GUrl = gUrl;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		this.Price = price;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		this.Type = type;
	}

	public String getTeDian() {
		return TeDian;
	}

	public void setTeDian(String teDian) {
		this.TeDian = teDian;
	}

	public String getTotlePrice() {
		return TotlePrice;
	}

	public void setTotlePrice(String totlePrice) {
		this.TotlePrice = totlePrice;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		this.Image = image;
	}

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		this.Time = time;
	}

	/**
	 * Each VariableN getter and setter touches only its own slot, and there is no indexed access,
	 * so code that picks a slot by number must switch over the fourteen methods.
	 */
	public String getVariable1() {
		return Variable1;
	}

	public void setVariable1(String variable1) {
		this.Variable1 = variable1;
	}

	public String getVariable2() {
		return Variable2;
	}

	public void setVariable2(String variable2) {
		this.Variable2 = variable2;
	}

	public String getVariable3() {
		return Variable3;
	}

	public void setVariable3(String variable3) {
		this.Variable3 = variable3;
	}

	public String getVariable4() {
		return Variable4;
	}

	public void setVariable4(String variable4) {
		this.Variable4 = variable4;
	}

	public String getVariable5() {
		return Variable5;
	}

	public void setVariable5(String variable5) {
		this.Variable5 = variable5;
	}

	public String getVariable6() {
		return Variable6;
	}

	public void setVariable6(String variable6) {
		this.Variable6 = variable6;
	}

	public String getVariable7() {
		return Variable7;
	}

	public void setVariable7(String variable7) {
		this.Variable7 = variable7;
	}

	public String getVariable8() {
		return Variable8;
	}

	public void setVariable8(String variable8) {
		this.Variable8 = variable8;
	}

	public String getVariable9() {
		return Variable9;
	}

	public void setVariable9(String variable9) {
		this.Variable9 = variable9;
	}

	public String getVariable10() {
		return Variable10;
	}

	public void setVariable10(String variable10) {
		this.Variable10 = variable10;
	}

	public String getVariable11() {
		return Variable11;
	}

	public void setVariable11(String variable11) {
		this.Variable11 = variable11;
	}

	public String getVariable12() {
		return Variable12;
	}

	public void setVariable12(String variable12) {
		this.Variable12 = variable12;
	}

	public String getVariable13() {
		return Variable13;
	}

	public void setVariable13(String variable13) {
		this.Variable13 = variable13;
	}

	public String getVariable14() {
		return Variable14;
	}

	public void setVariable14(String variable14) {
		this.Variable14 = variable14;
	}

	public boolean getTimeFlag() {
		return TimeFlag;
	}

	public void setTimeFlag(boolean timeFlag) {
		this.TimeFlag = timeFlag;
	}

}
