/*
 * Shows one merchant review in detail and lets the user reply to it or like it. onCreate reads the
 * review object and ids from the launching Intent. It then builds a list header with the author,
 * date, score stars, text and photo thumbnails, and lists the merchant reply and guest replies
 * below it through MyBaseAdapter. Reply and like requests go through SocketManager2, which is
 * built with MyHandler; MyHandler passes message what 1 to parsernewding and what 2 to
 * parsernewHit, and both update the shared Monlin object and the views. The request and ding flags
 * block a second submit until a message arrives, and the bundle Intent collects what changed and
 * is returned with code 201 on leaving.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.merchantinfo.MerchantOnlinInfo;
import com.zalteno.ccoocity.ui.merchantinfo.mReplyList;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m.framework.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 商家点评详情
 */
public class DianpingInfoActivity01 extends BaseActivity implements OnClickListener {

	private EditText editText_new_reply;
	private Button button_news_con_pic;

	private Button button_news_con_reply;
	private ListView dinaping_info_list;// 点评详情listview
	private ImageView tv_back_online;//返回按钮
	private TextView tv_title;//标题
	private GridView dianping_infi_gridpic;// 表情

	private ImageLoader loader;// image加载类
	private DisplayImageOptions options;// 图片显示配置
	private RoundImageView imageView_userset_userpic;// 图片用户头像
	private TextView textView_dianping_title;// 点评标题

	private TextView textView_dianping_time;// 评论时间

	private TextView textView_dianping_meggse;// 点评信息

	private LinearLayout liner_dianping_pingfen;// 点评评分

	private TextView textView_prige;// 评论几分
	private LinearLayout lin_dianping_tupic;// 点评图片

	private TextView textView_dianping_relpy_num;// 评论数

	private TextView textView_dianping_ding_num;// 点赞数
	private TextView textView_dianping_ding_tu;// 点赞图片
	private LinearLayout lin_dianping_ding;// 点赞按钮
	private MerchantOnlinInfo Monlin;
	private MyBaseAdapter mAdapter;
	private mReplyList mreplyList;//回复点评
	private MyProgressDialog pdDialog;//对话框
	private SocketManager2 manager;//网络交互
	/**
	 * Read from the launching Intent and sent unchanged as the "power" field of the reply request;
	 * defaults to 0 when the extra is absent.
	 */
	private int power = 0;
	/**
	 * Like power, read from the Intent (default 0) and sent only as the "proID" field of the reply
	 * request.
	 */
	private int proID = 0;
	private String shangName = "";
	private int cityid;//城市id
	/**
	 * Cleared in onDestroy so that MyHandler ignores any message that arrives after the screen is
	 * gone.
	 */
	private boolean exit = true;
	/**
	 * Set to false when a reply is sent and back to true by MyHandler on any message, success or
	 * error alike.
	 */
	private boolean request = true;//判断是否正在回复点评
	/**
	 * Same guard as request but for the like button; MyHandler also resets it on every message it
	 * handles.
	 */
	private boolean ding = true;
	/**
	 * Used only as the result Intent; parsernewding adds "dianding" and parsernewHit adds
	 * "mreplyList", and it is returned with result code 201.
	 */
	private Intent bundle = new Intent();
	private MyHandler handler = new MyHandler(this);//回复点评和点赞的网络结果处理

	/**
	 * Holds the activity through a WeakReference, so a message still queued does not keep a
	 * finished activity alive.
	 */
	private static class MyHandler extends Handler {
		WeakReference<DianpingInfoActivity01> ref;

