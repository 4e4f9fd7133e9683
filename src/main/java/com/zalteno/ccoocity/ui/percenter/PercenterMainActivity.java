/*
 * Shows another user's profile page. On creation it reads the target user name from the launching
 * intent and sends a profile request through SocketManager2. A loading view stays up until
 * MyHandler receives the reply on the main thread. A reply tagged 0 is parsed by parserResult into
 * fields such as usersInfo, newTipicInfo, picList, boardList, otherInfo and list; setData then
 * pushes those fields into the views and hides or blanks the sections that came back empty.
 * Tapping the add-friend bar sends a second request tagged 1, and parseResult turns that reply
 * into a toast; network errors -1 and -2 swap the loading view for a retry view.
 */
package com.zalteno.ccoocity.ui.percenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.net.HttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.entity.UserBoardFollowList;
import com.zalteno.ccoocity.entity.UserNewTipicInfo;
import com.zalteno.ccoocity.entity.UserPicClassInfoList;
import com.zalteno.ccoocity.entity.UsersFriend;
import com.zalteno.ccoocity.entity.UsersInfo;
import com.zalteno.ccoocity.entity.UsersOtherInfo;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.bbs.BbsBankuaiMianActivity;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MysoclListview;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.volley.NetworkImageViewBlur;
import com.zalteno.ccoocity.widget.RoundImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PercenterMainActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Created in onCreate with myHandler, so the replies to its requests come back as messages
	 * that MyHandler dispatches on what.
	 */
	private SocketManager2 manager;
	private TextView merchant_info_back, merchant_info_share ,textView_percenter_name,
			textview_percenter_signature,textview_percenter_dong_info,text_percenter_dong_time,
			text_percenter_xinxi_profession,text_percenter_xinxi_hobby, 
			text_percenter_xinxi_time,text_percenter_xinxi_qq;
	private NetworkImageViewBlur merchant_info_img;
	private RoundImageView roundImageView1;
	/**
	 * Loads the face image into the blurred header view, while the round avatar goes through
	 * loader instead.
	 */
	private MyHttpClient mClient;
	private LinearLayout ll_loginname, ll_dongTai, lin_percenter_dong, ll_images,
			ll_xiangce, lin_percenter_xc, ll_gZBK, specia_zthd_jia_friend,ll_friends,dibu_kongjian;

	private LinearLayout layoutFail, layoutLoad;// 加载失败与加载时的View

	private ImageView imageView_percenter_sex;
	private ImageView img_percenter_dong_pic01, img_percenter_dong_pic02,
			img_percenter_dong_pic03, img_percenter_xc_pic01,
			img_percenter_xc_pic02, img_percenter_xc_pic03;

	private String userName;
	private UsersInfo usersInfo;
	private MysoclListview list_percenter_attention;
	private UserNewTipicInfo newTipicInfo;
	/**
	 * Each of these keeps only the last parsed entry of its section; setData tests them just for
	 * null to decide whether that section has data to show.
	 */
	private UserPicClassInfoList userPicClassInfoList;
	/**
	 * One map per followed board with keys Bname, BoardID and Icon, filled by parserResult and
	 * read directly by MyBaseAdapter.
	 */
	private List<Map<String, Object>> boardList = new ArrayList<Map<String, Object>>();
	
	private UserBoardFollowList boardFollowList;
	private UsersFriend friendList;
	/**
	 * Avatar URLs (RoleImg) of the viewed user's friends in server order; setData shows at most
	 * the first five.
	 */
	private List<String> list;
	private UsersOtherInfo otherInfo;

	private MyBaseAdapter mAdapter;
	/**
	 * spm is the otheruser preferences file, assigned in setData; loginSpf is the loginuser file
	 * that holds the signed-in account.
	 */
	private SharedPreferences spm,loginSpf;
	/**
	 * Album thumbnail URLs (Spic), replaced with a new list on every parse.
	 */
	private List<String> picList;
	private PublicUtils utils;
	/**
	 * Scratch map for the board being parsed; a fresh map is assigned on every loop pass before it
	 * is added to boardList.
	 */
	private Map<String, Object> boardMap;
	
	private LinearLayout lin_percenter_friend;
	private ImageView lin_percenter_friend_pic01, lin_percenter_friend_pic02,
			lin_percenter_friend_pic03, lin_percenter_friend_pic04,
			lin_percenter_friend_pic05;

	private ScrollView scrollView_house;
	private DisplayImageOptions options;
	private ImageLoader loader;
	/**
	 * Set in onDestroy so that MyHandler ignores replies that arrive after the activity is gone.
	 */
	private boolean isDes=false;// 是否销毁了
	/**
	 * Built during field initialisation so it already exists when onCreate hands it to
	 * SocketManager2.
	 */
	private MyHandler myHandler = new MyHandler(this);
	private HttpClient client;
	private int siteID;
	/**
	 * Sets isDes first so any queued handler message returns without touching views, then frees
	 * the image loader's memory cache and asks for a garbage collection on a background thread.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isDes=true;
		loader.clearMemoryCache();
		new Thread() {
			@Override
			public void run() {
				System.gc();
			}
		}.start();
	}
	/**
	 * Order matters: init must bind the views before SetAdapter and OnClickList use them, and the
	 * profile request goes out last because its reply writes to those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.percenter_mian_activity);
		utils = new PublicUtils(this);
		manager = new SocketManager2(myHandler);
		client = new HttpClient(this);
		loader = ImageLoader.getInstance();
		// The shared ImageLoader must be configured before any displayImage call, so it is set up
		// through the application helper if no earlier screen did it.
		if (!loader.isInited()) {
			CcooApp.initImageLoader(this);
		}
		// These options apply to every image on this screen: disk and memory caching, RGB_565 (two
		// bytes per pixel instead of four for ARGB_8888), and bg_loading while loading, on failure
		// and for an empty URI.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.showImageForEmptyUri(R.drawable.bg_loading)// 未找到图片时显示的drawable
				.showImageOnFail(R.drawable.bg_loading)// 加载失败显示的图片
				.showStubImage(R.drawable.bg_loading)// 开始加载到加载完成这一阶段显示的图片，即在加载时显示的临时图片
				.cacheInMemory().bitmapConfig(Bitmap.Config.RGB_565).build();
		
		mClient = MyHttpClient.getInstanse(this);
		loginSpf = getSharedPreferences("loginuser", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The caller must put userName in the extras; the anonymous-visitor name and the empty
		// string get a toast and finish().
		userName = bundle.getString("userName");
		if (userName.equals("匿名游客")||userName.equals("")) {
			Toast.makeText(getApplicationContext(), "匿名游客不支持查看", Toast.LENGTH_SHORT).show();
	        PercenterMainActivity.this.finish();
		}
		// 初始化
		init();
		SetAdapter();
		OnClickList();
		// Tag 0 marks the profile request; MyHandler's case 0 parses its reply.
		manager.request(createParems(), 0);
	}

	// 加载布局的方法
	private void init() {
		// Binds every view this screen touches; all later methods assume these fields are set.
		scrollView_house = (ScrollView) findViewById(R.id.scrollView_house);
		merchant_info_img = (NetworkImageViewBlur) findViewById(R.id.merchant_info_img);
		merchant_info_back = (TextView) findViewById(R.id.merchant_info_back);
		merchant_info_share = (TextView) findViewById(R.id.merchant_info_share);
		roundImageView1 = (RoundImageView) findViewById(R.id.roundImageView1);
		textView_percenter_name = (TextView) findViewById(R.id.textView_percenter_name);
		ll_loginname = (LinearLayout) findViewById(R.id.ll_loginname);
		imageView_percenter_sex = (ImageView) findViewById(R.id.imageView_percenter_sex);
		textview_percenter_signature = (TextView) findViewById(R.id.textview_percenter_signature);
		// 动态
		ll_dongTai = (LinearLayout) findViewById(R.id.ll_dongTai);
		lin_percenter_dong = (LinearLayout) findViewById(R.id.lin_percenter_dong);
		ll_images = (LinearLayout) findViewById(R.id.ll_images);
		textview_percenter_dong_info = (TextView) findViewById(R.id.textview_percenter_dong_info);
		img_percenter_dong_pic01 = (ImageView) findViewById(R.id.img_percenter_dong_pic01);
		img_percenter_dong_pic02 = (ImageView) findViewById(R.id.img_percenter_dong_pic02);
		img_percenter_dong_pic03 = (ImageView) findViewById(R.id.img_percenter_dong_pic03);
		text_percenter_dong_time = (TextView) findViewById(R.id.text_percenter_dong_time);
		// 相册
		ll_xiangce = (LinearLayout) findViewById(R.id.ll_xiangce);
		lin_percenter_xc = (LinearLayout) findViewById(R.id.lin_percenter_xc);
		img_percenter_xc_pic01 = (ImageView) findViewById(R.id.img_percenter_xc_pic01);
		img_percenter_xc_pic02 = (ImageView) findViewById(R.id.img_percenter_xc_pic02);
		img_percenter_xc_pic03 = (ImageView) findViewById(R.id.img_percenter_xc_pic03);
		// 关注板块
		ll_gZBK = (LinearLayout) findViewById(R.id.ll_gZBK);
		list_percenter_attention = (MysoclListview) findViewById(R.id.list_percenter_attention);
		// 信息
		text_percenter_xinxi_profession = (TextView) findViewById(R.id.text_percenter_xinxi_profession);
		text_percenter_xinxi_hobby = (TextView) findViewById(R.id.text_percenter_xinxi_hobby);
		text_percenter_xinxi_time = (TextView) findViewById(R.id.text_percenter_xinxi_time);
		text_percenter_xinxi_qq = (TextView) findViewById(R.id.text_percenter_xinxi_qq);
		//好友
		ll_friends = (LinearLayout) findViewById(R.id.ll_friends);
		lin_percenter_friend = (LinearLayout) findViewById(R.id.lin_percenter_friend);
		lin_percenter_friend_pic01 = (ImageView) findViewById(R.id.lin_percenter_friend_pic01);
		lin_percenter_friend_pic02 = (ImageView) findViewById(R.id.lin_percenter_friend_pic02);
		lin_percenter_friend_pic03 = (ImageView) findViewById(R.id.lin_percenter_friend_pic03);
		lin_percenter_friend_pic04 = (ImageView) findViewById(R.id.lin_percenter_friend_pic04);
		lin_percenter_friend_pic05 = (ImageView) findViewById(R.id.lin_percenter_friend_pic05);
		
		// 加好友
		specia_zthd_jia_friend = (LinearLayout) findViewById(R.id.specia_zthd_jia_friend);
		dibu_kongjian = (LinearLayout) findViewById(R.id.dibu_kongjian);
		 //加载失败与加载View
	    layoutLoad = (LinearLayout) findViewById(R.id.load_layout_house);
	    // The loading view starts out visible, and MyHandler hides it on any reply.
	    layoutLoad.setVisibility(View.VISIBLE);
	    layoutFail = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		// The failure view also acts as the retry button, handled in onClick.
		layoutFail.setOnClickListener(this);
	}

	/**
	 * Creates a fresh adapter over boardList; setData calls this again so the list picks up the
	 * boards that parserResult appended.
	 */
	private void SetAdapter() {
		mAdapter = new MyBaseAdapter();
		list_percenter_attention.setAdapter(mAdapter);
	}


	/**
	 * Routes the clickable sections to onClick; the retry view is wired in init and the board rows
	 * in the adapter.
	 */
	private void OnClickList() {
		merchant_info_back.setOnClickListener(this);
		merchant_info_share.setOnClickListener(this);
		lin_percenter_dong.setOnClickListener(this);
		lin_percenter_xc.setOnClickListener(this);
		lin_percenter_friend.setOnClickListener(this);
		specia_zthd_jia_friend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_ll_fault_house://失败重新加载
			Toast.makeText(PercenterMainActivity.this, "数据重新加载中...",
					Toast.LENGTH_SHORT).show();
			layoutFail.setVisibility(View.GONE);
			layoutLoad.setVisibility(View.VISIBLE);
			// Retry swaps the failure view back to the loading view, then re-sends the same
			// profile request with tag 0.
			manager.request(createParems(), 0);
			break;
		case R.id.merchant_info_back:
			finish();
			break;
		case R.id.merchant_info_share:
			// Share only shows a toast.
			Toast.makeText(getApplicationContext(), "分享", Toast.LENGTH_LONG).show();
			break;
		case R.id.lin_percenter_dong:
			Intent intent = new Intent(PercenterMainActivity.this,
					UsernamePercenterActivity.class);
			startActivity(intent);
			break;
		case R.id.lin_percenter_xc:
			// 相册
			Intent xcintent = new Intent(PercenterMainActivity.this, MyPercenterActivity.class);
			xcintent.putExtra("what", 100);
			startActivity(xcintent);
			break;
		case R.id.lin_percenter_friend:
			Intent friend = new Intent(PercenterMainActivity.this, MyFriendsActivity2.class);
			// spm is assigned only in setData when profile data arrived, so this branch relies on
			// that reply having been shown; the nick is the fallback when RoleName is absent.
			friend.putExtra("userName", spm.getString("RoleName", usersInfo.getNick()));
			startActivity(friend);
			
			break;
		case R.id.specia_zthd_jia_friend:
			// An empty UserName in loginuser means no one is signed in, so the login screen opens
			// instead of the request being sent.
			if (loginSpf.getString("UserName", "").equals("")) {
				Toast.makeText(getApplicationContext(), "还没有登陆", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(PercenterMainActivity.this, UsernameLogin.class));
			} else {
				// Tag 1 routes the reply through MyHandler to parseResult.
				manager.request(creatParamsAddFriend(), 1);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the add-friend request: siteID from utils.getCityId(), the signed-in user's name as
	 * userName and the viewed user as fUserName, wrapped by Parameter.createnewsParam under action
	 * PHSocket_SetAddFriend.
	 */
	private String creatParamsAddFriend(){
		JSONObject jo = new JSONObject();
		System.out.println("呵呵呵----->"+loginSpf.getString("RoleName", "默认昵称"));
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", loginSpf.getString("UserName", ""));
			jo.put("fUserName", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetAddFriend", jo);
		return params;		
	}
	
	/**
	 * Reads MessageList.code from the add-friend reply and toasts 1000 as added, 1001 as already a
	 * friend, 1002 as failed and 1003 as no such user; any other code shows nothing.
	 */
	private void parseResult(String result){
		if (result != null) {
			try {
				JSONObject jsObject = new JSONObject(result);
				// In org.json, getJSONObject throws instead of returning null when MessageList is
				// missing, so that case ends in the catch and is only logged.
				if (jsObject.getJSONObject("MessageList") != null) {
  					String code = jsObject.getJSONObject("MessageList").getString("code");
					System.out.println("+======------>"+code);
					if (code.equals("1000")) {
						Toast.makeText(PercenterMainActivity.this, "添加好友成功", Toast.LENGTH_SHORT).show();
					}else if (code.equals("1001")) {
						Toast.makeText(PercenterMainActivity.this, "此好友已添加!", Toast.LENGTH_SHORT).show();
					}else if (code.equals("1002")) {
						Toast.makeText(PercenterMainActivity.this, "添加好友失败，请稍后再试!", Toast.LENGTH_SHORT).show();
					}else if (code.equals("1003")) {
						Toast.makeText(PercenterMainActivity.this,"此用户资料不存在!" , Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the profile request for userName under action PHSocket_GetBBSUsersInfo; onCreate and
	 * the retry click both use it.
	 */
	private String createParems() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
			jo.put("userName", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetBBSUsersInfo",
				jo);
		return params;
	}

	/**
	 * Turns the profile reply into fields for setData. Each ServerInfo section is compared with
	 * the text null, which is how org.json getString renders a JSON null, and a missing section
	 * hides its layout at once. A JSONException stops the remaining sections, but those parsed
	 * before it stay set.
	 */
	private void parserResult(String result) {
		try {
			if (result != null) {
				JSONObject jsObject = new JSONObject(result);
				// picList is replaced on every parse, so album URLs never carry over from an
				// earlier reply.
				picList = new ArrayList<String>();
				// When ServerInfo is null there is no profile at all, so the scroll area and the
				// bottom bar are both hidden.
				if(jsObject.getString("ServerInfo")!=null&&!jsObject.getString("ServerInfo").equals("null")){
					
				JSONObject jsAll = jsObject.getJSONObject("ServerInfo");
				// 个人信息
				if (jsAll.getString("UsersInfo") != null) {
					// Only the first element is read from each single-record array: UsersInfo,
					// NewTopicInfo and UserOtherInfo.
					JSONObject jsonUser = jsAll
							.getJSONArray("UsersInfo").getJSONObject(0);
					String Nick = jsonUser.getString("Nick");
					String Sex = jsonUser.getString("Sex");
					String OwerSign = jsonUser.getString("OwerSign");
					String UserFace = jsonUser.getString("UserFace");
					usersInfo = new UsersInfo(Nick, Sex, OwerSign, UserFace);
				}

				// 动态信息
				if (jsAll.getString("NewTopicInfo") != null&&!jsAll.getString("NewTopicInfo").equals("null")) {
					JSONObject topic = jsAll
							.getJSONArray("NewTopicInfo").getJSONObject(0);
					String TopicId = topic.getString("TopicID");
					String Title = topic.getString("Title");
					String AddTime = topic.getString("AddTime");
					String Images = topic.getString("Images");
					newTipicInfo = new UserNewTipicInfo(TopicId, Title,
							AddTime, Images);
				} else {
					// With no topic the feed block is hidden here; setData also blanks its texts
					// as long as newTipicInfo was never assigned.
					ll_dongTai.setVisibility(View.GONE);
				}

				// 关注板块
				if (jsAll.getString("BoardFollowList") != null
						&&!jsAll.getString("BoardFollowList").equals("[]")) {
					JSONArray followList = jsAll
							.getJSONArray("BoardFollowList");
					for (int i = 0; i < followList.length(); i++) {
						System.out.println(new StringBuilder("------------->").append(i).toString());
						// A new map per board is needed; putting one shared map into boardList
						// again and again would make every row show the last board.
						boardMap = new HashMap<String, Object>();
						JSONObject jsonObject = followList.getJSONObject(i);
						String Bname = jsonObject.getString("Bname");
						int BoardID = jsonObject.getInt("BoardID");
						String Icon = jsonObject.getString("Icon");
						boardFollowList = new UserBoardFollowList(BoardID, Bname, Icon);
						boardMap.put("Bname", Bname);
						boardMap.put("BoardID", BoardID);
						boardMap.put("Icon", Icon);
						boardList.add(boardMap);
					}
				} else {
					ll_gZBK.setVisibility(View.GONE);
				}

				if (jsAll.getString("PicClassInfoList") != null
						&&!jsAll.getString("PicClassInfoList").equals("null")) {

					JSONArray images = jsAll
							.getJSONArray("PicClassInfoList");
					// Example: two entries with Spic a and b give picList [a, b], and
					// userPicClassInfoList ends up wrapping b.
					for (int i = 0; i < images.length(); i++) {
						 JSONObject temp = images.getJSONObject(i);  
						 String imagePic = temp.getString("Spic");
						 userPicClassInfoList = new
					UserPicClassInfoList(imagePic);
						 picList.add(imagePic);
					}
				} else {
					ll_xiangce.setVisibility(View.GONE);
				}

				// 个人信息增加
				if (jsAll.getString("UserOtherInfo") != null&&!jsAll.getString("UserOtherInfo").equals("null")) {
					JSONObject userOther = jsAll
							.getJSONArray("UserOtherInfo").getJSONObject(0);
					String Job = userOther.getString("Job");
					String Interest = userOther.getString("Interest");
					String Regtime = userOther.getString("Regtime");
					String userQQ = userOther.getString("QQ");
					otherInfo = new UsersOtherInfo(Job, Interest, Regtime,
							userQQ);
				} else {
					text_percenter_xinxi_profession.setText("");
					text_percenter_xinxi_hobby.setText("");
					text_percenter_xinxi_time.setText("");
					text_percenter_xinxi_qq.setText("");
				}
				// 好友
				if (jsAll.getString("FriendList") != null&&!jsAll.getString("FriendList").equals("null")) {
					// list is reassigned only when FriendList is present, and setData reads it
					// only when friendList is non-null.
					list = new ArrayList<String>();
					JSONArray userFri = jsAll.getJSONArray("FriendList");
					lin_percenter_friend.setVisibility(View.VISIBLE);
					for (int i = 0; i < userFri.length(); i++) {
						JSONObject jsAllFri = (JSONObject) userFri.get(i);
						String F_UserName = jsAllFri.getString("F_UserName");
						String RoleImg = jsAllFri.getString("RoleImg");
						String RoleName = jsAllFri.getString("RoleName");
						
						// friendList keeps only the last friend; setData treats it as a sign that
						// the array had at least one entry.
						friendList = new UsersFriend(F_UserName, RoleName, RoleImg);
						list.add(RoleImg);
					}

				} else {
					ll_friends.setVisibility(View.GONE);
				}
				
				}else{
					scrollView_house.setVisibility(View.GONE);
					dibu_kongjian.setVisibility(View.GONE);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/*
	 * 添加数据到界面
	 */
	public void setData() {
		// Resets the adapter so the followed-boards list shows what parserResult appended. Each
		// section below fills its views when its field is set and otherwise hides or blanks them.
		SetAdapter();
		if (usersInfo != null) {
			textView_percenter_name.setText(usersInfo.getNick());
			// An empty signature hides the signature row.
			if (usersInfo.getOwerSign().toString().equals("")) {
				ll_loginname.setVisibility(View.GONE);
			} else {
					ll_loginname.setVisibility(View.VISIBLE);
				textview_percenter_signature.setText(usersInfo.getOwerSign());
			}

			// The same face URL feeds both the blurred header through mClient and the round avatar
			// through loader.
			mClient.loadImage(usersInfo.getUSERFACE().toString(), merchant_info_img);
			loader.displayImage(usersInfo.getUSERFACE().toString(), roundImageView1, options);

			// Any sex text other than the two matched values leaves the icon as the layout set it.
			if (usersInfo.getSex().equals("男")) {
				imageView_percenter_sex.setImageResource(R.drawable.nan);
			} else if (usersInfo.getSex().equals("女")) {
				imageView_percenter_sex.setImageResource(R.drawable.nv);
			}
			// Saves the viewed user to otheruser; onClick's friend branch reads RoleName back from
			// spm, and this is the only place spm is assigned. commit writes synchronously.
			spm = getSharedPreferences("otheruser", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = spm.edit();
			edit.putString("userName", userName);
			edit.putString("RoleName", usersInfo.getNick());
			edit.putString("RoleImg", usersInfo.getUSERFACE());
			edit.commit();

		}

		if (newTipicInfo != null) {
			textview_percenter_dong_info.setText(newTipicInfo.getTitle());
			System.out.println();
			// Images is a comma-separated URL list; an empty string hides the whole image row.
			if (newTipicInfo.getImageList().equals("")) {
				ll_images.setVisibility(View.GONE);
				img_percenter_dong_pic01.setVisibility(View.GONE);
				img_percenter_dong_pic02.setVisibility(View.GONE);
				img_percenter_dong_pic03.setVisibility(View.GONE);
			} else {
				ll_images.setVisibility(View.VISIBLE);
				String[] images = newTipicInfo.getImageList().toString()
						.split(",");
				// Example: "a,b" splits into two URLs, so slots one and two load them and slot
				// three is hidden. One URL fills slot one, puts back_write in slot two and hides
				// slot three; three or more use only the first three.
				if (images.length == 1) {
					 loader.displayImage(images[0],
					 img_percenter_dong_pic01, options);
					img_percenter_dong_pic02
							.setImageResource(R.drawable.back_write);
											img_percenter_dong_pic03.setVisibility(View.GONE);

				} else if (images.length == 2) {
					 loader.displayImage(images[0],
					 img_percenter_dong_pic01, options);
					 loader.displayImage(images[1],
					 img_percenter_dong_pic02, options);
					img_percenter_dong_pic03.setVisibility(View.GONE);

				} else if (images.length >= 3) {
					 loader.displayImage(images[0],
					 img_percenter_dong_pic01, options);
					 loader.displayImage(images[1],
					 img_percenter_dong_pic02, options);
					 loader.displayImage(images[2],
					 img_percenter_dong_pic03, options);
				}
			}

			text_percenter_dong_time.setText(newTipicInfo.getAddtime());
		} else {
			textview_percenter_dong_info.setText("");
			img_percenter_dong_pic01.setVisibility(View.GONE);
			img_percenter_dong_pic02.setVisibility(View.GONE);
			img_percenter_dong_pic03.setVisibility(View.GONE);
			text_percenter_dong_time.setText("");
		}
		// 相册
		if (userPicClassInfoList != null) {
			if (picList.size() == 1) {
				 loader.displayImage(picList.get(0).toString(),
				 img_percenter_xc_pic01, options);
			} else if (picList.size() == 2) {
				 loader.displayImage(picList.get(0).toString(),
				 img_percenter_xc_pic01, options);
				 loader.displayImage(picList.get(1).toString(),
				 img_percenter_xc_pic02, options);
			} else if (picList.size() > 2) {
				 loader.displayImage(picList.get(0).toString(),
				 img_percenter_xc_pic01, options);
				 loader.displayImage(picList.get(1).toString(),
				 img_percenter_xc_pic02, options);
				 loader.displayImage(picList.get(2).toString(),
				 img_percenter_xc_pic03, options);
			}
		} else {
			img_percenter_xc_pic01.setVisibility(View.GONE);
			img_percenter_xc_pic02.setVisibility(View.GONE);
			img_percenter_xc_pic03.setVisibility(View.GONE);
		}

		// 个人信息
		if (otherInfo != null) {
			text_percenter_xinxi_profession.setText(otherInfo.getJob());
			text_percenter_xinxi_hobby.setText(otherInfo.getInterest());
			text_percenter_xinxi_time.setText(otherInfo.getRegtime());
			text_percenter_xinxi_qq.setText(otherInfo.getQQ());
		}

		// Friend avatars are filled left to right, up to five; with seven friends the first five
		// show, and with three only slots one to three get images.
		if (friendList != null && !friendList.equals("")) {
			lin_percenter_friend.setVisibility(View.VISIBLE);
			if (list.size() >= 5) {
				 loader.displayImage(list.get(0),
				 lin_percenter_friend_pic01, options);
				 loader.displayImage(list.get(1),
				 lin_percenter_friend_pic02, options);
				 loader.displayImage(list.get(2),
				 lin_percenter_friend_pic03, options);
				 loader.displayImage(list.get(3),
				 lin_percenter_friend_pic04, options);
				 loader.displayImage(list.get(4),
				 lin_percenter_friend_pic05, options);
			} else if (list.size() == 4) {
				 loader.displayImage(list.get(0),
				 lin_percenter_friend_pic01, options);
				 loader.displayImage(list.get(1),
				 lin_percenter_friend_pic02, options);
				 loader.displayImage(list.get(2),
				 lin_percenter_friend_pic03, options);
				 loader.displayImage(list.get(3),
				 lin_percenter_friend_pic04, options);
			} else if (list.size() == 3) {
				 loader.displayImage(list.get(0),
				 lin_percenter_friend_pic01, options);
				 loader.displayImage(list.get(1),
				 lin_percenter_friend_pic02, options);
				 loader.displayImage(list.get(2),
				 lin_percenter_friend_pic03, options);
			} else if (list.size() == 2) {
				 loader.displayImage(list.get(0),
				 lin_percenter_friend_pic01, options);
				 loader.displayImage(list.get(1),
				 lin_percenter_friend_pic02, options);
			} else if (list.size() == 1) {
				 loader.displayImage(list.get(0),
				 lin_percenter_friend_pic01, options);
			}
		} else {
			lin_percenter_friend.setVisibility(View.GONE);
		}

	}

	/**
	 * Adapter for followed boards that reads straight from boardList, one row per entry in the
	 * same order.
	 */
	private class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return boardList.size();
		}

		@Override
		public Object getItem(int position) {
			return boardList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Reuses the row's ViewHolder when the list recycles a view, and otherwise inflates a
			// new row and tags it.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(
						PercenterMainActivity.this).inflate(
						R.layout.percenter_main_ban_item, parent, false);
				holder.textzhanwei = (TextView) convertView
						.findViewById(R.id.zhanwei);
				holder.bordPic = (ImageView) convertView
						.findViewById(R.id.bordPic);
				holder.bord_tetxt = (TextView) convertView
						.findViewById(R.id.bord_tetxt);
				convertView.setTag(holder);
			}

			// Hides textzhanwei on the first row and shows it on every other; both branches are
			// needed because a recycled row keeps the visibility it had before.
			if (position == 0) {
				holder.textzhanwei.setVisibility(View.GONE);
			} else {
				holder.textzhanwei.setVisibility(View.VISIBLE);
			}
			holder.bord_tetxt.setText(boardList.get(position).get("Bname")
					.toString());
			
			loader.displayImage(boardList.get(position)
					.get("Icon").toString(), holder.bordPic, options);

			// A new listener per bind captures this position, so a recycled row opens the board it
			// now shows; BoardID is sent as the string extra ID.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							BbsBankuaiMianActivity.class);
					intent.putExtra("ID", boardList.get(position)
							.get("BoardID").toString());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds a row's child views in its tag so getView skips findViewById on recycled rows.
	 */
	private class ViewHolder {
		private TextView textzhanwei;
		private TextView bord_tetxt;
		private ImageView bordPic;
	}
	
	
	/**
	 * Created on the main thread, so it handles messages there, and it holds the activity only
	 * weakly so queued replies don't keep a finished activity alive.
	 */
	public static class MyHandler extends Handler {
		WeakReference<PercenterMainActivity> ref;

		public MyHandler(PercenterMainActivity theThis) {
			ref = new WeakReference<PercenterMainActivity>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			PercenterMainActivity theThis = ref.get();
			// Drops the message if the activity was collected or has already been destroyed.
			if (theThis == null || theThis.isDes) {
				return;
			}
			// Every reply, success or error, ends the loading state.
			theThis.layoutLoad.setVisibility(View.GONE);

			switch (msg.what) {
			// Profile reply: parse first, then render, because setData depends on the fields
			// parserResult sets.
			case 0:
				String result = (String) msg.obj;
				System.out.println("=====数据 =======" + result);
				theThis.parserResult(result);
				theThis.setData();
				break;

			// Cases -1 and -2 both show the retry view; only the toast text differs.
			case -1:
				Toast.makeText(theThis, "网络连接错误", Toast.LENGTH_SHORT)
						.show();
				theThis.layoutLoad.setVisibility(View.GONE);
				theThis.layoutFail.setVisibility(View.VISIBLE);
				break;

			case -2:
				Toast.makeText(theThis, "网络连接不稳定", Toast.LENGTH_SHORT)
						.show();
				theThis.layoutLoad.setVisibility(View.GONE);
				theThis.layoutFail.setVisibility(View.VISIBLE);
				break;
			// Add-friend reply: shows a toast only, and the page is not reloaded.
			case 1:
				result = (String) msg.obj;
				System.out.println("返回的数值是什么-----------》》》》"
						+ result);
				theThis.parseResult(result);
				break;

			default:
				break;
			}

		}
	}
}
