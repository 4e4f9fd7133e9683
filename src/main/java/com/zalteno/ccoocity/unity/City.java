package com.zalteno.ccoocity.unity;

import java.io.Serializable;

/**
 * 城市(站点)
 * 
 * name is the area name (areaName, e.g. 昆山) and cityName the site name (SiteName). cityUrl is
 * the site's wap host without scheme (wapSiteUrl). Stored whole in the "preferences" file under
 * "current_city" (Tools.writePreferObj), so the class must stay Serializable.
 */
public class City implements Serializable {

	/**
	 * Kept at 1 so older serialized copies still load.
	 */
	private static final long serialVersionUID = 1L;

	private int id;// 站点ID (SiteID)
	private String name;// 地区名称 (areaName)
	private String name_pinyin;// 拼音 (spell)
	private String cityName;// 站点名称 (SiteName)
	private String cityUrl;// 站点域名 (wapSiteUrl)
	private String initial;// 首字母
	private int isPhoneReg;// 是否手机注册
	private String wapSqUrl;// 社区域名

	public City() {
	}

	public City(int id, String name, String name_pinyin) {
		this.id = id;
		this.name = name;
		this.name_pinyin = name_pinyin;
	}

	/**
	 * Column order of table_city: id, name, name_pinyin, city_name, city_url.
	 */
	public City(int id, String name, String name_pinyin, String cityName,
			String cityUrl) {
		this.id = id;
		this.name = name;
		this.name_pinyin = name_pinyin;
		this.cityName = cityName;
		this.cityUrl = cityUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * String getters return "" for null, never null.
	 */
	public String getName() {
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName_pinyin() {
		return name_pinyin == null ? "" : name_pinyin;
	}

	public void setName_pinyin(String name_pinyin) {
		this.name_pinyin = name_pinyin;
	}

	public String getCityName() {
		return cityName == null ? "" : cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityUrl() {
		return cityUrl == null ? "" : cityUrl;
	}

	public void setCityUrl(String cityUrl) {
		this.cityUrl = cityUrl;
	}

	public String getInitial() {
		return initial == null ? "" : initial;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	public int getIsPhoneReg() {
		return isPhoneReg;
	}

	public void setIsPhoneReg(int isPhoneReg) {
		this.isPhoneReg = isPhoneReg;
	}

	public String getWapSqUrl() {
		return wapSqUrl == null ? "" : wapSqUrl;
	}

	public void setWapSqUrl(String wapSqUrl) {
		this.wapSqUrl = wapSqUrl;
	}

}
