/*
 * Binds LifeLikeInfo5 records to rows of the life_like_item4 layout and reuses each row's
 * ViewHolder from its tag. A row shows the title and an info line, with dots in place of empty
 * info, plus a whole-number price or the negotiable label. It also shows the date part of the
 * upload time, passed through TimeTool, and an image loaded through the PublicUtils-provided
 * ImageLoader or a bundled drawable. Binding row 0 sends message 9 to the Handler passed in.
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
import com.zalteno.ccoocity.unity.LifeLikeInfo5;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

public class Like5Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private Handler handler;
	private List<LifeLikeInfo5> data;
	private ImageLoader loader;
	private ImageFetcher fetcher;
	private PublicUtils utils;
	private DisplayImageOptions options;
	
	public  Like5Adapter(Context context,List<LifeLikeInfo5> data,Handler handler) {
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
	public LifeLikeInfo5 getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.life_like_item4, null);
			holder.title5 = (TextView) convertView.findViewById(R.id.title);
			holder.type5 = (TextView) convertView.findViewById(R.id.type);
			holder.price5 = (TextView) convertView.findViewById(R.id.price);
			holder.time5 = (TextView) convertView.findViewById(R.id.time);
			holder.image5 = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		}else{
			holder = (com.zalteno.ccoocity.ui.Like5Adapter.ViewHolder) convertView.getTag();
		}
		holder.title5.setText(data.get(position).getTitle());
		// The info string must be non-null; an empty one is replaced by dots so the line never
		// renders blank.
		if(data.get(position).getInfo().equals("")){
			holder.type5.setText("......");
		} else {
			holder.type5.setText(data.get(position).getInfo());
		}
		// The price must parse as a double and is truncated toward zero, so "1999.9" shows 1999元,
		// while anything below 1, such as "0.5", counts as 0 and shows the negotiable label.
		if((int)Double.parseDouble(data.get(position).getPrice()) == 0){
			holder.price5.setText("面议");
		} else {
			holder.price5.setText((int)Double.parseDouble(data.get(position).getPrice()) + "元");
		}
		// Only the text before the first space reaches TimeTool, so an upload time written as a
		// date, a space and a clock time is passed as the date alone.
		holder.time5.setText(TimeTool.getTime(data.get(position).getUpTime().split(" ")[0]));
		// An empty URL resets the view to the bundled drawable, so recycled rows do not keep
		// another row's picture.
		if (data.get(position).getImage().equals("")) {
			holder.image5.setImageResource(R.drawable.ersouf_housing);
		} else {
			loader.displayImage(data.get(position).getImage(), holder.image5, options);	
		}
		if (position == 0) {
			handler.sendEmptyMessage(9);
			Log.i("换一批", position+"     "+(data.size()-1));
		}
		return convertView;
	}

	class ViewHolder{
		 TextView title5 ,  type5 , price5 , time5;
		 ImageView image5;
	}
}
