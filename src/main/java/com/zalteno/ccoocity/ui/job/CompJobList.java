/*
 * Holds one job listing record as plain fields with getters and setters, and is Serializable so it
 * can be written out as bytes or passed between components. No setter validates or converts its
 * argument, so each int field stays 0 and each String field stays null until set. Times and pay
 * descriptors are kept as the raw strings they were given.
 */
package com.zalteno.ccoocity.ui.job;

import java.io.Serializable;

public class CompJobList implements Serializable{
		/**
		 * Fixed serialization stamp; changing it makes previously serialized instances fail to
		 * deserialize.
		 */
		private static final long serialVersionUID = 1L;
		private int JobID;
		private int JzID;
		private String Title;
		private int Salary;
		private String SalaryType;
		private int JobType;
		private String ZoneName;
		/**
		 * Kept as text, like EditTime; nothing here parses or compares it, so its format is
		 * whatever the setter received.
		 */
		private String AddTime;
		private String PayType;
		private String CompName;
		private int IsMQ;
		private int IsTJ;
		private String EditTime;
		
		public int getJobID() {
			return JobID;
		}
		public void setJobID(int jobID) {
			JobID = jobID;
		}
		public String getTitle() {
			return Title;
		}
		public void setTitle(String title) {
			Title = title;
		}
		public int getSalary() {
			return Salary;
		}
		public void setSalary(int salary) {
			Salary = salary;
		}
		public String getSalaryType() {
			return SalaryType;
		}
		public void setSalaryType(String salaryType) {
			SalaryType = salaryType;
		}
		public String getPayType() {
			return PayType;
		}
		public void setPayType(String payType) {
			PayType = payType;
		}
		public int getJobType() {
			return JobType;
		}
		public void setJobType(int jobType) {
			JobType = jobType;
		}
		public String getZoneName() {
			return ZoneName;
		}
		public void setZoneName(String zoneName) {
			ZoneName = zoneName;
		}
		public String getAddTime() {
			return AddTime;
		}
		public void setAddTime(String addTime) {
			AddTime = addTime;
		}
		public String getCompName() {
			return CompName;
		}
		public void setCompName(String compName) {
			CompName = compName;
		}
		public int getIsMQ() {
			return IsMQ;
		}
		public void setIsMQ(int isMQ) {
			IsMQ = isMQ;
		}
		public int getIsTJ() {
			return IsTJ;
		}
		public void setIsTJ(int isTJ) {
			IsTJ = isTJ;
		}
		public String getEditTime() {
			return EditTime;
		}
		public void setEditTime(String editTime) {
			EditTime = editTime;
		}
		public int getJzID() {
			return JzID;
		}
		public void setJzID(int jzID) {
			JzID = jzID;
		}
		/**
		 * Static accessor for the serialization constant; it reads no instance state.
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
		
}
