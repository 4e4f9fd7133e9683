package com.zalteno.ccoocity.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.HouseInfoActivit;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.RentoutInfoFragment;
import com.zalteno.ccoocity.ui.house.SellInfoFragment;
import com.zalteno.ccoocity.ui.job.JobDetailActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.main.info.MainCarInfo;
import com.zalteno.ccoocity.ui.main.info.MainFangchanInfo;
import com.zalteno.ccoocity.ui.main.info.MainHouseInfo;
import com.zalteno.ccoocity.ui.main.info.MainJiajuInfo;
import com.zalteno.ccoocity.ui.main.info.MainJobInfo;
import com.zalteno.ccoocity.ui.main.info.MainLuntanInfo;
import com.zalteno.ccoocity.ui.main.info.MainQuanziInfo;
import com.zalteno.ccoocity.ui.main.info.MainTiebaInfo;
import com.zalteno.ccoocity.ui.main.info.MainTiebaTagInfo;
import com.zalteno.ccoocity.ui.main.info.MainUtilInfo;
import com.zalteno.ccoocity.ui.main.info.MainWenshiInfo;
import com.zalteno.ccoocity.ui.tieba.TiebaHuatiActivity;
import com.zalteno.ccoocity.ui.tieba.TiebaInformationActivity;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen fragment. Each block is inflated, filled from its data list and appended to
 * addLayout, and the boolean open flags decide which sections show.
 */
public class MainCcooFragment extends Fragment implements View.OnClickListener{
	private LayoutInflater inflater;

	private ViewPager topViewPager;
	private List<View> dataView = new ArrayList<View>();  //顶部页卡的数据
	private int[] images = new int[]{R.drawable.my_main_advice1,  //广告图
			R.drawable.my_main_advice2, 
			R.drawable.my_main_advice3, 
			R.drawable.my_main_advice4};
	
	//TIEBA
	private List<MainTiebaInfo> dataTieba = new ArrayList<MainTiebaInfo>();
	private List<MainTiebaTagInfo> dataTiebaTag = new ArrayList<MainTiebaTagInfo>();
	//QUANZI
	private List<MainQuanziInfo> dataQuanzi = new  ArrayList<MainQuanziInfo>();
	//WENSHI
	private List<MainWenshiInfo> dataWenshi = new  ArrayList<MainWenshiInfo>();
	//LUNTAN
	private List<MainLuntanInfo> dataLuntan = new  ArrayList<MainLuntanInfo>();
	//CAR
	private List<MainCarInfo> dataCar = new ArrayList<MainCarInfo>();
	//HOUSE
	private List<MainHouseInfo> dataHouse = new ArrayList<MainHouseInfo>();
	//JIAJU
	private List<MainJiajuInfo> dataJiaju = new ArrayList<MainJiajuInfo>();
	//JOB
	private List<MainJobInfo> dataJob = new ArrayList<MainJobInfo>();
	//FANGCHAN
	private List<MainFangchanInfo> dataFangchan = new ArrayList<MainFangchanInfo>();
	//UTILS
	private List<MainUtilInfo> dataUtils = new ArrayList<MainUtilInfo>();
	//ADVBAN
	private List<MainAdvbanInfo> advList = new ArrayList<MainAdvbanInfo>();
	
	//每组控件是否显示
	private boolean tiebaOpen=true,huatiOpen=true,quanziOpen=true,wenshiOpen=true,luntanOpen=true,
			                carOpen=true,houseOpen=true,jiajuOpen=true,jobOpen=true,fangchanOpen=true,
			                classOpen=true,utilOpen=true;;
	//除底部添加
	private LinearLayout addLayout;
						  List list = new ArrayList();
	//广告点添加
	private LinearLayout addDianLayout;
	//分类ADAPTER
	private ClassAdapter classAdapter;
	//方法类
	private PublicUtils utils;
	
	Intent intent;
	
