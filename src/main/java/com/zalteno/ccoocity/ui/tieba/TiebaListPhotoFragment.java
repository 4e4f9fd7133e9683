/*
 * Shows a paged list of forum posts with images, lets the user like a post, and filters the list
 * by a topic tag picked from a popup grid. List pages are posted as "PHSocket_GetTieBaList"
 * requests through HttpParamsTool. The replies come back through callbacks registered on
 * WaterListviewUtils, which parse each page into data and redraw MyAdapter. The tag list is
 * fetched once with "PHSocket_GetTieBaLabel" into dataTag and shown by PopAdapter. A tag click
 * sets tagId, page and isSea, then re-requests page 1. Shared fields page, tagId, isSea and zanNum
 * are read at request or bind time, so each caller sets them before posting or notifying.
 */
package com.zalteno.ccoocity.ui.tieba;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.tieba.info.TiebaHuatiListInfo;
import com.zalteno.ccoocity.ui.tieba.info.TiebaListInfo;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.WaterListviewUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaListPhotoFragment extends TiebaFragment {

    private RelativeLayout layout;
    private WaterListviewUtils listUtils;
    private MyAdapter adapter;

    private boolean isFirst = true;// 是否是第一次进入
    /**
     * Sent unchanged as the "flag" value of every list request; the one-argument constructor
     * overrides the default of 1.
     */
    private int flag = 1;
    private int page = 1;// 页数
    // Page reached before the latest refresh, restored when that refresh fails.
    private int pageBeforeRefresh = 1;
    /**
     * Selected topic tag sent as "gambitid"; 0 matches the "全部" entry that parserResultLab puts
     * first in dataTag, and PopAdapter highlights the entry whose ID equals this value.
     */
    private int tagId = 0;
    /**
     * Position of the row whose like icon getView should animate on its next bind; -1 means none,
     * and getView resets it after one use so the animation plays once.
     */
    private int zanNum = -1;
    /**
     * View handed in by onSelect; its arrow background is flipped up when the tag popup opens and
     * back down when it is dismissed.
     */
    private View jiantouIV;
    /**
     * Tag entries for the popup grid, filled once by parserResultLab; while it is empty, onSelect
     * fetches tags instead of showing the popup.
     */
    private List<TiebaHuatiListInfo> dataTag = new ArrayList<TiebaHuatiListInfo>();
    /**
     * Rows bound by MyAdapter by position; cleared on refresh or on a new tag search, and appended
     * to by parserResult on every page.
     */
    private List<TiebaListInfo> data = new ArrayList<TiebaListInfo>();
    private PopupWindow popupWindow1;
    private MyProgressDialog dialog;
    private PublicUtils utils;


    public TiebaListPhotoFragment() {}

    /**
     * The given flag is stored before any request is built, so the very first list request in
     * set() already carries it.
     */
    public TiebaListPhotoFragment(int flag) {
        super();
        this.flag = flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without a parent; the returned view becomes this fragment's root.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.water_listview_layout, null);
        // Order matters: initView finds the container that initTool passes to WaterListviewUtils,
        // and set() needs listUtils, utils and dialog to exist before it posts the first request.
        initView(view);
        initTool();
        set();

        return view;
    }

    private void initView(View view) {
        layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
    }


    private void initTool() {
        // utils provides the city ID, user ID, login state and animation helpers used by every
        // request and by the adapter.
        utils = new PublicUtils(getActivity());
        adapter = new MyAdapter();
        // listUtils wraps the container and the adapter; its handler field is the receiver that
        // every list request posts to.
        listUtils = new WaterListviewUtils(layout, getActivity(), adapter);
        dialog = new MyProgressDialog(getActivity());
    }

    /**
     * Registers the list callbacks, then loads page 1 only on the first view creation. Later
     * recreations of this instance call desLoading and keep the rows already held in data.
     */
    private void set() {
        listUtils
                .setOnListStateChangeListener(new WaterListviewUtils.OnListStateListener() {
                    @Override
                    public void onRefresh() {
                        // Saving the current page lets onFailure restore it when the refresh fails
                        // and the old rows stay on screen.
                        pageBeforeRefresh = page;
                        page = 1;
                        HttpParamsTool.Post(creatParams(), listUtils.handler,
                                getActivity());
                    }

                    @Override
                    public void onLoadMore() {
                        // Page is incremented before creatParams reads it, so the request asks for
                        // the next page, e.g. 2 after the first load.
                        page++;
                        HttpParamsTool.Post(creatParams(), listUtils.handler,
                                getActivity());
                    }

                    @Override
                    public void onSuccess(boolean Refresh, String result) {
                        dialog.dismiss();
                        // A refresh replaces the list: rows are dropped before the new page 1 is
                        // parsed into data.
                        if (Refresh) {
                            data.clear();
                            listUtils.startUpdate(0);
                        }

                        // A new tag search replaces the list once; later pages append again
                        if (isSea) {
                            data.clear();
                            isSea = false;
                        }

                        // Appends the page's rows to data and updates listUtils with the page
                        // count or the all-loaded state.
                        parserResult(result);

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(boolean Refresh, String result) {
                        // Only a failed load-more rolls back the page increment from onLoadMore,
                        // so the next attempt asks for the same page again; a failed refresh keeps
                        // the old rows, so page returns to the one they were loaded up to.
                        if (!Refresh)
                            page--;
                        else
                            page = pageBeforeRefresh;
                        dialog.dismiss();
                    }

                    @Override
                    public void onFirstFailure() {
                        // Retries the first load from page 1 straight away with the same tag and
                        // flag.
                        page = 1;
                        HttpParamsTool.Post(creatParams(), listUtils.handler,
                                getActivity());
                    }

                });

        // isFirst is an instance field, so it stays false for as long as this fragment object
        // lives, even when its view is rebuilt.
        if (isFirst) {
            HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
            isFirst = false;

        } else {
            listUtils.desLoading();
        }
    }

    /**
     * Builds the list request from the current page and tagId, with a fixed page size of 10 and
     * type 1. For example, after two load-mores with tag 5 selected, it sends curPage 3 and
     * gambitid 5. Parameter.createnewsParam wraps the JSON with the method name.
     */
    private String creatParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("curPage", page);
            jo.put("pageSize", 10);
            jo.put("flag", flag);
            jo.put("gambitid", tagId);
            jo.put("type", 1);
            jo.put("userID", utils.getUserIDInt());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter
                .createnewsParam("PHSocket_GetTieBaList", jo);
        return params;
    }

    /**
     * Parses one list reply. PageNum is stored first. A Count of 0 marks the list as fully loaded
     * and adds nothing. Otherwise each ServerInfo element becomes a TiebaListInfo appended to
     * data. getString throws on a missing key, which ends the loop, and rows added before that
     * point remain. A null result only triggers a redraw.
     */
    private void parserResult(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int pageNum = jsonObject.getInt("PageNum");
                listUtils.setPageNum(pageNum);
                if (jsonObject.getInt("Count") == 0) {
                    listUtils.setDataAll();
                    return;
                }
                if (jsonObject.getString("ServerInfo") != null) {
                    JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
                    if (infoArr != null && infoArr.length() > 0) {
                        for (int i = 0; i < infoArr.length(); i++) {
                            JSONObject info = infoArr.getJSONObject(i);
                            String Id = info.getString("Id");
                            String Title = info.getString("Title");
                            String Description = info
                                    .getString("Description");
                            String Image = info.getString("Image");
                            String Tchild = info.getString("Tchild");
                            String Ding = info.getString("Ding");
                            String Type = info.getString("Type");
                            String GambitID = info.getString("GambitID");
                            String GambitName = info.getString("GambitName");
                            String UserName = info.getString("UserName");
                            String Nick = info.getString("Nick");
                            String UserFace = info.getString("UserFace");
                            String LastUserName = info
                                    .getString("LastUserName");
                            String LastNick = info.getString("LastNick");
                            String LastTime = info.getString("LastTime");
                            String CreateTime = info.getString("CreateTime");
                            String MapName = info.getString("MapName");
                            String MapPoint = info.getString("MapPoint");
                            String IsTop = info.getString("IsTop");
                            String Isdaka = info.getString("Isdaka");
                            String IsFire = info.getString("IsFire");
                            String IsWatch = info.getString("IsWatch");

                            // Argument order follows the order of the reads above and must match
                            // the TiebaListInfo constructor's parameter order.
                            TiebaListInfo tiebaInfo = new TiebaListInfo(Id,
                                    Title, Description, Image, Tchild, Ding,
                                    Type, GambitID, GambitName, UserName, Nick,
                                    UserFace, LastUserName, LastNick, LastTime,
                                    CreateTime, MapName, MapPoint, IsTop,
                                    Isdaka, IsFire, IsWatch);

                            String IsLike = info.getString("IsLike");
                            // Only the exact string "1" marks the post as already liked by the
                            // current user; any other value leaves the flag at its default.
                            if (IsLike.equals("1")) {
                                tiebaInfo.setZan(true);
                            }
                            data.add(tiebaInfo);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Checks run in a fixed order before a like is sent: network, login (opens UsernameLogin),
     * same site, not the user's own post, not already liked. The row is updated locally right
     * after the request is posted, without waiting for the reply.
     */
    private void addZan(View view, int position) {
        if (!HttpParamsTool.isNetworkConnected(getActivity())) {
            CustomToast.showToast(getActivity(), "网络无法连接 请检查网络~");
        } else {
            if (!utils.isLogin()) {
                startActivity(new Intent(getActivity(), UsernameLogin.class));
            } else if (utils.getCityId() != utils.getouSiteID()) {
                CustomToast.showToast(getActivity(), "非本站用户，禁止操作");
            } else {
                // Compares the current user ID with the post author's UserName field, the same
                // value sent as "toUserID".
                if (utils.getUserID().equals(data.get(position).getUserName())) {
                    CustomToast.showToast(getActivity(), "不能给自己点赞！");
                } else {
                    if (data.get(position).isZan()) {
                        CustomToast.showToast(getActivity(), "你已点过赞啦~");
                    } else {


                        // getId must be a numeric string; Integer.parseInt throws
                        // NumberFormatException otherwise.
                        HttpParamsTool
                                .Post(createParamsAddZan(Integer
                                                .parseInt(data.get(position).getId()),
                                        data.get(position).getUserName()),
                                        new HttpParamsTool.PostHandler() {

                                            @Override
                                            public void onSuccess(int code,
                                                                  String result) {
                                                super.onSuccess(code, result);

                                                String message = utils
                                                        .getResult(result);
                                                // Reply code 1000 counts as success and shows the
                                                // server message with a default of "点赞成功"; any other
                                                // code shows the message text from getResult.
                                                if (utils.getResult2(result) == 1000) {
                                                    utils.setMessageShow(result,
                                                            "点赞成功");
                                                } else {
                                                    CustomToast.showToast(
                                                            getActivity(),
                                                            message);
                                                }
                                            }

                                            @Override
                                            public void onFailure(
                                                    Throwable error) {
                                                super.onFailure(error);
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                            }

                                        }, getActivity());

                        // Local count update: a user level above 22 adds 9, any other level adds
                        // 1. For example, Ding "12" becomes "21" at level 25 and "13" at level 5.
                        // Both Ding and Level must parse as integers.
                        data.get(position).setZan(true);
                        if (Integer.parseInt(utils.getUserInfo()
                                .getLevel()) > 22) {
                            data.get(position).setDing(
                                    ""
                                            + (Integer.parseInt(data
                                            .get(position).getDing()) + 9));
                        } else {
                            data.get(position)
                                    .setDing(
                                            ""
                                                    + (Integer.parseInt(data
                                                    .get(position)
                                                    .getDing()) + 1));
                        }
                        // Marks the row so the next getView animates its icon;
                        // utils.startAnim(view) also animates the clicked icon right away.
                        zanNum = position;
                        utils.startAnim(view);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    /**
     * Tag list request; it carries only the site ID.
     */
    private String creatParamsLab() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String params = Parameter.createnewsParam("PHSocket_GetTieBaLabel",
                jo);
        return params;
    }

    /**
     * Parses the tag reply into dataTag. A synthetic "全部" entry with ID "0" comes first, but only
     * when the server array is non-empty. Entries are appended without clearing, and onSelect only
     * sends this request while dataTag is empty.
     */
    private void parserResultLab(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("ServerInfo") != null) {
                    JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
                    if (infoArr != null && infoArr.length() > 0) {
                        // Ten-argument constructor for the "all" entry; server tags below use the
                        // seven-argument one.
                        TiebaHuatiListInfo tiebaHuatiListInfo = new TiebaHuatiListInfo(
                                "0", "全部", "", "", "", "", "", "", "", "");
                        dataTag.add(tiebaHuatiListInfo);
                        for (int i = 0; i < infoArr.length(); i++) {
                            JSONObject info = infoArr.getJSONObject(i);
                            String ID = info.getString("ID");
                            String Title = info.getString("Title");
                            String Description = info.getString("Description");
                            String Image = info.getString("Image");
                            String Banner = info.getString("Banner");
                            String Hit = info.getString("Hit");
                            String TSum = info.getString("TSum");

                            tiebaHuatiListInfo = new TiebaHuatiListInfo(ID,
                                    Title, Description, Image, Banner, Hit, TSum);
                            dataTag.add(tiebaHuatiListInfo);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }


    }


    private String createParamsAddZan(int ID, String userid) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("tid", ID);
            jo.put("uID", utils.getUserID());
            jo.put("userName", utils.getUserName());
            jo.put("nick", utils.getRoleName());
            jo.put("userFace", utils.getRoleImg());
            jo.put("toUserID", userid);
            jo.put("usiteID", utils.getouSiteID());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetTieBaLike",
                jo);
        return params;
    }

    /**
     * Binds data rows to tieba_hot_item views. getItem and getItemId return fixed values, because
     * rows read data by position directly.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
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
            ViewHolder holder;
            // Holder pattern: child views are looked up once per inflated view and reused through
            // the tag on recycled views.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.tieba_hot_item, null);
                holder = new ViewHolder();
                holder.nickTextView = (TextView) convertView
                        .findViewById(R.id.name_textview);
                holder.timeTextView = (TextView) convertView
                        .findViewById(R.id.time_textview);
                holder.contentTextView = (TextView) convertView
                        .findViewById(R.id.content_textview);
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.imageview);
                holder.dingTextView = (TextView) convertView.findViewById(R.id.ding);
                holder.zanImageView = (ImageView) convertView.findViewById(R.id.zan_imageview);
                holder.zanlayout = (LinearLayout) convertView.findViewById(R.id.zan_layout);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final TiebaListInfo info = data.get(position);
            // Image may hold several URLs joined by "|", and only the first is shown, e.g.
            // "a.jpg|b.jpg" loads "a.jpg". An empty value shows the loading placeholder instead.
            if (!info.getImage().equals("")) {
                ImageLoaderTools.loadCommenImage(info.getImage().split("\\|")[0], holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.bg_loading);
            }

            holder.nickTextView.setText(utils.getTextSplit(info.getNick(), 4, 6, 8, "."));
            holder.timeTextView.setText(TimeTool.getTime(info.getLastTime()));
            holder.contentTextView.setText(info.getDescription());
            holder.dingTextView.setText(PublicUtils.dealNumber(info.getDing()));
            // The icon must be set in both branches, because a recycled view may still show the
            // previous row's state.
            if (info.isZan()) {
                holder.zanImageView.setImageResource(R.drawable.ccoo_icon_zan_2);
            } else {
                holder.zanImageView.setImageResource(R.drawable.ccoo_icon_zan_photo);
            }
            // Plays the like animation once for the row addZan just marked, then clears the marker
            // so later binds don't repeat it.
            if (position == zanNum) {
                utils.startAnim(holder.zanImageView);
                zanNum = -1;
            }

            // A final copy lets the click listener pass this row's icon to addZan for its
            // animation.
            final ImageView zhanwei = holder.zanImageView;
            // Listeners are reattached on every bind so a recycled view acts on its current
            // position, not the one it was first built for.
            holder.zanlayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    addZan(zhanwei, position);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the post detail with its numeric ID and request code 10;
                    // onActivityResult only logs the return.
                    Intent intent = new Intent(getActivity(), TiebaInformationActivity.class);
                    intent.putExtra("ID", Integer.parseInt(info.getId()));
                    startActivityForResult(intent, 10);
                }
            });

            return convertView;
        }

    }

    /**
     * Shows one rounded label per dataTag entry and highlights the one matching tagId. A click
     * starts a filtered reload from page 1.
     */
    private class PopAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataTag.size();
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.bbs_tag_item, null);
            }

            final TextView textView = (TextView) convertView
                    .findViewById(R.id.textview);
            textView.setText(dataTag.get(position).getTitle());
            // Tag IDs must be numeric strings for this comparison and for the tagId assignment on
            // click.
            if (tagId == Integer.parseInt(dataTag.get(position).getID())) {
                textView
                        .setBackgroundResource(R.drawable.ccoo_dra_yellow_null_yuan);
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView
                        .setBackgroundResource(R.drawable.ccoo_dra_white_gray_yuan);
                textView.setTextColor(getResources().getColor(R.color.color_333));
            }

            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The popup is dismissed first, which also resets the arrow through the
                    // dismiss listener.
                    if (popupWindow1 != null)
                        popupWindow1.dismiss();

                    textView.setBackgroundResource(R.drawable.ccoo_dra_yellow_null_yuan);
                    textView.setTextColor(getResources().getColor(
                            R.color.white));

                    // Order matters: tagId, isSea and page must be set before creatParams reads
                    // them. isSea makes the next onSuccess clear the old rows before parsing, and
                    // dialog is dismissed in onSuccess or onFailure.
                    tagId = Integer.parseInt(dataTag.get(position).getID());

                    dialog.show();
                    isSea = true;
                    page = 1;
                    HttpParamsTool.Post(creatParams(), listUtils.handler,
                            getActivity());

                }
            });

            return convertView;
        }

    }

    /**
     * Set only by a tag click and cleared by the first onSuccess that follows, so later load-more
     * pages append again.
     */
    private boolean isSea = false;

    /**
     * Receives the tag list reply. Success parses the tags and opens the popup. Failure shows a
     * no-network toast when the error message is "1001" and a generic toast otherwise. onFinish
     * hides the dialog that onSelect showed.
     */
    HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {
        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);

            parserResultLab(result);
            ShowPop1();

        }

        @Override
        public void onFailure(Throwable error) {
            if (error.getMessage() != null
                    && error.getMessage().equals("1001")) {
                CustomToast.showToast(getActivity(),
                        "网络无法连接，请检查网络~");
            } else {
                CustomToast
                        .showToast(getActivity(), "网络连接异常，请稍后再试~");
            }

        }

        @Override
        public void onFinish() {
            super.onFinish();
            dialog.dismiss();
        }
    };

    /**
     * Toggles the tag popup. The window and its grid are built only on the first call. If the
     * popup is already showing, it is dismissed; otherwise the arrow is turned up and the popup
     * opens below the status bar.
     */
    private void ShowPop1() {

        PopAdapter adapter = new PopAdapter();
        if (popupWindow1 == null) {

            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.pop_view_tag, null);
            popupWindow1 = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Outside-touch dismissal on PopupWindow relies on a non-null background drawable,
            // which is why an empty BitmapDrawable is set.
            popupWindow1.setOutsideTouchable(true);
            popupWindow1.setBackgroundDrawable(new BitmapDrawable());
            popupWindow1.setFocusable(true);
            // Any dismissal, whether from a tag click, a second toggle or an outside touch, turns
            // the arrow back down.
            popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (jiantouIV != null)
                        jiantouIV.setBackgroundResource(R.drawable.ccoo_icon_jiantou_down);
                }
            });

            // 话题标签列表
            GridView gridView = (GridView) view
                    .findViewById(R.id.gridview);

            gridView.setAdapter(adapter);

        }

        adapter.notifyDataSetChanged();

        if (!popupWindow1.isShowing()) {
            if (jiantouIV != null)
                jiantouIV.setBackgroundResource(R.drawable.ccoo_icon_jiantou_up);
            // Gravity 0 with x 0 places the window at the top-left of the window frame, offset
            // down by the status bar height plus 90dp.
            popupWindow1.showAtLocation(getView(), 0, 0, utils.getStatusBarHeight() + utils.dip2px(90));
        } else {
            popupWindow1.dismiss();
        }

    }

    /**
     * Entry point from the host, with the arrow view to flip. The first call fetches tags and
     * shows the popup when the reply arrives; later calls toggle the popup directly.
     */
    @Override
    public void onSelect(View v) {
        jiantouIV = v;
        if (dataTag.size() == 0) {
            dialog.show();
            HttpParamsTool.Post(creatParamsLab(), handler, getActivity());
            creatParams();
        } else {
            ShowPop1();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result of the detail screen is only logged; the list is not reloaded.
        Log.i("here", "进来了返回");
    }

    /**
     * Caches one row's child views so getView skips findViewById on recycled rows.
     */
    private class ViewHolder {
        TextView nickTextView;
        TextView timeTextView;
        TextView contentTextView;
        ImageView imageView;
        ImageView zanImageView;
        TextView dingTextView;
        LinearLayout zanlayout;
    }
}
