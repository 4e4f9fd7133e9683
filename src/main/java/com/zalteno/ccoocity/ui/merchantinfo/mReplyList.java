/*
 * Holds one reply's post id, face image, role name, content and time. A new instance must be given
 * all five values at once, and each can be replaced later through its setter.
 */
package com.zalteno.ccoocity.ui.merchantinfo;

import java.io.Serializable;

public class mReplyList implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 评论数据
	 */
	private int PostId;
	private String GuestFace;
	private String RoleName;
	private String Content;
	private String AddTime;

	/**
	 * Copies each argument into the matching field without checks, so null strings are kept as
	 * null.
	 */
	public mReplyList(int postId, String guestFace, String roleName,
			String content, String addTime) {
		super();
		PostId = postId;
		GuestFace = guestFace;
		RoleName = roleName;
		Content = content;
		AddTime = addTime;
	}

	/**
	 * Returns the post id exactly as given; this class never checks it against any post.
	 */
	public int getPostId() {
		return PostId;
	}

	public void setPostId(int postId) {
		PostId = postId;
	}

	public String getGuestFace() {
		return GuestFace;
	}

	public void setGuestFace(String guestFace) {
		GuestFace = guestFace;
	}

	public String getRoleName() {
		return RoleName;
	}

	public void setRoleName(String roleName) {
		RoleName = roleName;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

}
