/*
 * Builds a row of tab titles inside a horizontal scroll strip and binds it to a ViewPager, so the
 * selected tab and the visible page stay in step and the strip scrolls to the selected tab. A
 * caller first calls one of the setXxx data methods, which chooses the page factory through from_,
 * and then calls setData, which inflates the tabs, attaches the adapter and selects the first
 * page. The adapter's getItem builds each page from the configuration list for that section, or
 * from a fixed table when the list is empty, and uses the caller's fragments list when neither
 * yields a page. Tapping an already selected tab, or its arrow icon, reports the position to an
 * OnTagOnclickListener and first sets TiebaMainFragment.curTiebaFragment from the pages it has
 * recorded.
 */
package com.zalteno.ccoocity.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.TodayListDragment;
import com.zalteno.ccoocity.ui.baby.BabyListCoverFragment;
import com.zalteno.ccoocity.ui.baby.BabyListNewFragment;
import com.zalteno.ccoocity.ui.baby.BabyListNewShowFragment;
import com.zalteno.ccoocity.ui.baby.BabyListRankingFragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsHotFragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsHuodongFragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsKantieFragment;
import com.zalteno.ccoocity.ui.bbsnew.BbsMainFragment;
import com.zalteno.ccoocity.ui.bbsnew.weidu.BbsBangdanFm;
import com.zalteno.ccoocity.ui.bbsnew.weidu.Bbs_photo_fm;
import com.zalteno.ccoocity.ui.bbsnew.weidu.Bbs_zdyk_Fm;
import com.zalteno.ccoocity.ui.huodong.HuoDongBean;
import com.zalteno.ccoocity.ui.huodong.HuoDongRanking;
import com.zalteno.ccoocity.ui.huodong.HuodongListFragment;
import com.zalteno.ccoocity.ui.mancover.ManCoverListCoverManFragment;
import com.zalteno.ccoocity.ui.mancover.ManCoverListNewFragment;
import com.zalteno.ccoocity.ui.mancover.ManCoverListNewShowFragment;
import com.zalteno.ccoocity.ui.mancover.ManCoverListRankingFragment;
import com.zalteno.ccoocity.ui.my.cover.CoverBean;
import com.zalteno.ccoocity.ui.my.cover.CoverListCoverGirlFragment;
import com.zalteno.ccoocity.ui.my.cover.CoverListNewFragment;
import com.zalteno.ccoocity.ui.my.cover.CoverListNewShowFragment;
import com.zalteno.ccoocity.ui.my.cover.CoverListRankingFragment;
import com.zalteno.ccoocity.ui.news.NewsAttitudeFragment;
import com.zalteno.ccoocity.ui.news.NewsBean;
import com.zalteno.ccoocity.ui.news.NewsFameFragment;
import com.zalteno.ccoocity.ui.news.NewsHotFragment;
import com.zalteno.ccoocity.ui.news.NewsInterestFragment;
import com.zalteno.ccoocity.ui.news.NewsLiveFragment;
import com.zalteno.ccoocity.ui.news.NewsNewFragment;
import com.zalteno.ccoocity.ui.news.NewsOilFragment;
import com.zalteno.ccoocity.ui.news.NewsWaterFragment;
import com.zalteno.ccoocity.ui.tieba.TiebaBangdan1Fragment;
import com.zalteno.ccoocity.ui.tieba.TiebaBangdan2Fragment;
import com.zalteno.ccoocity.ui.tieba.TiebaBangdan3Fragment;
import com.zalteno.ccoocity.ui.tieba.TiebaFragment;
import com.zalteno.ccoocity.ui.tieba.TiebaHuatiFragment;
import com.zalteno.ccoocity.ui.tieba.TiebaListNoralFragment;
import com.zalteno.ccoocity.ui.tieba.TiebaListPhotoFragment;
import com.zalteno.ccoocity.ui.tieba.TiebaMainFragment;
import com.zalteno.ccoocity.ui.tieba.info.TiebaPeizhiInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**TOP工具，滑动标题用的*/
public class TopScrollNavTool implements View.OnClickListener {

