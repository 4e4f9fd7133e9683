/*
 * Serializable bag of nine weather Strings with no declared constructor. Every field starts null,
 * and the fields are filled one setter at a time and read back unchanged.
 */
package com.zalteno.ccoocity.unity;

import java.io.Serializable;

// Filled and read by parser/WeatherInfoParser.java, ui/InformationFragment.java
public class WeatherInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Content;
	/**
	 * This is a String, not java.util.Date, and whatever text is stored is returned as is, with no
	 * parsing.
	 */
	private String Date;
	private String Img1;
	private String Img2;
	private String Name;
	/**
	 * This is also plain text, and nothing here converts it to a number.
	 */
	private String Temp;
	private String Time;
	private String Wind;
	private String Week;

	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		this.Content = content;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		this.Date = date;
	}
	public String getImg1() {
		return Img1;
	}
	public void setImg1(String img1) {
		this.Img1 = img1;
	}
	public String getImg2() {
		return Img2;
	}
	public void setImg2(String img2) {
		this.Img2 = img2;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public String getTemp() {
		return Temp;
	}
	public void setTemp(String temp) {
		this.Temp = temp;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		this.Time = time;
	}
	public String getWind() {
		return Wind;
	}
	public void setWind(String wind) {
		this.Wind = wind;
	}
	public String getWeek() {
		return Week;
	}
	public void setWeek(String week) {
		this.Week = week;
	}
}
