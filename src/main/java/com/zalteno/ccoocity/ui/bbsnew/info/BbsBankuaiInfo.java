package com.zalteno.ccoocity.ui.bbsnew.info;

/**
 * One board of a board list (PHSocket_GetBoardListBySiteId, GetBoardInfoListByUser,
 * GetUserMayFavoriteBoardList), every field kept as a String. ParentName is the group header
 * shown above the row, "" for none.
 */
public class BbsBankuaiInfo {
	private String BoardId;
	private String BoardName;
	private String Description;
	private String Icon;
	private String FollowNum;//关注人数
	private String ParentName;
	private String ParentId;

	public BbsBankuaiInfo(String boardId, String boardName, String description,
			String icon, String followNum, String parentName, String parentId) {
		super();
		BoardId = boardId;
		BoardName = boardName;
		Description = description;
		Icon = icon;
		FollowNum = followNum;
		ParentName = parentName;
		ParentId = parentId;
	}

	public String getBoardId() {
		return BoardId;
	}

	public String getBoardName() {
		return BoardName;
	}

	public String getIcon() {
		return Icon;
	}

	public String getFollowNum() {
		return FollowNum;
	}

	public String getParentName() {
		return ParentName;
	}

	public String getParentId() {
		return ParentId;
	}
}
