/*
 * Binds LifeLikeInfo3 listings to rows of life_like_item3 and recycles row views through a
 * ViewHolder stored as the view tag. Each row shows a title, a slash-joined details line, a price
 * or the negotiable label, a personal-or-agency tag, a formatted update time and a picture.
 * Pictures come from the ImageLoader and DisplayImageOptions that the constructor takes from a
 * PublicUtils built on the given context. A bundled drawable is used when no image URL is set.
 * Binding row 0 sends message 9 to the supplied Handler.
 */
package com.zalteno.ccoocity.ui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.unity.LifeLikeInfo3;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

public class Like3Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private Handler handler;
	private List<LifeLikeInfo3> data;
	private ImageLoader loader;
	private ImageFetcher fetcher;
	private DisplayImageOptions options;
	private PublicUtils utils;
	
	
	/**
	 * The loader and its options are fetched once here and shared by every row this adapter binds.
	 */
	public  Like3Adapter(Context context,List<LifeLikeInfo3> data,Handler handler) {
		this.handler = handler;
		this.context = context;
		inflater =  LayoutInflater.from(context);
		this.data = data;
		utils = new PublicUtils(context);
		loader = utils.getLoader();
		fetcher = utils.getFetcher();
		options = utils.getOptions();
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public LifeLikeInfo3 getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.life_like_item3, null);
			holder.image3 = (ImageView) convertView.findViewById(R.id.imageView_exchang_pic);
			holder.title3 = (TextView) convertView.findViewById(R.id.textView_exchang_title);
			holder.content3 = (TextView) convertView.findViewById(R.id.textView_exchang_idds);
			holder.price3 = (TextView) convertView.findViewById(R.id.textView_exxchang_price);
			holder.type3 = (TextView) convertView.findViewById(R.id.textView_exchang_map);
			holder.time3 = (TextView) convertView.findViewById(R.id.textView_exchang_time);
			convertView.setTag(holder);
		}else{
			holder = (com.zalteno.ccoocity.ui.Like3Adapter.ViewHolder) convertView.getTag();
		}
		holder.title3.setText(data.get(position).getTitle());
		// Joins class, type, decoration and area with slashes and appends m2, so the values A, B,
		// C and 90 give A/B/C/90m2.
		holder.content3.setText(data.get(position).getHClassName() + "/"+ data.get(position).getHType() + "/" + data.get(position).getDecorate() + "/" + data.get(position).getProportion() + "m2");
		// Only the exact string "0" selects the negotiable label; any other text, including "0.0",
		// is shown with the 元 suffix.
		if (data.get(position).getPrice().equals("0")) {
			holder.price3.setText("面议");
		} else {
			holder.price3.setText(data.get(position).getPrice() + "元");
		}
		// An IsZJ value of "0" marks a personal listing; every other value, including an empty
		// one, is labelled as an agency.
		if(data.get(position).getIsZJ().equals("0")){
			holder.type3.setText("个人");
		} else {
			holder.type3.setText("中介");
		}
		
		holder.time3.setText(TimeTool.getTime(data.get(position).getUpTime()));
		// Both branches set the image, so a recycled row never keeps the previous row's picture
		// when the URL is empty.
		if (data.get(position).getImage().equals("")) {
			holder.image3.setImageResource(R.drawable.ersouf_housing);
		} else {
			loader.displayImage(data.get(position).getImage(), holder.image3, options);	
		}
		
		if (position == 0) {
			handler.sendEmptyMessage(9);
			Log.i("换一批", position+"     "+(data.size()-1));
		}
		return convertView;
	}
	
	class ViewHolder{
		 TextView title3 ,  content3 , price3 , type3 , time3;
		 ImageView image3;
	}
}
