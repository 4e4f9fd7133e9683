/*
 * Callbacks that report a picked entry with its position, plus close when a popup is dismissed.
 */
package com.zalteno.ccoocity.widget;

public interface JobInterFace{
	
	public void jobSalary(String Salary, int position);
	public void jobExp(String jobExp, int position);
	public void jobDegree(String jobDegree, int position);
	public void close();
}