	/**
	 * Receives taps on the current tab and on its arrow icon; when null, those taps do nothing.
	 */
	private OnTagOnclickListener onTagOnClickListener;
	/**
	 * Titles whose tab may show the arrow icon; each call to the five-argument setData appends to
	 * this list and nothing here clears it.
	 */
	private List<String> listOpen=new ArrayList<String>();
	private ArrayList<String> titles;
	private ArrayList<Fragment> fragments;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private LinearLayout layout;
	private ViewPager pager;
	private ImageView right,left;
	private FragmentManager fragmentManager;
	/**
	 * Index of the page shown first; the deferred scroll in handler reads it.
	 */
	private int numPositon = 0;
	/**
	 * Highlight color for the selected tab's text and underline; it starts as R.color.red_text and
	 * the four-argument setData can replace it.
	 */
	private int color;
	/**
	 * Scrolls the strip so the first page's tab sits second from the left. The scroll runs as a
	 * later message rather than inside setData, because tabs added to the strip are measured only
	 * in a layout pass and getWidth returns 0 before that. For example, with numPositon 3 and tab
	 * widths 100 and 120, it sums tabs 0 and 1 to 220. For numPositon 0 or 1 the loop does not
	 * run, so the strip scrolls to 0.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int width = 0;
			for (int i = 0; i < numPositon-1; i++) {
				width = width + mLinearLayout.getChildAt(i).getWidth();
			}
			mHorizontalScrollView.smoothScrollTo(width, 0);
		};
	};

	/**
	 * The layout passed in must contain daohang_scrollview, add_layout, viewpager, left_imageview
	 * and right_imageview, because every later step uses the views found here.
	 */
	public TopScrollNavTool(Context context, LinearLayout layout, FragmentManager fragmentManager) {
		super();
		this.context = context;
		this.layout = layout;
		this.fragmentManager = fragmentManager;
		this.mHorizontalScrollView = (HorizontalScrollView) layout.findViewById(R.id.daohang_scrollview);
		this.mLinearLayout = (LinearLayout) layout.findViewById(R.id.add_layout);
		this.pager = (ViewPager) layout.findViewById(R.id.viewpager);
		this.left=(ImageView) layout.findViewById(R.id.left_imageview);
		this.right=(ImageView) layout.findViewById(R.id.right_imageview);
		this.color=context.getResources().getColor(R.color.red_text);
	}

	/**
	 * 开始调用工具
	 * 
	 * @param numPositon
	 *            首次显示第几个页面
	 * @param fragments
	 * @param titles
	 */
	public void setData(int numPositon, ArrayList<Fragment> fragments, ArrayList<String> titles) {
		// With no fragments there is no page to show, so nothing is built and the view state stays
		// as it was.
		if(fragments.size()==0 ){
			return;
		}
		this.numPositon = numPositon;
		// An out-of-range start index falls back to page 0. For example, index 5 with 3 fragments
		// shows the first page.
		if(this.numPositon>=fragments.size()){
			this.numPositon=0;
		}
		// The tool keeps copies of the lists, so later changes to the caller's lists do not reach
		// getCount or the tab titles.
		this.fragments = new ArrayList<Fragment>(fragments);
		this.titles = new ArrayList<String>(titles);
		initNav();
		initViewPager();
		// curPos is set from the parameter rather than from the corrected field. onClick compares
		// taps against it to decide between reporting a tap and switching pages.
		curPos=numPositon;
		pager.setCurrentItem(numPositon);
		// Queues the scroll in handler, which measures the tabs added by initNav.
		handler.sendEmptyMessage(0);
	}

	/**
	 * This overload also replaces the highlight color. It applies the start index without the
	 * empty-list and range checks of the other overloads, and it leaves curPos as it was.
	 */
	public void setData(int numPositon, ArrayList<Fragment> fragments, ArrayList<String> titles,int color) {
		this.numPositon = numPositon;
		this.fragments = new ArrayList<Fragment>(fragments);
		this.titles = new ArrayList<String>(titles);
		this.color = color;
		initNav();
		initViewPager();
		pager.setCurrentItem(numPositon);
		handler.sendEmptyMessage(0);
	}

	/**
	 * 开始调用工具
	 *  @param numPositon
	 *            首次显示第几个页面
	 * @param fragments
	 * @param titles
	 */
	public void setData(int numPositon, ArrayList<Fragment> fragments, ArrayList<String> titles, List<String> listOpen,int from) {
		if(fragments.size()==0 ){
			return;
		}
		this.numPositon = numPositon;
		if(this.numPositon>=fragments.size()){
			this.numPositon=0;
		}
		this.fragments = new ArrayList<Fragment>(fragments);
		this.titles = new ArrayList<String>(titles);
		// These titles decide, in onPageSelected, which selected tab may show the arrow icon.
		this.listOpen.addAll(listOpen);
		initNav();
		initViewPager();
		pager.setCurrentItem(numPositon);
		handler.sendEmptyMessage(0);
	}

