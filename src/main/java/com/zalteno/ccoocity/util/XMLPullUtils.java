/*
 * Walks an XmlPullParser stream of AreaInfo records and sorts each record by its level value.
 * Level 1 records are returned as the province list, level 2 go into mapCity and level 3 into
 * mapRegion, each grouped under their parent id. The two maps are static, so they are shared by
 * every caller and keep their entries across calls. The optional ParseFinish callback runs in a
 * finally block, after both a full parse and a failed one.
 */
package com.zalteno.ccoocity.util;

import com.zalteno.ccoocity.entity.Address;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLPullUtils {

	/**
	 * Parent id to the child records under it; filled by level 2 records.
	 */
	public static Map<String, List<Address>> mapCity = new HashMap<String, List<Address>>();

	public static Map<String, List<Address>> mapRegion = new HashMap<String, List<Address>>();

	protected ParseFinish parseFinish;

	public void setParseFinish(ParseFinish parseFinish) {
		this.parseFinish = parseFinish;
	}

	public interface ParseFinish {
		public void parseFinish();
	}

	/**
	 * Parser and IO errors are printed, and the provinces collected up to that point are returned.
	 */
	public static List<Address> ParseXml(XmlPullParser pullParser, ParseFinish parFinish) {
		// 省份列表
		List<Address> provinceList = new ArrayList<Address>();
		try {

			Address provinces = null;

			List<Address> cityList = null;

			List<Address> areaList = null;

			/**
			 * 使用getEventType 方法来获取解析的事件类型，例如没有 到文结束 开始标签 结束标签等等。
			 */
			int event = pullParser.getEventType();
			/**
			 * 通过 循环来解析，直到文档解析结束退出循环。
			 * 
			 */
			while (event != XmlPullParser.END_DOCUMENT) {
				/***
				 * 通过 getName 来获取解析当前的标签。
				 */
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					String str = pullParser.getName();
					// 每个 AreaInfo 开始时新建地址对象和列表
					if (str.equals("AreaInfo")) {

						provinces = new Address();

						cityList = new ArrayList<Address>();
						
						areaList = new ArrayList<Address>();
						
					} else if (str.equals("level")) {

						// After the level text, the next three elements are read by position as
						// parent id, id and name, so their order in the XML must be fixed.
						String level = pullParser.nextText();

						if (level.equals("1")) {

							// Level 1 reads the parent id element but discards its text.
							pullParser.next();

							pullParser.nextText();

							pullParser.next();

							String id = pullParser.nextText();

							pullParser.next();

							String name = pullParser.nextText();

							provinces.setPk(id);

							provinces.setName(name);

							provinceList.add(provinces);

						} else if (level.equals("2")) {

							pullParser.next();
							
							String parentID = pullParser.nextText();

							pullParser.next();

							String id = pullParser.nextText();

							pullParser.next();

							String name = pullParser.nextText();

							provinces.setPk(id);

							provinces.setName(name);

							// An existing list for the parent is reused, so two cities with
							// parentID "5" end up in one list.
							if (mapCity .containsKey(parentID))
								cityList = mapCity .get(parentID);

							cityList.add(provinces);

							mapCity.put(parentID, cityList);
						}else if (level.equals("3")) {

							pullParser.next();
							
							String parentID = pullParser.nextText();

							pullParser.next();

							String id = pullParser.nextText();

							pullParser.next();

							String name = pullParser.nextText();

							provinces.setPk(id);

							provinces.setName(name);

							if (mapRegion .containsKey(parentID))
								areaList = mapRegion .get(parentID);

							areaList.add(provinces);

							mapRegion.put(parentID, areaList);
						}

					}
					break;
				case XmlPullParser.TEXT:

					break;
				case XmlPullParser.END_TAG:

					break;
				}

				event = pullParser.next();

			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs even when parsing throws, so callers are told the parse has ended either way.
			if (parFinish != null)
				parFinish.parseFinish();
		}
		return provinceList;
	}

}
