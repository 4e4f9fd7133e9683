/*
 * Creates the tab fragments for a screen chosen by a type code and later forwards refresh requests
 * to them by tab position. getFragmentList fills the instance list that setSend reads, so it must
 * run first with the same type. setSend casts the fragment at each position to the class that
 * getFragmentList placed there.
 */
package com.zalteno.ccoocity.tools;

import android.support.v4.app.Fragment;

import com.zalteno.ccoocity.ui.job.DragonZhaoBaseFragment;
import com.zalteno.ccoocity.ui.job.DragonZhaoDynamicFragment;
import com.zalteno.ccoocity.ui.job.DragonZhaoEvaluateFragment;
import com.zalteno.ccoocity.ui.job.DragonZhaoPositionFragment;
import com.zalteno.ccoocity.ui.job.FamousFirmFragment;
import com.zalteno.ccoocity.ui.job.FamousOtherFragment;
import com.zalteno.ccoocity.ui.job.JobFirmFragment;
import com.zalteno.ccoocity.ui.job.JobOtherFragment;
import com.zalteno.ccoocity.ui.job.JobPositionFragment;
import com.zalteno.ccoocity.ui.job.JobRecordApply;

import java.util.ArrayList;
import java.util.List;

public class FragmentUtil {

	public String[] tabTitle;
	/**
	 * Appended to on every getFragmentList call and never cleared, so a second call on the same
	 * instance adds a second set after the first; setSend still reaches only the first set.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();
	
	/**
	 * ######################################################################
	 * 功能模块：获取frament列表(目前只有人才类的信息)
	 * ######################################################################
	 * **/
	public List<Fragment> getFragmentList(String type,String id) {
		// Type "100" yields four job tabs in the order position, firm, other, record; "200" yields
		// two famous-firm tabs; "DragonRecruitDetails" yields four. Any other type adds nothing.
		if (type.equals("100")) {
			JobPositionFragment mPositionFragment = new JobPositionFragment();
			list.add(mPositionFragment);
			JobFirmFragment mFirmFragment = new JobFirmFragment();
			list.add(mFirmFragment);
			JobOtherFragment mOtherFragment = new JobOtherFragment();
			list.add(mOtherFragment);
			JobRecordApply mRecordFragment = new JobRecordApply(); 
			list.add(mRecordFragment);
			
		}else if(type.equals("200")){
			FamousFirmFragment mFamousFirmFragment = new FamousFirmFragment();
			list.add(mFamousFirmFragment);
			FamousOtherFragment mFamousOtherFragment = new FamousOtherFragment();
			list.add(mFamousOtherFragment);
		}else if (type.equals("DragonRecruitDetails")) {
			DragonZhaoBaseFragment baseFragment = new DragonZhaoBaseFragment();
			list.add(baseFragment);
			DragonZhaoPositionFragment positionFragment = new DragonZhaoPositionFragment();
			list.add(positionFragment);
			DragonZhaoDynamicFragment dynamicFragment = new DragonZhaoDynamicFragment();
			list.add(dynamicFragment);
			DragonZhaoEvaluateFragment evaluateFragment = new DragonZhaoEvaluateFragment();
			list.add(evaluateFragment);
		}
		// The same list object is returned on every call, so setSend sees any changes the caller
		// makes to it.
		return  list;
	}
	
	/**
	 * ######################################################################
	 * 功能模块：提交数据更新(根据不同的数据调用不同的frament更新函数)
	 * ######################################################################
	 * **/
	public void setSend(String id,String type,int position) {
		// The casts rely on the order set in getFragmentList: with a list built for another type
		// the cast can fail, an empty list throws IndexOutOfBoundsException, and a position
		// outside the handled range does nothing.
		if (type.equals("100")) {
			if(position == 0){
				((JobPositionFragment)list.get(position)).updateFragment(type,position,"");
			}else if(position == 1){
				((JobFirmFragment)list.get(position)).updateFragment(type,position,"");
			}else if(position == 2){
				((JobOtherFragment)list.get(position)).updateFragment(type,position,"");
			}else if(position == 3){
				((JobRecordApply)list.get(position)).updateFragment(type,position,"");
			}
		}else if(type.equals("200")){
			if(position == 0){
				((FamousFirmFragment)list.get(position)).updateFragment(type,position,"");
			}else if(position == 1){
				((FamousOtherFragment)list.get(position)).updateFragment(type,position,"");
			}
		}else if (type.equals("DragonRecruitDetails")) {
			// Each branch passes the received type and position plus an empty string to
			// updateFragment; id is not forwarded.
			if ( position == 0) {
				((DragonZhaoBaseFragment)list.get(position)).updateFragment(type,position,"");
			} else if (position == 1) {
				((DragonZhaoPositionFragment)list.get(position)).updateFragment(type,position,"");
			} else if (position == 2) {
				((DragonZhaoDynamicFragment)list.get(position)).updateFragment(type,position,"");
			} else if (position == 3) {
				((DragonZhaoEvaluateFragment)list.get(position)).updateFragment(type,position,"");
			}
		}
	}
}
