package com.zalteno.ccoocity.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.HouseInfoActivit;
import com.zalteno.ccoocity.ui.NewflatsLife;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyInfoActivity;
import com.zalteno.ccoocity.ui.baby.BabyListMainActivity;
import com.zalteno.ccoocity.ui.bbsnew.BbsBankuaiInformationActivity;
import com.zalteno.ccoocity.ui.find.ActivityWebActivity;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.house.RentoutInfoFragment;
import com.zalteno.ccoocity.ui.house.SellInfoFragment;
import com.zalteno.ccoocity.ui.job.JobDetailActivity;
import com.zalteno.ccoocity.ui.job.SubPageJobActivity;
import com.zalteno.ccoocity.ui.main.info.MainCarInfo;
import com.zalteno.ccoocity.ui.main.info.MainCoverInfo;
import com.zalteno.ccoocity.ui.main.info.MainFangchanInfo;
import com.zalteno.ccoocity.ui.main.info.MainHouseInfo;
import com.zalteno.ccoocity.ui.main.info.MainHuodongInfo;
import com.zalteno.ccoocity.ui.main.info.MainJiajuInfo;
import com.zalteno.ccoocity.ui.main.info.MainJobInfo;
import com.zalteno.ccoocity.ui.main.info.MainLuntanInfo;
import com.zalteno.ccoocity.ui.main.info.MainNewsInfo;
import com.zalteno.ccoocity.ui.main.info.MainQuanziInfo;
import com.zalteno.ccoocity.ui.main.info.MainTiebaInfo;
import com.zalteno.ccoocity.ui.main.info.MainTiebaTagInfo;
import com.zalteno.ccoocity.ui.main.info.MainWenshiInfo;
import com.zalteno.ccoocity.ui.mancover.ManCoverInfoActivity;
import com.zalteno.ccoocity.ui.mancover.ManCoverListMainActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverInfoActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverListMainActivity;
import com.zalteno.ccoocity.ui.news.NewsInfoActivity;
import com.zalteno.ccoocity.ui.tieba.TiebaHuatiActivity;
import com.zalteno.ccoocity.ui.tieba.TiebaInformationActivity;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home feed fragment. One ListView row is bound per entry in list, and each data list supplies the
 * rows of its section through the offsets in countArray.
 */
public class MainCcooFragment extends Fragment implements OnClickListener {

	private ClassAdapter classAdapter;
	private AdapterView.OnItemClickListener classClick;
	private LayoutInflater inflater;
	/**
	 * Shared by several header click handlers. Each click assigns it a new Intent before starting
	 * the activity.
	 */
	Intent intent;
	private PublicUtils utils;
	private AdapterView.OnItemClickListener utilsClick;

	private List<MainNewsInfo> dataNews = new ArrayList<MainNewsInfo>();
	private List<MainHuodongInfo> dataHuodong = new ArrayList<MainHuodongInfo>();
	private List<MainCoverInfo> dataMm = new ArrayList<MainCoverInfo>();
	private List<MainCoverInfo> dataMan = new ArrayList<MainCoverInfo>();
	private List<MainCoverInfo> dataBb = new ArrayList<MainCoverInfo>();
	private List<MainTiebaInfo> dataTieba = new ArrayList<MainTiebaInfo>();
	private List<MainTiebaTagInfo> dataTiebaTag = new ArrayList<MainTiebaTagInfo>();
	private List<MainQuanziInfo> dataQuanzi = new ArrayList<MainQuanziInfo>();
	private List<MainWenshiInfo> dataWenshi = new ArrayList<MainWenshiInfo>();
	private List<MainLuntanInfo> dataLuntan = new ArrayList<MainLuntanInfo>();
	private List<MainCarInfo> dataCar = new ArrayList<MainCarInfo>();
	private List<MainHouseInfo> dataHouse = new ArrayList<MainHouseInfo>();
	private List<MainJiajuInfo> dataJiaju = new ArrayList<MainJiajuInfo>();
	private List<MainJobInfo> dataJob = new ArrayList<MainJobInfo>();
	private List<MainFangchanInfo> dataFangchan = new ArrayList<MainFangchanInfo>();

	// 显示项总组合。
	List<String> list = new ArrayList<String>();

	// 各栏目数据在列表中的起始偏移。
	Integer countArray[] = new Integer[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0 };

	/**
	 * Scratch offset shared by every getView call. Each case assigns it before indexing its data
	 * list, so no value carries over between rows. Nothing else should depend on it between calls.
	 */
	int counts = 0;

