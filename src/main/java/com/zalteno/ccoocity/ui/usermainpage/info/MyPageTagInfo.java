/*
 * Holds three String values with plain accessors. Nothing is parsed or checked, so ImSum stays
 * text even when it holds a count.
 */
package com.zalteno.ccoocity.ui.usermainpage.info;

public class MyPageTagInfo {

	private String ImId;
	private String ImName;
	private String ImSum;

	public MyPageTagInfo(String imId, String imName, String imSum) {
		super();
		ImId = imId;
		ImName = imName;
		ImSum = imSum;
	}

	public String getImId() {
		return ImId;
	}

	public void setImId(String imId) {
		ImId = imId;
	}

	public String getImName() {
		return ImName;
	}

	public void setImName(String imName) {
		ImName = imName;
	}

	public String getImSum() {
		return ImSum;
	}

	public void setImSum(String imSum) {
		ImSum = imSum;
	}

}