	/**
	 * Builds the forum block: the tieba, quanzi, wenshi and luntan lists plus the topic row. A
	 * section whose flag is false gets no adapter or listener and is set to GONE, which also frees
	 * its space.
	 */
	private void setBbs(){
		View viewBbs = inflater.inflate(R.layout.main_bbs_layout, null);
		//控件
		LinearLayout tiebaLayout = (LinearLayout) viewBbs.findViewById(R.id.tieba_layout);
		LinearLayout huatiLayout = (LinearLayout) viewBbs.findViewById(R.id.huati_lay);
		LinearLayout quanziLayout = (LinearLayout) viewBbs.findViewById(R.id.quanzi_layout);
		LinearLayout wenshiLayout = (LinearLayout) viewBbs.findViewById(R.id.wenshi_layout);
		LinearLayout luntanLayout = (LinearLayout) viewBbs.findViewById(R.id.luntan_layout);
		//ListView
		ListView tiebaListView = (ListView) viewBbs.findViewById(R.id.main_tieba_listview);
		ListView quanziListview = (ListView) viewBbs.findViewById(R.id.main_quanzi_listview);
		ListView wenshiListView = (ListView) viewBbs.findViewById(R.id.main_wenshi_listview);
		ListView luntanListView = (ListView) viewBbs.findViewById(R.id.main_luntan_listview);
		//话题
		TextView text1 = (TextView) viewBbs.findViewById(R.id.textview1);
		TextView text2 = (TextView) viewBbs.findViewById(R.id.textview2);
		TextView text3 = (TextView) viewBbs.findViewById(R.id.textview3);
		TextView text4 = (TextView) viewBbs.findViewById(R.id.textview4);
		//MORE
		TextView tiebaMore = (TextView) viewBbs.findViewById(R.id.tieba_more);//贴吧更多按钮
		TextView quanziMore = (TextView) viewBbs.findViewById(R.id.quanzi_more);//圈子更多按钮
		TextView wenshiMore = (TextView) viewBbs.findViewById(R.id.wenshi_more);//问市更多按钮
		TextView luntanMore = (TextView) viewBbs.findViewById(R.id.luntan_more);//论坛更多按钮
		
		//贴吧
		if(tiebaOpen){
			//更多
			tiebaMore.setOnClickListener(this);
			//ADAPTER
			tiebaListView.setAdapter(new TiebaAdapter());
			tiebaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Intent intent = new Intent(getActivity(),TiebaInformationActivity.class);
					// The clicked position indexes dataTieba directly, so the list must hold rows
					// in the order the adapter shows them. An id that is not a decimal integer
					// makes parseInt throw NumberFormatException on the click.
					intent.putExtra("ID", Integer.parseInt(dataTieba.get(arg2).getId()));
					startActivity(intent);
				}
			});
		}else{
			tiebaLayout.setVisibility(View.GONE);
		}
		//圈子
		if(quanziOpen){
			quanziMore.setOnClickListener(this);
			quanziListview.setAdapter(new QuanziAdapter());
			quanziListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Intent intent = new Intent(getActivity(),BbsBankuaiInformationActivity.class);
					intent.putExtra("ID", Integer.parseInt(dataQuanzi.get(arg2).getBoardid()));
					startActivity(intent);
				}
			});
		}else{
			quanziLayout.setVisibility(View.GONE);
		}
		//问市
		if(wenshiOpen){
			wenshiMore.setOnClickListener(this);
			wenshiListView.setAdapter(new WenshiAdapter());
			wenshiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Intent intent = new Intent(getActivity(),BbsTieInformation.class);
					// The extra key here is lowercase "id", while the tieba and quanzi clicks use
					// "ID". Keys are case-sensitive, so each must match what its target activity
					// reads.
					intent.putExtra("id", Integer.parseInt(dataWenshi.get(arg2).getTopicid()));
					startActivity(intent);
				}
			});
		}else{
			wenshiLayout.setVisibility(View.GONE);
		}
		//论坛
		if(luntanOpen){
			luntanMore.setOnClickListener(this);
			luntanListView.setAdapter(new LuntanAdapter());
			luntanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Intent intent = new Intent(getActivity(),BbsTieInformation.class);
					intent.putExtra("id", Integer.parseInt(dataLuntan.get(arg2).getTopicid()));
					startActivity(intent);
				}
			});
		}else{
			luntanLayout.setVisibility(View.GONE);
		}
		//话题
		if(huatiOpen&&dataTiebaTag.size()>0){
			// The tieba_view separator shows only when the tieba block above it is also visible.
			if(tiebaOpen){//贴吧显示时才显示tieba_view
				viewBbs.findViewById(R.id.tieba_view).setVisibility(View.VISIBLE);
			}
			huatiLayout.setVisibility(View.VISIBLE);
			if(dataTiebaTag.size()>0){
				text1.setText("#"+utils.getTextSplit(dataTiebaTag.get(0).getTitle(), 7, 8, 10, ".")+"#");
				text1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),TiebaHuatiActivity.class);
						// The tag is read from dataTiebaTag at click time, not bind time, so the
						// click follows whatever entry sits at index 0 at that moment.
						intent.putExtra("ID", Integer.parseInt(dataTiebaTag.get(0).getID()));
						startActivity(intent);
					}
				});
			}
			if(dataTiebaTag.size()>1){
				text2.setText("#"+utils.getTextSplit(dataTiebaTag.get(1).getTitle(), 7, 8, 10, ".")+"#");
				text2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),TiebaHuatiActivity.class);
						intent.putExtra("ID", Integer.parseInt(dataTiebaTag.get(1).getID()));
						startActivity(intent);
					}
				});
			}
			if(dataTiebaTag.size()>2){
				text3.setText("#"+utils.getTextSplit(dataTiebaTag.get(2).getTitle(), 7, 8, 10, ".")+"#");
				text3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),TiebaHuatiActivity.class);
						intent.putExtra("ID", Integer.parseInt(dataTiebaTag.get(2).getID()));
						startActivity(intent);
					}
				});
			}
			if(dataTiebaTag.size()>3){
				text4.setText("#"+utils.getTextSplit(dataTiebaTag.get(3).getTitle(), 7, 8, 10, ".")+"#");
				text4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),TiebaHuatiActivity.class);
						intent.putExtra("ID", Integer.parseInt(dataTiebaTag.get(3).getID()));
						startActivity(intent);
					}
				});
			}
		}else{
			huatiLayout.setVisibility(View.GONE);
		}
		// Each call appends one more block to addLayout. Call order sets the block order on
		// screen, and a repeated call adds a duplicate block.
		addLayout.addView(viewBbs);
	}
	
	//设置购物
	private void setShop(){
		// Builds the shopping block for car, house and jiaju, with the same flag rule as setBbs.
		View viewShop = inflater.inflate(R.layout.main_shop_layout, null);
		//控件
		LinearLayout carLayout = (LinearLayout) viewShop.findViewById(R.id.car_layout);
		LinearLayout houseLayout = (LinearLayout) viewShop.findViewById(R.id.house_layout);
		LinearLayout jiajuLayout = (LinearLayout) viewShop.findViewById(R.id.jiaju_layout);
		//ListView
		ListView carListView = (ListView) viewShop.findViewById(R.id.main_car_listview);
		ListView houseListView = (ListView) viewShop.findViewById(R.id.main_house_listview);
		//GridView
		GridView gridview = (GridView) viewShop.findViewById(R.id.main_jiaju_gridview);
		//MORE
		TextView carMore = (TextView) viewShop.findViewById(R.id.car_more);//车的更多按钮
		TextView houseMore = (TextView) viewShop.findViewById(R.id.house_more);//房子的更多按钮
		TextView jiajuMore = (TextView) viewShop.findViewById(R.id.jiaju_more);//家具的更多按钮
		
		if(carOpen){
			carListView.setAdapter(new CarAdapter());
			carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// Car rows open their link URL through PageTurnUtils with "购车" as the page
					// title.
					PageTurnUtils.turnUrl(getActivity(), dataCar.get(arg2).getLinkUrl(), "购车");
				}
			});
			carMore.setOnClickListener(this);
		}else{
			carLayout.setVisibility(View.GONE);
		}
		
		
		if(houseOpen){
			houseListView.setAdapter(new HouseAdapter());
			houseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Intent intent = new Intent(getActivity(),HouseInfoActivit.class);
					intent.putExtra(HouseInfoActivit.FLATS_TITLE, "楼盘");
					intent.putExtra(HouseInfoActivit.XLPID,Integer.parseInt(dataHouse.get(arg2).getId()));
					intent.putExtra("state", "");
					// FLAG_ACTIVITY_CLEAR_TOP brings an existing HouseInfoActivit in the task
					// forward and finishes the activities above it, instead of stacking a second
					// copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			houseMore.setOnClickListener(this);
		}else{
			houseLayout.setVisibility(View.GONE);
		}
		//GradView
		if(jiajuOpen){
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// Jiaju items open their link URL the same way, titled "家居".
					PageTurnUtils.turnUrl(getActivity(), dataJiaju.get(arg2).getLinkUrl(), "家居");
				}
			});
			jiajuMore.setOnClickListener(this);
		}else{
			jiajuLayout.setVisibility(View.GONE);
		}
		addLayout.addView(viewShop);
		
	}
	
	//设置分类
	private void setClass(){
		// Builds the category block: the job and fangchan lists, the category and utility grids,
		// and the two dividers whose visibility depends on which blocks above are open.
		View viewClass = inflater.inflate(R.layout.main_class_layout, null);
		//控件
		LinearLayout jobLayout = (LinearLayout) viewClass.findViewById(R.id.job_layout);
		LinearLayout fangchanLayout = (LinearLayout) viewClass.findViewById(R.id.fangchan_layout);
		TextView classLine = (TextView) viewClass.findViewById(R.id.class_line);
		TextView utilsLine = (TextView) viewClass.findViewById(R.id.utils_line);
		//ListView
		ListView jobListView = (ListView) viewClass.findViewById(R.id.main_job_listview);
		ListView fangchanListView = (ListView) viewClass.findViewById(R.id.main_fangchan_listview);
		//GradView
		GridView utilGridView = (GridView) viewClass.findViewById(R.id.main_util_gridview);
		GridView classGridView = (GridView) viewClass.findViewById(R.id.main_class_gridview);
		//MORE
		TextView jobMore = (TextView) viewClass.findViewById(R.id.job_more);//招工更多按钮
		TextView fangchanMore = (TextView) viewClass.findViewById(R.id.fangchan_more);//房产更多按钮
		
		//JOB
		if(jobOpen){
			jobMore.setOnClickListener(this);
			jobListView.setAdapter(new JobAdapter());
			jobListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					MainJobInfo info = dataJob.get(arg2);
					if(info.getIsMQ().equals("0")){
						Intent intent = new Intent(getActivity(),JobDetailActivity.class);
						// The job id travels through the static JobDetailActivity.JOBID field, not
						// an intent extra. It must be set before startActivity, and it stays set
						// for any later reader. An IsMQ of "0" takes this branch, any other value
						// takes the JZID branch below, and a null IsMQ throws here.
						JobDetailActivity.JOBID=Integer.parseInt(info.getJobID());
						intent.putExtra("title","找工作");
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),JobDetailActivity.class);
						JobDetailActivity.JZID=Integer.parseInt(info.getJobID());
						intent.putExtra("title","兼职");
						startActivity(intent);
					}
				}
			});
		}else{
			jobLayout.setVisibility(View.GONE);
		}
		//FANGCHAN
		if(fangchanOpen){
			fangchanListView.setAdapter(new FangchanAdapter());
			fangchanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					MainFangchanInfo info = dataFangchan.get(arg2);
					// Only a PType of exactly "租房" opens the rental detail, with what 130 and the
					// RentoutInfoFragment.ESFID key. Every other value, unknown ones included,
					// goes to the sale detail with what 150.
					if(info.getPType().equals("租房")){
						Intent intent = new Intent(getActivity(),HousemainActivity.class);
						intent.putExtra(RentoutInfoFragment.ESFID, Integer.parseInt(info.getID()));
						intent.putExtra("what", 130);
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),HousemainActivity.class);
						intent.putExtra("what", 150);
						intent.putExtra(SellInfoFragment.ESFID, Integer.parseInt(info.getID()));
						startActivity(intent);
					}
				}
			});
			fangchanMore.setOnClickListener(this);
		}else{
			fangchanLayout.setVisibility(View.GONE);
		}
		//CLASS
		if(classOpen){
			classGridView.setAdapter(classAdapter);
			// The divider above the category grid appears only when the job or fangchan block is
			// shown above it, so the grid never starts with a stray line.
			if(!jobOpen&&!fangchanOpen){
				classLine.setVisibility(View.GONE);
			}else{
				classLine.setVisibility(View.VISIBLE);
			}
		}else{
			classLine.setVisibility(View.GONE);
		}
		//UTIL
		if(utilOpen){
			utilGridView.setAdapter(new UtilsAdapter());
			utilGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					MainUtilInfo info = dataUtils.get(arg2);
					// Utility items pass their nav id, channel type, URL and name to
					// PageTurnUtils.turnPage.
					PageTurnUtils.turnPage(info.getNavId(), info.getChannelType(), info.getChannelUrl(), info.getChannelName(), getActivity());
				}
			});
			// The utility divider appears only if at least one of job, fangchan or class is open
			// above it.
			if(!jobOpen&&!fangchanOpen&&!classOpen){
				utilsLine.setVisibility(View.GONE);
			}else{
				utilsLine.setVisibility(View.VISIBLE);
			}
		}else{
			utilsLine.setVisibility(View.GONE);
		}
		addLayout.addView(viewClass);
	}
	
	//设置顶部滚动
	private void setViewpager(final List<MainAdvbanInfo> list){
		//添加数据
		advList = list;
		// Dots are rebuilt on each call so their count follows the new list.
		addDianLayout.removeAllViews();
		// With no banner data, the four drawables in images are shown instead, giving four pages
		// and four dots. Otherwise there is one page and one dot per entry, so three entries give
		// three of each. The first dot starts highlighted to match page 0.
		if(list.size()==0){
			for(int i=0;i<images.length;i++){
				View viewImage = inflater.inflate(R.layout.main_top_imageview, null);
				ImageView image = (ImageView) viewImage.findViewById(R.id.imageview);
				image.setImageBitmap(utils.readBitMap(images[i]));
				
				View viewDian = inflater.inflate(R.layout.main_top_dian, null);
				ImageView imagedian = (ImageView) viewDian.findViewById(R.id.imageview);
				if(i==0){
					imagedian.setImageResource(R.drawable.main_tuan_dian1);
				}else{
					imagedian.setImageResource(R.drawable.main_tuan_dian2);
				}
				addDianLayout.addView(viewDian);
				
				dataView.add(viewImage);
			}
		}else{
			for(int i=0;i<list.size();i++){
				View viewImage = inflater.inflate(R.layout.main_top_imageview, null);
				ImageView image = (ImageView) viewImage.findViewById(R.id.imageview);
				ImageLoaderTools.loadCommenImage(list.get(i).getPic(),image);
				
				View viewDian = inflater.inflate(R.layout.main_top_dian, null);
				ImageView imagedian = (ImageView) viewDian.findViewById(R.id.imageview);
				if(i==0){
					imagedian.setImageResource(R.drawable.main_tuan_dian1);
				}else{
					imagedian.setImageResource(R.drawable.main_tuan_dian2);
				}
				addDianLayout.addView(viewDian);
				
				dataView.add(viewImage);
			}
		}
		
		
		// The adapter is set after the loops so it sees every page already in dataView.
		topViewPager.setAdapter(new TopPagerAdapter());
		topViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				for(int i=0;i<dataView.size();i++){
					try {
						// getChildAt returns null past the last dot, and the catch lets the loop
						// go on when there are more pages than dots. Only the dot at the selected
						// index gets the highlighted drawable.
						ImageView image = (ImageView) addDianLayout.getChildAt(i).findViewById(R.id.imageview);
						if(i==arg0){
							image.setImageResource(R.drawable.main_tuan_dian1);
						}else{
							image.setImageResource(R.drawable.main_tuan_dian2);
						}
					} catch (Exception e) {
					}
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
}
