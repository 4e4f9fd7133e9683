package com.zalteno.ccoocity.ui.usermainpage.info;

/**
 * One cover photo of a user (url and id), with the camera id and the mark for deleting.
 */
public class MyPagePhotoInfo {

	private String Url;
	private String Id;
	private String CameraId;
	// marked for deleting
	private boolean b;

	public MyPagePhotoInfo(String url, String id) {
		this.Url = url;
		this.Id = id;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		this.Url = url;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getCameraId() {
		return CameraId;
	}

	public void setCameraId(String cameraId) {
		this.CameraId = cameraId;
	}

	public boolean isB() {
		return b;
	}

	public void setB(boolean b) {
		this.b = b;
	}

}
