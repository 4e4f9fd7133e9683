package com.zalteno.ccoocity.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.zalteno.ccoocity.database.CollectBrowseDao;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ShareDialogTool;
import com.zalteno.ccoocity.ui.tieba.info.TiebaFriendInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaJubaoDialog;
import com.zalteno.ccoocity.unity.BbsChildInfo;
import com.zalteno.ccoocity.unity.BbsHuifuInfo;
import com.zalteno.ccoocity.unity.BbsInformationInfo;
import com.zalteno.ccoocity.unity.DingUser;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.LogUtils;
import com.zalteno.ccoocity.util.PointTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版块帖子详情页
 */
public class BbsTieInformation extends BaseActivity {

    /**
     * Static so the static setInfo can reach them; they hold whatever the most recently loaded
     * instance of this page put there.
     */
    private static BbsAdapter adapter;
    /**
     * Shared reply list read by setInfo by position; it must stay in the order the adapter shows.
     */
    private static List<BbsHuifuInfo> dataReply = new ArrayList<BbsHuifuInfo>();
    private HttpParamsTool.PostHandler handlerReplyList;

    private ShareDialogTool shareDialogTool;
    private ReplyBottomTool replyBottomTool;

    private ImageView topMore;
    private PopupWindow popupWindow; //windows上方更多窗口

    private BbsInformationInfo bbsInformation;
    TextView zanText;

    private CollectBrowseDao collDao;
    private int order = 0;
    private int page = 1;
    private int id;

    private PublicUtils utils;

    private int upNum = 0;
    private MyProgressDialog dialog;

    private String imageName = "";
    private boolean isTerm = false;
    private boolean isZan = false;
    private TextView zanTextview;
    private int listType = 0;
    private String ruserName = "";//楼主

    private String shareMemo;

    private String shareImage;
    private String shareTitle;
    private String shareUrl;

    private List<String> listPhoto = new ArrayList<String>();

    private List<TiebaFriendInfo> selFriend = new ArrayList<TiebaFriendInfo>();//@好友集合
    private int atFridendsNum = 0;//@好友数量