		public MyHandler(DianpingInfoActivity01 activity) {
			ref = new WeakReference<DianpingInfoActivity01>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			DianpingInfoActivity01 activity = ref.get();
			// Both the reference and exit are checked, because the activity may be collected or
			// destroyed before a network result is delivered.
			if (null != activity && activity.exit) {
				// Both in-flight flags are reset and the dialog dismissed before the switch, so
				// even a network-error message (-1 or -2) unlocks the reply and like buttons.
				activity.request = true;
				activity.ding = true;
				activity.pdDialog.dismiss();
				String result;
				switch (msg.what) {
				case 1:
					result = (String) msg.obj;
					activity.parsernewding(result);
					break;
				case 2:
					result = (String) msg.obj;
					activity.parsernewHit(result);
					break;
				case -1:
					Toast.makeText(activity, "网络无法连接，请检查网络~",
							Toast.LENGTH_SHORT).show();
					break;
				case -2:
					Toast.makeText(activity, "网络连接异常，请稍后再试~",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops queued messages so that no result is parsed after this point; exit below
			// guards any that still get through.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		loader.clearMemoryCache();
		exit = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_dianping_info);

		// Order matters: getMeggse sets up loader, options, handler-backed manager and Monlin,
		// which setKongjian and setHanderView read, and init must find the views before
		// setKongjian fills them.
		getMeggse();
		init();
		setKongjian();
		onlintser();
	}
	//获取页面传值
	private void getMeggse() {
		loader = ImageLoader.getInstance();
		exit = true;
		// The shared ImageLoader must be initialised once before displayImage is used; the app
		// helper does it here if no earlier screen has.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(this);
		}
		// Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
		// pixel instead of four.
		options = new DisplayImageOptions.Builder().cacheOnDisc()
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
		pdDialog = new MyProgressDialog(this);
		// The handler field is set when the activity object is created, so it is already non-null
		// when handed to the manager here.
		manager = new SocketManager2(handler);

		Intent intent = getIntent();
		if (intent != null) {
			power = intent.getIntExtra("power", 0);
			proID = intent.getIntExtra("proID", 0);
			shangName = intent.getStringExtra("shangName");
			Monlin = (MerchantOnlinInfo) intent
					.getSerializableExtra("MerchantOnlinInfo");
		}
		// The city id is sent as "siteID" in both the like and the reply request.
		cityid = new PublicUtils(getApplicationContext()).getCityId();
	}
	//初始化控件
	private void init() {
		tv_back_online = (ImageView) findViewById(R.id.tv_back_online);
		tv_title=(TextView) findViewById(R.id.tv_title);
		dinaping_info_list = (ListView) findViewById(R.id.dinaping_info_list);
		button_news_con_pic = (Button) findViewById(R.id.button_news_con_pic);
		button_news_con_reply = (Button) findViewById(R.id.button_news_con_reply);
		editText_new_reply = (EditText) findViewById(R.id.editText_new_reply);
		dianping_infi_gridpic = (GridView) findViewById(R.id.dianping_infi_gridpic);
	}
	//页面加载内容
	private void setKongjian() {
		tv_title.setText(shangName);

		mAdapter = new MyBaseAdapter();

		// The header is built and added before setAdapter, which older ListView versions require
		// for addHeaderView.
		setHanderView();

		dinaping_info_list.setAdapter(mAdapter);// 适配器加载页面

		dianping_infi_gridpic.setAdapter(new Myada());
	}
	//控件监听
	private void onlintser() {
		tv_back_online.setOnClickListener(this);
		button_news_con_pic.setOnClickListener(this);
		button_news_con_reply.setOnClickListener(this);

		editText_new_reply.setOnClickListener(this);
		// Any touch on the list closes the emoticon grid and hides the keyboard (flag 2 is
		// HIDE_NOT_ALWAYS); returning false lets the list still scroll and handle the touch.
		dinaping_info_list.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					dianping_infi_gridpic.setVisibility(View.GONE);
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							editText_new_reply.getWindowToken(), 2);
				}
				return false;
			}
		});
		dianping_infi_gridpic
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Inserts a text token that is 1-based: tapping grid position 2 appends
						// "[face3]", which onClick later turns into an image tag for face 3.
						editText_new_reply.append("[face" + (position + 1)
								+ "]");
					}
				});

	}

	// 表情适配器
	private class Myada extends BaseAdapter {
		@Override
		public int getCount() {
			// The grid shows one cell per entry of UserPic.pics, and position indexes that array
			// directly in getView.
			return UserPic.pics.length;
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
			View view = LayoutInflater.from(DianpingInfoActivity01.this)
					.inflate(R.layout.merchant_xiaobiaoqing_item, parent, false);
			ImageView imageView_xiaobiao_item = (ImageView) view
					.findViewById(R.id.imageView_xiaobiao_item);
			imageView_xiaobiao_item.setImageResource(UserPic.pics[position]);
			return view;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Result code 201 is returned together with bundle, so the caller receives any like or
			// reply made here; the back button in onClick does the same.
			setResult(201, bundle);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Lists the merchant reply, if any, as row 0, followed by the guest replies from
	 * Monlin.getReplyList().
	 */
	private class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// With a non-empty merchant reply the rows are shifted by one: a reply plus 3 guest
			// replies gives 4 rows, and row 2 shows getReplyList().get(1). Without a merchant
			// reply, 3 guest replies give 3 rows at the same indexes.
			return (!Utils.isNullOrEmpty(Monlin.getReply()))
					? (Monlin.getReplyList() == null ? 1 : Monlin
							.getReplyList().size()+1)
					: (Monlin.getReplyList() == null ? 0 : Monlin
							.getReplyList().size());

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
			View view = LayoutInflater.from(DianpingInfoActivity01.this)
					.inflate(R.layout.merchant_dingpinginfo_item1, parent,
							false);
			RoundImageView imageView_userset_user = (RoundImageView) view
					.findViewById(R.id.imageView_userset_user);
			TextView textView_dianping_title = (TextView) view
					.findViewById(R.id.textView_dianping_title);
			TextView textView_prige_time = (TextView) view
					.findViewById(R.id.textView_prige_time);
			TextView textView_dianping_meggse_user = (TextView) view
					.findViewById(R.id.textView_dianping_meggse_user);
			// Same test as getCount, so row numbering here matches the count given to the list.
			if (!Utils.isNullOrEmpty(Monlin.getReply())) {
				if (position == 0) {
					// The merchant reply row shows the current user's stored role image, the fixed
					// title "商家回复" and the review's own add time.
					loader.displayImage(
							new PublicUtils(getApplicationContext())
									.getRoleImg(), imageView_userset_user,
							options);
					textView_dianping_title.setText("商家回复");
					textView_prige_time.setText(Monlin.getAddTime());
					
					// Each of the three patterns finds an emoticon img tag from a different image
					// path and keeps only its numeric group, so a tag ending in 12.gif becomes
					// "<img src='shangjiapic12'/>". UserPic.getPic then builds the displayed text
					// from that.
					String content = Monlin.getReply();
					String regular = "(<img src='http://img.portal.example/bbs/Emotions/sys/)(\\d+)(.gif' align='absmiddle' />)";
					Pattern p = Pattern.compile(regular);
					Matcher m1 = p.matcher(content);
					content = m1
							.replaceAll("<img src='shangjiapic$2'/>");
					String regular3 = "(<img src='http://img.portal.example/images/face/)(\\d+)(.gif' align='absmiddle' />)";
					Pattern p1 = Pattern.compile(regular3);
					Matcher m11 = p1.matcher(content);
					content = m11
							.replaceAll("<img src='shangjiapic$2'/>");
					String regular2 = "(<img src='http://img.portal-m.example/images/face/)(\\d+)(.gif' align='absmiddle' />)";
					Pattern p2 = Pattern.compile(regular2);
					Matcher m2 = p2.matcher(content);
					content = m2
							.replaceAll("<img src='shangjiapic$2'/>");
					textView_dianping_meggse_user.setText(UserPic.getPic(content,
							DianpingInfoActivity01.this));
				} else {
					// position - 1 skips row 0, which holds the merchant reply.
					loader.displayImage(
							Monlin.getReplyList().get(position - 1)
									.getGuestFace(), imageView_userset_user,
							options);
					textView_dianping_title.setText(Monlin.getReplyList()
							.get(position - 1).getRoleName());
					textView_prige_time.setText(Monlin.getReplyList()
							.get(position - 1).getAddTime());
					String content = Monlin.getReplyList().get(position - 1)
							.getContent();
					String regular = "(<img src='http://img.portal.example/bbs/Emotions/sys/)(\\d+)(.gif' align='absmiddle' />)";
					Pattern p = Pattern.compile(regular);
					Matcher m1 = p.matcher(content);
					content = m1
							.replaceAll("<img src='shangjiapic$2'/>");
					String regular3 = "(<img src='http://img.portal.example/images/face/)(\\d+)(.gif' align='absmiddle' />)";
					Pattern p1 = Pattern.compile(regular3);
					Matcher m11 = p1.matcher(content);
					content = m11
							.replaceAll("<img src='shangjiapic$2'/>");
					String regular2 = "(<img src='http://img.portal-m.example/images/face/)(\\d+)(.gif' align='absmiddle' />)";
					Pattern p2 = Pattern.compile(regular2);
					Matcher m2 = p2.matcher(content);
					content = m2
							.replaceAll("<img src='shangjiapic$2'/>");
					textView_dianping_meggse_user.setText(UserPic.getPic(content,
							DianpingInfoActivity01.this));
				}
			} else {
				// Without a merchant reply, list position maps straight to the reply index.
				loader.displayImage(Monlin.getReplyList().get(position)
						.getGuestFace(), imageView_userset_user, options);
				textView_dianping_title.setText(Monlin.getReplyList().get(
						position).getRoleName());
				textView_prige_time.setText(Monlin.getReplyList()
						.get(position).getAddTime());
				String content = Monlin.getReplyList().get(position)
						.getContent();
				String regular = "(<img src='http://img.portal.example/bbs/Emotions/sys/)(\\d+)(.gif' align='absmiddle' />)";
				Pattern p = Pattern.compile(regular);
				Matcher m1 = p.matcher(content);
				content = m1
						.replaceAll("<img src='shangjiapic$2'/>");
				String regular3 = "(<img src='http://img.portal.example/images/face/)(\\d+)(.gif' align='absmiddle' />)";
				Pattern p1 = Pattern.compile(regular3);
				Matcher m11 = p1.matcher(content);
				content = m11
						.replaceAll("<img src='shangjiapic$2'/>");
				String regular2 = "(<img src='http://img.portal-m.example/images/face/)(\\d+)(.gif' align='absmiddle' />)";
				Pattern p2 = Pattern.compile(regular2);
				Matcher m2 = p2.matcher(content);
				content = m2
						.replaceAll("<img src='shangjiapic$2'/>");
				textView_dianping_meggse_user.setText(UserPic.getPic(content,
						DianpingInfoActivity01.this));
			}
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the text field closes the emoticon grid so that it does not sit under the
		// keyboard.
		case R.id.editText_new_reply:
			dianping_infi_gridpic.setVisibility(View.GONE);

			break;
		case R.id.tv_back_online:
			setResult(201, bundle);
			finish();
			break;
		case R.id.button_news_con_pic:
			// The keyboard is hidden first, then the emoticon grid is toggled between shown and
			// gone.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText_new_reply.getWindowToken(), 2);
			if (dianping_infi_gridpic.getVisibility() == View.VISIBLE) {
				dianping_infi_gridpic.setVisibility(View.GONE);
			} else {
				dianping_infi_gridpic.setVisibility(View.VISIBLE);
				
			}
			break;
		case R.id.button_news_con_reply:
			// Whitespace-only text counts as empty and is rejected before any login check or
			// request.
			if (editText_new_reply.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "回复不能为空", Toast.LENGTH_LONG).show();;
			} else if (new PublicUtils(getApplicationContext()).getUserName()
					.length() == 0) {
				Intent intentLogin = new Intent(this, UsernameLogin.class);
				startActivity(intentLogin);
			} else {
				Date time = new Date();
				// The local timestamp is stored only in the reply object shown after success; it
				// is not part of the request parameters.
				String strtime = DateFormat.format(
						"yyyy'-'MM'-'dd'  'kk':'mm':'ss'", time).toString();
				
				
				String content = editText_new_reply.getText().toString();
				// Turns each "[faceN]" token back into an img tag for face N.gif, so "[face3]"
				// becomes a tag ending in 3.gif; creatParamRealpy repeats the same conversion for
				// the text it sends.
				Pattern p = Pattern.compile("(\\[face)(\\d+)(\\])");
				content = p.matcher(content).replaceAll(
						"<img src='http://img.portal.example/images/face/$2.gif' align='absmiddle' />");
				// The reply is built locally from the stored role image and role name before the
				// request is made, and parsernewHit adds it to the list only if the server reports
				// success.
				mreplyList = new mReplyList(0, new PublicUtils(
						getApplicationContext()).getRoleImg(),
						new PublicUtils(getApplicationContext()).getRoleName(),
						content, strtime);
				if (request) {
					InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm2.hideSoftInputFromWindow(
							editText_new_reply.getWindowToken(), 2);
					// request is cleared before sending, so a second tap shows the "please wait"
					// toast until MyHandler resets the flag.
					request = false;
					manager.request(creatParamRealpy(), 2);
					pdDialog.show();
	            }else {
					Toast.makeText(this, "回复提交请稍后", Toast.LENGTH_LONG).show();
				}
				

			}
			break;

		}
	}

	/**
	 * Builds the list header from Monlin. The header holds the author face, name, date, average
	 * score, converted text, reply and like counts, star row, up to five thumbnails and the like
	 * button.
	 */
	private void setHanderView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.merchant_dianpinginfo_item, null);
		imageView_userset_userpic = (RoundImageView) view
				.findViewById(R.id.imageView_userset_userpic);
		textView_dianping_title = (TextView) view
				.findViewById(R.id.textView_dianping_title);
		textView_dianping_time = (TextView) view
				.findViewById(R.id.textView_dianping_time);
		liner_dianping_pingfen = (LinearLayout) view
				.findViewById(R.id.liner_dianping_pingfen);
		textView_prige = (TextView) view.findViewById(R.id.textView_prige);
		textView_dianping_meggse = (TextView) view
				.findViewById(R.id.textView_dianping_meggse);
		lin_dianping_tupic = (LinearLayout) view
				.findViewById(R.id.lin_dianping_tupic);
		textView_dianping_relpy_num = (TextView) view
				.findViewById(R.id.textView_dianping_relpy_num);
		lin_dianping_ding = (LinearLayout) view
				.findViewById(R.id.lin_dianping_ding);
		textView_dianping_ding_num = (TextView) view
				.findViewById(R.id.textView_dianping_ding_num);
		textView_dianping_ding_tu = (TextView) view
				.findViewById(R.id.textView_dianping_ding_tu);

		loader.displayImage(Monlin.getGuestFace(), imageView_userset_userpic,
				options);
		textView_dianping_title.setText(Monlin.getRoleName());
		// Only the part before the first space is shown, so an add time of the form "date time"
		// shows just the date.
		textView_dianping_time.setText(Monlin.getAddTime().split(" ")[0]);
		textView_prige.setText(Monlin.getAvgScore() + "分");
		
		String content = Monlin.getContent();
		String regular = "(<img src='http://img.portal.example/bbs/Emotions/sys/)(\\d+)(.gif' align='absmiddle' />)";
		Pattern p = Pattern.compile(regular);
		Matcher m1 = p.matcher(content);
		content = m1
				.replaceAll("<img src='shangjiapic$2'/>");
		String regular3 = "(<img src='http://img.portal.example/images/face/)(\\d+)(.gif' align='absmiddle' />)";
		Pattern p1 = Pattern.compile(regular3);
		Matcher m11 = p1.matcher(content);
		content = m11
				.replaceAll("<img src='shangjiapic$2'/>");
		String regular2 = "(<img src='http://img.portal-m.example/images/face/)(\\d+)(.gif' align='absmiddle' />)";
		Pattern p2 = Pattern.compile(regular2);
		Matcher m2 = p2.matcher(content);
		content = m2
				.replaceAll("<img src='shangjiapic$2'/>");
		textView_dianping_meggse.setText(UserPic.getPic(content, this));

		// The reply count adds one for a non-empty merchant reply, matching the row count in
		// MyBaseAdapter.getCount.
		if (Utils.isNullOrEmpty(Monlin.getReply())) {
			textView_dianping_relpy_num.setText(""
					+ Monlin.getReplyList().size());
		} else {
			textView_dianping_relpy_num.setText(""
					+ (Monlin.getReplyList().size() + 1));
		}
		textView_dianping_ding_num.setText("" + Monlin.getHit());

		// The score counts half stars on a 0 to 10 scale across five images: all five start off,
		// the first switch falls through to light whole stars, and the second adds a half star for
		// odd scores.
		int fen05 = 0;// 评分，每2分一颗星，奇数分多半颗星
		fen05 = Monlin.getAvgScore();
		ImageView imgfen4 = (ImageView) liner_dianping_pingfen.getChildAt(4);
		ImageView imgfen3 = (ImageView) liner_dianping_pingfen.getChildAt(3);
		ImageView imgfen2 = (ImageView) liner_dianping_pingfen.getChildAt(2);
		ImageView imgfen1 = (ImageView) liner_dianping_pingfen.getChildAt(1);
		ImageView imgfen0 = (ImageView) liner_dianping_pingfen.getChildAt(0);
		imgfen0.setImageResource(R.drawable.ic_rating_star_small_off);
		imgfen1.setImageResource(R.drawable.ic_rating_star_small_off);
		imgfen2.setImageResource(R.drawable.ic_rating_star_small_off);
		imgfen3.setImageResource(R.drawable.ic_rating_star_small_off);
		imgfen4.setImageResource(R.drawable.ic_rating_star_small_off);
		// Fall-through lights every star from the matched case down to star 0: a score of 6 enters
		// at case 6 and lights stars 2, 1 and 0. Scores of 0, 1 or above 10 match no case here, so
		// every star stays off.
		switch (fen05) {
		case 10:
			imgfen4.setImageResource(R.drawable.ic_rating_star_small_on);
		case 9:
		case 8:
			imgfen3.setImageResource(R.drawable.ic_rating_star_small_on);
		case 7:
		case 6:
			imgfen2.setImageResource(R.drawable.ic_rating_star_small_on);
		case 5:
		case 4:
			imgfen1.setImageResource(R.drawable.ic_rating_star_small_on);
		case 3:
		case 2:
			imgfen0.setImageResource(R.drawable.ic_rating_star_small_on);
			break;
		}
		
		// Odd scores add a half star after the whole ones: for 7 the first switch lit stars 2, 1
		// and 0, and this sets star 3 to the half image; for 1 only star 0 becomes half.
		switch (fen05) {
		case 9:
			imgfen4.setImageResource(R.drawable.ic_rating_star_small_on02);
			break;
		case 7:
			imgfen3.setImageResource(R.drawable.ic_rating_star_small_on02);
			break;
		case 5:
			imgfen2.setImageResource(R.drawable.ic_rating_star_small_on02);
			break;
		case 3:
			imgfen1.setImageResource(R.drawable.ic_rating_star_small_on02);
			break;
		case 1:
			imgfen0.setImageResource(R.drawable.ic_rating_star_small_on02);
			break;
		}
		String[] arrayPic = Monlin.getPhotoPath().split(",");
		final List<String> shoeptoho = new ArrayList<>();
		for (int i = 0; i < arrayPic.length; i++) {
			if (arrayPic[i].length() > 0) {
				if (arrayPic[i].startsWith("http")) {
					shoeptoho.add(arrayPic[i]);
				}
			}
		}
		ImageView dianImg5 = (ImageView) lin_dianping_tupic.getChildAt(4);
		ImageView dianImg4 = (ImageView) lin_dianping_tupic.getChildAt(3);
		ImageView dianImg3 = (ImageView) lin_dianping_tupic.getChildAt(2);
		ImageView dianImg2 = (ImageView) lin_dianping_tupic.getChildAt(1);
		ImageView dianImg1 = (ImageView) lin_dianping_tupic.getChildAt(0);
		// All five thumbnails start INVISIBLE, which keeps their space in the row while only the
		// needed ones are shown.
		dianImg1.setVisibility(View.INVISIBLE);
		dianImg2.setVisibility(View.INVISIBLE);
		dianImg3.setVisibility(View.INVISIBLE);
		dianImg4.setVisibility(View.INVISIBLE);
		dianImg5.setVisibility(View.INVISIBLE);
		lin_dianping_tupic.setVisibility(View.VISIBLE);
		// With no photos the whole thumbnail row is removed from the layout.
		if (shoeptoho.size() == 0) {
			lin_dianping_tupic.setVisibility(View.GONE);
		} else if (shoeptoho.size() < 4) {
			// Fall-through shows the first n thumbnails: with 2 photos the switch enters at case 2
			// and shows slots 2 and 1. Click type 2 + index is what setOnliner maps back to the
			// starting photo.
			switch (shoeptoho.size()) {
			case 3:
				dianImg3.setVisibility(View.VISIBLE);
				loader.displayImage(shoeptoho.get(2), dianImg3, options);
				dianImg3.setOnClickListener(new setOnliner(4, shoeptoho, 0));
			case 2:
				dianImg2.setVisibility(View.VISIBLE);
				loader.displayImage(shoeptoho.get(1), dianImg2, options);
				dianImg2.setOnClickListener(new setOnliner(3, shoeptoho, 0));
			case 1:
				dianImg1.setVisibility(View.VISIBLE);
				loader.displayImage(shoeptoho.get(0), dianImg1, options);
				dianImg1.setOnClickListener(new setOnliner(2, shoeptoho, 0));
				break;
			}
		} else {
			// With four or more photos all five slots are shown, and images are loaded for the
			// first four.
			dianImg1.setVisibility(View.VISIBLE);
			dianImg2.setVisibility(View.VISIBLE);
			dianImg3.setVisibility(View.VISIBLE);
			dianImg4.setVisibility(View.VISIBLE);
			dianImg5.setVisibility(View.VISIBLE);
			loader.displayImage(shoeptoho.get(0), dianImg1, options);
			loader.displayImage(shoeptoho.get(1), dianImg2, options);
			loader.displayImage(shoeptoho.get(2), dianImg3, options);
			loader.displayImage(shoeptoho.get(3), dianImg4, options);
			dianImg1.setOnClickListener(new setOnliner(2, shoeptoho, 0));
			dianImg2.setOnClickListener(new setOnliner(3, shoeptoho, 0));
			dianImg3.setOnClickListener(new setOnliner(4, shoeptoho, 0));
			dianImg4.setOnClickListener(new setOnliner(5, shoeptoho, 0));
			// The fifth slot uses type 6, which opens the album without a start index.
			dianImg5.setOnClickListener(new setOnliner(6, shoeptoho, 0));
		}

		// The like icon reflects the stored liked state; parsernewding switches it to the liked
		// icon after a successful like.
		if (Monlin.isDing()) {
			textView_dianping_ding_tu
					.setBackgroundResource(R.drawable.timeline_icon_like);
		} else {
			textView_dianping_ding_tu
					.setBackgroundResource(R.drawable.timeline_icon_like_disable);
		}
		lin_dianping_ding.setOnClickListener(new setOnliner(8, null, Monlin
				.getPostId()));
		// The header is part of the ListView, so it scrolls with the replies.
		dinaping_info_list.addHeaderView(view);
	}

	/**
	 * One click listener for thumbnails and the like button, with the action chosen by type: 2 to
	 * 5 open the photo viewer at a given photo, 6 opens it without a start photo, and 8 sends a
	 * like.
	 */
	private class setOnliner implements OnClickListener {
		private int type = 0;
		private List<String> shoeptoho = new ArrayList<>();
		private int postid;

		private setOnliner(int newType, List<String> newShoeptoho, int newPostid) {
			type = newType;
			shoeptoho = newShoeptoho;
			postid = newPostid;
		}

		@Override
		public void onClick(View v) {
			switch (type) {
			case 2:
			case 3:
			case 4:
			case 5:
				Intent intent2 = new Intent(DianpingInfoActivity01.this,
						BbsPhotoShowActivity.class);
				// The list is passed as Serializable; the photo lists built in setHanderView are
				// ArrayList instances.
				intent2.putExtra("list", (Serializable) shoeptoho);
				intent2.putExtra("title", "商家点评相册");
				// type - 2 gives the photo index, so the third thumbnail (type 4) opens the viewer
				// at photo 2.
				intent2.putExtra("num", type - 2);
				startActivity(intent2);
				break;
			case 6:
				Intent intent6 = new Intent(DianpingInfoActivity01.this,
						BbsPhotoShowActivity.class);
				intent6.putExtra("list", (Serializable) shoeptoho);
				intent6.putExtra("title", "商家点评相册");
				startActivity(intent6);
				break;
			case 8:
				// An already liked review only shows a toast and sends no request.
				if(Monlin.isDing()){
					Toast.makeText(DianpingInfoActivity01.this, "您已赞过",
							Toast.LENGTH_LONG).show();
				}else{
				// ding is cleared before sending, and further taps only show a toast until
				// MyHandler resets it; MyHandler routes message what 1 to parsernewding.
				if (ding) {
					ding= false;
					manager.request(creatParamsDing(postid), 1);
					pdDialog.show();
                }else {
					Toast.makeText(DianpingInfoActivity01.this, "点赞提交请稍后",
							Toast.LENGTH_LONG).show();
				}
				}
				break;
			}

		}
	}

	/**
	 * Builds the like request from the city id and the given post id; the JSON is then wrapped by
	 * Parameter.createnewsParam under the method name "PHSocket_SetProductPostDing".
	 */
	private String creatParamsDing(int postid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("postID", postid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetProductPostDing",
				jo);
		return params;
	}

	/**
	 * Builds the reply request from the city id, the review's post id, power, proID, converted
	 * content, stored user name and CcooApp.ip, wrapped under "PHSocket_SetProductPostReply".
	 */
	private String creatParamRealpy() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityid);
			jo.put("postID", Monlin.getPostId());
			jo.put("power", power);
			jo.put("proID", proID);
			// The text is read from the field again at send time, so it matches what onClick used
			// to build mreplyList.
			String content = editText_new_reply.getText().toString();
			Pattern p = Pattern.compile("(\\[face)(\\d+)(\\])");
			content = p.matcher(content).replaceAll(
					"<img src='http://img.portal.example/images/face/$2.gif' align='absmiddle' />");
			jo.put("content",content);
			jo.put("gusetName", new PublicUtils(getApplicationContext())
					.getUserName());
			jo.put("ip", CcooApp.ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam(
				"PHSocket_SetProductPostReply", jo);
		return params;
	}

	/**
	 * Expects a JSON object with a "MessageList" object whose "code" is 1000 on success. A null
	 * result, a parse error or a missing field shows "点赞失败", and any other code shows the server's
	 * "message".
	 */
	private void parsernewding(String result) {
		if (result != null) {
			try {
				JSONObject newsarray = new JSONObject(result)
						.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {
					Toast.makeText(DianpingInfoActivity01.this, "点赞成功",
							Toast.LENGTH_LONG).show();
					Monlin.setDing(true);
					// The hit count is raised locally by one instead of being read from the
					// response.
					Monlin.setHit(Monlin.getHit() + 1);
				textView_dianping_ding_num.setText("" + Monlin.getHit());
				textView_dianping_ding_tu
						.setBackgroundResource(R.drawable.timeline_icon_like);
				// Marks the result Intent so the caller can see that a like happened on this
				// screen.
				bundle.putExtra("dianding", 1);
				} else {
					Toast.makeText(DianpingInfoActivity01.this,
							newsarray.optString("message"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				Toast.makeText(DianpingInfoActivity01.this, "点赞失败",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}else {
			Toast.makeText(DianpingInfoActivity01.this, "点赞失败",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Uses the same response shape as parsernewding. On code 1000 the locally built reply is
	 * shown; otherwise the server message or "回复失败" is shown and the typed text is kept.
	 */
	private void parsernewHit(String result) {
		if (result != null) {
			try {
				JSONObject newsarray = new JSONObject(result)
						.getJSONObject("MessageList");
				if (newsarray.getInt("code") == 1000) {
					Toast.makeText(DianpingInfoActivity01.this, "回复成功",
							Toast.LENGTH_LONG).show();

					// Inserting at index 0 puts the new reply first among guest replies, so with a
					// merchant reply it appears in list row 1.
					Monlin.getReplyList().add(0, mreplyList);
					// The count is the list size alone, without the one added in setHanderView for
					// a merchant reply.
					textView_dianping_relpy_num.setText(""
							+ Monlin.getReplyList().size());
					// Only the last successful reply is kept in the result, since each success
					// overwrites the same "mreplyList" extra.
					bundle.putExtra("mreplyList", mreplyList);
					editText_new_reply.setText("");
					// Refreshing the adapter makes getCount and getView read the grown reply list.
					mAdapter.notifyDataSetChanged();
				}else {
					Toast.makeText(DianpingInfoActivity01.this,
							newsarray.optString("message"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				Toast.makeText(DianpingInfoActivity01.this, "回复失败",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
		}else {
			Toast.makeText(DianpingInfoActivity01.this, "回复失败",
					Toast.LENGTH_LONG).show();
		}

	}

}
