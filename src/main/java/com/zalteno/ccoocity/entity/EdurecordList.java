/*
 * A serializable record of one education entry, holding time, school and kind as strings with
 * plain getters and setters. The fixed serialVersionUID stops the runtime from deriving one from
 * the class shape.
 */
package com.zalteno.ccoocity.entity;

import java.io.Serializable;

/**
 * 
 * 类描述：教育经历
 */
public class EdurecordList implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Time;
	private String School;
	private String EduKind;

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getEduKind() {
		return EduKind;
	}

	public void setEduKind(String eduKind) {
		EduKind = eduKind;
	}

}
