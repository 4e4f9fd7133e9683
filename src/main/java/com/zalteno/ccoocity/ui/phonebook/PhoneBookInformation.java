/*
 * Shows the details of one phone-book entry, chosen by the "id" extra, and the actions that go
 * with it. onCreate sends a detail request and a statistics request through SocketManager2, and
 * MyHandler receives the replies by message code. A reply under code 0 is parsed into info, and
 * setData then fills the views and attaches the click listeners. The "more" popup shares the
 * entry, toggles a local bookmark through CollectBrowseDao, or sends a correction report whose
 * reply comes back under code 2. The activity also listens for device accounts, and addContact
 * writes the entry into the contacts provider under the first account collected.
 */
package com.zalteno.ccoocity.ui.phonebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.accounts.OnAccountsUpdateListener;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.tools.Tools;
import com.zalteno.ccoocity.ui.AppWebActivity2;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.merchant.MerchantInfoFragment;
import com.zalteno.ccoocity.ui.merchant.MymerchActivity;
import com.zalteno.ccoocity.unity.LifeTelInformationInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the account listener; it registers itself in init and unregisters in
 * onDestroy.
 */
@SuppressWarnings("deprecation")
public class PhoneBookInformation extends BaseActivity implements
		OnAccountsUpdateListener {
	/**
	 * Parsed from the "id" string extra, and 0 when that extra is missing or not numeric; it is
	 * sent in the detail, statistics and share requests.
	 */
	private int ID;// 电话簿ID
	private SocketManager2 manager;
	private PublicUtils utils;
	// 标题
	private TextView topTitle;
	private TextView title;
	private TextView add;
	private TextView tag;
	private ImageView TopMore;
	private ImageView topEdit;
	private ImageView back;
	// 号码
	private TextView tel;
	private TextView phone;
	// 拨打电话
	private ImageView telCall;
	private ImageView phoneCall;
	private ImageView phoneSms;
	private ImageView vip, sj;
	private TextView shopNoraml, shuoming;
	private TextView shopMian;
	private LinearLayout layoutPhone, layoutTel;
	public ShareDialogTool shareTool;
	/**
	 * Stays null until a detail reply parses. Most MyClick cases read it without a check, which
	 * works because setData attaches their listeners only after it has confirmed that info is not
	 * null.
	 */
	private LifeTelInformationInfo info;
	private PopupWindow popupWindow;
	/**
	 * Dimming overlay: set to black at alpha 125 of 255 while the popup shows, and back to
	 * transparent when the popup is dismissed.
	 */
	private View larger;
	private MyProgressDialog myDialog;
	Context context;
	private LinearLayout layoutLoad;
	private LinearLayout layoutfail;
	/**
	 * One builder reused for every correction report; each menu click sets its title, view and
	 * submit button again before showing it.
	 */
	private AlertDialog.Builder dialogCuo;
	private MyClick myClick;
	private int cityId;
	private CollectBrowseDao collDao;// 用于收藏取消

	/**
	 * Created as a field initializer, so it exists before init builds SocketManager2 around it. It
	 * holds the activity only weakly, so replies that arrive late do not keep a finished activity
	 * alive.
	 */
	private MyHandler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_information_layout);
		init();
		// MyHandler has a case 0 that parses this reply and fills the screen, and no case for -10,
		// so the statistics request gets no visible handling.
		manager.request(createParems(), 0);// 详细信息
		// 用于统计。
		manager.request(TongjiTool.Times(this, 2, TongjiTool.postPhone, ID),
				-10);// 统计
	}

	@Override
	protected void onDestroy() {
		// Balances the addOnAccountsUpdatedListener call in init.
		AccountManager.get(this).removeOnAccountsUpdatedListener(this);
		super.onDestroy();
	}

	/**
	 * The order matters here: manager and cityId must be set before onCreate sends its requests,
	 * and mAccounts must exist before the listener is registered, because registering with
	 * updateImmediately true can deliver the current accounts right away.
	 */
	private void init() {
		context = this;
		myClick = new MyClick();
		collDao = new CollectBrowseDao(context);
		layoutLoad = (LinearLayout) findViewById(R.id.layout_load);
		layoutfail = (LinearLayout) findViewById(R.id.news_ll_fault_house);
		layoutfail.setOnClickListener(myClick);
		layoutTel = (LinearLayout) findViewById(R.id.layout_tel);
		layoutPhone = (LinearLayout) findViewById(R.id.layout_phone);
		add = (TextView) findViewById(R.id.addBook);
		vip = (ImageView) findViewById(R.id.vip);
		sj = (ImageView) findViewById(R.id.sj);
		title = (TextView) findViewById(R.id.title);
		tag = (TextView) findViewById(R.id.tag);
		tel = (TextView) findViewById(R.id.tel);
		phone = (TextView) findViewById(R.id.phone);
		topTitle = (TextView) findViewById(R.id.tv_title);
		TopMore = (ImageView) findViewById(R.id.btn_more);
		topEdit = (ImageView) findViewById(R.id.btn_edit);
		telCall = (ImageView) findViewById(R.id.tel_call);
		phoneCall = (ImageView) findViewById(R.id.phone_call);
		phoneSms = (ImageView) findViewById(R.id.phone_sms);
		shopNoraml = (TextView) findViewById(R.id.shop_normal);
		shopMian = (TextView) findViewById(R.id.shop_main);
		shuoming = (TextView) findViewById(R.id.shuoming);
		back = (ImageView) findViewById(R.id.btn_back);
		larger = findViewById(R.id.larger);
		TopMore.setVisibility(View.VISIBLE);
		topTitle.setText("电话详情");
		TopMore.setOnClickListener(myClick);
		topEdit.setOnClickListener(myClick);
		back.setOnClickListener(myClick);
		utils = new PublicUtils(this);
		manager = new SocketManager2(handler);
		// A missing extras bundle or a missing or non-numeric "id" makes parseInt throw, and the
		// catch then falls back to ID 0.
		try {
			ID = Integer.parseInt(getIntent().getExtras().getString("id"));
		} catch (Exception e) {
			ID = 0;
		}
		shareTool = new ShareDialogTool(this, this, 246, ID);
		myDialog = new MyProgressDialog(this, "请求中...");
		dialogCuo = new AlertDialog.Builder(this);
		cityId = utils.getCityId();
		// Created before registration because onAccountsUpdated appends to it.
		mAccounts = new ArrayList<AccountData>();
		AccountManager.get(this).addOnAccountsUpdatedListener(this, null, true);
	}

	/*
	 * 显示详细信息
	 */
	private void setData() {
		// Reached when the first detail reply failed to parse or lacked ServerInfo; the screen
		// closes with a "does not exist" toast.
		if (info == null) {
			CustomToast.showToast(context, "不存在");
			finish();
			return;
		}
		try {
			title.setText(info.getTelName());
		} catch (Exception e) {
		}
		tag.setText("标签：" + info.getTag());
		tel.setText(info.getTel());
		phone.setText(info.getMoblie());
		shuoming.setText("点击红色图标可直接呼叫号码或发短信 " + "\n亲，联系我时可以说"
				+ utils.getCityName() + "看到的哦");
		// An empty landline or mobile number hides its whole row, including the call button in it.
		if (info.getTel().equals("")) {
			layoutTel.setVisibility(View.GONE);
		}
		if (info.getMoblie().equals("")) {
			layoutPhone.setVisibility(View.GONE);
		}
		// A value of "0" means no shop or no VIP status, so the matching badge is hidden.
		if (info.getShopID().equals("0")) {
			sj.setVisibility(View.GONE);
		}
		if (info.getIsVIP().equals("0")) {
			vip.setVisibility(View.GONE);
		}
		// Listeners are attached only here, after info is known to be non-null, so the call, SMS,
		// shop and add-contact handlers can rely on it.
		telCall.setOnClickListener(myClick);
		phoneCall.setOnClickListener(myClick);
		phoneSms.setOnClickListener(myClick);
		add.setOnClickListener(myClick);
		shopNoraml.setOnClickListener(myClick);
		shopMian.setOnClickListener(myClick);
	}

	/*
	 * 点击更多
	 */
	@SuppressWarnings("deprecation")
	private void showMore() {
		// Inflates a new menu and a new PopupWindow on every press of "more"; the bookmark label
		// is worked out from the database when the menu opens.
		View username = LayoutInflater.from(this).inflate(
				R.layout.phone_top_more, null);
		final TextView line2 = (TextView) username
				.findViewById(R.id.tv_line02);
		line2.setVisibility(View.VISIBLE);
		// 分享到
		LinearLayout one = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_message);
		one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareTool.show(
						info.getTelName(),
						"http://" + utils.getCityUrl() + "/tel/teldetail.aspx?id="
								+ info.getID(), "", info.getTelName());
				line2.setVisibility(View.GONE);
				popupWindow.dismiss();
			}
		});
		// 收藏
		LinearLayout two = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_guanzhu);
		TextView textCollec = (TextView) two
				.findViewById(R.id.text_more_guanzhu);
		if (!collDao.phoneCollBool(info.getID())) {
			textCollec.setText("我要收藏");
		} else {
			textCollec.setText("取消收藏");
		}
		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The database is queried again at click time, so the toggle acts on the current
				// state even if the label has since gone stale.
				if (!collDao.phoneCollBool(info.getID())) {
					collDao.phoneInsert(cityId + "", info);
					CustomToast.showToast(context, "收藏成功", 1000);
				} else {
					collDao.phoneDelOne(info.getID());
					CustomToast.showToast(context, "取消成功", 1000);
				}
				line2.setVisibility(View.GONE);
				popupWindow.dismiss();
			}
		});
		// 我要纠错
		LinearLayout three = (LinearLayout) username
				.findViewById(R.id.bbsinformation_more_share);
		three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhoneBookInformation.this,
						PhoneBookJoin.class);
				intent.putExtra("title", "电话薄纠错");
				dialogCuo.setTitle("纠错");
				View view = LayoutInflater.from(PhoneBookInformation.this)
						.inflate(R.layout.phonebook_jiucuo_dialog, null);
				final CheckBox one = (CheckBox) view.findViewById(R.id.one);
				final CheckBox two = (CheckBox) view.findViewById(R.id.two);
				final EditText edit = (EditText) view.findViewById(R.id.edit);
				dialogCuo.setView(view);
				dialogCuo.setPositiveButton("提交",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Checked boxes add fixed phrases ahead of the free text, all
								// appended to the content field. For example, on a first report
								// with only the first box checked and text "closed", content
								// becomes "手机号拨不通；closed".
								if (one.isChecked()) {
									content = content + "手机号拨不通；";
								}
								if (two.isChecked()) {
									content = content + "座机号拨不通；";
								}
								content = content + edit.getText().toString();
								// Request code 2 matches MyHandler's case 2, which closes this
								// progress dialog and shows the server's answer.
								manager.request(createParemsCuo(), 2);
								myDialog.showProgressDialog();
							}
						});
				dialogCuo.show();
				line2.setVisibility(View.GONE);
				popupWindow.dismiss();
			}
		});

		// Focusable so it takes touches. The background drawable set below lets touches outside
		// the popup dismiss it.
		popupWindow = new PopupWindow(username, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// 点击其他地方消失
		popupWindow.setOutsideTouchable(true);

		// 设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置为可点击
		popupWindow.setFocusable(true);
		// 消失时恢复遮罩背景
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				larger.setBackgroundColor(Color.TRANSPARENT);

			}
		});
		// Anchored just under the "more" button, and the overlay behind it is dimmed at the same
		// time.
		if (!popupWindow.isShowing()) {
			// 在更多按钮下方显示
			popupWindow.showAsDropDown(TopMore, 0, 0);
			larger.setBackgroundColor(Color.BLACK);
			larger.getBackground().setAlpha(125);
		} else {
			line2.setVisibility(View.GONE);
			popupWindow.dismiss();
		}
	}

	private class MyClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; the layout ids are the ones wired up in init
			// and setData.
			switch (v.getId()) {
			case R.id.btn_more:
				if (info != null) {
					showMore();
				} else {
					CustomToast.showToast(context, "数据尚未加载完成，请稍等或者检查网络设置",
							1000);
				}
				break;
			case R.id.tel_call:
				Intent intentTel = new Intent();
				intentTel.setAction(Intent.ACTION_DIAL);
				// Removes dashes, plus signs and spaces, so "+86 010-1234" dials "860101234".
				// ACTION_DIAL only opens the dialer and places no call.
				String str = info.getTel().replace("-", "").replace("+", "")
						.replace(" ", "");
				intentTel.setData(Uri.parse("tel:" + str));
				startActivity(intentTel);
				break;
			case R.id.phone_sms:
				// Opens the messaging app with the mobile number prefilled, using the "address"
				// extra and the mms-sms directory type.
				Intent intentSms = new Intent("android.intent.action.VIEW");
				intentSms.putExtra("address", info.getMoblie());
				intentSms.setType("vnd.android-dir/mms-sms");
				startActivity(intentSms);
				break;
			case R.id.phone_call:
				Intent intentPhone = new Intent();
				intentPhone.setAction(Intent.ACTION_DIAL);
				String str1 = info.getMoblie().replace("-", "").replace("+", "")
						.replace(" ", "");
				intentPhone.setData(Uri.parse("tel:" + str1));
				startActivity(intentPhone);
				break;
			case R.id.addBook:
				Log.i("点击","点击添加");
				addContact();
				break;
			case R.id.shop_normal:
				// A YPID of "0" means there is no yellow-pages page; otherwise that page opens in
				// the in-app browser.
				if (info.getYPID().equals("0")) {
					Toast.makeText(PhoneBookInformation.this, "暂无本商家信息",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intentNor = new Intent(PhoneBookInformation.this,
							AppWebActivity2.class);
					intentNor.putExtra("url", Tools.getUrlApp(utils)+"/yp/yp_show.aspx?id="
							+ info.getYPID());
					intentNor.putExtra("name", "商家黄页");
					startActivity(intentNor);
				}
				break;
			case R.id.shop_main:
				if (info.getShopID().equals("0")) {
					Toast.makeText(PhoneBookInformation.this, "暂无本商家信息",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intentfw = new Intent(PhoneBookInformation.this,
							MymerchActivity.class);
					intentfw.putExtra("what", MymerchActivity.MERCHANTINFO);
					// The shop id is passed as an int under MerchantInfoFragment.ESFID.
					intentfw.putExtra(MerchantInfoFragment.ESFID,
							Integer.parseInt(info.getShopID()));
					startActivity(intentfw);
				}
				break;
			// Opens the join form to add a new entry; id 0 is passed rather than this entry's ID.
			case R.id.btn_edit:
				Intent intent = new Intent(PhoneBookInformation.this,
						PhoneBookJoin.class);
				intent.putExtra("title", "加入同城电话簿");
				intent.putExtra("id", 0);
				startActivity(intent);
				break;
			case R.id.btn_back:
				// Finishes with result code 124 and the original intent, the same as the back key
				// in onKeyDown.
				setResult(124, getIntent());
				finish();
				break;
			// Retry from the failure view sends both requests again and swaps back to the loading
			// view until MyHandler reports the result.
			case R.id.news_ll_fault_house:
				manager.request(createParems(), 0);
				manager.request(
						TongjiTool.Times(PhoneBookInformation.this, 2,
								TongjiTool.postPhone, ID),
						-10);// 统计
				layoutLoad.setVisibility(View.VISIBLE);
				layoutfail.setVisibility(View.GONE);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			setResult(124, getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the detail request: JSON such as {"siteID":12,"ID":35}, wrapped by Parameter under
	 * the method name PHSocket_GetTelInfo.
	 */
	private String createParems() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", cityId);
			jo.put("ID", ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetTelInfo", jo);
		return params;
	}

	/**
	 * Holds the correction text built in the submit handler; createParemsCuo sends it as
	 * "content".
	 */
	private String content = "";

	private String createParemsCuo() {
		JSONObject jo = new JSONObject();
		try {
			// theirType 0 and the source page URL are sent with the entry's numeric id; the URL
			// has the same form as the share link.
			jo.put("theirID", Integer.parseInt(info.getID()));
			jo.put("theirType", 0);
			jo.put("siteID", cityId);
			jo.put("content", content);
			jo.put("ip", CcooApp.ip);
			jo.put("source", "http://" + utils.getCityUrl()+"/tel/teldetail.aspx?id=" + info.getID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_SetTelNoticeInfo",
				jo);
		return params;
	}

	private void parserResult(String result) {
		if (result != null) {
			try {
				JSONObject jsObject = new JSONObject(result);
				// org.json getString throws when a key is absent, so a missing ServerInfo or any
				// of the eleven fields ends in the silent catch. info then keeps its previous
				// value, which is null on the first load.
				if (jsObject.getString("ServerInfo") != null) {
					JSONObject jsonObject = jsObject
							.getJSONObject("ServerInfo");
					String ID = jsonObject.getString("ID");
					String TelName = jsonObject.getString("TelName");
					String Tag = jsonObject.getString("Tag");
					String Tel = jsonObject.getString("Tel");
					String Moblie = jsonObject.getString("Moblie");
					String IsAuth = jsonObject.getString("IsAuth");
					String IsVIP = jsonObject.getString("IsVIP");
					String IsYP = jsonObject.getString("IsYP");
					String YPType = jsonObject.getString("YPType");
					String YPID = jsonObject.getString("YPID");
					String ShopID = jsonObject.getString("ShopID");
					info = new LifeTelInformationInfo(ID, TelName, Tag, Tel,
							Moblie, IsAuth, IsVIP, IsYP, YPType, YPID, ShopID);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Static, so it holds no implicit reference to the activity; messages that arrive after the
	 * activity has been collected are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<PhoneBookInformation> ref;

		public MyHandler(PhoneBookInformation theThis) {
			ref = new WeakReference<PhoneBookInformation>(theThis);
		}

		@Override
		public void handleMessage(Message msg) {
			PhoneBookInformation theThis = ref.get();
			if (theThis != null) {
				switch (msg.what) {
				// Codes -2 and -1 are both network failures. Each closes any progress dialog and
				// shows the failure view, which is clickable for a retry.
				case -2:
					theThis.myDialog.closeProgressDialog();
					CustomToast.showToast(theThis,
							"网络连接异常，请稍后再试~", 1000);
					theThis.layoutfail.setVisibility(View.VISIBLE);
					theThis.layoutLoad.setVisibility(View.GONE);
					break;
				case -1:
					theThis.myDialog.closeProgressDialog();
					CustomToast.showToast(theThis,
							"网络无法连接，请检查网络~", 1000);
					theThis.layoutfail.setVisibility(View.VISIBLE);
					theThis.layoutLoad.setVisibility(View.GONE);
					break;
				// Socket异步加载数据，加载成功
				case 0: {
					String result = (String) msg.obj;
					theThis.parserResult(result);
					theThis.layoutLoad.setVisibility(View.GONE);
					theThis.layoutfail.setVisibility(View.GONE);
					theThis.setData();
					break;
				}
				// Reads MessageList.message: "Success" shows a fixed toast, and any other text is
				// shown as it is. Malformed JSON is only logged.
				case 1: {
					String result = (String) msg.obj;
					theThis.myDialog.closeProgressDialog();
					try {
						JSONObject object = new JSONObject(result);
						String str = object.getJSONObject("MessageList")
								.getString("message");
						if (str.equals("Success")) {
							Toast.makeText(theThis, "收藏成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(theThis, str, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				// Same shape as case 1, for the correction report sent with code 2.
				case 2: {
					String result = (String) msg.obj;
					theThis.myDialog.closeProgressDialog();
					try {
						JSONObject object = new JSONObject(result);
						String str = object.getJSONObject("MessageList")
								.getString("message");
						if (str.equals("Success")) {
							Toast.makeText(theThis, "纠错成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(theThis, str, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				}
			}
		}
	}

	/**
	 * Builds one batch that inserts a raw contact under the first collected account and then adds
	 * data rows for it. With no accounts it only logs and adds nothing.
	 */
	@SuppressLint("InlinedApi")
	private void addContact() {
		// 用第一个帐户，以当前电话信息创建联系人
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		if (mAccounts.isEmpty()) {
			Log.i("为空", "空");
		} else {
			// This must be operation 0: every later row uses withValueBackReference(..., 0) to
			// take its raw contact id from this insert's result, so reordering would attach rows
			// to the wrong id.
			ops.add(ContentProviderOperation
					.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_TYPE,
							mAccounts.get(0).getType())
					.withValue(RawContacts.ACCOUNT_NAME,
							mAccounts.get(0).getName()).build());
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							StructuredName.CONTENT_ITEM_TYPE)
					.withValue(
							StructuredName.DISPLAY_NAME,
							info.getTelName()).build());
			// The mobile number is preferred, with the landline used only when the mobile is
			// empty; one phone row is written.
			String tel;
			if(info.getMoblie().equals("")){
				tel = info.getTel();
			}else{
				tel = info.getMoblie();
			}
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Phone.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE,
							Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, tel).build());
			// The email, organization, website and postal rows are inserted with empty values.
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Phone.RAW_CONTACT_ID, 0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.DATA, "")
					.build());
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Phone.RAW_CONTACT_ID, 0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
					.withValue(
							ContactsContract.CommonDataKinds.Organization.COMPANY,
							"")
					.withValue(
							ContactsContract.CommonDataKinds.Organization.TITLE,
							"").build());
			// StructuredPostal.DATA and the website URL key both name the provider's generic data
			// column, so this row stores an empty website.
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(Phone.RAW_CONTACT_ID, 0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.StructuredPostal.DATA,
							"").build());
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.CommonDataKinds.StructuredPostal.RAW_CONTACT_ID, 0)
					.withValue(
							ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.StructuredPostal.DATA,
							"").build());
			// Any failure from applyBatch is reported only through the contactCreationFailure
			// string resource.
			try {
				getContentResolver().applyBatch(ContactsContract.AUTHORITY,ops);
				Toast.makeText(
						this,
						"添加成功",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(
						this,
						getString(R.string.contactCreationFailure),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Filled by onAccountsUpdated in the order the accounts arrive; addContact uses only the first
	 * element.
	 */
	private ArrayList<AccountData> mAccounts;

	/**
	 * Linear search over the installed authenticators by type; it throws rather than returning
	 * null when none matches.
	 */
	private static AuthenticatorDescription getAuthenticatorDescription(
			String type, AuthenticatorDescription[] dictionary) {
		for (int i = 0; i < dictionary.length; i++) {
			if (dictionary[i].type.equals(type)) {
				return dictionary[i];
			}
		}
		// No match found
		throw new RuntimeException("Unable to find matching authenticator");
	}

	/**
	 * For each account the system reports, it looks up the authenticator, wraps both in
	 * AccountData and appends the result to mAccounts.
	 */
	@Override
	public void onAccountsUpdated(Account[] accounts) {
		AuthenticatorDescription[] accountTypes = AccountManager.get(this)
				.getAuthenticatorTypes();

		for (int i = 0; i < accounts.length; i++) {
			String systemAccountType = accounts[i].type;
			AuthenticatorDescription ad = getAuthenticatorDescription(
					systemAccountType, accountTypes);
			AccountData data = new AccountData(accounts[i].name, ad);
			mAccounts.add(data);
		}
	}

	/**
	 * Account name plus the authenticator's type, label and icon; in this activity only the name
	 * and type are read back, by addContact.
	 */
	private class AccountData {
		private String mName;
		private String mType;
		private CharSequence mTypeLabel;
		private Drawable mIcon;

		public AccountData(String name, AuthenticatorDescription description) {
			mName = name;

			if (description != null) {
				mType = description.type;

				// The type string is stored in a resource, so we need to
				// convert it into something
				// usable.
				String packageName = description.packageName;
				PackageManager pm = getPackageManager();

				// Load the label for the account type. The label could be
				// labelID or a
				// non-localized
				// string, so these are handled slightly differently.
				if (description.labelId != 0) {
					// A labelId of 0 means there is no label and leaves an empty one; a non-zero
					// id that cannot be resolved throws.
					mTypeLabel = pm.getText(packageName, description.labelId,
							null);
					if (mTypeLabel == null) {
						throw new IllegalArgumentException(
								"LabelID provided, but label not found");
					}
				} else {
					mTypeLabel = "";
				}

				// Load the icon for the account type. If there's an icon
				// provided,
				// use their
				// icon, otherwise use a default.
				if (description.iconId != 0) {
					// A non-zero iconId must resolve or the constructor throws; an iconId of 0
					// falls back to the platform's default app icon.
					mIcon = pm.getDrawable(packageName, description.iconId,
							null);
					if (mIcon == null) {
						throw new IllegalArgumentException(
								"IconID provided, but drawable not found");
					}
				} else {
					mIcon = getResources().getDrawable(
							android.R.drawable.sym_def_app_icon);
				}
			}
		}

		public String getName() {
			return mName;
		}

		public String getType() {
			return mType;
		}

		@Override
		public String toString() {
			return mName;
		}

	}
}
