package com.zalteno.ccoocity.entity;

/**
*
*  更多资料BBS  实体类
*/
public class UsersOtherInfo {

	private String Job;//职业
	private String Interest;//兴趣
	/**
	 * Registration time is plain text, so ordering by date needs parsing first.
	 */
	private String Regtime;//注册时间
	private String QQ;//QQ号码

	public UsersOtherInfo() {
		
	}
	/**
	 * userQQ fills QQ. All four parameters are Strings, so the order job, interest, regtime, QQ
	 * must match at every call.
	 */
	public UsersOtherInfo(String job, String interest, String regtime,String userQQ){
	
		this.Job = job;
		this.Interest = interest;
		this.Regtime = regtime;
		this.QQ = userQQ;
		
	}

	/**
	 * @return the job
	 */
	public String getJob() {
		return Job;
	}

	/**
	 * @param job the job to set
	 */
	public void setJob(String job) {
		Job = job;
	}

	/**
	 * @return the interest
	 */
	public String getInterest() {
		return Interest;
	}

	/**
	 * @param interest the interest to set
	 */
	public void setInterest(String interest) {
		Interest = interest;
	}

	/**
	 * @return the regtime
	 */
	public String getRegtime() {
		return Regtime;
	}

	/**
	 * @param regtime the regtime to set
	 */
	public void setRegtime(String regtime) {
		Regtime = regtime;
	}

	/**
	 * @return the qQ
	 */
	public String getQQ() {
		return QQ;
	}

	/**
	 * @param qQ the qQ to set
	 */
	public void setQQ(String qQ) {
		QQ = qQ;
	}

	
}
