/*
 * Fills list rows from LifeLikeInfo1 items: title, address, price, sale state and an image loaded
 * by the shared ImageLoader with the options from PublicUtils. Rows are recycled through a
 * ViewHolder kept in each view's tag. A price of "0" shows a fixed label instead of a number and
 * hides the yuan label. State codes 1 to 4 each map to a status label. Each time row 0 is bound,
 * the adapter sends empty message 9 to the handler it was given.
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
import com.zalteno.ccoocity.unity.LifeLikeInfo1;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

public class Like1Adapter extends BaseAdapter {
	private List<LifeLikeInfo1> data;
	private LayoutInflater inflater;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private ImageFetcher fetcher;
	private PublicUtils utils;
	private Context context;
	private Handler handler;
	
	/**
	 * The list is used as given, not copied, so changes to it show after notifyDataSetChanged.
	 */
	public Like1Adapter(Context context,List<LifeLikeInfo1> data,Handler back){
		this.handler=back;
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.data=data;
		utils=new PublicUtils(context);
		loader = utils.getLoader();
		fetcher = utils.getFetcher();
		options = utils.getOptions();
	}
	public int getCount() {
		return data.size();
	}

	public LifeLikeInfo1 getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is none to reuse; later calls get the holder back
		// from the view's tag.
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.life_like_item1, null);
			holder.image1=(ImageView) convertView.findViewById(R.id.image);
			holder.title1=(TextView) convertView.findViewById(R.id.title);
			holder.type1=(TextView) convertView.findViewById(R.id.type);
			holder.price1=(TextView) convertView.findViewById(R.id.price);
			holder.yuan=(TextView) convertView.findViewById(R.id.yuan);
			holder.content1=(TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title1.setText(data.get(position).getTitle());
		holder.content1.setText(data.get(position).getAddr());
		// The price is compared as text, so "0" gets the fixed label but "0.0" is shown as a
		// number.
		if (data.get(position).getPrice().equals("0")) {
			holder.yuan.setVisibility(View.GONE);
			holder.price1.setText("一房一价");
		}else {
			holder.yuan.setVisibility(View.VISIBLE);
			holder.price1.setText(data.get(position).getPrice());
		}
		// A code other than 1 to 4 leaves the label unchanged, so a recycled row can keep the
		// previous item's status.
		if (data.get(position).getIsState().equals("1")) {
			holder.type1.setText("在售");
		}else if(data.get(position).getIsState().equals("2")){
			holder.type1.setText("认筹");
		}else if(data.get(position).getIsState().equals("3")){
			holder.type1.setText("告罄");
		}else if(data.get(position).getIsState().equals("4")){
			holder.type1.setText("未售");
		}
		loader.displayImage(data.get(position).getImg(), holder.image1, options);
		// ListView can bind position 0 more than once, so message 9 may be sent several times.
		if (position==0) {
			handler.sendEmptyMessage(9);
			Log.i("换一批", position+"     "+(data.size()-1));
		}
		return convertView;
	}
	class ViewHolder{
		ImageView image1;
		TextView title1;
		TextView type1;
		TextView price1;
		TextView yuan;
		TextView content1;
	}
}
