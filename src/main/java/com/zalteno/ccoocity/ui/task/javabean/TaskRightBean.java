/*
 * Holds one privilege entry as five String properties: id, name, image, description and HName.
 * Each is stored unchanged through plain setters and nothing is defaulted, so unset fields read as
 * null.
 */
package com.zalteno.ccoocity.ui.task.javabean;

public class TaskRightBean {

	private String PrivilegeID;

	private String Name;

	private String PImage;

	private String Description;
	
	private String HName;

	public String getPrivilegeID() {
		return PrivilegeID;
	}

	public void setPrivilegeID(String privilegeID) {
		PrivilegeID = privilegeID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPImage() {
		return PImage;
	}

	public void setPImage(String pImage) {
		PImage = pImage;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getHName() {
		return HName;
	}

	public void setHName(String hName) {
		HName = hName;
	}
	
	
	
}
