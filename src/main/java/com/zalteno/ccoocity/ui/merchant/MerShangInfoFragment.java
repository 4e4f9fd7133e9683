/*
 * Shows one merchant product's detail screen: a swipeable photo gallery, title, prices,
 * description, a five-star average score and a short list of user comments that can be liked.
 * onCreateView wires the views and sends a product-info request through SocketManager2 with
 * request code 0. MyHandler receives each reply on the UI thread and routes it by message code: 0
 * fills the page through setparJson and inti, 1 settles a like through parsernewding, 2 replaces
 * the comment list through parsernewdianp, and -1/-2 report network errors. Both adapters read the
 * shared entity and shoeptoho fields, so they show nothing until a product reply has been parsed.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.merchantinfo.JsonGroupDetaMerchant;
import com.zalteno.ccoocity.ui.merchantinfo.MerchantOnlinInfo;
import com.zalteno.ccoocity.ui.merchantinfo.mPostInfoList;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MysoclListview;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerShangInfoFragment extends Fragment implements View.OnClickListener {
	View view;
	private ImageLoader loader;
	/**
	 * Built in onCreate after the loader is known to be initialised; also used for comment avatars
	 * and comment photos.
	 */
	private DisplayImageOptions options; // 用于显示网络请求的图片，若图片地址为空，URI无效，则显示该默认图片
	
	private ScrollView scrollView_house;// 滑动scollview
	private Button button_user_recfull;// 点我有话说

	private ImageView tv_back_online;// 返回

	private RelativeLayout elati_flats_xlp;// 图集父布局
	private ViewPager imageView_flats_xlp;// 图集主体
	private TextView textView_tuji_sum;// 图片个数

	private TextView textView_wangyou_liuyan;// 网友留言右侧(数量)
	private TextView textView_rentout_title;// 商品标题
	private TextView textView_rentout_brnpri;// 非市场价格
	private TextView textView_rentout_shipri;// 市场价格

	private TextView textView_rentout_introduce;// 商品介绍

	private LinearLayout linea_no_gson01, liner_shang_pingfen;// 网友留言视图父布局 没有数据隐藏,评分星星的父布局
	private TextView textView_rentout_geng01;// 点此更多观点
	private MysoclListview listview_rentout_chehang01;// 留言列表
	
	private LinearLayout load_layout_house;// 菊花
	private LinearLayout news_ll_fault_house;// 点我加载
	
	
  ShareDialogTool shareTool;

	 /**
	  * Both come from the launching Activity's Intent and default to 0; they are sent with every
	  * product and comment request.
	  */
	 private int ProID,Power;
	 private int cityId;
	

	private MyListAdapter1 MyGridA1;// 网友留言
	private mypageAdapter pagedapter;// 图集动态效果


	/**
	 * Cleared in onDestroy; MyHandler drops any reply that arrives once this is false.
	 */
	private boolean exit =  true;
	private SocketManager2 manager;
	/**
	 * Holds the fragment only weakly, so a queued reply does not keep a destroyed fragment alive.
	 */
	private MyHandler handler = new MyHandler(this);
	private MyProgressDialog pdDialog;// 进度

	@Override
	public void onDestroy() {
		// Removing queued messages before nulling the field stops replies already posted from
		// being handled after teardown.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
		exit = false;
		// Assumes onCreate ran, because loader is only assigned there.
		loader.clearMemoryCache();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader=ImageLoader.getInstance();
		// ProID is read under the key MerchantInfoFragment.ESFID, while Power uses the literal key
		// "Power"; a missing extra leaves either value at 0.
		Intent intent=getActivity().getIntent();
		if(intent != null){
			ProID = intent.getIntExtra(MerchantInfoFragment.ESFID, 0);
			Power = intent.getIntExtra("Power", 0);
		}
		pdDialog = new MyProgressDialog(getActivity());
		// The loader must be initialised before any displayImage call from the adapters.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(getActivity());
		}
		options = new DisplayImageOptions.Builder()
		.cacheOnDisc()
		.showImageForEmptyUri(R.drawable.ersouf_housing)
		.cacheInMemory()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		exit =true;
		cityId = new PublicUtils(getActivity()).getCityId();
	    // The manager is given this fragment's handler, so every request made through it is
	    // answered in MyHandler.handleMessage.
	    manager = new SocketManager2(handler);
	    shareTool = new ShareDialogTool(getActivity(), getActivity(), 247, ProID);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The steps below run in order because monitor and setting use the views that init looks
		// up, and post is sent last so a reply can only arrive once the adapters exist.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.merchant_shangping_info, container, false);
		init();// 找控件ID
		initialize();// 初始化
		setting();// 数据设置适配器
		monitor();// 监听事件
		
		post();
		return view;
	}

	private void init() {
		scrollView_house = (ScrollView) view.findViewById(R.id.scrollView_house);
        button_user_recfull = (Button) view.findViewById(R.id.button_user_recfull);
		tv_back_online = (ImageView) view.findViewById(R.id.tv_back_online);

		elati_flats_xlp = (RelativeLayout) view.findViewById(R.id.elati_flats_xlp);
		imageView_flats_xlp = (ViewPager) view.findViewById(R.id.imageView_flats_xlp);

		textView_tuji_sum = (TextView) view.findViewById(R.id.textView_tuji_sum);

		textView_wangyou_liuyan = (TextView) view.findViewById(R.id.textView_wangyou_liuyan);
		textView_rentout_title = (TextView) view.findViewById(R.id.textView_rentout_title);
		textView_rentout_brnpri = (TextView) view.findViewById(R.id.textView_rentout_brnpri);
		textView_rentout_shipri = (TextView) view.findViewById(R.id.textView_rentout_shipri);

		textView_rentout_introduce = (TextView) view.findViewById(R.id.textView_rentout_introduce);
		
		linea_no_gson01 = (LinearLayout) view.findViewById(R.id.linea_no_gson01);
		textView_rentout_geng01 = (TextView) view.findViewById(R.id.textView_rentout_geng01);
		listview_rentout_chehang01 = (MysoclListview) view.findViewById(R.id.listview_rentout_chehang01);

		load_layout_house = (LinearLayout) view.findViewById(R.id.load_layout_house);
		news_ll_fault_house = (LinearLayout) view.findViewById(R.id.news_ll_fault_house);
		liner_shang_pingfen = (LinearLayout) view.findViewById(R.id.liner_shang_pingfen);
	}

	private void initialize() {
		listview_rentout_chehang01.setDividerHeight(0);
	}

	private void setting() {
		// On wide screens the gallery height becomes 30% of screen height; for example a height of
		// 1280 gives 384 px. Narrower screens keep the layout's own height.
		if (CcooApp.mScreenWidth >= 720) {
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) elati_flats_xlp.getLayoutParams();
			params.height=(int) (CcooApp.mScreenHeight*0.30);
			elati_flats_xlp.setLayoutParams(params);
		}
		MyGridA1 = new MyListAdapter1();
		listview_rentout_chehang01.setAdapter(MyGridA1);
		pagedapter = new mypageAdapter();
		imageView_flats_xlp.setAdapter(pagedapter);
	}

	private void monitor() {
		tv_back_online.setOnClickListener(this);
		textView_rentout_geng01.setOnClickListener(this);
		load_layout_house.setOnClickListener(this);
		button_user_recfull.setOnClickListener(this);
		news_ll_fault_house.setOnClickListener(this);

		// Only onPageSelected is used: it stores the page for the full-screen viewer and updates
		// the counter, e.g. position 0 of 3 images shows "1/3".
		imageView_flats_xlp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPosition=position;
				textView_tuji_sum.setText((position + 1) + "/"+ shoeptoho.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Request code 0 is the case MyHandler routes to setparJson.
	 */
	private void post() {
		manager.request(creatParams(), 0);
	}


	/**
	 * Builds the product-info request from site, product and power ids; a JSONException is only
	 * logged, so the request is still built from whatever keys were added.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("proID",ProID);
			jo.put("power", Power);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetProductInfo",
				jo);
		return params;
	}

	// 监听点击事件
	@Override
	public void onClick(View v) {
		// The comment-list link and the comment button both read the product name from entity, so
		// they depend on a successful product load. The retry panel restores the spinner and
		// resends the same code-0 request. The comment screen is opened for result 1001, which
		// onActivityResult checks.
		switch (v.getId()) {
		case R.id.tv_back_online:
			getActivity().finish();
			break;
		case R.id.textView_rentout_geng01:
			Intent intentdian= new Intent(MerShangInfoFragment.this.getActivity(),MerchantDianpingActivity01.class);
			intentdian.putExtra("power", Power);
			intentdian.putExtra("proID", ProID);
			intentdian.putExtra("shangName",entity.getServerInfo().getProductInfo().getProName());
			startActivity(intentdian);
			break;
		case R.id.news_ll_fault_house:
			load_layout_house.setVisibility(View.VISIBLE);
			news_ll_fault_house.setVisibility(View.GONE);
			manager.request(creatParams(), 0);
			break;
		case R.id.button_user_recfull:
			Intent intent = new Intent(MerShangInfoFragment.this.getActivity(), MerchantDianQuesActivity01.class);
			intent.putExtra("shangName", entity.getServerInfo().getProductInfo().getProName());
			intent.putExtra("proID", ProID);
			intent.putExtra("power", Power);
			startActivityForResult(intent, 1001);
			break;
		default:
			break;
		}
	}

	// 解析json
	JsonGroupDetaMerchant entity = null;

	/**
	 * Parses the reply with Gson into entity, swallowing any parse error so that entity simply
	 * stays null. A reply counts as good only when MessageList code is 1000. On a null reply,
	 * failed parse or other code, the spinner is hidden, the tap-to-retry panel is shown and a
	 * failure toast appears.
	 */
	private void setparJson(String strjson) {
		if (strjson != null) {
			try {

				Gson gson = new Gson();
				entity = gson.fromJson(strjson, JsonGroupDetaMerchant.class);

			} catch (Exception e) {
				
			}
			if (entity !=null && entity.getMessageList().getCode() == 1000) {
				inti(entity);
			} else {
				load_layout_house.setVisibility(View.GONE);
				news_ll_fault_house.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			load_layout_house.setVisibility(View.GONE);
			news_ll_fault_house.setVisibility(View.VISIBLE);
			Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Gives the comment adapter its row count: the size of the parsed post list, or 0 before a
	 * load or when the list is null.
	 */
	private int getgengList() {
		int i = 0;
		if (entity != null && entity.getServerInfo().getPostInfoList() !=null) {
			i = entity.getServerInfo().getPostInfoList().size();
			return i;
		} else {
			return i;
		}
	}

	// 请求网络的参数
	private String creatParamsDing(int postid) {
		// Like request for a single comment; sent with code 1 so its reply reaches parsernewding.
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("postID",postid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetProductPostDing", jo);
		return params;
	}
	/**
	 * Photo URLs for the top gallery, filled by inti and read by the pager adapter and the
	 * full-screen viewer.
	 */
	private List<String> shoeptoho = new ArrayList<String>();
	private String[] arr = new String[] {};

	/**
	 * Fills the page from a successful product reply. The average score (0–10) lights five stars:
	 * the first switch falls through so that, for example, 7 turns on stars 0–2, and the second
	 * switch marks the next star (here star 3) with the on02 drawable for odd scores. A score of 1
	 * marks only star 0 that way, 10 lights all five, and any value outside 1–10 leaves all stars
	 * off.
	 */
	private void inti(JsonGroupDetaMerchant entity) {
		textView_rentout_title.setText(entity.getServerInfo().getProductInfo().getProName());
		
		textView_rentout_introduce.setText(Html.fromHtml(entity.getServerInfo().getProductInfo().getProInfo()));
		textView_rentout_brnpri.setText(entity.getServerInfo().getProductInfo().getNPrice());
		textView_rentout_shipri.setText("市场价 : "+entity.getServerInfo().getProductInfo().getCPrice());
	
		// The rating row is expected to hold five star ImageViews at children 0–4 and the score
		// TextView at child 5.
		TextView imgfen4text = (TextView) liner_shang_pingfen.getChildAt(5);
		imgfen4text.setText(entity.getServerInfo().getProductInfo().getAvgscore()+"分");
		ImageView imgfen4 = (ImageView) liner_shang_pingfen.getChildAt(4);
		ImageView imgfen3 = (ImageView) liner_shang_pingfen.getChildAt(3);
		ImageView imgfen2 = (ImageView) liner_shang_pingfen.getChildAt(2);
		ImageView imgfen1 = (ImageView) liner_shang_pingfen.getChildAt(1);
		ImageView imgfen0 = (ImageView) liner_shang_pingfen.getChildAt(0);
		imgfen0.setImageResource(R.drawable.ic_rating_star_small_off);
		imgfen1.setImageResource(R.drawable.ic_rating_star_small_off);
		imgfen2.setImageResource(R.drawable.ic_rating_star_small_off);
		imgfen3.setImageResource(R.drawable.ic_rating_star_small_off);
		imgfen4.setImageResource(R.drawable.ic_rating_star_small_off);
		switch (entity.getServerInfo().getProductInfo().getAvgscore()) {
		case 10:
			imgfen4.setImageResource(R.drawable.ic_rating_star_small_on);
		case 8:
		case 9:
			imgfen3.setImageResource(R.drawable.ic_rating_star_small_on);
		case 6:
		case 7:
			imgfen2.setImageResource(R.drawable.ic_rating_star_small_on);
		case 4:
		case 5:
			imgfen1.setImageResource(R.drawable.ic_rating_star_small_on);
		case 2:
		case 3:
			imgfen0.setImageResource(R.drawable.ic_rating_star_small_on);
			break;
		}
		switch (entity.getServerInfo().getProductInfo().getAvgscore()) {
		case 1:
			imgfen0.setImageResource(R.drawable.ic_rating_star_small_on02);
			break;
		case 3:
			imgfen1.setImageResource(R.drawable.ic_rating_star_small_on02);
			break;
		case 5:
			imgfen2.setImageResource(R.drawable.ic_rating_star_small_on02);
			break;
		case 7:
			imgfen3.setImageResource(R.drawable.ic_rating_star_small_on02);
			break;
		case 9:
			imgfen4.setImageResource(R.drawable.ic_rating_star_small_on02);
			break;
		}
		
		//判断留言列表是否有数据
		if (entity.getServerInfo().getPostInfoList() != null && entity.getServerInfo().getPostInfoList().size() > 0) {
			textView_wangyou_liuyan.setText("网友留言"+ "("+ entity.getServerInfo().getPostInfoList().size() + ")");
			MyGridA1.notifyDataSetChanged();
			linea_no_gson01.setVisibility(View.VISIBLE);
		} else {
			linea_no_gson01.setVisibility(View.GONE);
		}
        // ProImage is a '|'-separated list of URLs, e.g. "a|b|c" yields three gallery pages. An
        // empty string adds no URLs and the gallery block is hidden.
        if (entity.getServerInfo().getProductInfo().getProImage().length() == 0) {
        	arr = new String[]{""};
        }else {
        	arr = entity.getServerInfo().getProductInfo().getProImage().split("\\|");
       	 for (int i = 0; i < arr.length; i++) {
       		 shoeptoho.add(arr[i]);// 获得图集的图片地址集合
			}
		}
		if (entity.getServerInfo().getProductInfo().getProImage().length()>0) {
			elati_flats_xlp.setVisibility(View.VISIBLE);
			pagedapter.notifyDataSetChanged();
			textView_tuji_sum.setText("1/" + shoeptoho.size());	
		} else {
			elati_flats_xlp.setVisibility(View.GONE);			
		}	
		
        
		 // Fires after 10 ms and then every 100 ms. Each tick posts work to the UI thread that
		 // scrolls the page to the top, hides the spinner and cancels the timer, so the scroll
		 // happens after the new content has been laid out.
		 Timer timer = new Timer();
		 timer.schedule(new TimerTask() {
             @Override
             public void run() {
                 scrollView_house.post(new Runnable() {
                     public void run() {
                         scrollView_house.scrollTo(0, 0);
                         load_layout_house.setVisibility(View.GONE);
                         timer.cancel();
                     }
                 });
             }
         }, 10, 100);
		

	}

	// 解析json
	private void parsernewding(String result) {
		// Settles the oldest pending like. On code 1000 it takes the first postID in dingList,
		// looks up its list position in dingMap, marks that post as liked, adds 1 to its hit count
		// and removes the pending entry. Any other code, a null reply or bad JSON clears all
		// pending likes so they can be tapped again.
		if (result != null) {
			try {
				JSONObject outjson = new JSONObject(result);
				JSONObject newsarray = outjson.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {// 访问成功
					Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_SHORT).show();
					if (dingList.size()>0) {
						// Pairs replies with taps in FIFO order, so it relies on like replies
						// arriving in the order the requests were sent.
						entity.getServerInfo().getPostInfoList().get(Integer.parseInt(dingMap.get(dingList.get(0)))).setDing(true);
						int hhj = entity.getServerInfo().getPostInfoList().get(Integer.parseInt(dingMap.get(dingList.get(0)))).getHit();
						entity.getServerInfo().getPostInfoList().get(Integer.parseInt(dingMap.get(dingList.get(0)))).setHit(hhj+1);
						MyGridA1.notifyDataSetChanged();
						dingMap.remove(dingList.get(0));
						dingList.remove(0);
					}
				}else {
					Toast.makeText(getActivity(), newsarray.optString("message"), Toast.LENGTH_SHORT).show();
					if (dingList.size()>0) {
						dingList.clear();
						dingMap.clear();
					}
				}
			} catch (JSONException e) {
				if (dingList.size()>0) {
					dingList.clear();
					dingMap.clear();
				}
				Toast.makeText(getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			if (dingList.size()>0) {
				dingList.clear();
				dingMap.clear();
			}
			Toast.makeText(getActivity(), "点赞失败", Toast.LENGTH_SHORT).show();
		}
	}
      
	//获取从点有话说传过来的数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 400 from the comment screen opened with 1001 triggers a reload of the comment
		// list under code 2.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 400 && requestCode == 1001) {// 重新获取网友留言
			manager.request(creatParamsDianping(),2);
		}
		
	}
	/**
	 * Requests page 1 with a page size of 2, so the refreshed panel holds at most two comments.
	 */
	private String creatParamsDianping() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("proID",ProID);
			jo.put("power", Power);
			jo.put("curPage",1);
			jo.put("pageSize", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetProductPostList", jo);
		return params;
	}
	
	// 解析json
	private void parsernewdianp(String result){
		// Rebuilds the comment list from a code-1000 reply. Each MerchantOnlinInfo is copied field
		// by field into a new mPostInfoList, and the new list replaces the one inside entity.
		// Reply lists and like state are not set on the new items. An empty or missing ServerInfo
		// array leaves the current list untouched, and JSON errors are only logged.
		if (result != null) {
			try {
				JSONObject newsobject = new JSONObject(result);
				JSONObject ttJson = newsobject.getJSONObject("MessageList");
				if (ttJson.getInt("code") == 1000) {
					JSONArray picarray = newsobject.optJSONArray("ServerInfo");
					if (picarray != null && picarray.length() > 0) {
						ArrayList<MerchantOnlinInfo> datapic1 = MerchantOnlinInfo.getArrayListping(picarray);
						if (datapic1.size()>0) {
							List<mPostInfoList> postInfoList = new ArrayList<mPostInfoList>() ;
							for (int i = 0; i < datapic1.size(); i++) {
								mPostInfoList mpoats = new mPostInfoList();
								mpoats.setPostId(datapic1.get(i).getPostId());
								mpoats.setGuestFace(datapic1.get(i).getGuestFace());
								mpoats.setRoleName(datapic1.get(i).getRoleName());
								mpoats.setAvgScore(datapic1.get(i).getAvgScore());
								mpoats.setContent(datapic1.get(i).getContent());
								mpoats.setReply(datapic1.get(i).getReply());
								mpoats.setPhotoPath(datapic1.get(i).getPhotoPath());
								mpoats.setAddTime(datapic1.get(i).getAddTime());
								mpoats.setStoreFace(datapic1.get(i).getStoreFace());
								mpoats.setHit(datapic1.get(i).getHit());
								postInfoList.add(mpoats);
							}
							entity.getServerInfo().setPostInfoList(postInfoList);
							if (entity.getServerInfo().getPostInfoList() != null && entity.getServerInfo().getPostInfoList().size() > 0) {
								linea_no_gson01.setVisibility(View.VISIBLE);
								textView_wangyou_liuyan.setText("网友留言"+ "("+ entity.getServerInfo().getPostInfoList().size() + ")");
								MyGridA1.notifyDataSetChanged();
							} else {
								linea_no_gson01.setVisibility(View.GONE);
							}
						}
					}
					
				}	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 图集的适配器
	 * 
	 */

	private class mypageAdapter extends PagerAdapter {
		/**
		 * Gallery pages map one-to-one to shoeptoho. Each page loads its URL, and a tap opens the
		 * full-screen viewer with the whole list at currentPosition.
		 */
		@Override
		public int getCount() {
			return shoeptoho.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.house_title_xlp, null);
			ImageView imageView_pic_item_tuji = (ImageView) view.findViewById(R.id.imageView1);
			String url = shoeptoho.get(position);
			loader.displayImage(url, imageView_pic_item_tuji, options);
			imageView_pic_item_tuji.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),BbsPhotoShowActivity.class);
					intent.putExtra("list", (Serializable) shoeptoho);
					intent.putExtra("title", "商品相册");
					intent.putExtra("num", currentPosition);
					startActivity(intent);
				}
			});
			((ViewPager) container).addView(view);
			return view;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// The inherited result keeps existing pages in place when notifyDataSetChanged is
			// called.
			return super.getItemPosition(object);
		}

	}

	/**
	 * Last page reported by onPageSelected; it starts at 0 and gives the full-screen viewer its
	 * opening index.
	 */
	int currentPosition = 0;
	/**
	 * Caches one comment row's child views in the row's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	public class MyHolder {
		private RoundImageView imageView_userset_userpic;// 用户头像
		private TextView textView_dianping_title;// 用户角色
		private TextView textView_dianping_time;// 点评时间
		private LinearLayout liner_dianping_pingfen;
		private TextView textView_prige;		
		private TextView textView_dianping_meggse;		
		private LinearLayout lin_dianping_tupic;		
		private LinearLayout lin_dianping_relpy;
		private TextView textView_dianping_relpy_num;
	    private LinearLayout lin_dianping_ding;
		private TextView textView_dianping_ding_num;
		private TextView textView_dianping_ding_tu;
	}

	/**
	 * 网友留言的适配器
	 * 
	 * 
	 */
	private class MyListAdapter1 extends BaseAdapter {

		/**
		 * Row count comes from getgengList, and each row reads entity's post list directly, so
		 * notifyDataSetChanged must follow any change to that list.
		 */
		@Override
		public int getCount() {
			return getgengList();
		}

		@Override
		public Object getItem(int position) {
			return "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one comment row: avatar, role, the part of AddTime before the first space, score
		 * text and stars, message text, reply count, hit count, photo strip, like icon and click
		 * handlers. The stars use the same two-switch mapping as the product score.
		 */
		@SuppressWarnings({ "unused", "deprecation" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MyHolder holder = new MyHolder();
			if (convertView == null) {
				holder = new MyHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.merchant_info_dianpinglie, parent, false);
				holder.imageView_userset_userpic = (RoundImageView) convertView.findViewById(R.id.imageView_userset_userpic);
				holder.textView_dianping_title = (TextView) convertView.findViewById(R.id.textView_dianping_title);
				holder.textView_dianping_time = (TextView) convertView.findViewById(R.id.textView_dianping_time);
				holder.liner_dianping_pingfen = (LinearLayout) convertView.findViewById(R.id.liner_dianping_pingfen);
				holder.textView_prige = (TextView) convertView.findViewById(R.id.textView_prige);
				holder.textView_dianping_meggse =(TextView) convertView.findViewById(R.id.textView_dianping_meggse);
				holder.lin_dianping_tupic =(LinearLayout) convertView.findViewById(R.id.lin_dianping_tupic);
				
				holder.lin_dianping_relpy  =(LinearLayout) convertView.findViewById(R.id.lin_dianping_relpy);
				holder.textView_dianping_relpy_num  =(TextView) convertView.findViewById(R.id.textView_dianping_relpy_num);
				holder.lin_dianping_ding  =(LinearLayout) convertView.findViewById(R.id.lin_dianping_ding);
				holder.textView_dianping_ding_num  =(TextView) convertView.findViewById(R.id.textView_dianping_ding_num);
				holder.textView_dianping_ding_tu = (TextView) convertView.findViewById(R.id.textView_dianping_ding_tu);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			loader.displayImage(entity.getServerInfo().getPostInfoList().get(position).getGuestFace(),holder.imageView_userset_userpic,options);
			holder.textView_dianping_title.setText(entity.getServerInfo().getPostInfoList().get(position).getRoleName());
			holder.textView_dianping_time.setText(entity.getServerInfo().getPostInfoList().get(position).getAddTime().split(" ")[0]);
			holder.textView_prige.setText((entity.getServerInfo().getPostInfoList().get(position).getAvgScore()+"分"));
	       // 网络表情图片替换为本地表情标记
		    String contenets2 = entity.getServerInfo().getPostInfoList().get(position).getContent();
	    	Pattern p = Pattern.compile("(<img src='http://img.city-portal.example/bbs/Emotions/sys/)(\\d+)(.gif' align='absmiddle' />)");
	    	Matcher m1 = p.matcher(contenets2);
	    	contenets2 = m1.replaceAll("<img src='shangjiapic$2'/>");
	    	Pattern p1 = Pattern.compile("(<img src='http://img.city-portal.example/images/face/)(\\d+)(.gif' align='absmiddle' />)");
	    	Matcher m11 = p1.matcher(contenets2);
	    	contenets2 = m11.replaceAll("<img src='shangjiapic$2'/>");
	    	Pattern p2 = Pattern.compile("(<img src='http://img2.city-portal.example/images/face/)(\\d+)(.gif' align='absmiddle' />)");
	    	Matcher m2 = p2.matcher(contenets2);
	    	contenets2 = m2.replaceAll("<img src='shangjiapic$2'/>");
	        holder.textView_dianping_meggse.setText(UserPic.getPic(contenets2, getActivity()));
	        // A non-empty Reply counts as one extra reply, e.g. a reply plus two list entries
	        // shows "3". Without a Reply, the list size is shown, or a text label when the list is
	        // empty or null.
	        if (!Utils.isNullOrEmpty(entity.getServerInfo().getPostInfoList().get(position).getReply())) {
	        	if (entity.getServerInfo().getPostInfoList().get(position).getReplyList() == null) {
	        		holder.textView_dianping_relpy_num.setText("1");
				}else {
					holder.textView_dianping_relpy_num.setText((entity.getServerInfo().getPostInfoList().get(position).getReplyList().size()+1) +"");
				}
			} else {
				if ((entity.getServerInfo().getPostInfoList().get(position).getReplyList() != null&&entity.getServerInfo().getPostInfoList().get(position).getReplyList().size() !=0) ) {
					holder.textView_dianping_relpy_num.setText(entity.getServerInfo().getPostInfoList().get(position).getReplyList().size()+"");
				} else {
					holder.textView_dianping_relpy_num.setText("评论");
				} 
			}
	        holder.textView_dianping_ding_num.setText(""+entity.getServerInfo().getPostInfoList().get(position).getHit());
	        
			ImageView imgfen4 = (ImageView) holder.liner_dianping_pingfen.getChildAt(4);
			ImageView imgfen3 = (ImageView) holder.liner_dianping_pingfen.getChildAt(3);
			ImageView imgfen2 = (ImageView) holder.liner_dianping_pingfen.getChildAt(2);
			ImageView imgfen1 = (ImageView) holder.liner_dianping_pingfen.getChildAt(1);
			ImageView imgfen0 = (ImageView) holder.liner_dianping_pingfen.getChildAt(0);
			
			imgfen0.setImageResource(R.drawable.ic_rating_star_small_off);
			imgfen1.setImageResource(R.drawable.ic_rating_star_small_off);
			imgfen2.setImageResource(R.drawable.ic_rating_star_small_off);
			imgfen3.setImageResource(R.drawable.ic_rating_star_small_off);
			imgfen4.setImageResource(R.drawable.ic_rating_star_small_off);
			switch (entity.getServerInfo().getPostInfoList().get(position).getAvgScore()) {
			case 10:
				imgfen4.setImageResource(R.drawable.ic_rating_star_small_on);
			case 8:
			case 9:
				imgfen3.setImageResource(R.drawable.ic_rating_star_small_on);
			case 6:
			case 7:
				imgfen2.setImageResource(R.drawable.ic_rating_star_small_on);
			case 4:
			case 5:
				imgfen1.setImageResource(R.drawable.ic_rating_star_small_on);
			case 2:
			case 3:
				imgfen0.setImageResource(R.drawable.ic_rating_star_small_on);
				break;
			}
			switch (entity.getServerInfo().getPostInfoList().get(position).getAvgScore()) {
			case 1:
				imgfen0.setImageResource(R.drawable.ic_rating_star_small_on02);
				break;
			case 3:
				imgfen1.setImageResource(R.drawable.ic_rating_star_small_on02);
				break;
			case 5:
				imgfen2.setImageResource(R.drawable.ic_rating_star_small_on02);
				break;
			case 7:
				imgfen3.setImageResource(R.drawable.ic_rating_star_small_on02);
				break;
			case 9:
				imgfen4.setImageResource(R.drawable.ic_rating_star_small_on02);
				break;
			}
			//图片设置
			String[] arrayPic = entity.getServerInfo().getPostInfoList().get(position).getPhotoPath().split(",");
			List<String> shoeptoho = new ArrayList<String>();
			for (int i = 0; i < arrayPic.length; i++) {
				if (arrayPic[i].length()>0 && arrayPic[i].startsWith("http")) {
					shoeptoho.add(arrayPic[i]);// 获得图集的图片地址集合
					}
			}
			 ImageView dianImg5 = (ImageView)  holder.lin_dianping_tupic.getChildAt(4);
		     ImageView dianImg4 = (ImageView)  holder.lin_dianping_tupic.getChildAt(3); 
		     ImageView dianImg3 = (ImageView)  holder.lin_dianping_tupic.getChildAt(2);
		     ImageView dianImg2 = (ImageView)  holder.lin_dianping_tupic.getChildAt(1);
	         ImageView dianImg1 = (ImageView)  holder.lin_dianping_tupic.getChildAt(0);
	         
            // All five slots are hidden first because the row view may be recycled from a post
            // with more photos.
            dianImg1.setVisibility(View.INVISIBLE);
            dianImg2.setVisibility(View.INVISIBLE);
            dianImg3.setVisibility(View.INVISIBLE);
            dianImg4.setVisibility(View.INVISIBLE);
            dianImg5.setVisibility(View.INVISIBLE);
            holder.lin_dianping_tupic.setVisibility(View.VISIBLE);
			if (shoeptoho.size() == 0) { // 没有图片
				holder.lin_dianping_tupic.setVisibility(View.GONE);
			}else if (shoeptoho.size() < 4) { // 少于4张图片
				 // Cases fall through, so n photos (1–3) fill the first n slots; each click type
				 // is the slot index plus 2.
				 switch (shoeptoho.size()) {
				case 3:
		            dianImg3.setVisibility(View.VISIBLE);
					loader.displayImage(shoeptoho.get(2),dianImg3,options);
					dianImg3.setOnClickListener(new setOnliner(4, shoeptoho,0,position));
				case 2:
		            dianImg2.setVisibility(View.VISIBLE);
					loader.displayImage(shoeptoho.get(1),dianImg2,options);
					dianImg2.setOnClickListener(new setOnliner(3, shoeptoho,0,position));
				case 1:
		            dianImg1.setVisibility(View.VISIBLE);
					loader.displayImage(shoeptoho.get(0),dianImg1,options);
					dianImg1.setOnClickListener(new setOnliner(2, shoeptoho,0,position));
					break;
				}

			} else { // 4张及以上，第5个位置进入全部图片
	            // With 4 or more photos, slots 1–4 show the first four images, and slot 5 is made
	            // visible without an image and opens the full album.
	            dianImg1.setVisibility(View.VISIBLE);
	            dianImg2.setVisibility(View.VISIBLE);
	            dianImg3.setVisibility(View.VISIBLE);
	            dianImg4.setVisibility(View.VISIBLE);
	            dianImg5.setVisibility(View.VISIBLE);
	            
				loader.displayImage(shoeptoho.get(0), dianImg1,options);
				loader.displayImage(shoeptoho.get(1), dianImg2,options);
				loader.displayImage(shoeptoho.get(2), dianImg3,options);
				loader.displayImage(shoeptoho.get(3), dianImg4,options);
				
				dianImg1.setOnClickListener(new setOnliner(2, shoeptoho,0,position));
				dianImg2.setOnClickListener(new setOnliner(3, shoeptoho,0,position));
				dianImg3.setOnClickListener(new setOnliner(4, shoeptoho,0,position));
				dianImg4.setOnClickListener(new setOnliner(5, shoeptoho,0,position));
				dianImg5.setOnClickListener(new setOnliner(6,shoeptoho, 0, position));
			} 
			//判断是否已赞过
			if (entity.getServerInfo().getPostInfoList().get(position).isDing()) {
				holder.textView_dianping_ding_tu.setBackgroundResource(R.drawable.timeline_icon_like);
			} else {
				holder.textView_dianping_ding_tu.setBackgroundResource(R.drawable.timeline_icon_like_disable);
			}
			
			// Row taps and the reply area both open the comment screen; the like area carries this
			// post's id and position.
			holder.lin_dianping_relpy.setOnClickListener(new setOnliner(7, null, 0,position));
			holder.lin_dianping_ding.setOnClickListener(new setOnliner(8, null,entity.getServerInfo().getPostInfoList().get(position).getPostId(),position));
			convertView.setOnClickListener(new setOnliner(1, null, 0,position));
			
			return convertView;

		}

	}

	// 正在提交的点赞: postID 列表, postID -> 列表位置
	private List<String> dingList = new ArrayList<String>();
	/**
	 * Holds postID -> position as strings; a key present here means a like for that post is still
	 * awaiting its reply.
	 */
	private Map<String, String> dingMap = new HashMap<String, String>();
	/**
	 * One click handler for comment rows. type picks the action: 1 and 7 open the comment screen,
	 * 2–5 open the photo viewer at index type-2 (e.g. type 4 opens the third photo), 6 opens it at
	 * its default index, and 8 sends a like.
	 */
	private class setOnliner implements View.OnClickListener {
		private int type = 0;
		private List<String> shoeptoho = new ArrayList<String>();
		private int postid;
		private int position;

		private setOnliner(int type2, List<String> shoeptoho2,int postid,int position) {
			this.type = type2;
			this.shoeptoho = shoeptoho2;
			this.postid = postid;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			switch (type) {
			case 1:
			case 7: // 跳转到评论
				Intent intentdian= new Intent(MerShangInfoFragment.this.getActivity(),MerchantDianpingActivity01.class);
				intentdian.putExtra("power", Power);
				intentdian.putExtra("proID", entity.getServerInfo().getProductInfo().getProID());
				intentdian.putExtra("shangName",entity.getServerInfo().getProductInfo().getProName());
				startActivity(intentdian);
				break;
			case 2:// 进入图集详情
			case 3:// 进入图集详情
			case 4:// 进入图集详情
			case 5:// 进入图集详情
				Intent intent2 = new Intent(getActivity(),BbsPhotoShowActivity.class);
				intent2.putExtra("list", (Serializable) shoeptoho);
				intent2.putExtra("title", "商品点评相册");
				intent2.putExtra("num", type - 2);
				startActivity(intent2);
				break;
			case 6:// 进入图集详情
				Intent intent6 = new Intent(getActivity(),BbsPhotoShowActivity.class);
				intent6.putExtra("list", (Serializable) shoeptoho);
				intent6.putExtra("title", "商品点评相册");
				startActivity(intent6);
				break;
			case 8:// 点赞
				// A like is refused when the post is already liked or its id is still pending.
				// Otherwise it is sent with code 1, recorded in both pending structures and the
				// progress dialog is shown.
				if (entity.getServerInfo().getPostInfoList().get(position).isDing()) {
					Toast.makeText(getActivity().getApplicationContext(), "您已赞过", Toast.LENGTH_SHORT).show();
				}else {
					if (dingMap.get("" + entity.getServerInfo().getPostInfoList().get(position).getPostId()) !=null) {
						Toast.makeText(getActivity().getApplicationContext(), "点赞提交中,请稍后", Toast.LENGTH_SHORT).show();
					}else {
						manager.request(creatParamsDing(postid),1);
						dingMap.put("" + postid, position+"");
						dingList.add(postid+"");
						pdDialog.show();
					}
				}
			break;
			 
			}

		}

	}

	/**
	 * Runs on the handler's thread and ignores messages once the fragment is gone or onDestroy has
	 * cleared exit.
	 */
	private static class MyHandler extends Handler {
		WeakReference<MerShangInfoFragment> ref;

		public MyHandler(MerShangInfoFragment activity) {
			ref = new WeakReference<MerShangInfoFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MerShangInfoFragment activity = ref.get();
			if (activity == null || !activity.exit) {
				return;
			}
			// Dismissed for every message, including a like reply, since any request may have
			// shown it.
			activity.pdDialog.dismiss();
			switch (msg.what) {
			case 0:
				String result = (String) msg.obj;
				activity.setparJson(result);
				break;
				
			case 1:
				String result2 = (String) msg.obj;
				activity.parsernewding(result2);
				break;
			case 2:
				String result3 = (String) msg.obj;
				activity.parsernewdianp(result3);
				break;
				
			// Network failures show the retry panel only if no product has loaded yet, and they
			// drop any pending likes so those posts can be liked again.
			case -1:
				Toast.makeText(activity.getActivity(), "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
				if (activity.entity ==null) {
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				
				if (activity.dingList.size()>0) {
					activity.dingList.clear();
					activity.dingMap.clear();
				}
				break;
			case -2:
				Toast.makeText(activity.getActivity(), "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
				if (activity.entity ==null) {
					activity.load_layout_house.setVisibility(View.GONE);
					activity.news_ll_fault_house.setVisibility(View.VISIBLE);
				}
				if (activity.dingList.size()>0) {
					activity.dingList.clear();
					activity.dingMap.clear();
				}
		
				break;
			}
		}

	}

	
	
}