	/**
	 * Multi-type adapter over list. Each tag in list is turned into a view type, and the data for
	 * a row is found by subtracting that section's starting position.
	 */
	class MyMainAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView,
				android.view.ViewGroup parent) {

			// The view type picks the layout inflated here and the holder class cast from the tag
			// below. ListView only hands back a convertView of the same type, so each case's
			// layout and holder must stay paired, or the cast in the else branch throws
			// ClassCastException.
			int type = getItemViewType(position);

			TitleHolder titleHolder = null;
			NewsHoler newsHolder = null;
			HuodongHolder huodongHolder = null;
			PersonHolder personHolder = null;
			TiebaHolder tiebaHolder = null;
			HuatiHolder huatiHolder = null;
			QuanziHolder quanziHolder = null;
			WenshiHolder wenshiHolder = null;
			LuntanHolder luntanHolder = null;
			CarHolder carHolder = null;
			HouseHolder houseHolder = null;
			JiajuHolder jiajuHolder = null;
			JobHolder jobHolder = null;
			FangchanHolder fangchanHolder = null;
			ClassHolder classHolder = null;
			UtilsHolder utilsHolder = null;

			// Three phases follow: build or fetch the holder, then bind by type. The case numbers
			// 1 to 16 must match in all three switches.
			if (convertView == null) {
				switch (type) {
				case 1: // title
					titleHolder = new TitleHolder();
					convertView = inflater.inflate(R.layout.main_hot_layout,
							null);
					titleHolder.mainTopLayout = (LinearLayout) convertView
							.findViewById(R.id.main_top_layout);
					titleHolder.mainTopImage = (ImageView) convertView
							.findViewById(R.id.main_top_image);
					titleHolder.mainTopTitle = (TextView) convertView
							.findViewById(R.id.main_top_title);

					titleHolder.mainTitleLayout = (LinearLayout) convertView
							.findViewById(R.id.main_title_layout);
					titleHolder.mainTitleLine = (ImageView) convertView
							.findViewById(R.id.main_title_line);
					titleHolder.mainTitleTitle = (TextView) convertView
							.findViewById(R.id.main_title_title);
					titleHolder.mainTitleInfo = (TextView) convertView
							.findViewById(R.id.main_title_info);
					titleHolder.mainTitleMore = (LinearLayout) convertView
							.findViewById(R.id.main_title_more);
					convertView.setTag(titleHolder);
					break;
				case 2: // news
					newsHolder = new NewsHoler();
					convertView = inflater.inflate(R.layout.main_news_item,
							null);
					newsHolder.top_view = convertView.findViewById(R.id.top_view);
					newsHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					newsHolder.content = (TextView) convertView
							.findViewById(R.id.content);
					newsHolder.look = (TextView) convertView
							.findViewById(R.id.look);
					newsHolder.huifu = (TextView) convertView
							.findViewById(R.id.huifu);
					newsHolder.image = (ImageView) convertView
							.findViewById(R.id.imageview);
					convertView.setTag(newsHolder);
					break;
				case 3: // huodong
					huodongHolder = new HuodongHolder();
					convertView = inflater.inflate(R.layout.main_huodong_item,
							null);
					huodongHolder.top_view = convertView.findViewById(R.id.top_view);
					huodongHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					huodongHolder.time = (TextView) convertView
							.findViewById(R.id.time);
					huodongHolder.num = (TextView) convertView
							.findViewById(R.id.num);
					convertView.setTag(huodongHolder);
					break;
				case 4: // person
					personHolder = new PersonHolder();
					convertView = inflater.inflate(R.layout.main_person_item,
							null);
					personHolder.top_view = convertView.findViewById(R.id.top_view);
					personHolder.image = (ImageView) convertView
							.findViewById(R.id.imageview);
					personHolder.name = (TextView) convertView
							.findViewById(R.id.name);
					personHolder.content = (TextView) convertView
							.findViewById(R.id.content);
					personHolder.age = (TextView) convertView
							.findViewById(R.id.age);
					personHolder.num = (TextView) convertView
							.findViewById(R.id.num);
					personHolder.tag = (TextView) convertView
							.findViewById(R.id.tag);
					personHolder.nullgift = (TextView) convertView
							.findViewById(R.id.null_gift);
					personHolder.noBaby = (LinearLayout) convertView
							.findViewById(R.id.nobaby);
					personHolder.babyFans = (TextView) convertView
							.findViewById(R.id.baby_fans);
					personHolder.giftLayout1 = (LinearLayout) convertView
							.findViewById(R.id.layout1);
					personHolder.giftLayout2 = (LinearLayout) convertView
							.findViewById(R.id.layout2);
					personHolder.giftLayout3 = (LinearLayout) convertView
							.findViewById(R.id.layout3);
					personHolder.giftImage1 = (ImageView) convertView
							.findViewById(R.id.gift_image1);
					personHolder.giftImage2 = (ImageView) convertView
							.findViewById(R.id.gift_image2);
					personHolder.giftImage3 = (ImageView) convertView
							.findViewById(R.id.gift_image3);
					personHolder.giftText1 = (TextView) convertView
							.findViewById(R.id.gift_text1);
					personHolder.giftText2 = (TextView) convertView
							.findViewById(R.id.gift_text2);
					personHolder.giftText3 = (TextView) convertView
							.findViewById(R.id.gift_text3);
					convertView.setTag(personHolder);
					break;
				case 5: // tieba
					tiebaHolder = new TiebaHolder();
					convertView = inflater.inflate(R.layout.main_tieba_item,
							null);
					tiebaHolder.top_view = convertView.findViewById(R.id.top_view);
					tiebaHolder.name = (TextView) convertView
							.findViewById(R.id.name);
					tiebaHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					tiebaHolder.time = (TextView) convertView
							.findViewById(R.id.time);
					tiebaHolder.huifu = (TextView) convertView
							.findViewById(R.id.huifu);
					tiebaHolder.image = (ImageView) convertView
							.findViewById(R.id.imageview);
					convertView.setTag(tiebaHolder);
					break;
				case 6: // quanzi
					quanziHolder = new QuanziHolder();
					convertView = inflater.inflate(R.layout.main_quanzi_item,
							null);
					quanziHolder.top_view = convertView.findViewById(R.id.top_view);
					quanziHolder.image = (ImageView) convertView
							.findViewById(R.id.imageview);
					quanziHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					quanziHolder.content = (TextView) convertView
							.findViewById(R.id.content);
					quanziHolder.quanzhu = (TextView) convertView
							.findViewById(R.id.quanzhu);
					quanziHolder.layout = (LinearLayout) convertView
							.findViewById(R.id.layout);
					convertView.setTag(quanziHolder);
					break;
				case 7: // wenshi
					wenshiHolder = new WenshiHolder();
					convertView = inflater.inflate(R.layout.main_wenshi_item,
							null);
					wenshiHolder.top_view = convertView.findViewById(R.id.top_view);
					wenshiHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					wenshiHolder.content = (TextView) convertView
							.findViewById(R.id.content);
					convertView.setTag(wenshiHolder);
					break;
				case 8: // luntan
					luntanHolder = new LuntanHolder();
					convertView = inflater.inflate(R.layout.main_luntan_item,
							null);
					luntanHolder.top_view = convertView.findViewById(R.id.top_view);
					luntanHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					luntanHolder.name = (TextView) convertView
							.findViewById(R.id.name);
					luntanHolder.bankuai = (TextView) convertView
							.findViewById(R.id.bankuai);
					luntanHolder.look = (TextView) convertView
							.findViewById(R.id.look);
					luntanHolder.huifu = (TextView) convertView
							.findViewById(R.id.huifu);
					convertView.setTag(luntanHolder);
					break;
				case 9: // car
					carHolder = new CarHolder();
					convertView = inflater.inflate(R.layout.main_car_item,
							null);
					carHolder.top_view = convertView.findViewById(R.id.top_view);
					carHolder.image = (ImageView) convertView
							.findViewById(R.id.imageview);
					carHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					carHolder.address = (TextView) convertView
							.findViewById(R.id.address);
					carHolder.price = (TextView) convertView
							.findViewById(R.id.price);
					convertView.setTag(carHolder);
					break;
				case 10: // house
					houseHolder = new HouseHolder();
					convertView = inflater.inflate(R.layout.main_house_item,
							null);
					houseHolder.top_view = convertView.findViewById(R.id.top_view);
					houseHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					houseHolder.state = (TextView) convertView
							.findViewById(R.id.state);
					houseHolder.pricie = (TextView) convertView
							.findViewById(R.id.price);
					houseHolder.address = (TextView) convertView
							.findViewById(R.id.address);
					houseHolder.image = (ImageView) convertView
							.findViewById(R.id.imageview);
					houseHolder.layout = (LinearLayout) convertView
							.findViewById(R.id.layout);
					convertView.setTag(houseHolder);
					break;
				case 11: // jiaju
					jiajuHolder = new JiajuHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.main_jiaju_layout, null);
					jiajuHolder.layout1 = (LinearLayout) convertView
							.findViewById(R.id.layout1);
					jiajuHolder.layouts1 = (LinearLayout) convertView
							.findViewById(R.id.layouts1);
					jiajuHolder.image1 = (ImageView) convertView
							.findViewById(R.id.imageview1);
					jiajuHolder.title1 = (TextView) convertView
							.findViewById(R.id.title1);
					jiajuHolder.name1 = (TextView) convertView
							.findViewById(R.id.name1);
					jiajuHolder.price1 = (TextView) convertView
							.findViewById(R.id.price1);
					jiajuHolder.layout2 = (LinearLayout) convertView
							.findViewById(R.id.layout2);
					jiajuHolder.layouts2 = (LinearLayout) convertView
							.findViewById(R.id.layouts2);
					jiajuHolder.image2 = (ImageView) convertView
							.findViewById(R.id.imageview2);
					jiajuHolder.title2 = (TextView) convertView
							.findViewById(R.id.title2);
					jiajuHolder.name2 = (TextView) convertView
							.findViewById(R.id.name2);
					jiajuHolder.price2 = (TextView) convertView
							.findViewById(R.id.price2);
					jiajuHolder.bottomLay = (LinearLayout) convertView
							.findViewById(R.id.bottomLay);
					jiajuHolder.layout3 = (LinearLayout) convertView
							.findViewById(R.id.layout3);
					jiajuHolder.layouts3 = (LinearLayout) convertView
							.findViewById(R.id.layouts3);
					jiajuHolder.image3 = (ImageView) convertView
							.findViewById(R.id.imageview3);
					jiajuHolder.title3 = (TextView) convertView
							.findViewById(R.id.title3);
					jiajuHolder.name3 = (TextView) convertView
							.findViewById(R.id.name3);
					jiajuHolder.price3 = (TextView) convertView
							.findViewById(R.id.price3);
					jiajuHolder.layout4 = (LinearLayout) convertView
							.findViewById(R.id.layout4);
					jiajuHolder.layouts4 = (LinearLayout) convertView
							.findViewById(R.id.layouts4);
					jiajuHolder.image4 = (ImageView) convertView
							.findViewById(R.id.imageview4);
					jiajuHolder.title4 = (TextView) convertView
							.findViewById(R.id.title4);
					jiajuHolder.name4 = (TextView) convertView
							.findViewById(R.id.name4);
					jiajuHolder.price4 = (TextView) convertView
							.findViewById(R.id.price4);
					convertView.setTag(jiajuHolder);
					break;
				case 12: // job
					jobHolder = new JobHolder();
					convertView = inflater.inflate(R.layout.main_job_item, null);
					jobHolder.top_view = convertView.findViewById(R.id.top_view);
					jobHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					jobHolder.name = (TextView) convertView
							.findViewById(R.id.name);
					jobHolder.content = (TextView) convertView
							.findViewById(R.id.content);
					convertView.setTag(jobHolder);
					break;
				case 13: // fangchan
					fangchanHolder = new FangchanHolder();
					convertView = inflater.inflate(R.layout.main_fangchan_item,
							null);
					fangchanHolder.top_view = convertView.findViewById(R.id.top_view);
					fangchanHolder.title = (TextView) convertView
							.findViewById(R.id.title);
					fangchanHolder.type = (TextView) convertView
							.findViewById(R.id.type);
					fangchanHolder.address = (TextView) convertView
							.findViewById(R.id.address);
					fangchanHolder.price = (TextView) convertView
							.findViewById(R.id.price);
					fangchanHolder.image = (ImageView) convertView
							.findViewById(R.id.imageview);
					convertView.setTag(fangchanHolder);
					break;
				case 14: // gridview-class
					classHolder = new ClassHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.main_gridview, null);
					classHolder.gv = (GridView) convertView
							.findViewById(R.id.main_class_gridview);
					// Both grid rows use four columns. They inflate the same main_gridview layout
					// and differ only in the holder class and the adapter bound later.
					classHolder.gv.setNumColumns(4);
					convertView.setTag(classHolder);
					break;
				case 15: // gridview-utils
					utilsHolder = new UtilsHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.main_gridview, null);
					utilsHolder.gv = (GridView) convertView
							.findViewById(R.id.main_class_gridview);
					utilsHolder.gv.setNumColumns(4);
					convertView.setTag(utilsHolder);
					break;
				case 16: // huati
					huatiHolder = new HuatiHolder();
					convertView = inflater.inflate(R.layout.main_huati, null);
					huatiHolder.text1 = (TextView) convertView
							.findViewById(R.id.textview1);
					huatiHolder.text2 = (TextView) convertView
							.findViewById(R.id.textview2);
					huatiHolder.text3 = (TextView) convertView
							.findViewById(R.id.textview3);
					huatiHolder.text4 = (TextView) convertView
							.findViewById(R.id.textview4);
					convertView.setTag(huatiHolder);
					break;
				}
			} else {
				switch (type) {
				case 1: // title
					titleHolder = (TitleHolder) convertView.getTag();
					break;
				case 2: // news
					newsHolder = (NewsHoler) convertView.getTag();
					break;
				case 3: // huodong
					huodongHolder = (HuodongHolder) convertView.getTag();
					break;
				case 4: // person
					personHolder = (PersonHolder) convertView.getTag();
					break;
				case 5: // tieba
					tiebaHolder = (TiebaHolder) convertView.getTag();
					break;
				case 6: // quanzi
					quanziHolder = (QuanziHolder) convertView.getTag();
					break;
				case 7: // wenshi
					wenshiHolder = (WenshiHolder) convertView.getTag();
					break;
				case 8: // luntan
					luntanHolder = (LuntanHolder) convertView.getTag();
					break;
				case 9: // car
					carHolder = (CarHolder) convertView.getTag();
					break;
				case 10: // house
					houseHolder = (HouseHolder) convertView.getTag();
					break;
				case 11: // jiaju
					jiajuHolder = (JiajuHolder) convertView.getTag();
					break;
				case 12: // job
					jobHolder = (JobHolder) convertView.getTag();
					break;
				case 13: // fangchan
					fangchanHolder = (FangchanHolder) convertView.getTag();
					break;
				case 14: // gridview-class
					classHolder = (ClassHolder) convertView.getTag();
					break;
				case 15: // gridview-utils
					utilsHolder = (UtilsHolder) convertView.getTag();
					break;
				case 16: // huati
					huatiHolder = (HuatiHolder) convertView.getTag();
					break;
				}
			}

			switch (type) {
			case 1: // title
				try {
					// A "title1" row heads a whole group, and its icon and caption depend on the
					// tag two positions ahead. The order is title1 at p, title2 at p+1, then the
					// first item at p+2. If fewer than two rows follow, get throws and the catch
					// leaves the row as it was bound before.
					if (list.get(position).equals("title1")) {
						// 顶部布局
						if (list.get(position + 2).equals("news")
								|| list.get(position + 2).equals("huodong")) { // 热门
							titleHolder.mainTopImage
									.setImageResource(R.drawable.ccoo_icon_hot);
							titleHolder.mainTopTitle.setText("热门事");
							titleHolder.mainTopTitle.setTextColor(getResources().getColor(
									R.color.red_dark));
						} else if (list.get(position + 2).equals("bb")
								|| list.get(position + 2).equals("man")
								|| list.get(position + 2).equals("mm")) { // 精彩人
							titleHolder.mainTopImage
									.setImageResource(R.drawable.ccoo_icon_friend);
							titleHolder.mainTopTitle.setText("精彩人");
							titleHolder.mainTopTitle.setTextColor(getResources().getColor(
									R.color.color_d8502));
						} else if (list.get(position + 2).equals("tieba")
								|| list.get(position + 2).equals("quanzi")
								|| list.get(position + 2).equals("wenshi")
								|| list.get(position + 2).equals("luntan")) { // 交流场
							titleHolder.mainTopImage
									.setImageResource(R.drawable.ccoo_icon_bbsmain);
							titleHolder.mainTopTitle.setText("交流场");
							titleHolder.mainTopTitle.setTextColor(getResources().getColor(
									R.color.color_54af3));
						} else if (list.get(position + 2).equals("car")
								|| list.get(position + 2).equals("house")
								|| list.get(position + 2).equals("jiaju")) { // 聪明购
							titleHolder.mainTopImage
									.setImageResource(R.drawable.ccoo_icon_shop);
							titleHolder.mainTopTitle.setText("聪明购");
							titleHolder.mainTopTitle.setTextColor(Color.parseColor("#1d78ff"));
						} else { // 百事通
							// The fallback group covers every other tag, including "job" and
							// "fangchan". Its icon and caption are used for the last group of
							// sections.
							titleHolder.mainTopImage
									.setImageResource(R.drawable.ccoo_icon_coffie);
							titleHolder.mainTopTitle.setText("百事通");
							titleHolder.mainTopTitle.setTextColor(Color.parseColor("#a17b51"));
						}

						// 显示顶部布局
						titleHolder.mainTopLayout.setVisibility(View.VISIBLE);
						// 隐藏内容布局
						titleHolder.mainTitleLayout.setVisibility(View.GONE);
					} else { // 非顶部布局
						// Any title row other than "title1" is a section header for the row
						// directly below it, so it reads position + 1. Each branch also rebinds
						// the "more" listener, because a recycled header may have served another
						// section.
						if (list.get(position + 1).equals("news")) { // 城事
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_a80);
							titleHolder.mainTitleTitle.setText("城事");
							titleHolder.mainTitleTitle.setTextColor(Color.parseColor("#a80000"));
							titleHolder.mainTitleInfo.setText("关我事 我要评说");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									Intent int01 = new Intent(getActivity(),
											MainAllActivity.class);
									int01.putExtra("TAG", "城事");
									startActivity(int01);
								}
							});
						} else if (list.get(position + 1).equals("huodong")) { // 活动
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_a80);
							titleHolder.mainTitleTitle.setText("活动");
							titleHolder.mainTitleTitle.setTextColor(Color.parseColor("#a80000"));
							titleHolder.mainTitleInfo.setText("就爱凑热闹");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											MainAllActivity.class);
									intent.putExtra("TAG", "活动");
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("bb")) { // 萌宝
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_d8502);
							titleHolder.mainTitleTitle.setText("萌宝");
							titleHolder.mainTitleTitle.setTextColor(getResources().getColor(
									R.color.color_d8502));
							titleHolder.mainTitleInfo.setText("萌翻人 不负责");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											BabyListMainActivity.class);
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("man")) { // 帅哥
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_d8502);
							titleHolder.mainTitleTitle.setText("帅哥");
							titleHolder.mainTitleTitle.setTextColor(getResources().getColor(
									R.color.color_d8502));
							titleHolder.mainTitleInfo.setText("帅哥也张扬");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											ManCoverListMainActivity.class);
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("mm")) { // 美女
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_d8502);
							titleHolder.mainTitleTitle.setText("美女");
							titleHolder.mainTitleTitle.setTextColor(getResources().getColor(
									R.color.color_d8502));
							titleHolder.mainTitleInfo.setText("才子爱佳人");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											CoverListMainActivity.class);
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("tieba")) { // 贴吧
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_54a);
							titleHolder.mainTitleTitle.setText("贴吧");
							titleHolder.mainTitleTitle.setTextColor(getResources().getColor(
									R.color.color_54af3));
							titleHolder.mainTitleInfo.setText("有感触 找共鸣");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											MainAllActivity.class);
									intent.putExtra("TAG", "贴吧");
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("quanzi")) { // 圈子
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_54a);
							titleHolder.mainTitleTitle.setText("圈子");
							titleHolder.mainTitleTitle.setTextColor(getResources().getColor(
									R.color.color_54af3));
							titleHolder.mainTitleInfo.setText("有爱好 找组织");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											MainAllActivity.class);
									intent.putExtra("TAG", "论坛");
									intent.putExtra("TYPE", "兴趣圈");
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("wenshi")) { // 问事
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_54a);
							titleHolder.mainTitleTitle.setText("问事");
							titleHolder.mainTitleTitle.setTextColor(getResources().getColor(
									R.color.color_54af3));
							titleHolder.mainTitleInfo.setText("有问题 找答案");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											MainAllActivity.class);
									intent.putExtra("TAG", "论坛");
									intent.putExtra("TYPE", "问事帮");
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("luntan")) { // 论坛
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_54a);
							titleHolder.mainTitleTitle.setText("论坛");
							titleHolder.mainTitleTitle.setTextColor(getResources().getColor(
									R.color.color_54af3));
							titleHolder.mainTitleInfo.setText("有想法 找论坛");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											MainAllActivity.class);
									intent.putExtra("TAG", "论坛");
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("car")) { // 购车
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_8ff);
							titleHolder.mainTitleTitle.setText("购车");
							titleHolder.mainTitleTitle.setTextColor(Color.parseColor("#1d78ff"));
							titleHolder.mainTitleInfo.setText("本地买车最实惠");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									PageTurnUtils.turnPage("17,1,0,0", "1", "", "汽车",
											getActivity());
								}
							});
						} else if (list.get(position + 1).equals("house")) { // 购房
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_8ff);
							titleHolder.mainTitleTitle.setText("购房");
							titleHolder.mainTitleTitle.setTextColor(Color.parseColor("#1d78ff"));
							titleHolder.mainTitleInfo.setText("新楼盘一网打尽");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											NewflatsLife.class);
									startActivity(intent);
								}
							});
						} else if (list.get(position + 1).equals("jiaju")) { // 家居
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_8ff);
							titleHolder.mainTitleTitle.setText("家居");
							titleHolder.mainTitleTitle.setTextColor(Color.parseColor("#1d78ff"));
							titleHolder.mainTitleInfo.setText("装修 采购 地图");
							titleHolder.mainTitleInfo.setTextColor(getResources().getColor(
									R.color.color_ccc));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									PageTurnUtils.turnPage("17,2,0,0", "1", "", "家居",
											getActivity());
								}
							});
						} else if (list.get(position + 1).equals("job")) { // 工作
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_b51);
							titleHolder.mainTitleTitle.setText("找工作");
							titleHolder.mainTitleTitle.setTextColor(Color.parseColor("#a17b51"));
							titleHolder.mainTitleInfo.setText("名企招聘 兼职招聘");
							titleHolder.mainTitleInfo.setTextColor(Color.parseColor("#a17b51"));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									Intent int03 = new Intent(getActivity(),
											SubPageJobActivity.class);
									int03.putExtra("what", 50);
									startActivity(int03);

								}
							});
						} else { // 找房子
							// Any tag not matched above lands here, so a section header above an
							// unlisted tag gets the 找房子 caption and opens HousemainActivity.
							titleHolder.mainTitleLine
									.setImageResource(R.drawable.ccoo_drawable_lefttag_b51);
							titleHolder.mainTitleTitle.setText("找房子");
							titleHolder.mainTitleTitle.setTextColor(Color.parseColor("#a17b51"));
							titleHolder.mainTitleInfo.setText("二手房 租房 商铺转让");
							titleHolder.mainTitleInfo.setTextColor(Color.parseColor("#a17b51"));
							titleHolder.mainTitleMore.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// 跳转请求
									intent = new Intent(getActivity(),
											HousemainActivity.class);
									intent.putExtra("what", 100);
									startActivity(intent);
								}
							});
						}
						// 隐藏顶部布局
						titleHolder.mainTopLayout.setVisibility(View.GONE);
						// 显示内容布局
						titleHolder.mainTitleLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
				break;
			case 2: // news
				try {
					// The top spacer is hidden only for the first item under a section header,
					// where the previous row is "title2". Every later item in the section shows
					// it. The catch covers position 0, where position - 1 is out of range.
					if (list.get(position - 1).equals("title2")) {
						newsHolder.top_view.setVisibility(View.INVISIBLE);
					} else {
						newsHolder.top_view.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

				try {
					// News rows are indexed from a fixed offset of 2, not from countArray. This
					// works only because news is the first section: list[0]="title1",
					// list[1]="title2", list[2]="news". That gives position 2 → dataNews[0] and
					// position 5 → dataNews[3]. Moving news elsewhere needs a countArray entry
					// instead.
					counts = 2;

					final String id = dataNews.get(position - counts).getId();

					newsHolder.title.setText(dataNews.get(position - counts)
							.getTitle());
					newsHolder.content.setText(dataNews.get(position - counts)
							.getBody());
					newsHolder.look.setText(PublicUtils
							.dealNumber(dataNews.get(position - counts)
									.getBrowse()));
					newsHolder.huifu.setText(PublicUtils
							.dealNumber(dataNews.get(position - counts)
									.getReply()));
					// An empty image URL hides the picture. Without an image the body gets the
					// wider limits 28, 32 and 38; with one it gets 22, 28 and 34.
					if (dataNews.get(position - counts).getNewsImage()
							.equals("")) { // 无图片
						newsHolder.image.setVisibility(View.GONE);

						newsHolder.content.setText(utils.getTextSplit(dataNews
								.get(position - counts).getBody(), 28, 32,
								38, ".."));
					} else { // 有图片
						newsHolder.image.setVisibility(View.VISIBLE);
						ImageLoaderTools.loadCommenImage(dataNews.get(position - counts)
								.getNewsImage(), newsHolder.image);
						newsHolder.content.setText(utils.getTextSplit(dataNews
								.get(position - counts).getBody(), 22, 28,
								34, ".."));
					}

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									NewsInfoActivity.class);
							intent.putExtra("id", id);
							startActivity(intent);
						}
					});

				} catch (Exception e) {
				}
				break;
			case 3: // huodong
				try {
					if (list.get(position - 1).equals("title2")) {
						huodongHolder.top_view.setVisibility(View.INVISIBLE);
					} else {
						huodongHolder.top_view.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

				try {
					// countArray[0] is the list position of the first activity row, so position -
					// counts is the index into dataHuodong. Example: with countArray[0] = 7,
					// position 9 → dataHuodong[2]. The other sections use the indices 1 tieba, 2
					// luntan, 3 quanzi, 4 wenshi, 5 mm, 6 man, 7 bb, 8 car, 9 house, 11 job and 12
					// fangchan.
					counts = countArray[0];
					final String huodongid = dataHuodong.get(position - counts)
							.getID();
					huodongHolder.title.setText(dataHuodong
							.get(position - counts).getTitle());

					String state = "";

					// HState "1", "2" and "3" map to 未开始, 进行中 and 已结束. Any other value leaves the
					// prefix empty and shows only the date range.
					if (dataHuodong.get(position - counts).getHState()
							.equals("1")) {
						state = "未开始：";
					}
					if (dataHuodong.get(position - counts).getHState()
							.equals("2")) {
						state = "进行中：";
					}
					if (dataHuodong.get(position - counts).getHState()
							.equals("3")) {
						state = "已结束：";
					}

					// split(" ")[0] keeps only the part before the first space, so a value with a
					// time of day shows only its date part. A value with no space is shown whole.
					huodongHolder.time.setText(state
							+ dataHuodong.get(position - counts).getStartTime()
									.split(" ")[0]
							+ "至"
							+ dataHuodong.get(position - counts).getEndTime()
									.split(" ")[0]);
					huodongHolder.num.setText(PublicUtils.dealNumber(dataHuodong
							.get(position - counts).getShowNum()));
					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									ActivityWebActivity.class);
							// Only the id is appended to this relative page path.
							// ActivityWebActivity receives it under "url", with "活动" as its title.
							intent.putExtra("url", "hd/hd_show.aspx?id="
									+ huodongid);
							intent.putExtra("name", "活动");
							startActivity(intent);
						}
					});
				} catch (Exception e) {
				}
				break;
			case 4: // person
				try {
					if (list.get(position - 1).equals("title2")) {
						personHolder.top_view.setVisibility(View.INVISIBLE);
					} else {
						personHolder.top_view.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

				try {
					String personType = "";
					// Person rows share one view type across three data lists. The tag at this
					// position picks the list, its offset and the detail screen: "bb" uses
					// countArray[7], "man" uses countArray[6], and anything else uses
					// countArray[5] with dataMm.
					counts = 0;

					if (list.get(position).equals("bb")) {
						counts = countArray[7];
						personType = "1";

						final String bbid = dataBb.get(position - counts)
								.getId();

						convertView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										BabyInfoActivity.class);
								intent.putExtra("id", bbid);
								startActivity(intent);
							}
						});
					} else if (list.get(position).equals("man")) {
						counts = countArray[6];
						personType = "2";

						final String manid = dataMan.get(position - counts)
								.getId();

						convertView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										ManCoverInfoActivity.class);
								intent.putExtra("id", manid);
								startActivity(intent);
							}
						});
					} else {
						counts = countArray[5];
						personType = "3";

						final String mmid = dataMm.get(position - counts)
								.getId();

						convertView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										CoverInfoActivity.class);
								intent.putExtra("id", mmid);
								startActivity(intent);
							}
						});
					}

					// Same mapping as above, repeated so the binding below can read any of the
					// three lists through one reference. personType "1" is 萌宝, "2" is 帅哥 and "3"
					// is 美女.
					List<MainCoverInfo> personHandler;

					if (personType.equals("1")) { // 萌宝
						personHandler = dataBb;
					} else if (personType.equals("2")) { // 帅哥
						personHandler = dataMan;
					} else { // 美女
						personHandler = dataMm;
					}

					// Reads the holder stored on the row view. For both fresh and recycled rows
					// this is the holder assigned above.
					personHolder = (PersonHolder) convertView.getTag();

					personHolder.name.setText(personHandler.get(
							position - counts).getNick());
					personHolder.num.setText(PublicUtils
							.dealNumber(personHandler.get(position - counts)
									.getFensiCount()));
					personHolder.age.setText(personHandler.get(
							position - counts).getAge());

					// For baby rows, getLiwuUrl is fed through dealNumber as the 亲友团 count. For
					// the other person rows the same field is parsed as the gift list.
					if (personType.equals("1")) { // 萌宝显示粉丝团和亲友团，不显示礼物。
						personHolder.tag.setText("亲一口");
						personHolder.content.setText(personHandler.get(
								position - counts).getMapName());
						personHolder.noBaby.setVisibility(View.GONE);
						personHolder.babyFans.setVisibility(View.VISIBLE);
						personHolder.babyFans.setText("粉丝团："
								+ PublicUtils.dealNumber(personHandler.get(
										position - counts).getFensiCount())
								+ "   亲友团："
								+ PublicUtils.dealNumber(personHandler.get(
										position - counts).getLiwuUrl()));
						personHolder.nullgift.setVisibility(View.GONE); // 礼物不显示
						personHolder.giftLayout1.setVisibility(View.INVISIBLE);
						personHolder.giftLayout2.setVisibility(View.INVISIBLE);
						personHolder.giftLayout3.setVisibility(View.INVISIBLE);
					} else { // 其他显示礼物。
						personHolder.tag.setText("关注TA");
						personHolder.content.setText(personHandler.get(
								position - counts).getMapName()
								+ "，"
								+ personHandler.get(position - counts)
										.getPositionName());
						personHolder.noBaby.setVisibility(View.VISIBLE);
						personHolder.babyFans.setVisibility(View.GONE);

						String gift = "";

						gift = personHandler.get(position - counts).getLiwuUrl();

						// An empty gift string shows the empty-gift text and leaves all three
						// slots INVISIBLE, so they still take up space.
						if (gift.equals("")) {
							personHolder.nullgift.setVisibility(View.VISIBLE);
							personHolder.giftLayout1
									.setVisibility(View.INVISIBLE);
							personHolder.giftLayout2
									.setVisibility(View.INVISIBLE);
							personHolder.giftLayout3
									.setVisibility(View.INVISIBLE);
						} else {
							personHolder.nullgift.setVisibility(View.GONE);

							String str[];

							// The gift string is a "|"-separated list of entries, and each entry
							// is "imageUrl,count". For example, "a.png,2|b.png,5" fills slot 1
							// with ×2 and slot 2 with ×5, and hides slot 3. Only the first three
							// entries are ever shown.
							if (gift.contains("|")) {
								str = gift.split("\\|");
							} else {
								str = new String[] { gift };
							}

							if (str.length >= 1) {

								personHolder.giftLayout1
										.setVisibility(View.VISIBLE);
								ImageLoaderTools.loadCommenImage(str[0]
										.split(",")[0], personHolder.giftImage1);
								// An entry without a comma loads its image but leaves the count
								// text unchanged.
								if (str[0].split(",").length >= 2) {
									personHolder.giftText1.setText("×"
											+ str[0].split(",")[1]);
								}
							} else {
								personHolder.giftLayout1
										.setVisibility(View.GONE);
							}
							if (str.length >= 2) {
								personHolder.giftLayout2
										.setVisibility(View.VISIBLE);
								ImageLoaderTools.loadCommenImage(str[1]
										.split(",")[0], personHolder.giftImage2);
								if (str[1].split(",").length >= 2) {
									personHolder.giftText2.setText("×"
											+ str[1].split(",")[1]);
								}
							} else {
								personHolder.giftLayout2
										.setVisibility(View.GONE);
							}
							if (str.length >= 3) {
								personHolder.giftLayout3
										.setVisibility(View.VISIBLE);
								ImageLoaderTools.loadCommenImage(str[2]
										.split(",")[0], personHolder.giftImage3);
								if (str[2].split(",").length >= 2) {
									personHolder.giftText3.setText("×"
											+ str[2].split(",")[1]);
								}
							} else {
								personHolder.giftLayout3
										.setVisibility(View.GONE);
							}
						}
					}

					ImageLoaderTools.loadCommenImage(personHandler.get(
							position - counts).getPhoto(), personHolder.image);
				} catch (Exception e) {
				}
				break;
			case 5: // tieba
				try {
					if (list.get(position - 1).equals("title2")) {
						tiebaHolder.top_view.setVisibility(View.INVISIBLE);
					} else {
						tiebaHolder.top_view.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

				try {
					counts = countArray[1];
					final String tiebaid = dataTieba.get(position - counts)
							.getId();

					ImageLoaderTools.loadCommenImage(dataTieba.get(position - counts)
							.getUserFace(), tiebaHolder.image);
					// The nickname is shortened through getTextSplit with limits 4, 6 and 8 and a
					// "." suffix.
					tiebaHolder.name.setText(utils.getTextSplit(
							dataTieba.get(position - counts).getNick(), 4, 6,
							8, "."));
					// The title is wrapped in a SpannableString before being set on the TextView.
					tiebaHolder.title.setText(new SpannableString(dataTieba
							.get(position - counts).getTitle()));
					tiebaHolder.huifu.setText(PublicUtils
							.dealNumber(dataTieba.get(position - counts)
									.getTchild()));
					// TimeTool formats the last reply time for display.
					tiebaHolder.time.setText(TimeTool.getTime(dataTieba.get(
							position - counts).getLastTime()));

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									TiebaInformationActivity.class);
							// The id is parsed only when the row is tapped. A non-numeric id
							// throws NumberFormatException inside onClick, outside the try around
							// the binding.
							intent.putExtra("ID", Integer.parseInt(tiebaid));
							startActivity(intent);
						}
					});
				} catch (Exception e) {
				}
				break;
			case 6: // quanzi
				try {
					if (list.get(position - 1).equals("title2")) {
						quanziHolder.top_view.setVisibility(View.INVISIBLE);
					} else {
						quanziHolder.top_view.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

				try {
					counts = countArray[3];
					final MainQuanziInfo info = dataQuanzi.get(position
							- counts);

					ImageLoaderTools.loadCommenImage(info.getIcon(), quanziHolder.image);
					quanziHolder.title.setText(new SpannableString(info
							.getBname()));
					quanziHolder.content.setText("成员："
							+ PublicUtils.dealNumber(info.getMNumber())
							+ "  话题："
							+ PublicUtils.dealNumber(info.getTopicnum()));
					quanziHolder.quanzhu.setText("圈主：" + info.getBoardmaster());
					// Tag views are rebuilt on every bind. Without clearing, a recycled row would
					// keep the previous circle's tags and add new ones after them.
					quanziHolder.layout.removeAllViews();

					// Splitting an empty string on "," yields one empty element. The loop
					// therefore still adds one blank tag view, which is why visibility below is
					// decided from the raw string rather than from the array length.
					String[] strs = info.getCircleTag().split(",");

					for (int i = 0; i < strs.length; i++) {
						View view = inflater.inflate(
								R.layout.main_quan_item_textview, null);
						TextView text = (TextView) view
								.findViewById(R.id.textview);
						text.setText(strs[i]);
						quanziHolder.layout.addView(view);
					}
					// The tag row stays INVISIBLE rather than GONE, so rows with and without tags
					// keep the same height.
					if (info.getCircleTag().equals("")) {
						quanziHolder.layout.setVisibility(View.INVISIBLE);
					} else {
						quanziHolder.layout.setVisibility(View.VISIBLE);
					}

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									getActivity(),
									BbsBankuaiInformationActivity.class);
							// getBoardid is parsed when the row is tapped, so a malformed board id
							// fails at click time rather than while binding.
							intent.putExtra("ID",
									Integer.parseInt(info.getBoardid()));
							startActivity(intent);
						}
					});
				} catch (Exception e) {
				}
				break;
			case 7: // wenshi
				try {
					if (list.get(position - 1).equals("title2")) {
						wenshiHolder.top_view.setVisibility(View.INVISIBLE);
					} else {
						wenshiHolder.top_view.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

				try {
					counts = countArray[4];
					final MainWenshiInfo infos = dataWenshi.get(position
							- counts);

					wenshiHolder.title.setText(new SpannableString(infos
							.getTitle()));
					// Only the answer count is shown as the content line, followed by "回答".
					wenshiHolder.content.setText(infos.getAnswerCount()
							+ "回答");

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									BbsTieInformation.class);
							intent.putExtra("id",
									Integer.parseInt(infos.getTopicid()));
							startActivity(intent);
						}
					});
				} catch (Exception e) {
				}
				break;
			case 8: // luntan
				try {
					// Here the offset is assigned before the spacer check. That check's own try
					// means a failure at position 0 still lets the row bind.
					counts = countArray[2];

					try {
						if (list.get(position - 1).equals("title2")) {
							luntanHolder.top_view.setVisibility(View.INVISIBLE);
						} else {
							luntanHolder.top_view.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}

					final MainLuntanInfo luntanInfo = dataLuntan.get(position
							- counts);

					luntanHolder.title.setText(new SpannableString(luntanInfo
							.getTitle()));
					// The author name and board name are shortened with the same limits, 4, 6 and
					// 8, but use different suffixes.
					luntanHolder.name.setText("作者："
							+ utils.getTextSplit(luntanInfo.getUsername(), 4,
									6, 8, "."));
					luntanHolder.bankuai.setText(utils.getTextSplit(luntanInfo
							.getBname(), 4, 6, 8, "..."));
					luntanHolder.look.setText(PublicUtils.dealNumber(luntanInfo
							.getHits()));
					luntanHolder.huifu.setText(PublicUtils
							.dealNumber(luntanInfo.getTchild()));

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									BbsTieInformation.class);
							intent.putExtra("id",
									Integer.parseInt(luntanInfo.getTopicid()));
							startActivity(intent);
						}
					});
				} catch (Exception e) {
				}
				break;
			case 9: // car
				try {
					if (list.get(position - 1).equals("title2")) {
						carHolder.top_view.setVisibility(View.INVISIBLE);
					} else {
						carHolder.top_view.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}

				try {
					counts = countArray[8];
					final MainCarInfo carInfo = dataCar.get(position - counts);

					carHolder.title.setText(carInfo.getTitle());
					carHolder.address.setText(carInfo.getComp_name());
					carHolder.price.setText(carInfo.getSPrice());
					// An empty image URL shows bg_loading instead of loading an image, so a
					// recycled row never keeps the previous car's picture.
					if (!carInfo.getImage().equals("")) {
						ImageLoaderTools.loadCommenImage(carInfo.getImage(), carHolder.image);
					} else {
						carHolder.image.setImageResource(R.drawable.bg_loading);
					}

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							PageTurnUtils.turnPage(
									carInfo.getLinkUrl(), "1", "",
									"", getActivity());
						}
					});
				} catch (Exception e) {
				}
				break;
			case 10: // house
				try {
					counts = countArray[9];

					try {
						if (list.get(position - 1).equals("title2")) {
							houseHolder.top_view.setVisibility(View.INVISIBLE);
						} else {
							houseHolder.top_view.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}

					final MainHouseInfo houseInfo = dataHouse.get(position
							- counts);

					houseHolder.title.setText(utils.getTextSplit(houseInfo
							.getAreazone(), 6, 7, 8, "..."));
					houseHolder.state.setText(houseInfo.getState());
					houseHolder.pricie.setText(houseInfo.getPrice());
					houseHolder.address.setText(houseInfo.getAddress());
					if (!houseInfo.getPic().equals("")) {
						ImageLoaderTools.loadCommenImage(houseInfo.getPic(), houseHolder.image);
					} else {
						houseHolder.image.setImageResource(R.drawable.bg_loading);
					}

					// Cleared for the same reason as the circle tags: the label row is rebuilt
					// from scratch on each bind.
					houseHolder.layout.removeAllViews();

					// An empty label string still produces one blank label view, and the check
					// below then hides the whole row. Each label is shortened through getTextSplit
					// with limits 3, 4 and 5.
					String[] housestr = houseInfo.getCategoryLabels().split(",");

					for (int i = 0; i < housestr.length; i++) {
						View view = inflater.inflate(
								R.layout.main_house_item_text, null);
						TextView text = (TextView) view.findViewById(R.id.text);
						text.setText(utils.getTextSplit(housestr[i], 3, 4, 5,
								"..."));
						houseHolder.layout.addView(view);
					}
					if (houseInfo.getCategoryLabels().equals("")) {
						houseHolder.layout.setVisibility(View.INVISIBLE);
					} else {
						houseHolder.layout.setVisibility(View.VISIBLE);
					}

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									HouseInfoActivit.class);
							intent
									.putExtra(HouseInfoActivit.FLATS_TITLE, "楼盘");
							intent.putExtra(HouseInfoActivit.XLPID, Integer
									.parseInt(houseInfo.getId()));
							intent.putExtra("state", "");
							// CLEAR_TOP is set so that, if a HouseInfoActivit instance is already
							// in the task, the activities above it are removed when it is shown
							// again.
							intent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					});
				} catch (Exception e) {
				}
				break;
			case 11: // jiaju
				try {
					// The furniture section is a single row holding up to four items. Data is
					// taken from dataJiaju indices 0 to 3 directly, and the offset assigned here
					// is not used for indexing.
					counts = countArray[10];
					// The first card is always bound. With an empty dataJiaju, get(0) throws and
					// the catch leaves the row unbound.
					final MainJiajuInfo jiajuInfo = dataJiaju.get(0);

					jiajuHolder.layout1.setVisibility(View.VISIBLE);
					jiajuHolder.title1.setText(jiajuInfo.getPname());
					jiajuHolder.name1.setText(jiajuInfo.getComp_Name());
					jiajuHolder.price1.setText(jiajuInfo.getPrice());
					if (!jiajuInfo.getMainPic().equals("")) {
						ImageLoaderTools.loadCommenImage(jiajuInfo.getMainPic(),
								jiajuHolder.image1);
					} else {
						jiajuHolder.image1
								.setImageResource(R.drawable.bg_loading);
					}

					String[] jiajustr = jiajuInfo.getCategoryLabels()
							.split(",");

					jiajuHolder.layouts1.removeAllViews();
					for (int i = 0; i < jiajustr.length; i++) {
						// At most the first two labels of each item are shown. Later labels are
						// skipped.
						if (i <= 1) {
							View view = inflater.inflate(
									R.layout.main_jiaju_item_text, null);
							TextView text = (TextView) view
									.findViewById(R.id.text);
							text.setText(jiajustr[i]);
							jiajuHolder.layouts1.addView(view);
						}
					}

					jiajuHolder.layout1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							PageTurnUtils.turnPage(
									jiajuInfo.getLinkUrl(), "1", "",
									"", getActivity());
						}
					});

					// Cards 2, 3 and 4 are filled only when that many items exist. Each check is
					// independent of the previous one.
					if (dataJiaju.size() >= 2) { // 2

						final MainJiajuInfo jiajuInfo2 = dataJiaju.get(1);
						jiajuHolder.layout2.setVisibility(View.VISIBLE);
						jiajuHolder.title2.setText(jiajuInfo2.getPname());
						jiajuHolder.name2.setText(jiajuInfo2.getComp_Name());
						jiajuHolder.price2.setText(jiajuInfo2.getPrice());
						if (!jiajuInfo2.getMainPic().equals("")) {
							ImageLoaderTools.loadCommenImage(jiajuInfo2
									.getMainPic(), jiajuHolder.image2);
						} else {
							jiajuHolder.image2
									.setImageResource(R.drawable.bg_loading);
						}

						jiajuHolder.layouts2.removeAllViews();

						String[] jiajustr2 = jiajuInfo2.getCategoryLabels()
								.split(",");

						for (int i = 0; i < jiajustr2.length; i++) {
							if (i <= 1) {
								View view = inflater.inflate(
										R.layout.main_jiaju_item_text, null);
								TextView text = (TextView) view
										.findViewById(R.id.text);
								text.setText(jiajustr2[i]);
								jiajuHolder.layouts2.addView(view);
							}
						}

						jiajuHolder.layout2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								PageTurnUtils.turnPage(
										jiajuInfo2
												.getLinkUrl(), "1", "", "",
										getActivity());
							}
						});
					}

					// bottomLay, the second line of cards, is made visible only once a third item
					// exists.
					if (dataJiaju.size() >= 3) {// 3

						jiajuHolder.bottomLay.setVisibility(View.VISIBLE);

						final MainJiajuInfo jiajuInfo3 = dataJiaju.get(2);
						jiajuHolder.layout3.setVisibility(View.VISIBLE);
						jiajuHolder.title3.setText(jiajuInfo3.getPname());
						jiajuHolder.name3.setText(jiajuInfo3.getComp_Name());
						jiajuHolder.price3.setText(jiajuInfo3.getPrice());
						if (!jiajuInfo3.getMainPic().equals("")) {
							ImageLoaderTools.loadCommenImage(jiajuInfo3
									.getMainPic(), jiajuHolder.image3);
						} else {
							jiajuHolder.image3
									.setImageResource(R.drawable.bg_loading);
						}

						jiajuHolder.layouts3.removeAllViews();

						String[] jiajustr3 = jiajuInfo3.getCategoryLabels()
								.split(",");

						for (int i = 0; i < jiajustr3.length; i++) {
							if (i <= 1) {
								View view = inflater.inflate(
										R.layout.main_jiaju_item_text, null);
								TextView text = (TextView) view
										.findViewById(R.id.text);
								text.setText(jiajustr3[i]);
								jiajuHolder.layouts3.addView(view);
							}
						}

						jiajuHolder.layout3.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								PageTurnUtils.turnPage(
										jiajuInfo3
												.getLinkUrl(), "1", "", "",
										getActivity());
							}
						});
					}

					if (dataJiaju.size() >= 4) {// 4
						final MainJiajuInfo jiajuInfo4 = dataJiaju.get(3);
						jiajuHolder.layout4.setVisibility(View.VISIBLE);
						jiajuHolder.title4.setText(jiajuInfo4.getPname());
						jiajuHolder.name4.setText(jiajuInfo4.getComp_Name());
						jiajuHolder.price4.setText(jiajuInfo4.getPrice());

						if (!jiajuInfo4.getMainPic().equals("")) {
							ImageLoaderTools.loadCommenImage(jiajuInfo4
									.getMainPic(), jiajuHolder.image4);
						} else {
							jiajuHolder.image4
									.setImageResource(R.drawable.bg_loading);
						}
						jiajuHolder.layouts4.removeAllViews();

						String[] jiajustr4 = jiajuInfo4.getCategoryLabels()
								.split(",");

						for (int i = 0; i < jiajustr4.length; i++) {
							if (i <= 1) {
								View view = inflater.inflate(
										R.layout.main_jiaju_item_text, null);
								TextView text = (TextView) view
										.findViewById(R.id.text);
								text.setText(jiajustr4[i]);
								jiajuHolder.layouts4.addView(view);
							}
						}

						jiajuHolder.layout4.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								PageTurnUtils.turnPage(
										jiajuInfo4
												.getLinkUrl(), "1", "", "",
										getActivity());
							}
						});
					}
				} catch (Exception e) {
				}
				break;
			case 12: // job
				try {
					counts = countArray[11];

					try {
						if (list.get(position - 1).equals("title2")) {
							jobHolder.top_view.setVisibility(View.INVISIBLE);
						} else {
							jobHolder.top_view.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}

					final MainJobInfo jobInfo = dataJob.get(position - counts);

					jobHolder.title.setText(jobInfo.getTitle());
					jobHolder.name.setText(jobInfo.getCompName());
					// An IsMQ value of "0" selects the salary line and the JOBID / JOBTYPE 0 path.
					// Any other value shows the description and uses JZID / JOBTYPE 1.
					if (jobInfo.getIsMQ().equals("0")) {
						jobHolder.content.setText(jobInfo.getPosition() + " "
								+ jobInfo.getSalary());
					} else {
						jobHolder.content.setText(jobInfo.getPosition() + " "
								+ jobInfo.getDescription());
					}

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (jobInfo.getIsMQ().equals("0")) {
								Intent intent = new Intent(getActivity(),
										JobDetailActivity.class);
								// The job id is handed over through static fields on
								// JobDetailActivity, not through the intent; only the title
								// travels as an extra. The fields are assigned before
								// startActivity in both branches.
								JobDetailActivity.JOBID = Integer
										.parseInt(jobInfo.getJobID());
								intent.putExtra("title", jobInfo.getTitle());
								JobDetailActivity.JOBTYPE = 0;
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),
										JobDetailActivity.class);
								JobDetailActivity.JZID = Integer
										.parseInt(jobInfo.getJobID());
								JobDetailActivity.JOBTYPE = 1;
								intent.putExtra("title", jobInfo.getTitle());
								startActivity(intent);
							}
						}
					});
				} catch (Exception e) {
				}
				break;
			case 13: // fangchan
				try {
					counts = countArray[12];

					try {
						if (list.get(position - 1).equals("title2")) {
							fangchanHolder.top_view
									.setVisibility(View.INVISIBLE);
						} else {
							fangchanHolder.top_view.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}

					final MainFangchanInfo fangchanInfo = dataFangchan
							.get(position - counts);
					fangchanHolder.type.setText("["
							+ fangchanInfo.getPType() + "]");
					fangchanHolder.title.setText(fangchanInfo.getTitle());
					// The description is shortened with limits 14, 18 and 32 before being shown in
					// the address field.
					fangchanHolder.address.setText(utils.getTextSplit(
							fangchanInfo.getDescription(), 14, 18, 32, "..."));
					fangchanHolder.price.setText(fangchanInfo.getPrice());

					if (!fangchanInfo.getImage().equals("")) {
						ImageLoaderTools.loadCommenImage(fangchanInfo.getImage(), fangchanHolder.image);
					} else {
						fangchanHolder.image
								.setImageResource(R.drawable.bg_loading);
					}

					convertView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// Only the exact type "租房" opens the rent detail (what = 130,
							// RentoutInfoFragment.ESFID). Every other type opens the sale detail
							// (what = 150, SellInfoFragment.ESFID).
							if (fangchanInfo.getPType().equals("租房")) {
								Intent intent = new Intent(getActivity(),
										HousemainActivity.class);
								intent.putExtra(RentoutInfoFragment.ESFID,
										Integer.parseInt(fangchanInfo.getID()));
								intent.putExtra("what", 130);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),
										HousemainActivity.class);
								intent.putExtra("what", 150);
								intent.putExtra(SellInfoFragment.ESFID,
										Integer.parseInt(fangchanInfo.getID()));
								startActivity(intent);
							}

						}
					});
				} catch (Exception e) {
				}
				break;
			case 14: // gridview1
				try {
					// The class grid reuses the single classAdapter instance on every bind.
					classHolder.gv.setAdapter(classAdapter);
					classHolder.gv.setOnItemClickListener(classClick);
				} catch (Exception e) {
				}
				break;
			case 15: // gridview2
				try {
					// A new UtilsAdapter is created each time this row is bound.
					utilsHolder.gv.setAdapter(new UtilsAdapter());
					utilsHolder.gv.setOnItemClickListener(utilsClick);
				} catch (Exception e) {
				}
				break;
			case 16: // huati
				try {
					// Up to four topics are shown, and slot i displays dataTiebaTag[i] wrapped in
					// "#…#". Slots beyond the list size keep their previous text and listener.
					if (dataTiebaTag.size() > 0) {
						huatiHolder.text1.setText("#"
								+ utils
										.getTextSplit(dataTiebaTag.get(0)
												.getTitle(), 7, 8, 10, ".") + "#");
						huatiHolder.text1
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getActivity(),
												TiebaHuatiActivity.class);
										// The listener reads dataTiebaTag at click time, so it
										// opens whatever item sits at that index when tapped.
										intent.putExtra("ID", Integer
												.parseInt(dataTiebaTag.get(0)
														.getID()));
										startActivity(intent);
									}
								});
					}
					if (dataTiebaTag.size() > 1) {
						huatiHolder.text2.setText("#"
								+ utils
										.getTextSplit(dataTiebaTag.get(1)
												.getTitle(), 7, 8, 10, ".") + "#");
						huatiHolder.text2
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getActivity(),
												TiebaHuatiActivity.class);
										intent.putExtra("ID", Integer
												.parseInt(dataTiebaTag.get(1)
														.getID()));
										startActivity(intent);
									}
								});
					}
					if (dataTiebaTag.size() > 2) {
						huatiHolder.text3.setText("#"
								+ utils
										.getTextSplit(dataTiebaTag.get(2)
												.getTitle(), 7, 8, 10, ".") + "#");
						huatiHolder.text3
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getActivity(),
												TiebaHuatiActivity.class);
										intent.putExtra("ID", Integer
												.parseInt(dataTiebaTag.get(2)
														.getID()));
										startActivity(intent);
									}
								});
					}
					if (dataTiebaTag.size() > 3) {
						huatiHolder.text4.setText("#"
								+ utils
										.getTextSplit(dataTiebaTag.get(3)
												.getTitle(), 7, 8, 10, ".") + "#");
						huatiHolder.text4
								.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												getActivity(),
												TiebaHuatiActivity.class);
										intent.putExtra("ID", Integer
												.parseInt(dataTiebaTag.get(3)
														.getID()));
										startActivity(intent);
									}
								});
					}
				} catch (Exception e) {
				}
				break;
			}
			// For a type outside 1 to 16, convertView is returned unchanged, and it is null when
			// nothing was recycled.
			return convertView;
		}
	}

	// title
	class TitleHolder {
		// top
		LinearLayout mainTopLayout;
		/**
		 * The top fields belong to the group header ("title1") and the content fields to the
		 * section header. Only one of the two layouts is visible per row.
		 */
		ImageView mainTopImage;
		TextView mainTopTitle;
		// content
		LinearLayout mainTitleLayout;
		ImageView mainTitleLine;
		TextView mainTitleTitle;
		TextView mainTitleInfo;
		LinearLayout mainTitleMore;
	}

	// news
	class NewsHoler {
		View top_view;
		public TextView title, content, look, huifu;
		public ImageView image;
	}

	// huodong
	class HuodongHolder {
		View top_view;
		TextView title, time, num;
	}

	// person
	class PersonHolder {
		View top_view;
		ImageView image;
		TextView name;
		TextView age;
		TextView num; // 粉丝
		TextView tag; // 关注,亲一口
		TextView content;
		TextView babyFans; // 萌宝中的粉丝团加亲友团
		// 礼物
		TextView nullgift;
		/**
		 * Visible for 帅哥 and 美女 rows and gone for 萌宝 rows, the opposite of babyFans.
		 */
		LinearLayout noBaby;
		LinearLayout giftLayout1, giftLayout2, giftLayout3;
		ImageView giftImage1, giftImage2, giftImage3;
		TextView giftText1, giftText2, giftText3;
	}

	// tieba
	class TiebaHolder {
		View top_view;
		TextView name, title, time, huifu;
		ImageView image;
	}

	// huati
	class HuatiHolder {
		TextView text1, text2, text3, text4;
	}

	// quanzi
	class QuanziHolder {
		View top_view;
		TextView title, content, quanzhu;
		ImageView image;
		LinearLayout layout;
	}

	// wenshi
	class WenshiHolder {
		View top_view;
		TextView title, content;
	}

	// luntan
	class LuntanHolder {
		View top_view;
		TextView title, name, bankuai;
		TextView look, huifu;
	}

	// car
	class CarHolder {
		View top_view;
		TextView title, address;
		TextView price;
		ImageView image;
	}

	// house
	class HouseHolder {
		View top_view;
		TextView title;
		TextView state;
		TextView pricie;
		TextView address;
		ImageView image;
		LinearLayout layout;
	}

	// jiaju
	class JiajuHolder {
		// 1
		LinearLayout layout1;
		LinearLayout layouts1;
		ImageView image1;
		TextView title1;
		TextView name1;
		TextView price1;
		// 2
		LinearLayout layout2;
		LinearLayout layouts2;
		ImageView image2;
		TextView title2;
		TextView name2;
		TextView price2;
		// 3
		LinearLayout bottomLay;
		/**
		 * Cards 3 and 4 are laid out inside bottomLay, which is shown only when a third item
		 * exists.
		 */
		LinearLayout layout3;
		LinearLayout layouts3;
		ImageView image3;
		TextView title3;
		TextView name3;
		TextView price3;
		// 4
		LinearLayout layout4;
		LinearLayout layouts4;
		ImageView image4;
		TextView title4;
		TextView name4;
		TextView price4;
	}

	// job
	class JobHolder {
		View top_view;
		TextView title, name, content;
	}

	// fangchan
	class FangchanHolder {
		View top_view;
		TextView title, type;
		TextView address;
		TextView price;
		ImageView image;
	}

	// class
	class ClassHolder {
		GridView gv;
		ImageView imageView;
		TextView text;
		ImageView submit;
	}

	// utils
	class UtilsHolder {
		GridView gv;
		ImageView image;
		TextView title;
	}

}
