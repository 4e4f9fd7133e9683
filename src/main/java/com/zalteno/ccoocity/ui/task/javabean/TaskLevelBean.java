/*
 * Holds one level entry as three String properties: level, name and integral. Each is stored as
 * given through plain setters, with no conversion or defaults.
 */
package com.zalteno.ccoocity.ui.task.javabean;

public class TaskLevelBean {

	private String Level;

	private String TName;

	private String Integral;

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getTName() {
		return TName;
	}

	public void setTName(String tName) {
		TName = tName;
	}

	public String getIntegral() {
		return Integral;
	}

	public void setIntegral(String integral) {
		Integral = integral;
	}

}
