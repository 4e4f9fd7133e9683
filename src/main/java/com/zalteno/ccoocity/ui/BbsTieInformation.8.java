package com.zalteno.ccoocity.ui;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.ui.tieba.info.TiebaFriendInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.unity.BbsInformationInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.XListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

// Detail screen of a forum post: replies, daka replies, voting, following, and the
// message handler that applies server results.
public class BbsTieInformation extends BaseActivity{

	private BbsInformationInfo bbsInformation;
	private XListView listview;
	private static List<BbsHuifuInfo> dataReply = new ArrayList<BbsHuifuInfo>();
	private static List<BbsHuifuInfo> dataDakaReply = new ArrayList<BbsHuifuInfo>();
	private LinearLayout layoutLoad,layoutFail;
	private SocketManager2 manager;
	private static BbsAdapter adapter;
	private EditText edittext;
	private int page = 1;
	private PopupWindow popupWindow;
	private ReplyBottomTool replyBottomTool;
	private int imageNum = 0;
	private boolean isLoaded = false;
	private boolean isPostMenu = false;
	private List<Bitmap> listBitmap = new ArrayList<Bitmap>();
	private List<String> listBitUrl = new ArrayList<String>();
	private MyProgressDialog dialog;
	private int listType = 0;
	private int pageDaka = 1;
	private boolean isDakaAll = false;
	private int wenFloor = 0;
	private SharedPreferences spf,spfTime;
	private List<TiebaFriendInfo> selFriend = new ArrayList<TiebaFriendInfo>();
	private PublicUtils utils;
	private InputMethodManager imm;
	private boolean isAdd = true;
	private boolean isFirstComeIn = true;
	private int count = 0;
	private HttpParamsTool.PostHandler handlerReplyDakaList;
	private HttpParamsTool.PostHandler handlerReplyList;
	private boolean isAll;
	private boolean isRefresh;
	private boolean isVoted;
	private boolean isFirstListPost = true;
	/**
	 * The handler is static and holds the activity only weakly, so queued messages do not keep a
	 * finished screen alive. Messages that arrive after it is collected are dropped.
	 */
	private static class MyHandler extends Handler {
		WeakReference<BbsTieInformation> ref;
		
		public MyHandler(BbsTieInformation theThis){
			ref = new WeakReference<BbsTieInformation>(theThis);
		}
		
