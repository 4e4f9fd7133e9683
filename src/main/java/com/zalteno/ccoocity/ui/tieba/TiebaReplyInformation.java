/*
 * Shows one reply floor of a forum thread (its body, images and author) followed by its nested
 * replies, and lets the user post a nested reply. getData reads the floor and up to two preview
 * replies from the launching Intent, set wires the bottom reply tool, and MyAdapter renders row 0
 * as the floor and every later row as a nested reply. Binding the last row pages in more replies
 * through handlerLou and parserResult until isAll is true, while submitting goes through
 * handlerReply. data, page, isLoad, isAll, louId and huiufDemo are shared by the adapter, handlers
 * and listeners. On leaving, setFinishData writes the first two replies and the updated reply
 * count back into info and returns it as the activity result.
 */
package com.zalteno.ccoocity.ui.tieba;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.my.JTools;
import com.zalteno.ccoocity.ui.tieba.info.TiebaReplyInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaReplyReplyInfo;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ReplyBottomTool;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.FaceTools;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.LogUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.volley.NetworkImageViewBbs;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaReplyInformation extends BaseActivity {
    /**
     * The floor shown in row 0, read from the "info" extra; setFinishData changes it and hands it
     * back to the caller.
     */
    private TiebaReplyInfo info;
    private ImageView back;

    private EditText editText;
    private ListView listview;
    private LinearLayout bottomReplyLayout;
    private ImageView publish;

    private MyHttpClient client;

    private TextView title;

    /**
     * Local copy of the reply being submitted, built before the request so handlerReply can append
     * it to the list on success.
     */
    private TiebaReplyReplyInfo demoInfo;

    private SmileyParser parser;

    /**
     * Prefix such as "回复  nick：" put into the edit box; onSubmit compares the text against it to
     * detect that nothing was typed beyond the prefix.
     */
    private String huiufDemo = "";

    private PublicUtils utils;
    private MyAdapter adapter;
    private MyProgressDialog dialog;

    private ReplyBottomTool replyBottomTool;

    // 贴吧ID
    private int tId = 0;
    // 楼id
    private int louId = 0;
    // 点击楼num
    private int num = -1;
    // 点击item的position
    private int position = 0;
    // 类型判断
    private int type = 0;
    // 跟帖数量
    private int allnum = 0;

    /**
     * Nested replies; data[i] is shown at list row i + 1. It starts with up to two previews from
     * the floor.
     */
    private List<TiebaReplyReplyInfo> data = new ArrayList<TiebaReplyReplyInfo>();

    // 页码（滑到列表底部加载更多时增加）
    private int page = 0;

    /**
     * True once no more pages remain; the last row then shows the "full" footer instead of
     * starting a load.
     */
    private boolean isAll = false;

    /**
     * Stays true while a page request is pending so repeated binds of the last row do not send a
     * second one; cleared in handlerLou.onFinish.
     */
    private boolean isLoad = false;

    private InputMethodManager imm;

    private String[] smileyTexts = null;

    //楼主的userId
    private String louUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Smiley names are loaded first because init and ReplyBottomTool both receive them.
        smileyTexts = getResources().getStringArray(
                R.array.default_smiley_name);
        client = MyHttpClient.getInstanse(this);
        setContentView(R.layout.tieba_reply_information);
        // Order matters: getData fills info, num and data, which set reads, and init creates the
        // views and tools that set wires up.
        getData();
        init();
        set();

        // With fewer than two previews the list counts as complete, so binding the last row never
        // asks the server for a page.
        if (data.size() < 2) {
            isAll = true;
        }
    }

    private void getData() {
        // The extras must exist and hold "info"; getInt returns 0 for a missing key, so a missing
        // "num" targets the first preview rather than staying -1.
        info = (TiebaReplyInfo) getIntent().getExtras()
                .getSerializable("info");
        louUserId = info.getUserID();
        tId = getIntent().getExtras().getInt("ID");
        num = getIntent().getExtras().getInt("num");
        position = getIntent().getExtras().getInt("position");
        type = getIntent().getExtras().getInt("type");
        // The floor's child count must be numeric, otherwise parseInt throws here during onCreate.
        allnum = Integer.parseInt(info.getTchild());

        // Previews are added in order so data[0] and data[1] match Info1 and Info2, the slots
        // setFinishData writes back.
        if (info.getInfo1() != null)
            data.add(info.getInfo1());
        if (info.getInfo2() != null)
            data.add(info.getInfo2());
    }

    private void init() {
        listview = (ListView) findViewById(R.id.listview);
        title = (TextView) findViewById(R.id.tv_title);

        back = (ImageView) findViewById(R.id.btn_back);
        bottomReplyLayout = (LinearLayout) findViewById(R.id.bottom);
        publish = (ImageView) findViewById(R.id.publish);
        publish.setVisibility(View.GONE);

        // The SmileyParser singleton initialised here is released in onDestroy through
        // delInstance.
        SmileyParser.init(this, smileyTexts);
        parser = SmileyParser.getInstance();

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        utils = new PublicUtils(this);
        dialog = new MyProgressDialog(this);

        replyBottomTool = new ReplyBottomTool(TiebaReplyInformation.this, smileyTexts);

        adapter = new MyAdapter();
    }

    private void set() {
        title.setText("帖子回复详情");

        replyBottomTool.set(bottomReplyLayout);
        replyBottomTool.setTypeLou();
        replyBottomTool.hideLocationLayout();
        // editText is the reply tool's own field, so every later change to the edit box acts on
        // the tool's input.
        editText = replyBottomTool.getEditText();

        replyBottomTool.setOnSubmit(new ReplyBottomTool.onSubmit() {

            @Override
            public void onSubmit(String reply, List<String> image) {
                // Checks run in order: logged in, then the user's site matches the city, then the
                // text is more than the prefix. Example: prefix "回复  Tom：" and text "回复  Tom：  "
                // passes the first text check but trims to the prefix, so it shows the second
                // message.
                if (!utils.isLogin()) {
                    startActivity(new Intent(activity, UsernameLogin.class));
                } else if (utils.getCityId() != utils.getouSiteID()) {
                    CustomToast.showToast(activity, "非本站用户，禁止操作");
                } else if (editText.getText().toString().equals(huiufDemo)) {
                    CustomToast.showToast(activity, "内容不能为空~");
                } else if (editText.getText().toString().trim().equals(huiufDemo)) {
                    CustomToast.showToast(activity, "请说点什么吧~");
                } else {
                    // The local copy holds the full edit text, prefix included, and its floor
                    // number is the next index: with 2 replies it gets "3". The request itself
                    // sends the trimmed reply string the tool passes in.
                    demoInfo = new TiebaReplyReplyInfo("0", editText.getText().toString(), "0", utils.getUserName(),
                            utils.getRoleName(), utils.getRoleImg(), "" + (data.size() + 1), "刚刚");
                    demoInfo.setUserID(utils.getUserID());
                    HttpParamsTool.Post(createParamsReply(image, reply.trim()), handlerReply, getApplicationContext());
                    // The dialog is dismissed in both handlerReply callbacks.
                    dialog.show();
                }
            }
        });

        // Hides the tool's panels on any touch of the list; returning false leaves scrolling to
        // the list.
        listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                replyBottomTool.hideAll();
                return false;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setFinishData();
                finish();
            }
        });

        listview.setAdapter(adapter);

        editText.setClickable(true);
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        imm.showSoftInput(editText, 0);

        editText.setHint("回复此楼");

        // When the caller picked a reply, that reply becomes the target; num must be a valid index
        // into data. No prefix is used for the user's own reply or one whose nick equals the floor
        // author's; otherwise, e.g. for "Tom", the box shows "回复  Tom：".
        if (num != -1) {
            if (data.get(num).getUserID().equals(utils.getUserID()) || data.get(num).getNick().equals(info.getNick())) {
                huiufDemo = "";
                editText.setHint("");
            } else {
                huiufDemo = "回复  " + data.get(num).getNick() + "：";
            }
            editText.setText("");
            editText.append(huiufDemo);
            louId = Integer.parseInt(data.get(num).getID());
        }

        // louId 0 means no reply was targeted, so the reply goes to the floor itself; if the floor
        // ID is not numeric, louId stays 0.
        if (louId == 0) {
            try {
                louId = Integer.parseInt(info.getID());
            } catch (Exception e) {
            }
        }

        // The message view starts hidden and is hidden again on each touch of the edit box;
        // returning false lets the EditText handle the touch as usual.
        replyBottomTool.getMessageView().setVisibility(View.GONE);
        replyBottomTool.getEditText().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                replyBottomTool.getMessageView()
                        .setVisibility(View.GONE);
                return false;
            }
        });
    }

    private HttpParamsTool.PostHandler handlerReply = new HttpParamsTool.PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            dialog.dismiss();
            // Result code 1000 means the post was accepted; any other code shows the server's
            // message.
            int code = utils.getResult2(result);
            String message = utils.getResult(result);
            if (code == 1000) {
                utils.setMessageShow(result, "回帖成功");
                // Counting the post here makes the child count returned by setFinishData include
                // it.
                allnum++;
                replyBottomTool.hideAll();
                editText.setText("");

                // The local copy is appended only when every page is loaded, so it lands at the
                // real end of the list; otherwise the list is left as it is.
                if (isAll) {
                    data.add(demoInfo);
                    adapter.notifyDataSetChanged();
                }
            } else {
                CustomToast.showToast(getApplicationContext(), message);
            }
        }

        @Override
        public void onFailure(Throwable error) {
            dialog.dismiss();
            CustomToast.showToast(getApplicationContext(), getString(R.string.net_not_open));
        }
    };

    private HttpParamsTool.PostHandler handlerLou = new HttpParamsTool.PostHandler() {
        @Override
        public void onSuccess(int statusCode, String result) {
            super.onSuccess(statusCode, result);
            // Parsing appends the page and refreshes the adapter.
            parserResult(result);
        }

        @Override
        public void onFailure(Throwable error) {
            super.onFailure(error);

            // A failed page load steps page back, so the next bind of the last row asks for the
            // same page again. It never goes below 0, the value before the first request.
            if (page > 0) {
                page--;
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish clears the guard so the next bind of the last row may load again.
            isLoad = false;
        }
    };

    private String createParamsLou() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("tID", tId);
            // parseInt failures here are not JSONException and so are not caught by this block.
            jo.put("pID", Integer.parseInt(info.getID()));
            // getView increments page before each request, so the first request asks for page 1.
            jo.put("curPage", page);
            // The page size of 20 matches the Count < 20 check in parserResult that ends paging.
            jo.put("pageSize", 20);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_GetTieBaReplyToReplyList", jo);
    }

    private void parserResult(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Fewer than 20 items marks the last page. Example: Count 7 sets isAll and the
                // footer shows the full notice; Count 20 lets the next bind of the last row ask
                // for another page.
                int count = jsonObject.getInt("Count");
                if (count < 20)
                    isAll = true;
                if (jsonObject.getString("ServerInfo") != null) {
                    // While data still holds exactly the two previews, they are dropped so the
                    // first page replaces them rather than repeating them.
                    if (data.size() == 2) {
                        data.clear();
                    }
                    JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
                    if (infoArr != null && infoArr.length() > 0) {
                        for (int i = 0; i < infoArr.length(); i++) {
                            // This local info shadows the floor field within the loop.
                            JSONObject info = infoArr.getJSONObject(i);
                            String ID = info.getString("ID");
                            String Body = info.getString("Body");
                            String Ding = info.getString("Ding");
                            String UserName = info.getString("UserName");
                            String Nick = info.getString("Nick");
                            String Userface = info.getString("Userface");
                            String Lou = info.getString("Lou");
                            String CreateTime = info.getString("CreateTime");
                            String UserID = info.getString("UserID");

                            TiebaReplyReplyInfo in = new TiebaReplyReplyInfo(ID, Body, Ding, UserName, Nick, Userface, Lou,
                                    CreateTime);
                            in.setUserID(UserID);
                            data.add(in);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // The adapter is refreshed even for a null result, so the footer redraws from the current
        // isAll.
        adapter.notifyDataSetChanged();
    }

    private String createParamsReply(List<String> images, String content) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("tid", tId);
            jo.put("pid", Integer.parseInt(info.getID()));
            jo.put("luserID", info.getUserID());
            // louID is the targeted reply's ID, or the floor ID when none was picked.
            jo.put("louID", louId);
            jo.put("image", "");
            jo.put("content", content);
            jo.put("uID", utils.getUserID());
            jo.put("userName", utils.getUserName());
            jo.put("nick", utils.getRoleName());
            jo.put("userFace", utils.getRoleImg());
            jo.put("source", 2);
            // Location comes from static fields on CcooApp, sent as "lat,lon".
            jo.put("mapName", CcooApp.address);
            jo.put("mapPoint", CcooApp.lat + "," + CcooApp.lon);
            jo.put("atname", "");
            jo.put("usiteID", utils.getouSiteID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return Parameter.createnewsParam("PHSocket_SetTieBaReplyAdd", jo);
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row for the floor. Example: 2 replies give 3 rows: row 0 is the floor,
            // rows 1 and 2 are replies, and row 2 is the last.
            return data.size() + 1;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled rows keep old state, so each branch below sets the visibility of top,
                // mid, bottom and footer again.
                convertView = LayoutInflater.from(activity).inflate(R.layout.tieba_reply_lou_item, null);
            }

            final LinearLayout content_layout = (LinearLayout) convertView
                    .findViewById(R.id.content_layout);
            LinearLayout topLayout = (LinearLayout) convertView.findViewById(R.id.top);
            LinearLayout midLayout = (LinearLayout) convertView.findViewById(R.id.mid);
            LinearLayout bottomLayout = (LinearLayout) convertView.findViewById(R.id.bottom);
            LinearLayout zhanweiLayout = (LinearLayout) convertView.findViewById(R.id.zhanwei);

            LinearLayout footview = (LinearLayout) convertView.findViewById(R.id.footview);

            ImageView headImageView = (ImageView) convertView.findViewById(R.id.head_imageview);
            ImageView lvImageView = (ImageView) convertView.findViewById(R.id.lv_imageview);
            ImageView lvImageView2 = (ImageView) convertView.findViewById(R.id.lv_imageview2);
            ImageView lvImageView3 = (ImageView) convertView.findViewById(R.id.lv_imageview3);
            TextView dengji = (TextView) convertView.findViewById(R.id.dengji);
            TextView num = (TextView) convertView.findViewById(R.id.num);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            TextView view = (TextView) convertView.findViewById(R.id.content);
            TextView huifu = (TextView) convertView.findViewById(R.id.huifu);
            TextView huifuZhan = (TextView) convertView.findViewById(R.id.huifu_zhanwei);
            TextView nameText = (TextView) convertView.findViewById(R.id.name);

            // The count is 1 only when data is empty; the spacer below the floor is then hidden.
            if (getCount() == 1) {
                zhanweiLayout.setVisibility(View.GONE);
            } else {
                zhanweiLayout.setVisibility(View.VISIBLE);
            }

            // Opens the profile of the author at data[position - 1]; a non-numeric ID is swallowed
            // by the catch.
            headImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(activity, MyPageMainActivity.class);
                        intent.putExtra("UID", Integer.parseInt(data.get(position - 1).getUserID()));
                        intent.putExtra("flag", "贴吧");
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });

            if (position == 0) {
                topLayout.setVisibility(View.VISIBLE);
                midLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                footview.setVisibility(View.GONE);

                // With no replies, the floor row carries the "full" notice as the list's end.
                if (data.size() == 0) {
                    footview.setVisibility(View.VISIBLE);
                    footview.findViewById(R.id.ll_load).setVisibility(View.GONE);
                    footview.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                }
            } else if (position == getCount() - 1) {
                topLayout.setVisibility(View.GONE);
                midLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                footview.setVisibility(View.VISIBLE);

                if (isAll) {
                    footview.findViewById(R.id.ll_load).setVisibility(View.GONE);
                    footview.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
                } else {
                    footview.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
                    footview.findViewById(R.id.tv_full).setVisibility(View.GONE);

                    // Binding the last row triggers the next page: page goes up first, then the
                    // request is sent, and isLoad blocks repeats until onFinish.
                    if (!isLoad) {
                        page++;
                        HttpParamsTool.Post(createParamsLou(), handlerLou, getApplicationContext());
                        isLoad = true;
                    }
                }
            } else {
                topLayout.setVisibility(View.GONE);
                midLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                footview.setVisibility(View.GONE);
            }

            // Cleared first because a recycled row still holds pieces from its previous floor
            // binding.
            content_layout.removeAllViews();

            if (position == 0) {
                dengji.setText("Lv." + info.getLevel());
                dengji.setBackgroundResource(utils.getLevelBg(Integer.parseInt(info.getLevel())));
                num.setText(info.getLou());
                time.setText(TimeTool.getTime(info.getCreateTime()));

                // 内容
                LogUtils.showErrorLog(getClass(), "info.getBody()=" + info.getBody() + "  \ninfo.getImages()=" + info.getImages());
                if (!TextUtils.isEmpty(info.getBody())) {
                    // The body is split on "[img]" markers, and piece i is paired with image URL
                    // i. Example: body "a[img]b" with images "u1,u2" gives text a with u1, then
                    // text b with its image hidden because it is the last piece.
                    String images[] = info.getImages().split(",");
                    String contents[] = info.getBody().split("\\[img\\]");

                    for (int i = 0; i < contents.length; i++) {
                        View view1 = LayoutInflater.from(TiebaReplyInformation.this).inflate(R.layout.layout_add, null);
                        TextView text = (TextView) view1.findViewById(R.id.textView);
                        NetworkImageViewBbs imageView = (NetworkImageViewBbs) view1.findViewById(R.id.imageview);
                        FaceTools.addBiaoqing(contents[i], view1, text, TiebaReplyInformation.this, smileyTexts,
                                parser);
                        text.setTextSize(16);

                        // Guards against fewer URLs than text pieces.
                        if (i < images.length)
                            client.loadImage(images[i], imageView, 0, 0);

                        if (i == contents.length - 1) {
                            imageView.setVisibility(View.GONE);
                            view1.findViewById(R.id.zhanwei_tv).setVisibility(View.GONE);
                        }

                        // A piece is added unless both its text and image are gone; with no image,
                        // the zhanwei_tv spacer is hidden as well.
                        if (text.getVisibility() == View.GONE && imageView.getVisibility() == View.GONE) {
                            continue;
                        } else if (text.getVisibility() == View.GONE) {
                            text.setVisibility(View.GONE);
                            content_layout.addView(view1);
                        } else if (imageView.getVisibility() == View.GONE) {
                            view1.findViewById(R.id.zhanwei_tv).setVisibility(View.GONE);
                            content_layout.addView(view1);
                        } else {
                            content_layout.addView(view1);
                        }
                    }
                }

                if (!TextUtils.isEmpty(info.getLImage())) {
                    // At most the first three images are shown; any beyond that are ignored.
                    String images[] = Tools.imageMethod2(info.getLImage(), ',');
                    if (!images[0].equals("")) {
                        ImageLoaderTools.loadCommenImage(images[0], lvImageView);
                        lvImageView.setVisibility(View.VISIBLE);

                        if (images.length >= 2) {
                            ImageLoaderTools.loadCommenImage(images[1], lvImageView2);
                            lvImageView2.setVisibility(View.VISIBLE);

                            if (images.length >= 3) {
                                ImageLoaderTools.loadCommenImage(images[2], lvImageView3);
                                lvImageView3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // The avatar and nick come from the floor, not from any reply.
                ImageLoaderTools.loadCommenImage(info.getUserface(), headImageView);
                nameText.setText(info.getNick());
            } else {
                // This local info shadows the floor field within this branch.
                String name = data.get(position - 1).getNick();
                String info = "：" + data.get(position - 1).getBody() + " ";
                String date = TimeTool.getTime(data.get(position - 1).getCreateTime());
                // The body is converted before any length is measured, so the spans below use the
                // converted length.
                info = JTools.ArrayMethod1(info, smileyTexts);
                SpannableString styledText = new SpannableString(name + info + date);
                // Spans cover name, then body, then date. Example: name "Tom" and info "：hi " give
                // [0,3) for the name, [3,7) for the body and 7 onward for the date.
                styledText.setSpan(
                        new TextAppearanceSpan(getApplicationContext(), R.style.reply_namestyle), 0,
                        name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new TextAppearanceSpan(getApplicationContext(),
                                R.style.reply_infostyle), name.length(), name.length() + info.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                styledText.setSpan(new TextAppearanceSpan(getApplicationContext(),
                                R.style.reply_datestyle), name.length() + info.length(),
                        name.length() + info.length() + date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                huifu.setText(parser.addSmileySpans(styledText, false), TextView.BufferType.SPANNABLE);
                huifuZhan.setText(name);

                huifuZhan.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping a name opens the profile only for another user's reply.
                        if (!utils.getUserID().equals(data.get(position - 1).getUserID())) {
                            try {
                                Intent intent = new Intent(activity, MyPageMainActivity.class);
                                intent.putExtra("UID", Integer.parseInt(data.get(position - 1)
                                        .getUserID()));
                                intent.putExtra("flag", "贴吧");
                                startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    }
                });

                huifu.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping a reply retargets the input to it and raises the keyboard.
                        editText.requestFocus();
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        imm.showSoftInput(editText, 0);

                        // No prefix for the user's own reply or the floor author's (matched by
                        // louUserId); any other author gets "回复  nick：".
                        if (utils.getUserID().equals(data.get(position - 1).getUserID())) {
                            huiufDemo = "";
                        } else if (louUserId.equals(data.get(position - 1).getUserID())) {
                            huiufDemo = "";
                        } else {
                            huiufDemo = "回复  " + data.get(position - 1).getNick() + "：";
                        }
                        editText.setHint("");
                        editText.setText("");
                        editText.append(huiufDemo);
                        // Later submits go to this reply's ID until another row is tapped.
                        louId = Integer.parseInt(data.get(position - 1).getID());
                    }
                });
            }

            return convertView;
        }
    }

    private void addBiaoqing(String content, View view, TextView tv) {
        boolean isfind = false;
        WebView wv = new WebView(this);
        wv.setEnabled(false);

        for (int i = 188; i < smileyTexts.length; i++) {

            if (content.contains(smileyTexts[i])) {
                String path = "file:///android_asset/" + smileyTexts[i].split("\\.")[0] + ".gif";
                wv.setVisibility(View.VISIBLE);
                wv.loadUrl(path);
                isfind = true;
                content = content.replace(smileyTexts[i], "");
                break;
            } else {
                continue;
            }
        }

        if (isfind) {
            ((LinearLayout) view).addView(wv);
        }

        if (content.equals("")) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(parser.addSmileySpans(content, true), TextView.BufferType.SPANNABLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        replyBottomTool.setCurrent();
    }

    @Override
    protected void onDestroy() {
        // Releases the parser singleton set up in init.
        SmileyParser.delInstance();
        smileyTexts = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key returns the same result as the back button, and returning true consumes the
        // key; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setFinishData();

            flag = true;
            finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void setFinishData() {
        // The first two entries go back as previews; after a page load they may be server rows
        // rather than the original previews.
        if(data.size()>0){
            info.setInfo1(data.get(0));
        }
        if(data.size()>1){
            info.setInfo2(data.get(1));
        }
        info.setTchild(allnum + "");
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        intent.putExtra("info", info);
        // Result code 1001 with position and type lets the caller find and update the row it
        // opened.
        setResult(1001, intent);
    }

}
