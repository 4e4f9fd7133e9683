/*
 * Shows the current city's saved focus items and opens the matching screen when one is tapped.
 * onCreate loads the list once from CollectBrowseDao, and set() then wires the header and the list
 * to that shared list. The header button flips isDel. MyAdapter reads isDel each time it rebuilds
 * a row, showing a delete control that removes the record from both the database and the in-memory
 * list. Tapping a row dispatches on its type code string to a detail activity or to a web page.
 */
package com.zalteno.ccoocity.ui.collect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.AppWebActivity2;
import com.zalteno.ccoocity.ui.AtlaspicActivity;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.CateInformationActivity;
import com.zalteno.ccoocity.ui.NewsContentActivit;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.group.GroupDetailActivity;
import com.zalteno.ccoocity.unity.JiaodianInfo;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.List;

public class CollectJiaodianActivity extends Activity {

	private ImageView back;
	private TextView title, more, emtry;
	private ListView listview;
	/**
	 * Shared by the header listener and the adapter; it takes effect only when the rows are
	 * rebuilt.
	 */
	private boolean isDel = false; // 是否需要删除

	private CollectBrowseDao collDao;
	/**
	 * Both the click listener and the adapter index into this list by position, and row deletes
	 * remove from it, so positions shift after each delete.
	 */
	private List<JiaodianInfo> data;
	private MyAdapter adapter;

