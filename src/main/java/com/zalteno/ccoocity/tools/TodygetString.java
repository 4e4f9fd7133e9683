/*
 * Builds picker lists of one-entry maps keyed "tody": years 2014 down to 1930, months 1 to 12, and
 * the day numbers of a given month, whose length comes from main.
 */
package com.zalteno.ccoocity.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: TodygetString
 * @Description: 进行年月日显示的处理
 * 
 */
public class TodygetString {
	public static ArrayList<Map<String, Integer>> getyeas() {
		ArrayList<Map<String, Integer>> listdate = new ArrayList<Map<String,Integer>>();
		for (int i = 2014; i >= 1930; i--) {
			Map<String, Integer> str = new HashMap<String, Integer>();
			str.put("tody", i);
			listdate.add(str);
		}
		return listdate;
	}

	public static ArrayList<Map<String, Integer>> getmonth() {
		ArrayList<Map<String, Integer>> listdate = new ArrayList<Map<String,Integer>>();
		for (int i = 1; i <= 12; i++) {
			Map<String, Integer> str = new HashMap<String, Integer>();
			str.put("tody", i);
			listdate.add(str);
		}
		return listdate;
	}

	public static ArrayList<Map<String, Integer>> gettody(int yeas, int month) {
		ArrayList<Map<String, Integer>> listdate = new ArrayList<Map<String,Integer>>();
		int tian = main(yeas, month);
		for (int i = 1; i <= tian; i++) {
			Map<String, Integer> str = new HashMap<String, Integer>();
			str.put("tody", i);
			listdate.add(str);
		}
		return listdate;
	}

	/**
	 * Returns the month's length, and February gets 29 days only under the Gregorian leap rule:
	 * 2000 gives 29, 1900 gives 28, 2012 gives 29. A month outside 1 to 12 gives 0, so gettody
	 * then returns an empty list.
	 */
	public static int main(int year, int month) {

		int tian = 0;
		if (month == 2) {
			if ((year % 400 == 0) || (year % 100 != 0 && year % 4 == 0)) {
				tian = 29;
			} else {
				tian = 28;
			}
		}
		switch (month) {
		case 1:
			tian = 31;
			break;
		// February breaks here without assigning, keeping the 28 or 29 set above.
		case 2:
			break;
		case 3:
			tian = 31;
			break;
		case 4:
			tian = 30;
			break;
		case 5:
			tian = 31;
			break;
		case 6:
			tian = 30;
			break;
		case 7:
			tian = 31;
			break;
		case 8:
			tian = 31;
			break;
		case 9:
			tian = 30;
			break;
		case 10:
			tian = 31;
			break;
		case 11:
			tian = 30;
			break;
		case 12:
			tian = 31;
			break;
		default:
			break;
		}
		return tian;
	}
}
