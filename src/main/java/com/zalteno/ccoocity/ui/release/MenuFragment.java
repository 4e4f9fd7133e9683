/*
 * Shows a grid of eight posting categories, prefetches two lists over SocketManager2 into static
 * fields, and sends a tapped category to the next screen. onCreate reads the "entity" extra, the
 * city id and the saved login profile. It then sends two requests whose replies reach MyHandler
 * tagged 1 and 2 and are parsed into datapic and fabus. A grid tap copies the profile into the
 * static USER fields again and starts either the resume screen (position 1, login required) or
 * InfoListFragment with a category id. onDestroy clears queued messages and sets exit to false so
 * that late replies are dropped.
 */
package com.zalteno.ccoocity.ui.release;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.classlifeInfo.JsonclassLifeDeta;
import com.zalteno.ccoocity.unity.NewHouseInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuFragment extends Fragment implements View.OnClickListener{
	
	private GridView  gridView_relea_menu;
	private TextView tv_back;
	private SocketManager2 manager;
	
	private int cityId;
	private MyProgressDialog mDialog;
	private JsonclassLifeDeta entity=null;
	/**
	 * Parallel arrays indexed by grid position: the name, icon and category id at one index
	 * describe one cell, so all three need the same length (eight) and order. The adapter's count
	 * comes from releanames alone.
	 */
	private String[] releanames = {"招聘信息","求职简历","房产交易","二手信息","车辆买卖","同城交友","宠物交易","生活服务"};
	private int[] releaimgs = {R.drawable.icon_zp,
			R.drawable.icon_qz,
			R.drawable.icon_fc,
			R.drawable.icon_rs,
			R.drawable.icon_cl,
			R.drawable.icon_jy,
			R.drawable.icon_cw,
			R.drawable.icon_sh};
	
	/**
	 * Category ids sent to InfoListFragment are not contiguous, e.g. position 5 sends 9 and
	 * position 7 sends 11.
	 */
	private int[] releaIds = {1,2,3,4,5,9,10,11};
	SharedPreferences spm = null;
	SharedPreferences.Editor editor = null;
	 /**
	  * Cleared in onDestroy; once it is false, MyHandler returns without doing anything.
	  */
	 private boolean exit = true;
	 private boolean falg = true;
	 
	 /**
	  * These lists and the profile strings below are static, so every instance of this class
	  * shares them and they outlive the fragment. onCreate resets them each time a fragment is
	  * created.
	  */
	 public static List<NewHouseInfo> datapic = new ArrayList<NewHouseInfo>();
	 public static List<NewHouseInfo> fabus = new ArrayList<NewHouseInfo>();
	 public static String USERNAME = "";
	 public static String USERTEL = "";
	 public static String USEREMLE = "";
	 public static String USERQQ = "";
	@Override
    public void onDestroy() {
        // This removes only messages already queued. Replies posted later still reach MyHandler
        // through the manager's reference, which is why exit is also cleared below.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        exit = false;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDialog = new MyProgressDialog(getActivity());
		// The private preferences file "loginuser" holds the profile fields that are copied into
		// the USER statics.
		spm = getActivity().getSharedPreferences("loginuser",Context.MODE_PRIVATE);
		editor = spm.edit();
		Intent intent2 = getActivity().getIntent();
		if(intent2!=null){
			// The entity comes from the host activity's intent and is passed on unchanged to
			// InfoListFragment on a category tap; it stays null when the extra is absent.
			entity = (JsonclassLifeDeta) intent2.getSerializableExtra("entity");
			System.out.println(entity);
		}
		 // cityId must be set before creatParamsQian runs, since it becomes the siteID of both
		 // requests.
		 cityId = new PublicUtils(getActivity()).getCityId();
		// handler is already non-null here because field initializers run when the fragment is
		// constructed, before onCreate.
		manager = new SocketManager2(handler);
		//查询发布信息及广告
		fabus.clear();
		// Both lists start empty, so a failed or empty reply leaves nothing from an earlier
		// instance.
		datapic.clear();
		// The second argument tags the reply: MyHandler routes what 1 to parsernewszone and what 2
		// to parsernewsfabu.
		manager.request(creatParamsQian("PHSocket_GetNewHouseZoneList"),1);
		manager.request(creatParamsQian("PHSocket_GetPostCheckList"),2);
		 // The profile strings are reset first, so they stay empty when no user is logged in;
		 // otherwise they are filled from preferences, with empty defaults.
		 USERNAME = "";
		 USERTEL = "";
		 USEREMLE = "";
		 USERQQ = "";
		if(!new PublicUtils(getActivity().getApplicationContext()).getUserName().equals("")){
			 USERNAME = spm.getString("TrueName", "");
			 USERTEL = spm.getString("Mobile", "");
			 USEREMLE = spm.getString("Email", "");
			 USERQQ = spm.getString("QQ", "");
		}
	
	}

	 /**
	  * Builds a request body for the named server method with a single siteID field set to cityId,
	  * wrapped by Parameter.createnewsParam. A JSONException from put is only printed, and the
	  * method name is still sent.
	  */
	 private String creatParamsQian(String METHOD){
			JSONObject jo = new JSONObject();
			try {
				jo.put("siteID", cityId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String params = Parameter.createnewsParam(METHOD, jo);
			return params; 
	 }
	 
	 
	 /**
	  * Replaces datapic with the zones from ServerInfo only when MessageList.code is 1000 and the
	  * parsed list is non-empty. A null reply, another code, a missing or empty array, or
	  * malformed JSON leaves datapic unchanged.
	  */
	 private void parsernewszone(String result){
		 if(null!=result){
			 
			 try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject messagelist = newsobject.getJSONObject("MessageList");
				int code = messagelist.getInt("code");
				
				if(1000==code)
				{
					JSONArray picarray  = newsobject.optJSONArray("ServerInfo");
					if(null!=picarray&&picarray.length()>0){
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonzone(picarray);
						if(null!=datapic1&&datapic1.size()>0){
							datapic.clear();
							datapic = datapic1;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 }
	 }
	 /**
	  * Follows the same rules as parsernewszone, but ServerInfo is parsed by
	  * NewHouseInfo.getjsonfabu and the result replaces fabus.
	  */
	 private void parsernewsfabu(String result){
		
		 if(null!=result){
			 
			
			 try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject messagelist = newsobject.getJSONObject("MessageList");
				int code = messagelist.getInt("code");
				
				if(1000==code)
				{
					JSONArray picarray  = newsobject.optJSONArray("ServerInfo");
					if(null!=picarray&&picarray.length()>0){
						List<NewHouseInfo> datapic1 = NewHouseInfo.getjsonfabu(picarray);
						if(null!=datapic1&&datapic1.size()>0){
							fabus.clear();
							fabus = datapic1;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		 }
	 }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.relea_menu_fragment, container, false);
		
		gridView_relea_menu = (GridView) view.findViewById(R.id.gridView_relea_menu);
		
		tv_back = (TextView) view.findViewById(R.id.tv_back);
		gridView_relea_menu.setAdapter(new MygridAdapter());
		gridView_relea_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Position 1 is the resume entry. It opens the login screen when PublicUtils
				// reports no user name, and otherwise opens the resume screen; both are started as
				// activities.
				if(position==1){
					if(new PublicUtils(MenuFragment.this.getActivity()).getUserName().equals("")){
						Intent intentLogin = new Intent(getActivity(), UsernameLogin.class);
						startActivity(intentLogin);

					}else{
						USERNAME = spm.getString("TrueName", "");
						USERTEL = spm.getString("Mobile", "");
						USEREMLE = spm.getString("Email", "");
						USERQQ = spm.getString("QQ", "");
						Intent intent = new Intent(MenuFragment.this.getActivity(),resume_release_Fragmet.class);
						MenuFragment.this.startActivity(intent);
					}
				}else{
					// Other categories need no login check; the profile statics are refreshed from
					// preferences before the list screen opens.
					USERNAME = spm.getString("TrueName", "");
					USERTEL = spm.getString("Mobile", "");
					USEREMLE = spm.getString("Email", "");
					USERQQ = spm.getString("QQ", "");
				
					//跳转到列表显示界面
				    Intent intent = new Intent(getActivity(),InfoListFragment.class);
				 
				    // The grid position selects the category id, e.g. tapping position 4 sends 5
				    // under InfoListFragment.RELEATYPE.
				    intent.putExtra(InfoListFragment.RELEATYPE, releaIds[position]);
				    System.out.println(entity);
				    intent.putExtra("entity",entity);
				    startActivity(intent);
				}
				
			}
		});
		tv_back.setOnClickListener(this);
		return view;
	}

	/**
	 * Draws each cell from releanames and releaimgs at the same position; getView reads the arrays
	 * directly rather than through getItem.
	 */
	private class MygridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return releanames.length;
		}

		@Override
		public Object getItem(int position) {
			
			return "";
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			MyviewHolder oHolder = null;
			
			// A recycled cell reuses the holder stored in its tag, which avoids repeated
			// findViewById calls.
			if(null==convertView){
				oHolder = new MyviewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.relea_menu_item, parent, false);
				oHolder.textView_relea_name = (TextView) convertView.findViewById(R.id.textView_relea_name);
				oHolder.imageView_relea_pic = (ImageView) convertView.findViewById(R.id.imageView_relea_pic);
				
				convertView.setTag(oHolder);
			}
			else{
				
				oHolder = (MyviewHolder) convertView.getTag();
			}
			oHolder.textView_relea_name.setText(releanames[position]);
			oHolder.imageView_relea_pic.setImageResource(releaimgs[position]);
			return convertView;
		}
		
	}
	
	private class MyviewHolder{
		
		TextView textView_relea_name;
		ImageView imageView_relea_pic;
	}

	/**
	 * Holds the fragment weakly so pending messages don't keep a destroyed fragment reachable.
	 * Messages that arrive after the fragment is collected, or after onDestroy, are ignored.
	 */
	private static class MyHandler extends Handler {
		WeakReference<MenuFragment> ref;

		public MyHandler(MenuFragment activity) {
			ref = new WeakReference<MenuFragment>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			MenuFragment activity = ref.get();
			if (activity != null) {
				if (!activity.exit)
					return;
				// Every handled message, error or result, dismisses the progress dialog and sets
				// falg back to true.
				activity.mDialog.dismiss();
				activity.falg = true;
				switch (msg.what) {
				// -1 and -2 both show the same network error toast and parse nothing.
				case -2:
				case -1:
					Toast.makeText(activity.getActivity(), "网络链接错误，请检查网络~", Toast.LENGTH_SHORT)
							.show();

					break;
				case 1:
					String result = (String) msg
							.obj;
					activity.parsernewszone(result);
					System.out.println("=1======" + result);
					
					break;
				case 2:
					result = (String) msg
							.obj;
					activity.parsernewsfabu(result);
					System.out.println("=2======" + result);
					break;

				}

			}
		}

	}
	/**
	 * Created with the fragment and passed to SocketManager2 in onCreate; onDestroy sets it to
	 * null.
	 */
	private MyHandler handler = new MyHandler(this);

	@Override
	public void onClick(View v) {
		// tv_back is the only view registered with this listener, and it closes the host activity.
		switch (v.getId()) {
		case R.id.tv_back:
			getActivity().finish();
			break;

		default:
			break;
		}
		
	}
	/**
	 * A DatePickerDialog subclass that passes its arguments straight to the parent; its only
	 * change is the empty onStop.
	 */
	class MyDatePicker extends DatePickerDialog{

		public MyDatePicker(Context context,
				DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		// Intentionally does not call super.onStop()
		@Override
		protected void onStop() {
			
		}
		
		
	}
}
