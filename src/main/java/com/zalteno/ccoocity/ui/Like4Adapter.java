/*
 * Binds LifeLikeInfo4 items to life_like_item4 rows, reusing views through a ViewHolder in the
 * view tag. Images load through the ImageLoader and options that PublicUtils provides. Each time
 * row 0 is bound, message 9 is sent to the caller's handler.
 */
package com.zalteno.ccoocity.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.unity.LifeLikeInfo4;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

/**
 * 猜你喜欢：二手物品
 */
public class Like4Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Handler handler;
	private List<LifeLikeInfo4> data;
	private ImageLoader loader;
	private DisplayImageOptions options;

	/**
	 * The list is held, not copied. The caller changes it and then calls notifyDataSetChanged.
	 */
	public Like4Adapter(Context context, List<LifeLikeInfo4> data, Handler handler) {
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		this.data = data;
		PublicUtils utils = new PublicUtils(context);
		loader = utils.getLoader();
		options = utils.getOptions();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public LifeLikeInfo4 getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.life_like_item4, null);
			holder.title4 = (TextView) convertView.findViewById(R.id.title);
			holder.type4 = (TextView) convertView.findViewById(R.id.type);
			holder.price4 = (TextView) convertView.findViewById(R.id.price);
			holder.time4 = (TextView) convertView.findViewById(R.id.time);
			holder.address4 = (TextView) convertView.findViewById(R.id.address);
			holder.image4 = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LifeLikeInfo4 info = data.get(position);
		holder.title4.setText(info.getTitle());
		// Source "A" and type "B" show as "A/B-".
		holder.type4.setText(info.getAsSource() + "/" + info.getAsTypeName() + "-");
		// A price of "0" shows 面议. Any other price gets 元 added, so "300" shows as "300元".
		if (info.getPrice().equals("0")) {
			holder.price4.setText("面议");
		} else {
			holder.price4.setText(info.getPrice() + "元");
		}
		holder.time4.setText(info.getAsTime());
		holder.address4.setText(info.getHtmlArea());
		if (info.getImage().equals("")) {
			// The placeholder is set explicitly so that a recycled row does not keep the previous
			// item's image.
			holder.image4.setImageResource(R.drawable.ersouf_housing);
		} else {
			loader.displayImage(info.getImage(), holder.image4, options);
		}
		// 第一行显示时通知"换一批"
		if (position == 0) {
			// The list may bind row 0 many times, so the handler can receive 9 more than once.
			handler.sendEmptyMessage(9);
		}
		return convertView;
	}

	class ViewHolder {
		TextView title4, type4, price4, time4, address4;
		ImageView image4;
	}
}
