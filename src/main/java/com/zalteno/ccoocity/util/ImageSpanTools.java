/*
 * Builds a post title as a SpannableString whose leading spaces are replaced by icon spans. The
 * first icon is chosen by priority: accessory not "0" gives wenshi1, then tiao not "0" gives
 * toupiao, then is_look "1" gives tieba_watch. is_barpost "1" adds tieba_hot. With no flags set,
 * the plain title is returned.
 */
package com.zalteno.ccoocity.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;

import com.zalteno.ccoocity.tools.VerticalImageSpan;
import com.zalteno.ccoocity.ui.R;

public class ImageSpanTools {
	/**
	 * accessory, tiao, is_look and is_barpost are compared with equals, so none may be null.
	 * Example: accessory "0", tiao "0", is_look "1", is_barpost "1" and title "T" give "     T",
	 * with the watch icon over index 0 and the hot icon over index 2.
	 */
	public static SpannableString getSpannableString(Context context,String title2,String accessory,String tiao,String is_look,String is_barpost){
		
		VerticalImageSpan imageSpan = new VerticalImageSpan(context, R.drawable.tieba_hot);
		VerticalImageSpan imageSpan1 = new VerticalImageSpan(context, R.drawable.tieba_watch);
		VerticalImageSpan imageSpan2 = new VerticalImageSpan(context, R.drawable.toupiao);
		VerticalImageSpan imageSpan3 = new VerticalImageSpan(context, R.drawable.wenshi1);
		SpannableString spannableString = null;
		if(!accessory.equals("0")){
			 String title3= "  "+title2;
			 if(is_barpost.equals("1")){
				 // Three more spaces make room for the second icon at index 2; the spaces at
				 // indices 1 and 3 to 4 act as gaps.
				 String title4= "   "+title3;
				 spannableString = new SpannableString(title4);
				 spannableString.setSpan(imageSpan3, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(imageSpan, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}else{
				spannableString = new SpannableString(title3);
				spannableString.setSpan(imageSpan3, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				System.out.println("进来了的减肥考试的积分开始缴费卡");
			}
			
		}else if(!tiao.equals("0")){
			String title3= "  "+title2;
			 if(is_barpost.equals("1")){
				 String title4= "   "+title3;
				spannableString = new SpannableString(title4);
				spannableString.setSpan(imageSpan2, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				spannableString.setSpan(imageSpan, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}else{
				spannableString = new SpannableString(title3);
				spannableString.setSpan(imageSpan2, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}else{
			
			if(is_look.equals("1")){
				String title3= "  "+title2;
				if(is_barpost.equals("1")){
					String title4= "   "+title3;
					spannableString = new SpannableString(title4);
					spannableString.setSpan(imageSpan1, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					spannableString.setSpan(imageSpan, 2, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}else{
					spannableString = new SpannableString(title3);
					spannableString.setSpan(imageSpan1, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}else{
				if(is_barpost.equals("1")){
					String title3= "  "+title2;
					 spannableString = new SpannableString(title3);
					// With only is_barpost set, the hot icon takes the first slot at index 0
					// instead of index 2.
					spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				}else{
					spannableString = new SpannableString(title2);
				}
			}
		}
		return spannableString;
	}

}
