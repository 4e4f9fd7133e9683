/*
 * Parses a JSON reply whose top level must be an object with a ServerInfo object into a
 * WeatherInfo, copying nine string fields. A null input returns null. A missing key or a
 * non-string value throws JSONException to the caller.
 */
package com.zalteno.ccoocity.parser;

import com.zalteno.ccoocity.unity.WeatherInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WeatherInfoParser extends MyParser {
	
	@Override
	public WeatherInfo parser(String params) throws JSONException {
		
		WeatherInfo wi = null;
		if (params == null) {
			return null;
		} else {
			wi = new WeatherInfo();
		
			JSONTokener jsonParser = new JSONTokener(params);
	        JSONObject jo = (JSONObject) jsonParser.nextValue();  
	        JSONObject jisi = jo.getJSONObject("ServerInfo");
	        wi.setName(jisi.getString("SiteName"));
	        wi.setImg1(jisi.getString("Img1"));
	        wi.setImg2(jisi.getString("Img2"));
	        wi.setWeek(jisi.getString("Week"));
	        wi.setDate(jisi.getString("Date"));
	        wi.setContent(jisi.getString("Weather"));
	        wi.setTemp(jisi.getString("Temp"));
	        wi.setWind(jisi.getString("Wind"));
	        wi.setTime(jisi.getString("Time"));
		}
		return wi;
	}
}