		@Override
		public void handleMessage(Message msg) {
			final BbsTieInformation theThis = ref.get();
			if(theThis != null) {
				// Every result closes the progress dialog first, whatever the message type.
				theThis.dialog.closeProgressDialog();
				switch (msg.what) {
				// Codes -2 and -1 are network failures. They hide the loading layout and show the
				// retry layout.
				case -2:
					theThis.layoutLoad.setVisibility(View.GONE);
					Toast.makeText(theThis, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					break;
				case -1:
					theThis.layoutLoad.setVisibility(View.GONE);
					Toast.makeText(theThis, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
					theThis.layoutFail.setVisibility(View.VISIBLE);
					break;
				case 0:
					try {
						String result = (String) msg.obj;
						theThis.layoutLoad.setVisibility(View.GONE);
						theThis.parserResultInformation(result);
						theThis.isLoaded = true;
						theThis.setData();
						theThis.listview.setSelection(theThis.bbsInformation.getWenDaUp());
						System.out.println("执行了................."+theThis.listview.getSelectedItemPosition());
						adapter.notifyDataSetChanged();
						// isFirstComeIn is cleared on the timer thread one second after the first
						// successful load, not on the UI thread.
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								theThis.isFirstComeIn = false;
							}
						}, 1000);
					} catch (Exception e) {
					}
					break;
				case 7:
					String result = (String) msg.obj;
					String state = "";
					String code = "";
					try {
						JSONObject jsonObject = new JSONObject(result);
						state = jsonObject.getJSONObject("MessageList").getString("message");
						code = jsonObject.getJSONObject("MessageList").getString("code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Code "1000" means the vote was accepted. Either way, the post is fetched
					// again with what 10 so its counts update and isVoted is set.
					if (code.equals("1000")) {
						Toast.makeText(theThis, "投票成功，感谢参与~", Toast.LENGTH_SHORT).show();
						theThis.spf.edit().putBoolean("isFirstVoted", true).commit();
						theThis.manager.request(theThis.creatParams(), 10);
						
					}
					else {
						Toast.makeText(theThis, state, Toast.LENGTH_SHORT).show();
						// A failure whose message says the user already voted still refreshes the
						// post, the same as a success.
						if(state.contains("投过票")){
							theThis.manager.request(theThis.creatParams(), 10);
						}
					}
					break;
				case 10:
					String result10 = (String) msg.obj;
					theThis.parserResultInformation(result10);
					theThis.isVoted = true;
					adapter.notifyDataSetChanged();
					break;
				case 1:
					try {
						String str = (String) msg.obj;
						if (theThis.isRefresh) {
							theThis.listview.stopRefresh();
							theThis.isRefresh = false;
						}
						theThis.parserReplyData(str,false);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
					}
					break;
				case 3: {
					String result3 = (String) msg.obj;
					String state3 = null;
					boolean isDk = false;
					try {
						JSONObject jsonObject = new JSONObject(result3);
						state3 = jsonObject.getJSONObject("MessageList").getString("message");
						// IsDk equal to 1 marks the new reply as a daka reply. That switches the
						// list to type 1 and also reloads the daka list.
						if(jsonObject.getJSONObject("ServerInfo").getInt("IsDk")==1){
							isDk = true;
						}else {
							isDk =false;
						}
						if(state3.equals("回帖成功")){
							SharedPreferences.Editor editor = theThis.spfTime.edit();
							editor.putString("time", jsonObject.getJSONObject("ServerInfo").getString("NowTime"));
							editor.commit();
							theThis.bbsInformation.setIsHide(0);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						// If parsing fails, state3 stays null. This check then throws into the
						// empty catch below, so no toast or reset happens.
						if (state3.equals("回帖成功")) {
							theThis.utils.setMessageShow(result3, state3);
							theThis.bbsInformation.setIsHide(0);
							adapter.notifyDataSetChanged();
							theThis.replyBottomTool.clearAll();
							theThis.selFriend.clear();
							theThis.imm.hideSoftInputFromWindow(theThis.edittext.getWindowToken(), 0);
							theThis.listBitUrl.clear();
							theThis.listBitmap.clear();
							theThis.edittext.setText("");
							theThis.imageNum = 0;
							// The reply count is kept as a string. A non-numeric value throws here
							// and skips the list reload that follows.
							theThis.bbsInformation.setReply(String.valueOf(Integer.parseInt(theThis.bbsInformation.getReply())+1));
							
							/** 重新定义帖子回复数 **/
							if(isDk){
								theThis.bbsInformation.setDakaNum(String.valueOf(Integer.parseInt(theThis.bbsInformation.getDakaNum())+1));
								theThis.listType = 1;
								int count = BbsTieInformation.dataDakaReply.size();
								// Replies are paged in tens; yushu is how many replies sit on the
								// last, partly filled page. For example, 23 loaded replies give
								// yushu 3.
								int yushu = count % 10;
								if (count <= 0) {
									theThis.pageDaka = 1;
									String params = theThis.creatParamsList(theThis.pageDaka, 1);
									HttpParamsTool.Post(params, theThis.handlerReplyDakaList, theThis);
								} else {
									// The list is reloaded only when every page is already loaded.
									// Otherwise the new reply arrives with normal paging. A full
									// last page (yushu 0) moves to the next page. A partial one
									// has its yushu trailing items removed and the same page
									// fetched again, so they are not shown twice.
									if (theThis.isDakaAll) {
										if (yushu==0) {
											theThis.pageDaka += 1;
										} else {
											for (int i = count-1; i >= count-yushu; i--) {
												BbsTieInformation.dataDakaReply.remove(i);
											}
										}
										String params = theThis.creatParamsList(theThis.pageDaka, 1);
										HttpParamsTool.Post(params, theThis.handlerReplyDakaList, theThis);
									}
								}
							}else {
								theThis.listType = 0;
							}
							
							// Ordinary replies follow the same paging rule as daka replies, and an
							// empty list restarts from page 1.
							int count = BbsTieInformation.dataReply.size();
							int yushu = count % 10;
							if (count <= 0) {
								theThis.page = 1;
								String params = theThis.creatParamsList(theThis.page, 0);
								HttpParamsTool.Post(params, theThis.handlerReplyList, theThis);
							} else {
								if (theThis.isAll) {
									if (yushu==0) {
										theThis.page += 1;
									} else {
										for (int i = count-1; i >= count-yushu; i--) {
											BbsTieInformation.dataReply.remove(i);
										}
									}
									String params = theThis.creatParamsList(theThis.page, 0);
									HttpParamsTool.Post(params, theThis.handlerReplyList, theThis);
								}
							}
						} else {
							Toast.makeText(theThis, state3, Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
					}
					if (adapter!=null) {
						adapter.notifyDataSetChanged();
					}
					theThis.dialog.closeProgressDialog();
				}
				break;
				case 11: {
					String result11 = (String) msg.obj;
					theThis.dialog.dismiss();
					try {
						JSONObject jsonObject = new JSONObject(result11);
						String state2 = jsonObject.getJSONObject("MessageList").getString("message");
						String code2 = jsonObject.getJSONObject("MessageList").getString("code");
						// Any result other than "1000" resets wenFloor. In every case the reply
						// list is cleared and the whole post is reloaded with what 0.
						if(!code2.equals("1000")){
							theThis.wenFloor = 0;
						}
						Toast.makeText(theThis, state2, Toast.LENGTH_SHORT).show();
						dataReply.clear();
						theThis.isAdd = true;
						// These flags are reset so the reload appends from scratch as on first
						// entry.
						theThis.isFirstListPost = true;
						theThis.manager.request(theThis.creatParams(), 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapter.notifyDataSetChanged();
				}
				break;
				
				case 4: {
					String result4 = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(result4);
						String state4 = jsonObject.getJSONObject("MessageList").getString("message");
						if(state4.equals("Success")){
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					theThis.dialog.closeProgressDialog();
					// The menu is shown and marked as posted whatever the server answered.
					theThis.showMore();
					theThis.isPostMenu = true;
				}
				break;
				case 5: {
					String result5 = (String) msg.obj;
					String state5 = "";
					try {
						JSONObject jsonObject = new JSONObject(result5);
						state5 = jsonObject.getJSONObject("MessageList").getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Server messages end with "!", and the toast shows them without it.
					if (state5.equals("关注成功!")) {
						Toast.makeText(theThis, "关注成功", Toast.LENGTH_LONG).show();
					} else if (state5.equals("取消关注成功!")) {
						Toast.makeText(theThis, "取消关注成功", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(theThis, state5, Toast.LENGTH_LONG).show();
					}
					theThis.dialog.closeProgressDialog();
					// The follow popup is dismissed whether or not following succeeded.
					theThis.popupWindow.dismiss();
				}
				break;
				case 6: {
					theThis.dialog.closeProgressDialog();
					String result6 = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(result6);
						String state6 = jsonObject.getJSONObject("MessageList").getString("message");
						String code2 = jsonObject.getJSONObject("MessageList").getString("code");
						// A successful like refetches the post with what 10 so the like count is
						// refreshed.
						if(code2.equals("1000")){
							Toast.makeText(theThis, "点赞成功", Toast.LENGTH_SHORT).show();
							theThis.manager.request(theThis.creatParams(), 10);
						}
						else {
							Toast.makeText(theThis, state6, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
				default:
					break;
				}
			}
		}
	}
}
