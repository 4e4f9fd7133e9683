/*
 * Binds a list of LifeLikeInfo2 records to rows of the life_like_item2 layout and reuses row views
 * through a ViewHolder kept in each view's tag. getView fills in the title, an address made from
 * zone and company, a salary band label from getSalaryString and a formatted edit time. It also
 * notifies the supplied Handler whenever row 0 is bound. The adapter holds the caller's list by
 * reference, so changes to that list show up on the next bind.
 */
package com.zalteno.ccoocity.ui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.unity.LifeLikeInfo2;

import java.util.List;

import m.framework.utils.Utils;

public class Like2Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private Handler handler;
	private List<LifeLikeInfo2> data;
	
	
	
	public  Like2Adapter(Context context,List<LifeLikeInfo2> data,Handler handler) {
		this.handler = handler;
		this.context = context;
		inflater =  LayoutInflater.from(context);
		this.data = data;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public LifeLikeInfo2 getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its four TextViews are looked up once; a recycled row gets
		// them back from its tag, which is why setTag must run before the view is returned.
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.life_like_item2, null);
			holder.title2 = (TextView) convertView.findViewById(R.id.tv_jobtitle);
			holder.address2 = (TextView) convertView.findViewById(R.id.tv_jobaddress);
			holder.price2 = (TextView) convertView.findViewById(R.id.tv_jobsalary);
			holder.time2 = (TextView) convertView.findViewById(R.id.tv_jobtime);
			convertView.setTag(holder);
		}else{
			holder = (com.zalteno.ccoocity.ui.Like2Adapter.ViewHolder) convertView.getTag();
		}
		holder.title2.setText(data.get(position).getTitle());
		
		// With no company name only the zone name is shown; otherwise the two are joined with no
		// separator, so zone "X" and company "Y" give "XY".
		if(Utils.isNullOrEmpty(data.get(position).getCompName())){
			holder.address2.setText(""+data.get(position).getZomeName());
		} else {
			holder.address2.setText(data.get(position).getZomeName()+ data.get(position).getCompName());
		}
		// The salary field must be a decimal integer string; it is parsed and mapped to a band
		// label.
		holder.price2.setText(getSalaryString(Integer.parseInt(data.get(position).getSalary())));
		holder.time2.setText(TimeTool.getTime(data.get(position).getEditTime()));
		// Message 9 goes out each time row 0 is bound, which can happen more than once per data
		// set as the list redraws.
		if (position == 0) {
			handler.sendEmptyMessage(9);
			Log.i("换一批", position+"     "+(data.size()-1));
		}
		Log.i("dfsf", "数据已更新");
		return convertView;
	}
	
	class ViewHolder{
		 TextView title2 , address2 , price2 , time2;
	}
	
	/**
	 * Maps salary IDs 0 to 6 onto fixed labels, with 0 giving the negotiable label; any other ID,
	 * such as 7 or -1, falls to default and returns null.
	 */
	private String getSalaryString(int SalaryID) {
		String salaryString = null;
		switch (SalaryID) {
		case 0:
			salaryString = "面议";
			break;
		case 1:
			salaryString = "1000元以下";
			break;
		case 2:
			salaryString = "1000-2000元";
			break;
		case 3:
			salaryString = "2000-3000元";
			break;
		case 4:
			salaryString = "3000-5000元";
			break;
		case 5:
			salaryString = "5000-8000元";
			break;
		case 6:
			salaryString = "8000元以上";
			break;
		default:
			break;
		}
		return salaryString;
	
	}
	
}