    // 创建点赞参数
    private String creatParamsZan(int tlid) {
        // If put fails, the error is only printed and the request is still built from the partial
        // object.
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteId", utils.getCityId());
            jo.put("userName", utils.getUserName());
            jo.put("topicId", tlid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetTopic_Sup", jo);
        return params;
    }


    private LinearLayout bottomLayout;

    // 创建举报参数
    private String createParamsJubao(String memo) {
        // The same applies here: a failed put still yields a request. id is the field post id.
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("VID", id);
            jo.put("title", memo);
            jo.put("Description", memo);
            jo.put("FirstType", 1);
            jo.put("SecondType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetTComplaintAdd", jo);
        return params;
    }

    /**
     * Request codes 0 (camera) and 1 (gallery) both hand a file path to ImageCreateActivity under
     * request code 200. The result codes 200, 1000 and 100 are checked whatever the request code
     * was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String path = "";
            switch (requestCode) {
                case 0:
                    // 拍照
                    path = Environment.getExternalStorageDirectory().getPath()
                            + File.separator + "shangchuan" + File.separator + imageName + ".jpg";
                    Intent intent = new Intent(BbsTieInformation.this, ImageCreateActivity.class);
                    intent.putExtra("imagefile", path);
                    startActivityForResult(intent, 200);
                    break;
                case 1:
                    // 相册
                    Uri uri = data.getData();
                    path = getPath(uri);
                    Intent galleryIntent = new Intent(BbsTieInformation.this, ImageCreateActivity.class);
                    galleryIntent.putExtra("imagefile", path);
                    startActivityForResult(galleryIntent, 200);
                    break;
                default:
                    break;
            }

        }

        if (resultCode == 200) {
            replyBottomTool.setOnePhoto(data);
        }
        if (resultCode == 1000) {
            replyBottomTool.setSomePhoto(data);
        }

        // Each pick of friends appends "@name " to the reply text. The @ count adds up over
        // several picks and is not reset here.
        if (resultCode == 100 && data != null) {
            selFriend.clear();
            selFriend.addAll((ArrayList<TiebaFriendInfo>) data.getExtras().getSerializable("data"));
            for (int i = 0; i < selFriend.size(); i++) {
                replyBottomTool.getEditText().append("@" + selFriend.get(i).getRoleName() + " ");
            }
            atFridendsNum += selFriend.size();
            replyBottomTool.setAtFridendsNum(atFridendsNum);
            selFriend.clear();
        }
    }

    /**
     * Resolves a gallery content Uri to a file path through the DATA column of the first row.
     * loadInBackground is called directly, so the query runs on the calling thread.
     */
    private String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(BbsTieInformation.this, uri, projection, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String string = cursor.getString(column_index);
        cursor.close();
        return string;
    }

    /**
     * Builds a new popup on every call. Its icons show the current state: collected or not,
     * only-original-poster filter (ruserName non-empty), and order (0 default, 1 reversed).
     */
    @SuppressLint("InlinedApi")
    private void showMore() {
        LayoutInflater inflaters = LayoutInflater.from(this);
        View view = inflaters.inflate(R.layout.tieba_information_top_pop, null);

        LinearLayout shareLayout = (LinearLayout) view
                .findViewById(R.id.share_layout);
        LinearLayout collectLayout = (LinearLayout) view
                .findViewById(R.id.collect_layout);

        final LinearLayout louLayout = (LinearLayout) view.findViewById(R.id.louzhu_layout);

        final LinearLayout orderLayout = (LinearLayout) view.findViewById(R.id.order_layout);

        final LinearLayout jubaoLayout = (LinearLayout) view.findViewById(R.id.jubao_layout);

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String imageUrl = "";
                if (listPhoto.size() != 0) {
                    imageUrl = listPhoto.get(0);
                }
                if (TextUtils.isEmpty(shareUrl)) {
                    // When no share URL was supplied, a topic link is built from the site URL and
                    // the post id, and the first photo, if any, is used as the image.
                    shareDialogTool.show(bbsInformation.getTitle(), "http://" + utils.getUserInfo().getSiteSqURL()
                            + "/bbs/topic.aspx?id=" + id, imageUrl, bbsInformation.getTitle());
                } else {
                    shareDialogTool.show(shareTitle, shareUrl, shareImage, shareMemo);
                }
            }
        });

        final ImageView collect_image = (ImageView) view
                .findViewById(R.id.collect_image);
        TextView collectText = (TextView) view.findViewById(R.id.collect_text);
        // Read from the launching intent; sharing and reporting use the field id instead.
        int id = getIntent().getExtras().getInt("id");

        // The collected state is keyed by city, user and post id; the click handler below uses the
        // same key to insert or delete.
        if (!collDao.bbsCollBool("" + utils.getCityId(), utils.getUserID(), "" + id)) {

            collect_image.setImageResource(R.drawable.ccoo_icon_collect_noral);
            collectText.setText("我要收藏");
        } else {
            collect_image.setImageResource(R.drawable.ccoo_icon_collect_press);
            collectText.setText("取消收藏");
        }

        final ImageView image = (ImageView) view.findViewById(R.id.louzhu_iv);
        if (ruserName.equals("")) {
            image.setImageResource(R.drawable.ccoo_icon_zklouzhu_noral);
        } else {
            image.setImageResource(R.drawable.ccoo_icon_zklouzhu_press);
        }

        ImageView orderImage = (ImageView) orderLayout.getChildAt(0);
        if (order == 0) {//默认正序
            orderImage.setImageResource(R.drawable.ccoo_icon_daoxut_noral);
        } else {
            orderImage.setImageResource(R.drawable.ccoo_icon_daoxu_press);
        }

        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                if (!collDao.bbsCollBool("" + utils.getCityId(), utils.getUserID(), "" + getIntent().getExtras().getInt("id"))) {
                    collDao.bbsInsert("" + utils.getCityId(), utils.getUserID(), "" + getIntent().getExtras().getInt("id"), bbsInformation.getRoleImg(), bbsInformation.getRole(), bbsInformation.getAddtime(), bbsInformation.getTitle(), bbsInformation.getTbody(), "", "" + bbsInformation.getDingCount(), bbsInformation.getReply());
                    CustomToast.showToast(activity, "收藏成功", 1000);
                } else {
                    collDao.bbsDelOne("" + utils.getCityId(), utils.getUserID(), "" + getIntent().getExtras().getInt("id"));
                    CustomToast.showToast(activity, "取消成功", 1000);
                }
            }
        });

        // Switches the only-original-poster filter on or off, then reloads from page 1. isTerm
        // marks the coming result as a fresh list.
        louLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listType = 0;
                ImageView image = (ImageView) louLayout.getChildAt(0);
                if (ruserName.equals("")) {
                    ruserName = bbsInformation.getUsername();
                    image.setImageResource(R.drawable.ccoo_icon_zklouzhu_press);
                } else {
                    ruserName = "";
                    image.setImageResource(R.drawable.ccoo_icon_zklouzhu_noral);
                }
                page = 1;
                isTerm = true;
                dialog.show();
                HttpParamsTool.Post(creatParamsList(page, listType), handlerReplyList, getApplicationContext());
                popupWindow.dismiss();
            }
        });

        // Switches between the two orders and reloads from page 1, clearing the poster filter
        // type.
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView image = (ImageView) orderLayout.getChildAt(0);
                if (order == 0) {
                    image.setImageResource(R.drawable.ccoo_icon_daoxu_press);
                    order = 1;
                } else {
                    image.setImageResource(R.drawable.ccoo_icon_daoxut_noral);
                    order = 0;
                }
                page = 1;
                listType = 0;
                isTerm = true;
                dialog.show();
                HttpParamsTool.Post(creatParamsList(page, listType), handlerReplyList, getApplicationContext());
                popupWindow.dismiss();
            }
        });

        jubaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TiebaJubaoDialog jubaoDialog = new TiebaJubaoDialog(activity);
                jubaoDialog.setOnJuBaoSubmit(new TiebaJubaoDialog.onJuBaoSubmit() {
                    @Override
                    public void onSubmit(String memo) {
                        // An empty reason is refused, and nothing is sent while offline. Result
                        // code 1000 means success; otherwise the server message is shown.
                        if (memo.equals("")) {
                            CustomToast.showToast(activity, "请选择举报内容");
                        } else {
                            if (utils.isCanConnect()) {
                                dialog.show();
                                HttpParamsTool.Post(createParamsJubao(memo), new HttpParamsTool.PostHandler() {
                                    @Override
                                    public void onSuccess(String t) {
                                        super.onSuccess(t);
                                        dialog.dismiss();
                                        int result2 = utils.getResult2(t);
                                        String message = utils.getResult(t);
                                        if (result2 == 1000) {
                                            utils.setMessageShow(t, "举报成功");
                                        } else {
                                            CustomToast.showToast(getApplicationContext(), message);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        dialog.dismiss();
                                        CustomToast.showToast(getApplicationContext(), "举报失败");
                                    }
                                }, activity);
                            }
                        }
                    }
                });
                jubaoDialog.show();
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(view, utils.dip2px(140), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.color.transparent));
        // 设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        adapter.notifyDataSetChanged();
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(topMore, 0, 1);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Shows "无" in place of an empty string. A null str throws.
     */
    public String getSome(String str) {
        if (str.equals("")) {
            return "无";
        }
        return str;
    }


    /**
     * Records a new sub-reply under the reply at uspostion. The child count is kept as a string
     * and is parsed, incremented and written back, so "2" becomes "3". Only the first two
     * sub-replies are stored, in the first empty slot of info1 or info2; later ones only raise the
     * count. A bad position or a non-numeric count is caught, and the adapter is refreshed either
     * way.
     */
    public static void setInfo(String usname, String uscon, String ustime, int uspostion, int userId) {
        BbsChildInfo bbscInfo = new BbsChildInfo();
        bbscInfo.setRoleName(usname);
        bbscInfo.setReplyMemo(uscon);
        bbscInfo.setAddTime(ustime);
        bbscInfo.setUserID(userId);
        if (dataReply != null) {
            try {
                dataReply.get(uspostion).setClild("" + (Integer.parseInt(dataReply.get(uspostion).getClild()) + 1));
                if (dataReply.get(uspostion).getInfo1() == null) {
                    dataReply.get(uspostion).setInfo1(bbscInfo);
                } else if (dataReply.get(uspostion).getInfo2() == null) {
                    dataReply.get(uspostion).setInfo2(bbscInfo);
                }
            } catch (Exception e) {
                adapter.notifyDataSetChanged();
            }
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isZaning = false;

    /**
     * Like handler. The request is sent without waiting for its reply, and the count, avatars and
     * icon are updated right away. Liking your own post is refused by comparing user IDs as
     * strings. Once isZan is set, later taps only show a toast.
     */
    private void addZan() {
        if (String.valueOf(bbsInformation.getUserID()).equals(utils.getUserID())) {
            CustomToast.showToast(getApplicationContext(), "不能给自己点赞！");
        } else {
            if (isZan) {
                CustomToast.showToast(getApplicationContext(), "你已点赞过了~");
            } else {
                if (utils.isCanConnect()) {

                    isZaning = true;
                    HttpParamsTool.Post(creatParamsZan(id), new HttpParamsTool.PostHandler() {
                        @Override
                        public void onSuccess(int t, String backInformation) {
                            super.onSuccess(t, backInformation);
                            String message = utils.getResult(backInformation);
                            if (utils.getResult2(backInformation) == 1000) {
                                utils.setMessageShow(backInformation, "点赞成功");
                            } else {
                                CustomToast.showToast(getApplicationContext(), message);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            super.onFailure(error);
                        }
                    }, getApplicationContext());


                    DingUser du = null;

                    boolean flag = false;

                    DingUser bean = null;
                    // The current user is matched by nickname, not by ID.
                    for (DingUser d : bbsInformation.getDingUsers()) {

                        if (d.getRoleName().equals(utils.getUserInfo().getNick())) {
                            flag = true;
                            bean = d;
                            break;
                        }
                    }

                    du = new DingUser(utils.getUserInfo().getNick(), utils.getRoleImg(), "");
                    List<DingUser> ll = bbsInformation.getDingUsers();
                    // With fewer than 6 likers the user is added in front only if absent. With 6
                    // or more, an existing entry is moved to the front, but a new one is added
                    // without removing anything, so the list can grow past 6; the display below
                    // caps it at 6.
                    if (bbsInformation.getDingUsers().size() < 6) {
                        if (!flag) {
                            ll.add(0, du);
                        }
                    } else {
                        if (flag) {
                            ll.remove(bean);
                        }
                        ll.add(0, du);
                    }
                    bbsInformation.setDingUsers(ll);

                    // Level 22 or higher adds 9 to the count, otherwise 1, so 3 becomes 12 or 4.
                    // An empty level counts as 1, and a non-numeric level throws.
                    if (!TextUtils.isEmpty(utils.getUserInfo().getLevel()) && Integer.parseInt(utils.getUserInfo().getLevel()) >= 22) {
                        upNum += 9;
                    } else {
                        upNum += 1;
                    }

                    zanTextview.setText(upNum + "赞");
                    isZan = true;

                    // 设置点赞加载的数量
                    int num = 0;
                    String zanName = "";
                    if (ll.size() < 6) {
                        num = ll.size();
                    } else {
                        num = 6;
                    }
                    LogUtils.showErrorLog(getClass(), "-------array+++" + ll.size());
                    for (int i = 0; i < num; i++) {
                        String name = ll.get(i).getRoleName();
                        if (i == 0) {
                            zanName = name;
                        } else {
                            zanName += "," + name;
                        }
                    }

                    // The prompt text is shown only when the count is zero or less.
                    if (upNum <= 0) {
                        zanText.setText(getSpanDing("觉得不错就给个赞~"));
                    } else {
                        zanText.setText(getSpan(zanName, " 等" + upNum + "人赞过"));
                    }

                    utils.startAnim(replyBottomTool.getZanImageview());
                    replyBottomTool.getZanImageview().setImageResource(R.drawable.cover_main_zan_d);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    // 多彩字体体验
    private SpannableString getSpan(String zanName, String zanNumber) {
        // The names get one style and the count text another. For "a,b" plus " 等5人赞过", the first
        // span covers 0..3 and the second covers 3..10.
        SpannableString spanString = new SpannableString(zanName + zanNumber);
        TextAppearanceSpan span2 = new TextAppearanceSpan(this, R.style.zan_name_span);
        spanString.setSpan(span2, 0, zanName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan span3 = new TextAppearanceSpan(this, R.style.ding_span);
        spanString.setSpan(span3, zanName.length(), zanName.length() + zanNumber.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }


    // 多彩字体体验
    private SpannableString getSpanDing(String zanName) {
        SpannableString spanString = new SpannableString(zanName);
        TextAppearanceSpan span3 = new TextAppearanceSpan(this, R.style.ding_span);
        spanString.setSpan(span3, 0, zanName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

	/**
	 * True only when the first two comma-separated parts both parse as floats. "1.5,2" passes;
	 * "1.5" fails through the caught index error; "1,2,x" passes because extra parts are ignored.
	 * Null also fails.
	 */
	private boolean isPoints(String memo) {
		boolean flag = true;
		try {
			String[] s = memo.split(",");
			Float.parseFloat(s[0]);
			Float.parseFloat(s[1]);
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * An empty or null url does nothing; otherwise the system chooses the viewer.
	 */
	private void openOtherView(String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		}
	}

    /**
     * While the emoji/extra panel is open, a touch outside bottomLayout only closes it and is not
     * passed to the window. Touches inside the layout are dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean re = true;
        if (replyBottomTool.isBiaoqingLayoutVisible()) {
            if (!PointTools.isInChangeImageZone(bottomLayout, (int) ev.getX(), (int) ev.getY())) {
                replyBottomTool.hideAll();
                re = false;
            } else {
                re = super.dispatchTouchEvent(ev);
            }
        } else {
            re = super.dispatchTouchEvent(ev);
        }
        return re;
    }

}