	/**注册可以滑动的viewpager*/
	private void initViewPager() {
		// 为ViewPager绑定Adapter
		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(fragmentManager);
		// A new adapter is created on every call. Its getItem chooses a page builder from
		// whichever setXxx data method ran last.
		pager.setAdapter(fragmentPagerAdapter);

		// 为ViewPager绑定切换事件监听器
		MyOnPageChangeListener listener = new MyOnPageChangeListener();
		// The listener restyles the tabs and scrolls the strip each time the page changes, whether
		// from a swipe or from setCurrentItem.
		pager.setOnPageChangeListener(listener);

		pager.setCurrentItem(numPositon);
		pager.setOffscreenPageLimit(0);
	}

	/**
	 * Used to inflate tabs and to look up colors in onPageSelected.
	 */
	private Context context;

	/**创建上导航*/
	private void initNav() {
		// Each title gets one inflated tab, appended after any children the strip already holds.
		// Its TextView carries the tab index as its tag, and onClick reads that index back.
		for (int i = 0; i < titles.size(); i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.top_nav_item, null);
			TextView textView = (TextView) view.findViewById(R.id.textview);
			TextView line = (TextView) view.findViewById(R.id.line);
			textView.setText(titles.get(i));
			textView.setOnClickListener(this);
			textView.setTag(i);
			// Only the first page's tab is styled here: 18sp text with the highlight color on its
			// text and underline. onPageSelected restyles every tab later.
			if(i==numPositon){
				textView.setTextColor(color);
				line.setBackgroundColor(color);
				textView.setTextSize(18);
			}
			mLinearLayout.addView(view);
			layout.setOnClickListener(this);
			layout.setTag(i);
		}
	}

	@Override
	public void onClick(View v) {
		// Tags are set as Integer objects in initNav, so toString followed by parseInt recovers
		// the tab index.
		int pos = Integer.parseInt(v.getTag().toString());
		// The tab's container, whose arrow imageview is passed to the listener when the tapped tab
		// is already selected.
		View view=mLinearLayout.getChildAt(pos);
		// Tapping the tab that is already selected fires the tag listener and leaves the page as
		// it is. Tapping any other tab only switches the page. curPos changes here, in the
		// first setData and in onPageSelected.
		if(curPos==pos){
			if(onTagOnClickListener!=null){
				if(itemsFmMaps.containsKey(pos)){
					// Only pages built for the tieba section are recorded in itemsFmMaps. For any
					// other section, or for a destroyed page, null is stored instead.
					TiebaMainFragment.curTiebaFragment=itemsFmMaps.get(pos);
				}else{
					TiebaMainFragment.curTiebaFragment=null;
				}
				onTagOnClickListener.onTagOnclick(pos,view.findViewById(R.id.imageview));
			}
		}else{
			curPos=pos;
			// Switching pages triggers onPageSelected, which sets curPos to the same value and
			// restyles the tabs.
			pager.setCurrentItem(Integer.parseInt(v.getTag().toString()));
		}
	}
	
	public interface OnTagOnclickListener{
		void onTagOnclick(int position,View view);
	}
	
	/**
	 * Set this before the user taps, because taps read the field at click time.
	 */
	public void setOnTagOnclicListener(OnTagOnclickListener onTagOnclickListener){
		this.onTagOnClickListener=onTagOnclickListener;
	}
	
	/**
	 * Maps a page position to the fragment built for it. Only getItem's tieba branch adds entries,
	 * and destroyItem removes them, so the map holds only tieba pages that are currently
	 * instantiated.
	 */
	private Map<Integer, Fragment> itemsFmMaps=new HashMap<Integer, Fragment>();
	/**
	 * ViewPager的适配器
	 */
	private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

		@Override
		public int getCount() {
			// The page count follows the fragments list given to setData, so the builder methods
			// below are called only for positions below its size.
			return fragments.size();
		}

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fm=null;
			// from_ is set by the last data setter called, and defaults to 0, the cover builder. A
			// builder that returns null leaves the choice to the caller's fragments list.
			switch (from_) {
			case 0:
				fm=getCoverFragment(position);
				break;
			case 1:
				fm = getTieBaFm(position);
				// Recording the page lets tab and arrow taps give TiebaMainFragment the fragment
				// shown at that position.
				itemsFmMaps.put(position, fm);
				break;
			case 2:
				fm=getNewsFm(position);
				break;
			case 3:
				fm=getHuodongFm(position);
				break;
			case 4:
				fm=getManCoverFm(position);
				break;
			case 5:
				fm=getBabyFm(position);
				break;
			case 6:
				fm=getBbsFm(position);
				break;
			default:
				break;
			}
			LogUtils.showErrorLog(getClass(), "---pos---"+position+"  from---"+from_+"  fm=="+fm);
			if(fm==null){
				// Used when the section builder has no mapping for the position. For example, in
				// the cover section with no data, position 11 falls past the fixed table.
				fm=fragments.get(position);
			}
			return fm;
		}
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the ViewPager discard every page and rebuild it
			// through getItem whenever the adapter's data is marked as changed.
			return POSITION_NONE;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object instantiateItem = super.instantiateItem(container, position);
			return instantiateItem;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			super.destroyItem(container, position, object);
			// Keeps itemsFmMaps limited to pages that still exist, so taps on a destroyed page
			// store null.
			itemsFmMaps.remove(position);
		}
	}
	/**
	 * Position of the page currently selected. onClick uses it to tell a tap on the current tab
	 * from a request to switch.
	 */
	private int curPos = 0;
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			LogUtils.showErrorLog(getClass(), "---onPageSelected---"+position);
			// The scroll uses the same width sum as handler: tab widths 100 and 120 before
			// position 3 give an offset of 220, so the selected tab sits second from the left.
			curPos=position;
			int width = 0;
			for (int i = 0; i < position-1; i++) {
				width = width + mLinearLayout.getChildAt(i).getWidth();
			}
			mHorizontalScrollView.smoothScrollTo(width, 0);
			// Every tab is first reset to 16sp, color_333 text and a transparent underline, and
			// then only the tab at the selected position gets 18sp and the highlight color.
			for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
				LinearLayout childAt = (LinearLayout) mLinearLayout.getChildAt(i);
				TextView textView = (TextView) childAt.findViewById(R.id.textview);
				final TextView line = (TextView) childAt.findViewById(R.id.line);
				line.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				textView.setTextSize(16);
				textView.setTextColor(context.getResources().getColor(R.color.color_333));
				if (position == i) {
					textView.setTextSize(18);
					textView.setTextColor(color);
					line.setBackgroundColor(color);
				}
				
				ImageView imageView=(ImageView) childAt.findViewById(R.id.imageview);
				// Every arrow is hidden first. An arrow shows again only on the selected tab,
				// while TiebaMainFragment.isShowJiantou is true and that tab's title appears in
				// listOpen.
				imageView.setVisibility(View.INVISIBLE);
				if (position == i) {
					LogUtils.showErrorLog(getClass(), "isShowJiantou---"+TiebaMainFragment.isShowJiantou);
					if (TiebaMainFragment.isShowJiantou) {
						for (int j = 0; j < listOpen.size(); j++) {
							if(titles.get(i).equals(listOpen.get(j))){
								imageView.setVisibility(View.VISIBLE);
								// The click handler captures position, so it reports the page that
								// was selected when the handler was attached.
								imageView.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if(onTagOnClickListener!=null){
											if(itemsFmMaps.containsKey(position)){
												TiebaMainFragment.curTiebaFragment=itemsFmMaps.get(position);
											}else{
												TiebaMainFragment.curTiebaFragment=null;
											}
											onTagOnClickListener.onTagOnclick(position,v);
										}
									}
								});
							}
						}
					}
				}
			}
			// The left hint shows from position 2 onward. The right hint hides on the last two
			// positions: with 5 titles, positions 3 and 4 hide it.
			if(position>1){
				left.setVisibility(View.VISIBLE);
			}else{
				left.setVisibility(View.GONE);
			}
			if(position>titles.size()-3){
				right.setVisibility(View.GONE);
			}else{
				right.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**封面*/
	private  int from_=0;
	private List<CoverBean> coverListData=null;
	/**
	 * Selects the cover builder. When the list is null or empty, the fixed table in
	 * getCoverFragment is used.
	 */
	public void setCoverList(List<CoverBean> ll) {
		from_=0;
		coverListData=ll;
	}
	
	/**
	 * A config entry whose class1 parses to 0 is matched by id: ids 1 to 3 build ranking lists
	 * flagged with the entry's name, 4 a newest list, and 5 and 6 their own fragments. Any other
	 * id returns null. Any other class1 builds a newest list flagged with the entry's name. class1
	 * must be numeric, or parseInt throws, and index i must be within the list.
	 */
	private Fragment getCoverFragment(int i){
		Fragment fm = null;
		if (coverListData != null && coverListData.size() > 0) {
			switch (Integer.parseInt(coverListData.get(i).getClass1())) {
			case 0:
				if (coverListData.get(i).getId().equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("flag", coverListData.get(i).getName());
					fm = new CoverListRankingFragment();
					fm.setArguments(bundle);
				} else if (coverListData.get(i).getId().equals("2")) {
					Bundle bundle = new Bundle();
					bundle.putString("flag", coverListData.get(i).getName());
					fm = new CoverListRankingFragment();
					fm.setArguments(bundle);
				} else if (coverListData.get(i).getId().equals("3")) {
					Bundle bundle = new Bundle();
					bundle.putString("flag", coverListData.get(i).getName());
					fm = new CoverListRankingFragment();
					fm.setArguments(bundle);
				} else if (coverListData.get(i).getId().equals("4")) {
					Bundle bundle = new Bundle();
					bundle.putString("flag", "最新");
					fm = new CoverListNewFragment();
					fm.setArguments(bundle);
				} else if (coverListData.get(i).getId().equals("5")) {
					fm = new CoverListCoverGirlFragment();
				} else if (coverListData.get(i).getId().equals("6")) {
					fm = new CoverListNewShowFragment();
				}
				break;
			default:
				Bundle bundle = new Bundle();
				bundle.putString("flag", coverListData.get(i).getName());
				fm = new CoverListNewFragment();
				fm.setArguments(bundle);
				break;
			}
		}else {
			// Without config data the page is chosen by position alone. Positions 0 to 10 have
			// fixed pages and flag strings, and any other position returns null.
			switch (i) {
			case 0: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "欣赏榜");
				fm = new CoverListRankingFragment();
				fm.setArguments(bundle);
			}
				break;
			case 1: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "土豪榜");
				fm = new CoverListRankingFragment();
				fm.setArguments(bundle);
			}
				break;
			case 2: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "魅力榜");
				fm = new CoverListRankingFragment();
				fm.setArguments(bundle);
			}
				break;
			case 3: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "最新");
				fm = new CoverListNewFragment();
				fm.setArguments(bundle);
			}
				break;
			case 4:
				fm = new CoverListCoverGirlFragment();
				break;
			case 5:
				fm = new CoverListNewShowFragment();
				break;
			case 6: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "性感");
				fm = new CoverListNewFragment();
				fm.setArguments(bundle);
			}
				break;
			case 7: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "冷艳");
				fm = new CoverListNewFragment();
				fm.setArguments(bundle);
			}
				break;
			case 8: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "气质");
				fm = new CoverListNewFragment();
				fm.setArguments(bundle);
			}
				break;
			case 9: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "萌妹子");
				fm = new CoverListNewFragment();
				fm.setArguments(bundle);
			}
				break;
			case 10: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "女汉子");
				fm = new CoverListNewFragment();
				fm.setArguments(bundle);
			}
				break;
			default:
				break;
			}
		}
		return fm;
	}
	/**贴吧*/
	private List<TiebaPeizhiInfo> tiebaPeizhiInfos;
	/**
	 * Selects the tieba builder. Its pages are the only ones getItem records in itemsFmMaps.
	 */
	public void setTieBaPeiZhiData(List<TiebaPeizhiInfo> ll) {
		from_=1;
		tiebaPeizhiInfos=ll;
	}
	private Fragment getTieBaFm(int pos){
		TiebaFragment fragment=null;
		if (tiebaPeizhiInfos != null && tiebaPeizhiInfos.size() > 0) {
			TiebaPeizhiInfo tiebaPeizhiInfo = tiebaPeizhiInfos.get(pos);
			// Class "0" entries become ranking pages chosen by id. Other entries are chosen by
			// buju: "0" gives a normal list built with the numeric id and whether the name equals
			// 最新, "1" a topic page, and any other value a photo list built with the id. With no
			// config data this returns null, and getItem uses the caller's fragment.
			if (tiebaPeizhiInfo.getClasss().equals("0")) {
				if (tiebaPeizhiInfo.getId().equals("1")) {
					fragment = new TiebaBangdan2Fragment();
				} else if (tiebaPeizhiInfo.getId().equals("2")) {
					fragment = new TiebaBangdan3Fragment();
				} else {
					fragment = new TiebaBangdan1Fragment();
				}
			} else {
				if(tiebaPeizhiInfo.getBuju().equals("0")){
					fragment=new TiebaListNoralFragment(Integer.parseInt(tiebaPeizhiInfo.getId()), tiebaPeizhiInfo.getName().equals("最新"));
				}else if(tiebaPeizhiInfo.getBuju().equals("1")){
					fragment=new TiebaHuatiFragment();
				}else{
					fragment=new TiebaListPhotoFragment(Integer.parseInt(tiebaPeizhiInfo.getId()));
				}
			}
		}
		return fragment;
	}
	/**新闻*/
	private List<NewsBean> newsData;
	/**
	 * Selects the news builder for getItem.
	 */
	public void setNewsData(List<NewsBean> ll) {
		from_=2;
		newsData=ll;
	}
	
	/**
	 * class1 0 picks a page by id, where "1" and "2" are matched and any other id gives the same
	 * fallback page. Any other class1 picks by numeric buju 0 to 4, and other buju values return
	 * null. For example, class1 "1" with buju "1" builds NewsHotFragment with the entry's id as
	 * its flag.
	 */
	private Fragment getNewsFm(int i){
		Fragment fm=null;
		if(newsData!=null && newsData.size()>0){
			switch (Integer.parseInt(newsData.get(i).getClass1())) {
			case 0:
				if (newsData.get(i).getId().equals("1")) {
					fm=new NewsAttitudeFragment();
				} else if (newsData.get(i).getId().equals("2")) {
					fm=new NewsOilFragment();
				} else {
					fm=new NewsWaterFragment();
				}
				break;
			default:
				switch (Integer.parseInt(newsData.get(i).getBuju())) {
				case 0:
					fm=new NewsNewFragment();
					break;
				case 1:
					Bundle bundle1 = new Bundle();
					bundle1.putString("flag", newsData.get(i).getId());
					fm=new NewsHotFragment();
					fm.setArguments(bundle1);
					break;
				case 2:
					fm=new NewsLiveFragment();
					break;
				case 3:
					fm=new NewsFameFragment();
					break;
				case 4:
					fm=new NewsInterestFragment();
					break;
				default:
					break;
				}
			}
		}else{
			// Without config data, positions 0 to 7 map to fixed pages and any later position
			// returns null.
			switch (i) {
			case 0:
				fm=new NewsWaterFragment();
				break;
			case 1:
				fm=new NewsOilFragment();
				break;
			case 2:
				fm=new NewsAttitudeFragment();
				break;
			case 3:
				fm=new NewsNewFragment();
				break;
			case 4:
				Bundle bundle1 = new Bundle();
				bundle1.putString("flag", "4");
				fm=new NewsHotFragment();
				fm.setArguments(bundle1);
				break;
			case 5:
				fm=new NewsInterestFragment();
				break;
			case 6:
				fm=new NewsLiveFragment();
				break;
			case 7:
				fm=new NewsFameFragment();
				break;
			default:
				break;
			}
		}
		return fm;
	}
	/**活动*/
	private List<HuoDongBean> huodongData;
	/**
	 * Selects the activity builder for getItem.
	 */
	public void setHuodongData(List<HuoDongBean> ll){
		from_=3;
		huodongData=ll;
	}
	
	private Fragment getHuodongFm(int i) {
		Fragment fm=null;
		if (huodongData != null && huodongData.size() > 0) {
			// class1 0 builds a ranking page flagged with the entry's name. Any other class1
			// builds a list page for the numeric id, with an empty arguments bundle.
			switch (Integer.parseInt(huodongData.get(i).getClass1())) {
			case 0:
				Bundle bundle = new Bundle();
				bundle.putString("flag", huodongData.get(i).getName());
				fm = new HuoDongRanking();
				fm.setArguments(bundle);
				break;
			default:
				Bundle bundle1 = new Bundle();
				fm = new HuodongListFragment(Integer.parseInt(huodongData.get(i).getId()));
				fm.setArguments(bundle1);
				break;
			}
		}else {
			// Without config data, positions 0 and 1 give ranking pages, 2 to 4 give list pages
			// whose id matches their flag string, and later positions return null.
			switch (i) {
			case 0: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "带头大哥");
				fm = new HuoDongRanking();
				fm.setArguments(bundle);
			}
				break;
			case 1: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "铁杆粉丝");
				fm = new HuoDongRanking();
				fm.setArguments(bundle);
			}
				break;
			case 2: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "0");
				fm = new HuodongListFragment(0);
				fm.setArguments(bundle);
			}
				break;
			case 3: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "1");
				fm = new HuodongListFragment(1);
				fm.setArguments(bundle);
			}
				break;
			case 4: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "2");
				fm = new HuodongListFragment(2);
				fm.setArguments(bundle);
			}
				break;
			default:
				break;
			}
		}
		return fm;
	}
	/**汉子封面*/
	private List<CoverBean> manCoverData;
	/**
	 * Selects the men's cover builder for getItem.
	 */
	public void setManCoverData(List<CoverBean> ll){
		from_=4;
		manCoverData=ll;
	}
	
	private DisplayImageOptions options;
	private Fragment getManCoverFm(int i) {
		// The image options are built once and the same instance goes to every page this builder
		// creates, all showing the cover_man drawable while images load.
		if(options==null){
			options = ImageLoaderTools.getImageLoaderOptions().showImageOnLoading(R.drawable.cover_man).build();
		}
		Fragment fm=null;
		if (manCoverData != null && manCoverData.size() > 0) {
			switch (Integer.parseInt(manCoverData.get(i).getClass1())) {
			case 0:
				// Under class1 0, ids 1 and 2 build ranking lists flagged with the entry's name,
				// id 3 a newest list, and ids 4 and 5 their own fragments. Any other id returns
				// null.
				if (manCoverData.get(i).getId().equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("flag", manCoverData.get(i).getName());
					fm =new ManCoverListRankingFragment(options);
					fm.setArguments(bundle);
				} else if (manCoverData.get(i).getId().equals("2")) {
					Bundle bundle = new Bundle();
					bundle.putString("flag", manCoverData.get(i).getName());
					fm =new ManCoverListRankingFragment(options);
					fm.setArguments(bundle);
				} else if (manCoverData.get(i).getId().equals("3")) {
					Bundle bundle = new Bundle();
					bundle.putString("flag", "最新");
					fm =new ManCoverListNewFragment(options);
					fm.setArguments(bundle);
				} else if (manCoverData.get(i).getId().equals("4")) {
					fm =new ManCoverListCoverManFragment(options);
				} else if (manCoverData.get(i).getId().equals("5")) {
					fm =new ManCoverListNewShowFragment(options);
				}
				break;
			default:
				Bundle bundle = new Bundle();
				bundle.putString("flag", manCoverData.get(i).getName());
				fm =new ManCoverListNewFragment(options);
				fm.setArguments(bundle);
				break;
			}
		}else {
			// Without config data, positions 0 to 9 have fixed pages and flag strings, and later
			// positions return null.
			switch (i) {
			case 0: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "女人缘");
				fm =new ManCoverListRankingFragment(options);
				fm.setArguments(bundle);
			}
				break;
			case 1: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "人气男");
				fm =new ManCoverListRankingFragment(options);
				fm.setArguments(bundle);
			}
				break;
			case 2: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "最新");
				fm =new ManCoverListNewFragment(options);
				fm.setArguments(bundle);
			}
				break;
			case 3:
				fm =new ManCoverListCoverManFragment(options);
				break;
			case 4:
				fm =new ManCoverListNewShowFragment(options);
				break;
			case 5: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "颜值墙");
				fm =new ManCoverListNewFragment(options);
				fm.setArguments(bundle);
			}
				break;
			case 6: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "单身墙");
				fm =new ManCoverListNewFragment(options);
				fm.setArguments(bundle);
			}
				break;
			case 7: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "脱单墙");
				fm =new ManCoverListNewFragment(options);
				fm.setArguments(bundle);
			}
				break;
			case 8: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "炫技墙");
				fm =new ManCoverListNewFragment(options);
				fm.setArguments(bundle);
			}
				break;
			case 9: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "酱油墙");
				fm =new ManCoverListNewFragment(options);
				fm.setArguments(bundle);
			}
				break;
			default:
				break;
			}
		}
		return fm;
	}
	/**宝贝封面*/
	private List<CoverBean> babyData;
	/**
	 * Selects the baby builder for getItem.
	 */
	public void setBabyData(List<CoverBean> ll){
		from_=5;
		babyData=ll;
	}
	
	private Fragment getBabyFm(int i) {
		Fragment fm=null;
		// Unlike the cover builder, ranking pages here take fixed flag strings chosen by id rather
		// than the entry's name. Only non-zero class1 entries pass their own name as the flag.
		if (babyData != null && babyData.size() > 0) {
			switch (Integer.parseInt(babyData.get(i).getClass1())) {
			case 0:
				if (babyData.get(i).getId().equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("flag", "最强亲友团");
					fm =new BabyListRankingFragment();
					fm.setArguments(bundle);
				} else if (babyData.get(i).getId().equals("2")) {
					Bundle bundle = new Bundle();
					bundle.putString("flag", "慷慨粉");
					fm =new BabyListRankingFragment();
					fm.setArguments(bundle);
				} else if (babyData.get(i).getId().equals("3")) {
					Bundle bundle = new Bundle();
					bundle.putString("flag", "有爱粉");
					fm =new BabyListRankingFragment();
					fm.setArguments(bundle);
				} else if (babyData.get(i).getId().equals("4")) {
					Bundle bundle = new Bundle();
					bundle.putString("flag", "最新");
					fm =new BabyListNewFragment();
					fm.setArguments(bundle);
				} else if (babyData.get(i).getId().equals("5")) {
					fm =new BabyListCoverFragment();
				} else if (babyData.get(i).getId().equals("6")) {
					fm =new BabyListNewShowFragment();
				}
				break;
			default:
				Bundle bundle = new Bundle();
				bundle.putString("flag", babyData.get(i).getName());
				fm = new BabyListNewFragment();
				fm.setArguments(bundle);
				break;
			}
		}else {
			// Without config data, positions 0 to 10 have fixed pages and flag strings, and later
			// positions return null.
			switch (i) {
			case 0: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "最强亲友团");
				fm =new BabyListRankingFragment();
				fm.setArguments(bundle);
			}
				break;
			case 1: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "慷慨粉");
				fm =new BabyListRankingFragment();
				fm.setArguments(bundle);
			}
				break;
			case 2: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "有爱粉");
				fm =new BabyListRankingFragment();
				fm.setArguments(bundle);
			}
				break;
			case 3: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "最新");
				fm =new BabyListNewFragment();
				fm.setArguments(bundle);
			}
				break;
			case 4:
				fm =new BabyListCoverFragment();
				break;
			case 5:
				fm =new BabyListNewShowFragment();
				break;
			case 6: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "潮娃");
				fm =new BabyListNewFragment();
				fm.setArguments(bundle);
			}
				break;
			case 7: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "吃货");
				fm =new BabyListNewFragment();
				fm.setArguments(bundle);
			}
				break;
			case 8: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "表情帝");
				fm =new BabyListNewFragment();
				fm.setArguments(bundle);
			}
				break;
			case 9: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "萌娃");
				fm =new BabyListNewFragment();
				fm.setArguments(bundle);
			}
				break;
			case 10: {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "睡姿秀");
				fm =new BabyListNewFragment();
				fm.setArguments(bundle);
			}
				break;
			default:
				break;
			}
		}
		return fm;
	}
	/**论坛*/
	private List<TiebaPeizhiInfo> dataPei;
	/**
	 * Selects the forum builder for getItem. The entries must line up by index with the titles
	 * given to setData.
	 */
	public void setBbsData(List<TiebaPeizhiInfo> d){
		dataPei=d;
		from_=6;
	}
	private Fragment getBbsFm(int pos) {
		Fragment fm = null;
		if (dataPei != null && dataPei.size() > 0) {
			// The page is chosen by title text and dataPei supplies only the class, so titles and
			// dataPei must be in the same order and at least as long as the page count.
			String s=titles.get(pos);
			
			TiebaPeizhiInfo tiebaPeizhiInfo=dataPei.get(pos);
			if(tiebaPeizhiInfo.getClasss().equals("0")){
				if(s.equals("捧场王")){
					fm=BbsBangdanFm.newInstance(0);
				}else if(s.equals("名人堂")){
					fm=BbsBangdanFm.newInstance(1);
				}else if(s.equals("版区")){
					Bundle bundle=new Bundle();
					// The board page reads type, so setType must run before this page is built.
					// false is passed under the key "flag".
					bundle.putString("type",type);
					bundle.putBoolean("flag", false);
					fm=new BbsMainFragment();
					fm.setArguments(bundle);
				}
			}else{
				// Titles outside the matched set return null in either class, and getItem then
				// uses the caller's fragment for that position.
				if(s.equals("最新")){
					fm=BbsKantieFragment.newInstance(0, 1);
				}else if(s.equals("今日关注")){
					fm=new TodayListDragment();
				}else if(s.equals("同城爆料")){
					fm=BbsKantieFragment.newInstance(0, 5);
				}else if(s.equals("热帖")){
					fm=BbsHotFragment.newInstance(0);
				}else if(s.equals("图说")){
					fm=new Bbs_photo_fm();
				}else if(s.equals("专题活动")){
					fm=BbsHuodongFragment.newInstance(0);
				}else if(s.equals("值得一看")){
					fm=new Bbs_zdyk_Fm();
				}
			}
		}
		return fm;
	}
	/**版区页面的type参数*/
	private String type="";
	/**
	 * Stores the value the board page receives as its "type" argument. Pages built before this
	 * call keep the earlier value.
	 */
	public void setType(String t){
		this.type=t;
	}
}