	private ImageLoader loader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_collect_jiaodian);
		back = (ImageView) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.tv_title);
		more = (TextView) findViewById(R.id.tv_more);
		emtry = (TextView) findViewById(R.id.emtry);
		listview = (ListView) findViewById(R.id.listview);

		collDao = new CollectBrowseDao(this);
		adapter = new MyAdapter();
		// The city id is turned into a string by appending "". This must run before set(), because
		// set() reads data.size() to decide whether the adapter is attached at all.
		data = collDao.jiaoFindAll(new PublicUtils(CollectJiaodianActivity.this).getCityId() + ""); // 焦点数据
		set();
	}

	/**
	 * Configures the image loader, the header and the list; it expects collDao, adapter and data
	 * to be set already.
	 */
	private void set() {
		loader = ImageLoader.getInstance();
		// The loader is a process-wide singleton, so it is configured only when no other screen
		// has done so.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(this));
		}
		// The same placeholder covers loading, an empty URI and a failed load. RGB_565 stores 2
		// bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_loading).showImageForEmptyUri(R.drawable.bg_loading).showImageOnFail(R.drawable.bg_loading).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title.setText("焦点收藏");
		more.setText("删除");
		more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the label between delete and cancel. notifyDataSetChanged makes getView
				// rebuild every visible row, which shows or hides each delete control.
				if (isDel) {
					isDel = false;
					more.setText("删除");
				} else {
					isDel = true;
					more.setText("取消");
				}
				adapter.notifyDataSetChanged();
			}
		});

		// When nothing is saved at startup, the empty text replaces the list, and neither the
		// adapter nor the click listener is attached.
		if (data.size() == 0) {
			listview.setVisibility(View.GONE);
			emtry.setVisibility(View.VISIBLE);
		} else {
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new OnItemClickListener() {

				// Read once when the listener is created and used only by the type 4 branch.
				private int cityId = new PublicUtils(CollectJiaodianActivity.this).getCityId();

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Each branch is a separate if on the type string, "1" through "14". Types 1,
					// 11 and 14 parse the id as an int, type 4 parses it as a long, and the rest
					// pass it on as text.
					String type = data.get(position).getTheirType();
					if (type.equals("1")) {
						Intent intent = new Intent(CollectJiaodianActivity.this,
								BbsTieInformation.class);
						intent.putExtra("info", Integer.parseInt(data
								.get(position).getTheirID()));
						startActivity(intent);

					}
					// Types 2 and 3 open the same page, built from the base URL that
					// Tools.getUrlApp returns plus a path and the id.
					if (type.equals("2") || type.equals("3")) {
						String Url = Tools.getUrlApp(new PublicUtils(CollectJiaodianActivity.this));
						Intent intent = new Intent(CollectJiaodianActivity.this,
								AppWebActivity2.class);
						intent.putExtra("url", Url + "/bbs/zthdshow.aspx?id="
								+ data.get(position).getTheirID());
						intent.putExtra("name", "专题活动");
						startActivity(intent);
					}

					if (type.equals("4")) {
						Intent in = new Intent(CollectJiaodianActivity.this,
								NewsContentActivit.class);
						Bundle b = new Bundle();
						b.putInt("city_id", cityId);
						b.putLong("news_id",
								Long.parseLong(data.get(position).getTheirID()));
						in.putExtras(b);
						startActivity(in);
					}
					if (type.equals("5")) {
						Intent intent = new Intent(CollectJiaodianActivity.this,
								AppWebActivity2.class);
						intent.putExtra("url", "http://m.portal.example/news/news_zt.aspx?ztid="
								+ data.get(position).getTheirID());
						intent.putExtra("name", "资讯专题");
						startActivity(intent);

					}
						
					// Types 6 to 10 all open CateInformationActivity with the id as a string. Only
					// the category title differs from branch to branch.
					if (type.equals("6")) {
						Intent intent = new Intent(CollectJiaodianActivity.this,
								CateInformationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("ID", data
								.get(position).getTheirID());	
						bundle.putString("TITLE", "美食资讯");
						intent.putExtras(bundle);						
						startActivity(intent);

					}
					if (type.equals("7")) {
						Intent intent = new Intent(CollectJiaodianActivity.this,
								CateInformationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("ID", data
								.get(position).getTheirID());	
						bundle.putString("TITLE", "汽车资讯");
						intent.putExtras(bundle);						
						startActivity(intent);

					}
					if (type.equals("8")) {
						Intent intent = new Intent(CollectJiaodianActivity.this,
								CateInformationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("ID", data
								.get(position).getTheirID());	
						bundle.putString("TITLE", "婚嫁资讯");
						intent.putExtras(bundle);						
						startActivity(intent);

					}
					if (type.equals("9")) {
						Intent intent = new Intent(CollectJiaodianActivity.this,
								CateInformationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("ID", data
								.get(position).getTheirID());	
						bundle.putString("TITLE", "家居资讯");
						intent.putExtras(bundle);						
						startActivity(intent);

					}
					if (type.equals("10")) {
						Intent intent = new Intent(CollectJiaodianActivity.this,
								CateInformationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("ID", data
								.get(position).getTheirID());	
						bundle.putString("TITLE", "房产资讯");
						intent.putExtras(bundle);						
						startActivity(intent);

					}
					// Passes the numeric id together with the item's title and add time, taken
					// straight from the saved record.
					if (type.equals("11")) {
						Intent intent = new Intent(CollectJiaodianActivity.this,
								AtlaspicActivity.class);
						intent.putExtra("photo", Integer.parseInt(data
								.get(position).getTheirID()));
						intent.putExtra("title", data
								.get(position).getTitle());
						intent.putExtra("addtime", data
								.get(position).getAddTime());
						startActivity(intent);
					}
					if (type.equals("12")) {
						Intent intent = new Intent(CollectJiaodianActivity.this,
								AppWebActivity2.class);
						intent.putExtra("url", "http://m.shop.example/store/shop/promotioninfo.aspx?id="
								+ data.get(position).getTheirID());
						intent.putExtra("name", "促销信息");
						startActivity(intent);
					}
					if (type.equals("13")) {
						Intent intent = new Intent(CollectJiaodianActivity.this,
								AppWebActivity2.class);
						intent.putExtra("url", "http://m.shop.example/store/shop/couponsinfo.aspx?id="
								+ data.get(position).getTheirID());
						intent.putExtra("name", "优惠券");
						startActivity(intent);
					}
					// Passes the numeric id with an empty url and mLabel and a latitude of "0".
					if (type.equals("14")) {
						Intent intent = new Intent(CollectJiaodianActivity.this,
								GroupDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("GrouponID", Integer.parseInt(data
								.get(position).getTheirID()));
						bundle.putString("url", "");
						bundle.putString("mLabel", "");
						bundle.putString("lat", "0");
						intent.putExtras(bundle);

						startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * 焦点收藏的列表
	 * 
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Follows the live list, so after a row is deleted and notifyDataSetChanged is called,
			// the list shrinks by one.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the saved record. The item click reads data
			// directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call and ignores convertView, so no state from an
			// earlier row carries over.
			View view = LayoutInflater.from(CollectJiaodianActivity.this)
					.inflate(R.layout.item_collect_jiaodian, null);

			final JiaodianInfo info = data.get(position);
			TextView title = (TextView) view.findViewById(R.id.tv_title);
			TextView content = (TextView) view.findViewById(R.id.tv_content);
			TextView name = (TextView) view.findViewById(R.id.tv_name);
			TextView time = (TextView) view.findViewById(R.id.tv_time);
			TextView delete = (TextView) view.findViewById(R.id.text_delete);

			// 图片集合
			LinearLayout ivs = (LinearLayout) view.findViewById(R.id.ivs);

			// 删除
			if (isDel) {
				delete.setVisibility(View.VISIBLE);

				// Deletes the database record by its id, then the list entry, then refreshes.
				// Because the refresh rebinds every row, each listener's captured position matches
				// the shortened list again.
				delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						collDao.jiaoDelOne(data.get(position).getTheirID());
						data.remove(position);
						adapter.notifyDataSetChanged();
					}
				});
			} else {
				delete.setVisibility(View.GONE);
			}

			title.setText(info.getTitle());
			content.setText(info.getDescribe());
			time.setText(info.getAddTime());

			// Uses the same type codes as the click dispatch to pick the category label shown on
			// the row.
			String strType = info.getTheirType();
			if (strType.equals("1"))
				name.setText("论坛帖子");
			if (strType.equals("2"))
				name.setText("论坛专题");
			if (strType.equals("3"))
				name.setText("论坛活动");
			if (strType.equals("4"))
				name.setText("本地资讯");
			if (strType.equals("5"))
				name.setText("资讯专题");
			if (strType.equals("6"))
				name.setText("美食资讯");
			if (strType.equals("7"))
				name.setText("汽车资讯");
			if (strType.equals("8"))
				name.setText("婚嫁资讯");
			if (strType.equals("9"))
				name.setText("家居资讯");
			if (strType.equals("10"))
				name.setText("房产资讯");
			if (strType.equals("11"))
				name.setText("资讯图集");
			if (strType.equals("12"))
				name.setText("促销信息");
			if (strType.equals("13"))
				name.setText("优惠券");
			if (strType.equals("14"))
				name.setText("本地团购");

			// 加载图片
			String imagesStr = info.getImage();
			// When the value is null or empty, the whole image strip is hidden.
			if (imagesStr != null && !imagesStr.equals("")) {

				ivs.setVisibility(View.VISIBLE);
				// The pipe is escaped because split takes a regex, in which an unescaped | means
				// alternation. For example, "a.jpg|b.jpg" gives two entries, which fill the first
				// two ImageView children of ivs.
				String[] temp = imagesStr.split("\\|");

				for (int i = 0; i < temp.length; i++) {
					ImageView iv = (ImageView) ivs.getChildAt(i);
					iv.setVisibility(View.VISIBLE);
					// 只有一张图时去掉缩略图后缀，加载原图
					if (temp.length == 1) {
						loader.displayImage(
								temp[i].replace("s.j", ".j").replace("m.j", ".j"), iv,
								options);
					} else {
						loader.displayImage(temp[i], iv, options);
					}
				}
			} else {
				ivs.setVisibility(View.GONE);
			}

			return view;
		}
	}
}
