/*
 * Fetches a list of plates from the server, where each plate has a number, a name and a list of
 * channels, and renders each plate as a section appended to addLayout. onCreate builds the shared
 * response handler. onCreateView binds the views through initView, then set() shows the loading
 * panel, posts the request and separately requests an ad banner. On success, parserResultInfo
 * fills dataList and setData picks a section builder by plate number. Most builders attach one of
 * the inner BaseAdapters. Tapping a channel passes its info, type, url and name to
 * PageTurnUtils.turnPage.
 */
package com.zalteno.ccoocity.ui.find;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.info.MainAdcShortinfo;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.task.Tool;
import com.zalteno.ccoocity.util.AdvTool;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindMainFragment extends Fragment{
	private Context context;
	/**
	 * Parsed plates, written only by parserResultInfo and read by setData, in server order.
	 */
	private List<FindOneInfo> dataList = new ArrayList<FindOneInfo>();
	private LinearLayout addLayout;
	/**
	 * Created once in onCreate and reused by both the first request in set() and the retry click
	 * in initView.
	 */
	private HttpParamsTool.PostHandler handler;
	private LayoutInflater inflater;
	/**
	 * Loading and failure panels; the failure panel's visibility also tells onSuccess whether
	 * parsing failed.
	 */
	private LinearLayout layoutLoad1,layoutFail1;
	private PublicUtils utils;
	/**
	 * Image options for channel images; the ad banner uses utils.getOptions() instead.
	 */
	private DisplayImageOptions options;
	private ImageView advImage;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callbacks touch layoutFail1 and layoutLoad1, which are only bound in initView. The
		// request is first posted from set(), which runs after initView, so the fields are set
		// before any response arrives.
		handler = new HttpParamsTool.PostHandler() {
		
			@Override
			public void onSuccess(String result) {
				parserResultInfo(result);
				// parserResultInfo shows the failure panel on a "null" ServerInfo or any parse
				// exception. Checking it here is how a parse failure stops rendering.
				if (layoutFail1.getVisibility() == View.VISIBLE) {
					return;
				}
				// Sections are appended after whatever addLayout already holds; nothing here
				// clears it.
				setData();
				layoutFail1.setVisibility(View.GONE);
				layoutLoad1.setVisibility(View.GONE);
			}
			
			@Override
			public void onFailure(Throwable error) {
				// Network or transport failure; the failure panel becomes the retry button.
				utils.showConnectFail(error);
				layoutFail1.setVisibility(View.VISIBLE);
				layoutLoad1.setVisibility(View.GONE);
			}
		};
		
		utils = new PublicUtils(getActivity());
		options = ImageLoaderTools.getImageLoaderOptions().build();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.find_main_fragment, container, false);
		// initView must run before set(), because set() and the handler both use the panel fields
		// it binds.
		initView(view);
		set();
		return view;
	}
	
	/**
	 * Binds the panels, the section container and the ad image, and makes the failure panel a
	 * retry button.
	 */
	private void initView(View view){
		context = getActivity();
		inflater = LayoutInflater.from(getActivity());
		layoutLoad1 = (LinearLayout) view.findViewById(R.id.layout_load);
		layoutFail1 = (LinearLayout) view.findViewById(R.id.layout_fail);
		layoutFail1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying only when connected: the panel swaps to loading and the same request is
				// reposted. Otherwise a toast is shown and the failure panel stays visible.
				if (Tool.isNetworkConnected(context)) {
					layoutFail1.setVisibility(View.GONE);
					layoutLoad1.setVisibility(View.VISIBLE);
					HttpParamsTool.Post(createParams(), handler, getActivity());
				} else if (!Tool.isNetworkConnected(context)) {
					CustomToast.showToastError1(context);
				}
			}
		});
		
		addLayout = (LinearLayout) view.findViewById(R.id.add_layout);
		advImage = (ImageView) view.findViewById(R.id.adv_imageview);
	}
	
	/**
	 * Starts the main request with the loading panel showing. It also fires an independent ad
	 * request whose result only affects advImage.
	 */
	private void set(){
		layoutFail1.setVisibility(View.GONE);
		layoutLoad1.setVisibility(View.VISIBLE);
		HttpParamsTool.Post(createParams(), handler, getActivity());
		new AdvTool(getActivity()).sendMessage(2567, -1, new AdvTool.AdvHanlder() {
			@Override
			public void onSuccess(final List<MainAdvbanInfo> dataBan,
					List<MainAdcShortinfo> dataShort, final View view) {
				// Only the first banner is used. An empty list leaves advImage with no image and
				// no click listener.
				if(dataBan.size()>0){
					ImageLoader.getInstance().displayImage(dataBan.get(0).getPic(),
							advImage, utils.getOptions());
					advImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Tapping the banner opens the first banner's target with the same
							// turnPage call used for channels.
							PageTurnUtils.turnPage(dataBan.get(0).getNId(), dataBan.get(0).getUrlType(), dataBan.get(0).getWeburl(), dataBan.get(0).getTitle(), getActivity());
						}
					});
				}
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onFailure() {
				
			}
		});
	}
	
	/**
	 * Plates render in list order, one section each. plateNo 1 to 6 choose a builder and any other
	 * value is skipped. For example, plates numbered [3, 7, 1] give a list section, then nothing,
	 * then a grid section.
	 */
	private void setData(){
		for (int i = 0; i < dataList.size(); i++) {
			int type = dataList.get(i).getPlateNo();
			switch (type) {
			case 1:
				setTypeOne(dataList.get(i));
				break;
			case 2:
				setTypeTwo(dataList.get(i));
				break;
			case 3:
				setTypeThree(dataList.get(i));
				break;
			case 4:
				setTypeFour(dataList.get(i));
				break;
			case 5:
				setTypeFive(dataList.get(i));
				break;
			case 6:
				setTypeSix(dataList.get(i));
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Titled grid section backed by OneAdapter.
	 */
	private void setTypeOne(FindOneInfo info){
		View view = inflater.inflate(R.layout.find_one_layout, null);
		TextView textView = (TextView) view.findViewById(R.id.title_textview);
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		textView.setText(info.getPlateName());
		gridView.setAdapter(new OneAdapter(info));
		addLayout.addView(view);
	}
	
	/**
	 * Fixed three-slot section with no adapter. Only the first three channels are shown and any
	 * further ones are ignored. With two channels, slots 1 and 2 are filled and slot 3's title,
	 * memo and image are hidden.
	 */
	private void setTypeTwo(FindOneInfo info){
		View view = inflater.inflate(R.layout.find_two_layout, null);
		LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		LinearLayout layout3 = (LinearLayout) view.findViewById(R.id.layout3);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView title1 = (TextView) view.findViewById(R.id.title1);
		TextView title2 = (TextView) view.findViewById(R.id.title2);
		TextView title3 = (TextView) view.findViewById(R.id.title3);
		TextView content1 = (TextView) view.findViewById(R.id.content1);
		TextView content2 = (TextView) view.findViewById(R.id.content2);
		TextView content3 = (TextView) view.findViewById(R.id.content3);
		ImageView image1 = (ImageView) view.findViewById(R.id.image1);
		ImageView image2 = (ImageView) view.findViewById(R.id.image2);
		ImageView image3 = (ImageView) view.findViewById(R.id.image3);
		
		title.setText(info.getPlateName());
		// Slot 1 has no else branch, so with an empty channel list it keeps its layout defaults
		// and gets no click listener.
		if(info.getList().size()>0){
			final FindTwoInfo  findTwoInfo = info.getList().get(0);
			title1.setText(findTwoInfo.getChannelName());
			content1.setText(findTwoInfo.getChannelMemo());
			ImageLoaderTools.loadCommenImage(findTwoInfo.getChannelImg(), image1,options);
			layout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					PageTurnUtils.turnPage(findTwoInfo.getChannelInfo(), findTwoInfo.getChannelType(), findTwoInfo.getChannelUrl(), findTwoInfo.getChannelName(), getActivity());
				}
			});
		}
		
		if(info.getList().size()>1){
			final FindTwoInfo  findTwoInfo = info.getList().get(1);
			title2.setText(findTwoInfo.getChannelName());
			content2.setText(findTwoInfo.getChannelMemo());
			ImageLoaderTools.loadCommenImage(findTwoInfo.getChannelImg(), image2,options);
			layout2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					PageTurnUtils.turnPage(findTwoInfo.getChannelInfo(), findTwoInfo.getChannelType(), findTwoInfo.getChannelUrl(), findTwoInfo.getChannelName(), getActivity());
				}
			});
		}else{
			// Only the slot's title, memo and image are hidden; layout2 itself keeps its
			// visibility.
			title2.setVisibility(View.GONE);
			content2.setVisibility(View.GONE);
			image2.setVisibility(View.GONE);
		}
		
		if(info.getList().size()>2){
			final FindTwoInfo  findTwoInfo = info.getList().get(2);
			title3.setText(findTwoInfo.getChannelName());
			content3.setText(findTwoInfo.getChannelMemo());
			ImageLoaderTools.loadCommenImage(findTwoInfo.getChannelImg(), image3,options);
			layout3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					PageTurnUtils.turnPage(findTwoInfo.getChannelInfo(), findTwoInfo.getChannelType(), findTwoInfo.getChannelUrl(), findTwoInfo.getChannelName(), getActivity());
				}
			});
		}else{
			title3.setVisibility(View.GONE);
			content3.setVisibility(View.GONE);
			image3.setVisibility(View.GONE);
		}
		
		addLayout.addView(view);
	}
	
	/**
	 * Titled list section backed by ThreeAdapter.
	 */
	private void setTypeThree(FindOneInfo info){
		View view = inflater.inflate(R.layout.find_three_layout, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		title.setText(info.getPlateName());
		listview.setAdapter(new ThreeAdapter(info));
		addLayout.addView(view);
	}
	
	/**
	 * Titled two-column grid backed by FourAdapter, which pads odd counts.
	 */
	private void setTypeFour(FindOneInfo info){
		View view = inflater.inflate(R.layout.find_four_layout, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		title.setText(info.getPlateName());
		gridView.setAdapter(new FourAdapter(info));
		addLayout.addView(view);
	}
	
	/**
	 * Titled grid backed by FiveAdapter.
	 */
	private void setTypeFive(FindOneInfo info){
		View view = inflater.inflate(R.layout.find_five_layout, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		title.setText(info.getPlateName());
		gridView.setAdapter(new FiveAdapter(info));
		addLayout.addView(view);
	}
	
	/**
	 * Grid section backed by SixAdapter; this layout's title is not set.
	 */
	private void setTypeSix(FindOneInfo info){
		View view = inflater.inflate(R.layout.find_six_layout, null);
		GridView gridView = (GridView) view.findViewById(R.id.gridview);
		gridView.setAdapter(new SixAdapter(info));
		addLayout.addView(view);
	}
	
	/**
	 * Request body: the current city's site id plus type 3, wrapped by Parameter.createnewsParam
	 * under the server method name. If a put throws, the trace is printed and the body is built
	 * from whatever was already added.
	 */
	private String createParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("type", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetAppSetInfo", jo);
		return params;
	}
	
	/**
	 * A null result is ignored entirely, so dataList and both panels stay as they were.
	 */
	private void parserResultInfo(String result) {
		if (result != null) {
			// Cleared before parsing, so a response that fails midway leaves only the plates added
			// before the failure. They are not rendered, because the failure panel is shown.
			dataList.clear();
			try {
				JSONObject jsonObject = new JSONObject(result);
				// With org.json, getString on a JSON null gives the text "null", so this branch
				// catches a ServerInfo sent as null.
				if (!jsonObject.getString("ServerInfo").equals("null")) {
					JSONArray array = jsonObject.getJSONArray("ServerInfo");
					for (int i = 0; i < array.length(); i++) {
						JSONObject oneJsonObject = array.getJSONObject(i);
						int plateNo = oneJsonObject.getInt("plateNo");
						String plateName = oneJsonObject.getString("plateName");
						JSONArray oneArr = oneJsonObject.getJSONArray("channelList");
						List<FindTwoInfo> list = new ArrayList<FindTwoInfo>();
						for (int j = 0; j < oneArr.length(); j++) {
							JSONObject twoJsonObject = oneArr.getJSONObject(j);
							// Every channel field is read with getString. A missing key throws,
							// and the catch below treats the whole response as a failure.
							String channelName = twoJsonObject.getString("channelName");
							String channelMemo = twoJsonObject.getString("channelMemo");
							String channelImg = twoJsonObject.getString("channelImg");
							String channelType = twoJsonObject.getString("channelType");
							String channelUrl = twoJsonObject.getString("channelUrl");
							String channelInfo = twoJsonObject.getString("channelInfo");
							String channelTitle = twoJsonObject.getString("channelTitle");
							String channelData = twoJsonObject.getString("channelData");
							FindTwoInfo findTwoInfo = new FindTwoInfo(channelName, channelMemo, channelImg, channelType, channelUrl, channelInfo, channelTitle, channelData);
							list.add(findTwoInfo);
						}
						FindOneInfo findOneInfo = new FindOneInfo(plateNo, plateName, list);
						// Plates are appended to dataList in the order the server sends them, and
						// setData renders them in that order. Each parse of a non-null result
						// clears dataList first.
						dataList.add(findOneInfo);
					}
				} else {
					layoutFail1.setVisibility(View.VISIBLE);
					layoutLoad1.setVisibility(View.GONE);
					CustomToast.showToastError2(context);
				}
			} catch (Exception e) {
				layoutFail1.setVisibility(View.VISIBLE);
				layoutLoad1.setVisibility(View.GONE);
				CustomToast.showToastError2(context);
			}
		}
	}
	
	/**
	 * Grid cells with an image and the channel name; the whole cell is clickable.
	 */
	private class SixAdapter extends BaseAdapter{
		FindOneInfo info;
		
		public SixAdapter(FindOneInfo info) {
			this.info = info;
		}
		
		@Override
		public int getCount() {
			return info.getList().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// View-holder pattern: a new cell stores its holder as the tag, and a recycled cell
			// reuses it without looking its views up again.
			if(convertView == null){
				vh = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.find_util_item, null);
				vh.image = (ImageView) convertView.findViewById(R.id.imageview);
				vh.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			
			final FindTwoInfo findTwoInfo = info.getList().get(position);
			vh.title.setText(findTwoInfo.getChannelName());
			ImageLoaderTools.loadCommenImage(findTwoInfo.getChannelImg(),vh.image,options);
			// The listener is replaced on every bind, so a recycled cell opens the channel it now
			// shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(findTwoInfo.getChannelInfo(), findTwoInfo.getChannelType(), findTwoInfo.getChannelUrl(), findTwoInfo.getChannelName(), getActivity());
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			ImageView image;
			TextView title;
		}
	}
	
	/**
	 * Grid cells using the life item layout. Only the submit image navigates, not the whole cell.
	 */
	private class FiveAdapter extends BaseAdapter{
		FindOneInfo info;
		
		public FiveAdapter(FindOneInfo info) {
			this.info = info;
		}
		
		@Override
		public int getCount() {
			return info.getList().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if(convertView == null){
				vh = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.life_item_life, null);
				vh.imageView = (ImageView) convertView.findViewById(R.id.image);
				vh.submit = (ImageView) convertView.findViewById(R.id.submit);
				vh.text = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			
			final FindTwoInfo findTwoInfo = info.getList().get(position);
			vh.text.setText(findTwoInfo.getChannelName());
			ImageLoaderTools.loadCommenImage(findTwoInfo.getChannelImg(),vh.imageView,options);
			// The click target is vh.submit rather than convertView, so tapping elsewhere in the
			// cell does nothing.
			vh.submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(findTwoInfo.getChannelInfo(), findTwoInfo.getChannelType(), findTwoInfo.getChannelUrl(), findTwoInfo.getChannelName(), getActivity());
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			ImageView imageView;
			ImageView submit;
			TextView text;
		}
		
	}
	
	/**
	 * Two-column grid cells with image, name and memo, plus one hidden padding cell when the
	 * channel count is odd.
	 */
	private class FourAdapter extends BaseAdapter{
		FindOneInfo info;
		
		public FourAdapter(FindOneInfo info) {
			this.info = info;
		}
		
		// An odd item count gets one blank cell so the two-column grid stays even
		@Override
		public int getCount() {
			return info.getList().size()%2 == 0 ? info.getList().size() : info.getList().size()+1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.find_store_item, null);
			}
			
			// No holder here, so the four views are looked up on every bind.
			ImageView image = (ImageView) convertView.findViewById(R.id.imageview);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView content = (TextView) convertView.findViewById(R.id.content);
			LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
			
			// The padding cell is the last position only when the real count is odd. For 3
			// channels getCount is 4, positions 0 to 2 are filled and position 3 is hidden. An
			// even count never takes this branch.
			if(info.getList().size()%2 != 0 && position == (getCount()-1)){
				layout.setVisibility(View.GONE);
			}else{
				// Resetting to VISIBLE is needed because a recycled cell may be a former padding
				// cell whose layout was set to GONE.
				layout.setVisibility(View.VISIBLE);
				final FindTwoInfo findTwoInfo = info.getList().get(position);
				ImageLoaderTools.loadCommenImage(findTwoInfo.getChannelImg(), image,options);
				title.setText(findTwoInfo.getChannelName());
				content.setText(findTwoInfo.getChannelMemo());
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(findTwoInfo.getChannelInfo(), findTwoInfo.getChannelType(), findTwoInfo.getChannelUrl(), findTwoInfo.getChannelName(), getActivity());
					}
				});
			}
			return convertView;
		}
	}
	
	/**
	 * List rows with image, name, memo, the formatted channelData and channelTitle in the submit
	 * text.
	 */
	private class ThreeAdapter extends BaseAdapter{
		FindOneInfo info;
		
		public ThreeAdapter(FindOneInfo info) {
			this.info = info;
		}
		
		@Override
		public int getCount() {
			return info.getList().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if(convertView == null){
				vh = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.find_bbs_item, null);
				vh.image = (ImageView) convertView.findViewById(R.id.imageview);
				vh.title = (TextView) convertView.findViewById(R.id.title_textview);
				vh.content = (TextView) convertView.findViewById(R.id.content_textview);
				vh.other = (TextView) convertView.findViewById(R.id.other_textview);
				vh.submit = (TextView) convertView.findViewById(R.id.submit_textview);
				convertView.setTag(vh);
			}else{
				vh = (ViewHolder) convertView.getTag();
			}
			
			final FindTwoInfo findTwoInfo = info.getList().get(position);
			ImageLoaderTools.loadCommenImage(findTwoInfo.getChannelImg(), vh.image,options);
			vh.title.setText(findTwoInfo.getChannelName());
			vh.content.setText(findTwoInfo.getChannelMemo());
			// channelData goes through getNumberFromStr; text that doesn't split into two text and
			// two number parts is shown unchanged.
			vh.other.setText(getNumberFromStr(findTwoInfo.getChannelData()));
			vh.submit.setText(findTwoInfo.getChannelTitle());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(findTwoInfo.getChannelInfo(), findTwoInfo.getChannelType(), findTwoInfo.getChannelUrl(), findTwoInfo.getChannelName(), getActivity());
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			ImageView image;
			TextView title;
			TextView content;
			TextView other;
			TextView submit;
		}
	}
	
	/**
	 * Grid cells with a background color chosen by position, plus image, name and memo.
	 */
	private class OneAdapter extends BaseAdapter{
		FindOneInfo info;
		
		public OneAdapter(FindOneInfo info) {
			this.info = info;
		}
		
		@Override
		public int getCount() {
			return info.getList().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OneHolder h;
			if(convertView == null){
				h = new OneHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.found_hot_item, null);
				h.bgLayout = (LinearLayout) convertView.findViewById(R.id.bg_layout);
				h.imageView = (ImageView) convertView.findViewById(R.id.bg_imagview);
				h.title = (TextView) convertView.findViewById(R.id.title_textview);
				h.content = (TextView) convertView.findViewById(R.id.content_textview);
				convertView.setTag(h);
			}else{
				h = (OneHolder) convertView.getTag();
			}
			
			final FindTwoInfo findTwoInfo = info.getList().get(position);
			ImageLoaderTools.loadCommenImage(findTwoInfo.getChannelImg(),h.imageView,options);
			h.title.setText(findTwoInfo.getChannelName());
			h.content.setText(findTwoInfo.getChannelMemo());
			// Positions 0, 1 and 2 get found_bg1, found_bg2 and found_bg3, and every later
			// position gets found_bg1. Since each branch sets a color, a recycled cell never keeps
			// its old one.
			if(position == 0){
				h.bgLayout.setBackgroundColor(getResources().getColor(R.color.found_bg1));
			}else if(position == 1){
				h.bgLayout.setBackgroundColor(getResources().getColor(R.color.found_bg2));
			}else if(position == 2){
				h.bgLayout.setBackgroundColor(getResources().getColor(R.color.found_bg3));
			}else{
				h.bgLayout.setBackgroundColor(getResources().getColor(R.color.found_bg1));
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(findTwoInfo.getChannelInfo(), findTwoInfo.getChannelType(), findTwoInfo.getChannelUrl(), findTwoInfo.getChannelName(), getActivity());
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Holder for OneAdapter cells, declared at fragment level rather than inside the adapter.
	 */
	class OneHolder{
		LinearLayout bgLayout;
		ImageView imageView;
		TextView title;
		TextView content;
	}
	
	/**
	 * Rebuilds str from its text parts and numeric parts, alternating text first, with each number
	 * passed through PublicUtils.dealNumber. The rebuild happens only when the first two text
	 * parts and the first two numbers are all non-empty; otherwise str is returned as is. For
	 * example, text parts ["a","b"] and numbers ["1","2"] give "a" + dealNumber("1") + "b" +
	 * dealNumber("2"). Parts beyond the second are dropped.
	 */
	private String getNumberFromStr(String str){
		String result = str;
	    String[] ss = Tools.getNumbers(str);
	    String[] mm = Tools.getStr(str);
	    if(!TextUtils.isEmpty(ss[0]) && !TextUtils.isEmpty(ss[1]) && !TextUtils.isEmpty(mm[0]) && !TextUtils.isEmpty(mm[1])){	    	
		    result = mm[0] + PublicUtils.dealNumber(ss[0]) + mm[1]+PublicUtils.dealNumber(ss[1]);
	    }
	    return result;
	}

}
