package com.zalteno.ccoocity.ui.main;

import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.info.MainCoverInfo;
import com.zalteno.ccoocity.ui.main.info.MainHuodongInfo;
import com.zalteno.ccoocity.ui.main.info.MainLuntanInfo;
import com.zalteno.ccoocity.ui.main.info.MainNewsInfo;
import com.zalteno.ccoocity.ui.main.info.MainQuanziInfo;
import com.zalteno.ccoocity.ui.main.info.MainTiebaInfo;
import com.zalteno.ccoocity.ui.main.info.MainWenshiInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class MainCcooFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Used by every adapter's getView. It must be assigned before any list binds rows, or
	 * inflation throws NullPointerException.
	 */
	private LayoutInflater inflater;
	/**
	 * Used for text truncation in several adapters. It has the same must-be-set-first rule as
	 * inflater.
	 */
	private PublicUtils utils;
	
	private List<MainNewsInfo> dataNews = new ArrayList<MainNewsInfo>();
	private List<MainHuodongInfo> dataHuodong = new ArrayList<MainHuodongInfo>();
	private List<MainTiebaInfo> dataTieba = new ArrayList<MainTiebaInfo>();
	private List<MainQuanziInfo> dataQuanzi = new ArrayList<MainQuanziInfo>();
	private List<MainWenshiInfo> dataWenshi = new ArrayList<MainWenshiInfo>();
	private List<MainLuntanInfo> dataLuntan = new ArrayList<MainLuntanInfo>();
	/**
	 * Row keys for MyMainAdapter, one per position. Each is compared with string literals in
	 * getItemViewType.
	 */
	List list = new ArrayList();
	/**
	 * Drives MyMainAdapter.getCount(). Keep it in step with the size of list.
	 */
	int count = 0;
	
	class NewsHoler {
		public TextView title; // 标题
		public TextView content; // 内容
		public TextView look; // 查看
		public TextView huifu; // 回复
		public ImageView image;
		View top_view;
	}

	private class NewsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataNews.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null, so rows cannot be looked up through the adapter. Code that needs the
			// item must index dataNews directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so item ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			View view;
			NewsHoler holder;
			// A recycled row already holds its holder in the tag. Only new rows are inflated and
			// looked up.
			if (converView == null) {
				holder = new NewsHoler();
				view = inflater.inflate(R.layout.main_news_item, null);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.content = (TextView) view.findViewById(R.id.content);
				holder.look = (TextView) view.findViewById(R.id.look);
				holder.huifu = (TextView) view.findViewById(R.id.huifu);
				holder.image = (ImageView) view.findViewById(R.id.imageview);

				view.setTag(holder);
			} else {
				view = converView;
				holder = (NewsHoler) view.getTag();
			}

			holder.title.setText(dataNews.get(position).getTitle());
			holder.content.setText(dataNews.get(position).getBody());
			holder.look.setText(dataNews.get(position).getBrowse());
			holder.huifu.setText(dataNews.get(position).getReply());
			
			// getNewsImage() must not be null, because equals is called on it. The body limits
			// passed to getTextSplit are larger when the image is hidden, because the text gets
			// the image's width.
			if(dataNews.get(position).getNewsImage().equals("")) {
				// Visibility is set in both branches. A recycled row may have had the other state.
				holder.image.setVisibility(View.GONE);
				holder.content.setText(utils.getTextSplit(dataNews.get(position).getBody(), 28, 32, 38, ".."));
			}
			else {
				holder.image.setVisibility(View.VISIBLE);
				ImageLoaderTools.loadCommenImage(dataNews.get(position).getNewsImage(), holder.image);
				holder.content.setText(utils.getTextSplit(dataNews.get(position).getBody(), 22, 28, 34, ".."));
			}

			return view;
		}
	}
	
	
	class HuodongHolder {
		TextView title; // 标题
		TextView time;
		TextView num; // 查看
		View top_view;
	}

	private class HuodongAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataHuodong.size();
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
		public View getView(int position, View converView, ViewGroup parent) {
			View view;
			HuodongHolder holder;
			if (converView == null) {
				holder = new HuodongHolder();
				view = inflater.inflate(R.layout.main_huodong_item, null);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.time = (TextView) view.findViewById(R.id.time);
				holder.num = (TextView) view.findViewById(R.id.num);

				view.setTag(holder);
			} else {
				view = converView;
				holder = (HuodongHolder) view.getTag();
			}

			holder.title.setText(dataHuodong.get(position).getTitle());
			
			String time = "";
			// Only states "1", "2" and "3" get a prefix. Any other state shows just the time
			// range.
			if(dataHuodong.get(position).getHState().equals("1"))
				time = "未开始：";
			if(dataHuodong.get(position).getHState().equals("2"))
				time = "进行中：";
			if(dataHuodong.get(position).getHState().equals("3"))
				time = "已结束：";
			// Only the text before the first space of each time is kept. An empty time gives an
			// empty part rather than an exception, since split returns one element.
			time += dataHuodong.get(position).getStartTime().split(" ")[0] + "至" + dataHuodong.get(position).getEndTime().split(" ")[0];
			
			holder.time.setText(time);
			holder.num.setText(dataHuodong.get(position).getShowNum());

			return view;
		}
	}

	class TiebaHolder {
		public TextView title; // 标题
		public TextView name;
		public TextView time;
		public TextView huifu; // 回复
		public ImageView image;
		View top_view;
	}

	private class TiebaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataTieba.size();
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
		public View getView(int position, View converView, ViewGroup parent) {
			View view;
			TiebaHolder holder;
			if (converView == null) {
				holder = new TiebaHolder();
				view = inflater.inflate(R.layout.main_tieba_item, null);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.time = (TextView) view.findViewById(R.id.time);
				holder.huifu = (TextView) view.findViewById(R.id.huifu);
				holder.image = (ImageView) view.findViewById(R.id.imageview);

				view.setTag(holder);
			} else {
				view = converView;
				holder = (TiebaHolder) view.getTag();
			}

			// The avatar is loaded on every bind, so a recycled row does not keep the previous
			// user's face.
			ImageLoaderTools.loadCommenImage(dataTieba.get(position).getUserFace(), holder.image);
			holder.name.setText(utils.getTextSplit(dataTieba.get(position).getNick(), 4, 6, 8, "."));
			holder.title.setText(new SpannableString(dataTieba.get(position).getTitle()));
			holder.huifu.setText(dataTieba.get(position).getTchild());
			holder.time.setText(TimeTool.getTime(dataTieba.get(position).getLastTime()));

			return view;
		}
	}
	
	
	class PersonHolder {
		TextView name;
		TextView age;
		TextView content;
		TextView num;
		TextView tag;
		TextView nullgift;
		TextView babyFans;
		LinearLayout giftLayout1;
		LinearLayout giftLayout2;
		LinearLayout giftLayout3;
		LinearLayout noBaby;
		ImageView image;
		ImageView giftImage1;
		ImageView giftImage2;
		ImageView giftImage3;
		TextView giftText1;
		TextView giftText2;
		TextView giftText3;
		View top_view;
	}

	private class PersonAdapter extends BaseAdapter {

		/**
		 * A private copy, separate from the outer field list, which holds row keys.
		 */
		private List<MainCoverInfo> list = new ArrayList<MainCoverInfo>();
		
		private int type = 0;
		/**
		 * The data is copied into this adapter's own list. Later changes to the caller's list do
		 * not show until a new adapter is built.
		 */
		public PersonAdapter(List<MainCoverInfo> data, int t) {
			list.clear();
			list.addAll(data);
			type = t;
		}
		
		
		@Override
		public int getCount() {
			return list.size();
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
		public View getView(int position, View converView, ViewGroup parent) {
			View view;
			PersonHolder holder;
			if (converView == null) {
				holder = new PersonHolder();
				view = inflater.inflate(R.layout.main_person_item, null);
				holder.image = (ImageView) view.findViewById(R.id.imageview);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.content = (TextView) view.findViewById(R.id.content);
				holder.age = (TextView) view.findViewById(R.id.age);
				holder.num = (TextView) view.findViewById(R.id.num);
				holder.tag = (TextView) view.findViewById(R.id.tag);
				holder.nullgift = (TextView) view.findViewById(R.id.null_gift);
				holder.noBaby = (LinearLayout) view.findViewById(R.id.nobaby);
				holder.babyFans = (TextView) view.findViewById(R.id.baby_fans);
				holder.giftLayout1 = (LinearLayout) view.findViewById(R.id.layout1);
				holder.giftLayout2 = (LinearLayout) view.findViewById(R.id.layout2);
				holder.giftLayout3 = (LinearLayout) view.findViewById(R.id.layout3);
				holder.giftImage1 = (ImageView) view.findViewById(R.id.gift_image1);
				holder.giftImage2 = (ImageView) view.findViewById(R.id.gift_image2);
				holder.giftImage3 = (ImageView) view.findViewById(R.id.gift_image3);
				holder.giftText1 = (TextView) view.findViewById(R.id.gift_text1);
				holder.giftText2 = (TextView) view.findViewById(R.id.gift_text2);
				holder.giftText3 = (TextView) view.findViewById(R.id.gift_text3);

				view.setTag(holder);
			} else {
				view = converView;
				holder = (PersonHolder) view.getTag();
			}
			
			
			holder.name.setText(list.get(position).getNick());
			holder.num.setText(list.get(position).getFensiCount());
			holder.age.setText(list.get(position).getAge());
			
			// type picks the action label: 0, 1, or any other value.
			if(type == 0)
				holder.tag.setText("亲一口");
			else if(type == 1)
				holder.tag.setText("关注她");
			else
				holder.tag.setText("赞一下");
			
			
			
			// Type 0 rows never show gifts. The slots are still reset here because a recycled row
			// may come from a type 1 or type 2 layout that showed them.
			if(type == 0) {
				holder.content.setText(list.get(position).getMapName());
				holder.noBaby.setVisibility(View.GONE);
				holder.babyFans.setVisibility(View.VISIBLE);
				holder.babyFans.setText("粉丝团：" + list.get(position).getFensiCount() + "   亲友团：" + list.get(position).getLiwuUrl());
				
				holder.nullgift.setVisibility(View.GONE);
				holder.giftLayout1.setVisibility(View.INVISIBLE);
				holder.giftLayout2.setVisibility(View.INVISIBLE);
				holder.giftLayout3.setVisibility(View.INVISIBLE);
			}
			else {
				holder.content.setText(list.get(position).getMapName() + "，" + list.get(position).getPositionName());
				
				// Gift entries are separated by "|", each as "imageUrl,count"
				String giftString = list.get(position).getLiwuUrl();
				// An empty gift string shows the null-gift text. The slots are INVISIBLE rather
				// than GONE, so the row keeps its height.
				if(giftString.equals("")) {
					holder.nullgift.setVisibility(View.VISIBLE);
					holder.giftLayout1.setVisibility(View.INVISIBLE);
					holder.giftLayout2.setVisibility(View.INVISIBLE);
					holder.giftLayout3.setVisibility(View.INVISIBLE);
				}
				else {
					holder.nullgift.setVisibility(View.GONE);
					String[] giftArray = null;
					// An input of only "|" characters splits to an empty array, because split
					// drops trailing empty strings. That makes giftArray.length 0, and all three
					// slots become GONE.
					if(giftString.contains("|"))
						giftArray = giftString.split("\\|");
					else
						giftArray = new String[] {giftString};
					// At most three gifts are shown, and entries past the third are ignored. For
					// example, "a,3|b,5" fills slot 1 with "×3" and slot 2 with "×5", and slot 3
					// becomes GONE.
					if(giftArray.length >= 1) {
						holder.giftLayout1.setVisibility(View.VISIBLE);
						ImageLoaderTools.loadCommenImage(giftArray[0].split(",")[0], holder.giftImage1);
						// A gift entry with no ",count" part still shows its image but does not
						// set the count text.
						if(giftArray[0].split(",").length >= 2)
							holder.giftText1.setText("×" + giftArray[0].split(",")[1]);
					}
					else {
						holder.giftLayout1.setVisibility(View.GONE);
					}
					
					if(giftArray.length >= 2) {
						holder.giftLayout2.setVisibility(View.VISIBLE);
						ImageLoaderTools.loadCommenImage(giftArray[1].split(",")[0], holder.giftImage2);
						if(giftArray[1].split(",").length >= 2)
							holder.giftText2.setText("×" + giftArray[1].split(",")[1]);
					}
					else {
						holder.giftLayout2.setVisibility(View.GONE);
					}
					
					if(giftArray.length >= 3) {
						holder.giftLayout3.setVisibility(View.VISIBLE);
						ImageLoaderTools.loadCommenImage(giftArray[2].split(",")[0], holder.giftImage3);
						if(giftArray[2].split(",").length >= 2)
							holder.giftText3.setText("×" + giftArray[2].split(",")[1]);
					}
					else {
						holder.giftLayout3.setVisibility(View.GONE);
					}
				}
			}
				
			
			
			ImageLoaderTools.loadCommenImage(list.get(position).getPhoto(), holder.image);
			return view;
		}
	}

	
	class QuanziHolder {
		TextView title;
		TextView content;
		TextView quanzhu;
		ImageView image;
		LinearLayout layout;
		View top_view;
	}

	private class QuanziAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataQuanzi.size();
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
		public View getView(int position, View converView, ViewGroup parent) {
			View view;
			QuanziHolder holder;
			if (converView == null) {
				holder = new QuanziHolder();
				view = inflater.inflate(R.layout.main_quanzi_item, null);
				holder.image = (ImageView) view.findViewById(R.id.imageview);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.content = (TextView) view.findViewById(R.id.content);
				holder.quanzhu = (TextView) view.findViewById(R.id.quanzhu);
				holder.layout = (LinearLayout) view.findViewById(R.id.layout);

				view.setTag(holder);
			} else {
				view = converView;
				holder = (QuanziHolder) view.getTag();
			}

			ImageLoaderTools.loadCommenImage(dataQuanzi.get(position).getIcon(), holder.image);
			holder.title.setText(new SpannableString(dataQuanzi.get(position).getBname()));
			holder.content.setText("成员："+dataQuanzi.get(position).getMNumber() + "  "
					+ "话题：" + dataQuanzi.get(position).getTopicnum());
			holder.quanzhu.setText("圈主：" + dataQuanzi.get(position).getBoardmaster());

			// Recycled rows still hold the tag views from their previous item. Without this clear,
			// the tags would pile up on every rebind.
			holder.layout.removeAllViews();
			
			// An empty tag string still splits to one empty element, so one blank tag view is
			// added. The visibility check below hides it.
			String str[] = dataQuanzi.get(position).getCircleTag().split(",");
			for(int i = 0; i < str.length; i++)
			{
				View v = inflater.inflate(R.layout.main_quan_item_textview, null);
				TextView txt = (TextView) v.findViewById(R.id.textview);
				txt.setText(str[i]);
				holder.layout.addView(v);
			}
			// INVISIBLE keeps the tag row's space, so rows with and without tags line up the same
			// height.
			if(dataQuanzi.get(position).getCircleTag().equals(""))
				holder.layout.setVisibility(View.INVISIBLE);
			else
				holder.layout.setVisibility(View.VISIBLE);

			return view;
		}
	}

	
	class WenshiHolder {
		TextView title;
		TextView content;
		View top_view;
	}

	private class WenshiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataWenshi.size();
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
		public View getView(int position, View converView, ViewGroup parent) {
			View view;
			WenshiHolder holder;
			if (converView == null) {
				holder = new WenshiHolder();
				view = inflater.inflate(R.layout.main_wenshi_item, null);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.content = (TextView) view.findViewById(R.id.content);

				view.setTag(holder);
			} else {
				view = converView;
				holder = (WenshiHolder) view.getTag();
			}

			holder.title.setText(new SpannableString(dataWenshi.get(position).getTitle()));
			holder.content.setText(dataWenshi.get(position).getAnswerCount() + "回答");

			return view;
		}
	}

	
	class LuntanHolder {
		TextView title;
		TextView name;
		TextView bankuai;
		TextView look;
		TextView huifu;
		View top_view;
	}

	private class LuntanAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataLuntan.size();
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
		public View getView(int position, View converView, ViewGroup parent) {
			View view;
			LuntanHolder holder;
			if (converView == null) {
				holder = new LuntanHolder();
				view = inflater.inflate(R.layout.main_luntan_item, null);
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.bankuai = (TextView) view.findViewById(R.id.bankuai);
				holder.look = (TextView) view.findViewById(R.id.look);
				holder.huifu = (TextView) view.findViewById(R.id.huifu);

				view.setTag(holder);
			} else {
				view = converView;
				holder = (LuntanHolder) view.getTag();
			}

			MainLuntanInfo info = dataLuntan.get(position);
			
			holder.title.setText(new SpannableString(info.getTitle()));
			// The author name and section name use different suffixes when truncated: "." here,
			// "..." for the section.
			holder.name.setText("作者："+utils.getTextSplit(info.getUsername(), 4, 6, 8, "."));
			holder.bankuai.setText(utils.getTextSplit(info.getBname(), 4, 6, 8, "..."));
			
			holder.look.setText(info.getHits());
			holder.huifu.setText(info.getTchild());

			return view;
		}
	}
	
	
	class MyMainAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes from count, not list.size(). list must hold at least count keys,
			// or getItemViewType throws IndexOutOfBoundsException.
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		// Title rows and unknown keys share view type 1
		@Override
		public int getItemViewType(int position) {
			// Every value returned here must stay below getViewTypeCount(). "huati" maps to 16, so
			// the count of 17 is the smallest that works. Type 0 is never returned. A null key
			// throws here because equals is called on the element.
			if (list.get(position).equals("title1") || list.get(position).equals("title2"))
				return 1;
			else if (list.get(position).equals("news"))
				return 2;
			else if (list.get(position).equals("huodong"))
				return 3;
			else if (list.get(position).equals("bb") || list.get(position).equals("man") || list.get(position).equals("mm"))
				return 4;
			else if (list.get(position).equals("tieba"))
				return 5;
			else if (list.get(position).equals("huati"))
				return 16;
			else if (list.get(position).equals("quanzi"))
				return 6;
			else if (list.get(position).equals("wenshi"))
				return 7;
			else if (list.get(position).equals("luntan"))
				return 8;
			else if (list.get(position).equals("car"))
				return 9;
			else if (list.get(position).equals("house"))
				return 10;
			else if (list.get(position).equals("jiaju"))
				return 11;
			else if (list.get(position).equals("job"))
				return 12;
			else if (list.get(position).equals("fangchan"))
				return 13;
			else if (list.get(position).equals("class"))
				return 14;
			else if (list.get(position).equals("utils"))
				return 15;
			else
				return 1;
		}

		@Override
		public int getViewTypeCount() {
			// Must stay greater than the highest type from getItemViewType. With 16 as the highest
			// type, lowering this to 16 or less would give an out-of-range view type.
			return 17;
		}
	}
	
}
