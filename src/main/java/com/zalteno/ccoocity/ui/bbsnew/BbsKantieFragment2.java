/*
 * Shows a paged list of forum topics for one board, fetching pages of ten from the server and
 * drawing them through an inner adapter. The board id and a question-board flag come from the
 * fragment arguments. set() registers refresh, load-more and failure callbacks on a ListviewUtils
 * wrapper and posts the first request, always handing it listUtils.handler for the reply. Each
 * parsed page is added to four parallel lists: topic objects, reward coins, solved flags and poll
 * ids. These lists must stay the same length, because the adapter reads all of them by the same
 * position. updateByPop switches to another board and reloads from page one.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TimeTool;
import com.zalteno.ccoocity.tools.VerticalImageSpan;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.BbsTieInformation;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsTieListInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.ListviewUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its root view and list data across onCreateView calls, so returning to the fragment shows
 * the rows already loaded without a new request.
 */
public class BbsKantieFragment2 extends Fragment {
    /**
     * Board id sent as boardID in every request; it comes from the "ID" argument and is replaced
     * by updateByPop.
     */
    private int id = 0;
    /**
     * Root view cached after the first inflate; later onCreateView calls return this same
     * instance.
     */
    private View view;
    private ListviewUtils listUtils;
    private UserMainFatieAdapter adapter;
    private MyProgressDialog dialog;
    private RelativeLayout layout;
    private PublicUtils utils;
    /**
     * 1-based page that creatParams sends as curPage; load-more raises it before posting and
     * onFailure lowers it again.
     */
    private int page = 1;
    private List<BbsTieListInfo> data = new ArrayList<>();
    /**
     * pollIds, xuanShangzhi and isSolved run parallel to data: entry i of each belongs to topic i,
     * so every add or clear must touch all four lists together.
     */
    private List<String> pollIds = new ArrayList<>();
    private List<String> xuanShangzhi = new ArrayList<>();
    private List<String> isSolved = new ArrayList<>();
    /**
     * When true, normal rows show reward and solved-state badges; when false, they show only a
     * poll badge.
     */
    private boolean isWenShi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a missing "ID" key yields 0 and a missing
        // "isWenShi" yields false.
        id = getArguments().getInt("ID");
        isWenShi=getArguments().getBoolean("isWenShi");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate and wire up only once, because set() also posts the first request and registers
        // the listener; repeating it would reload the list and register again.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.tieba_news_layout, null);
            initView(view);
            initTool();
            set();
        } else {
            // A reused view may still be attached to the previous container, and Android throws
            // IllegalStateException when a view that already has a parent is added again, so it is
            // detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initView(View view) {
        layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
    }

    /**
     * Order matters: layout must come from initView, and adapter must exist before ListviewUtils
     * is built with both of them.
     */
    private void initTool() {
        utils = new PublicUtils(getActivity());
        adapter = new UserMainFatieAdapter();
        listUtils = new ListviewUtils(layout, getActivity(), adapter);
        dialog = new MyProgressDialog(getActivity());
    }

    private void set() {
        listUtils
                .setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {

                    @Override
                    public void onRefresh(String time) {
                        // Builds a page-1 request without moving the current page. For example,
                        // with page 3 the params carry curPage 1 and page is back to 3 afterwards;
                        // only a successful refresh sets it to 1.
                        int oldPage = page;
                        page = 1;
                        String params = creatParams();
                        page = oldPage;
                        HttpParamsTool.Post(params, listUtils.handler,
                                getActivity());
                    }

                    @Override
                    public void onLoadMore() {

                        // Raised before the params are built, so the request asks for the next
                        // page; onFailure undoes this step.
                        page++;
                        HttpParamsTool.Post(creatParams(), listUtils.handler,
                                getActivity());
                    }

                    @Override
                    public void onSuccess(boolean Refresh, String result) {

                        // A refresh replaces the whole list, so all four parallel lists are
                        // emptied before the new first page is appended.
                        if (Refresh) {
                            page = 1;
                            data.clear();
                            xuanShangzhi.clear();
                            isSolved.clear();
                            pollIds.clear();
                            listUtils.startUpdate(0);
                        }
                        // parserResult appends rows, so on load-more the new page follows the rows
                        // already shown.
                        parserResult(result);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }


                    @Override
                    public void onFailure(boolean Refresh, String result) {
                        // Only load-more changed the page number; a refresh leaves it as it was
                        // until it succeeds.
                        if (!Refresh)
                            page--;

                        dialog.dismiss();
                    }

                    // Retries the first load from page one.
                    @Override
                    public void onFirstFailure() {
                        page = 1;
                        HttpParamsTool.Post(creatParams(), listUtils.handler,
                                getActivity());
                    }

                });
        // Posts the first page-1 request once the listener is registered.
        HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());

    }

    /**
     * Builds the topic-list request from the site id, fixed flag 2, the current board id and page,
     * and a page size of 10. A JSONException from put is only printed, so the body can be partial.
     */
    private String creatParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("flag", 2);
            jo.put("boardID", id);
            jo.put("curPage", page);
            jo.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Wraps the JSON under the PHSocket_GetBBSTopicList method name.
        String params = Parameter.createnewsParam("PHSocket_GetBBSTopicList", jo);
        return params;
    }

    /**
     * Parses one page. PageNum goes to listUtils, Count 0 marks the list complete, and each
     * ServerInfo item becomes a BbsTieListInfo plus its coin, Up and PollId strings. Any
     * exception, such as a missing required key, silently stops parsing, and rows already added
     * from that page stay.
     */
    private void parserResult(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int pageNum = jsonObject.getInt("PageNum");
                listUtils.setPageNum(pageNum);

                // Returning here skips the notify at the end of this method, but onSuccess
                // notifies after calling it.
                if (jsonObject.getInt("Count") == 0) {
                    listUtils.setDataAll();
                    return;
                }
                // getString throws when ServerInfo is absent, which ends parsing through the catch
                // below.
                if (jsonObject.getString("ServerInfo") != null) {
                    JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
                    if (infoArr != null && infoArr.length() > 0) {
                        for (int i = 0; i < infoArr.length(); i++) {
                            JSONObject info = infoArr.getJSONObject(i);
                            String TopicID = info.getString("TopicID");
                            String Title = info.getString("Title");
                            String Role = info.getString("Role");
                            String Reply = info.getString("Reply");
                            String AddTime = info.getString("AddTime");
                            String ReplyTime = info.getString("ReplyTime");
                            String Tbody = info.getString("Tbody");
                            String Images = info.getString("Images");
                            String IsTop = info.getString("IsTop");
                            String Userface = info.getString("Userface");
                            String SUP = info.getString("SUP");
                            // Coin, Up and PollId are read with optString, so absent keys give
                            // empty strings instead of aborting the item.
                            String Coin = info.optString("Coin");
                            String SDown = info.getString("SDown");
                            String IsBlog = info.getString("IsBlog");
                            String IsView = info.getString("IsView");
                            String IsColor = info.getString("IsColor");
                            String IsFire = info.getString("IsFire");
                            String UP = info.optString("Up");
                            String MapName = info.getString("MapName");
                            String MapPoint = info.getString("MapPoint");
                            String PollId = info.optString("PollId");
                            String BNAME = info.getString("BName");
                            // BoardID is optional and defaults to 0, while ImagesNum is required
                            // and must be numeric.
                            int boardId = info.has("BoardID") ? info.getInt("BoardID") : 0;
                            int ImagesNum = info.getInt("ImagesNum");
                            BbsTieListInfo bbsTieListInfo = new BbsTieListInfo(
                                    TopicID, Title, Role, Reply, AddTime,
                                    ReplyTime, Tbody, Images,
                                    IsTop, Userface, SUP,
                                    SDown, IsBlog, IsView,
                                    IsColor, IsFire, MapName, MapPoint, ImagesNum);
                            bbsTieListInfo.setBNAME(BNAME);
                            bbsTieListInfo.setBoardID(boardId);
                            // All four lists are appended together so their indexes stay aligned.
                            data.add(bbsTieListInfo);
                            xuanShangzhi.add(Coin);
                            isSolved.add(UP);
                            pollIds.add(PollId);
                        }
                        // This compares this page's count against the page size of 10.
                        if (infoArr.length() < 10) {
                            listUtils.setDataAll();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // Runs even when result is null or parsing threw, so the list redraws with whatever was
        // added.
        adapter.notifyDataSetChanged();
    }
    /**
     * Switches to board broadId: resets to page 1, empties the parallel lists and redraws the
     * now-empty list, then requests the new board's first page.
     */
    public void updateByPop(int broadId){
        id=broadId;
        page=1;
        data.clear();
        xuanShangzhi.clear();
        isSolved.clear();
        pollIds.clear();
        adapter.notifyDataSetChanged();
        HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
    }

    /**
     * Adapter over data and its parallel lists; rows use either a pinned layout or a normal
     * layout.
     */
    private class UserMainFatieAdapter extends BaseAdapter {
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

        /**
         * Type 0, the pinned layout, applies only at positions 0 and 1 when IsTop is "1" or "3".
         * For example, a topic with IsTop "1" at position 5 still uses type 1.
         */
        @Override
        public int getItemViewType(int position) {

            return (position < 2 && (data.get(position).getIsTop().equals("1") || data
                    .get(position).getIsTop().equals("3"))) ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            ViewHolderZhiding holderZhiding = null;
            int type = getItemViewType(position);
            // New rows inflate the layout for their type and cache the child views in a holder
            // stored as the tag.
            if (convertView == null) {
                switch (type) {
                    case 0:
                        convertView = LayoutInflater.from(getActivity())
                                .inflate(R.layout.tieba_list_item_zhiding, null);
                        holderZhiding = new ViewHolderZhiding();
                        holderZhiding.contentTextview = (TextView) convertView
                                .findViewById(R.id.content_textview);
                        convertView.setTag(holderZhiding);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(getActivity())
                                .inflate(R.layout.bbs_list_item_zixun,null);
                        holder = new ViewHolder();
                        holder.titleTextView = (TextView) convertView.findViewById(R.id.title_textview);
                        holder.tiezi_question_state = (ImageView)convertView.findViewById(R.id.tiezi_question_state);
                        holder.xuanshang_log = (TextView) convertView.findViewById(R.id.xuanshang_log);
                        holder.time_nick_tv = (TextView) convertView.findViewById(R.id.time_nick_tv);
                        holder.timeTextView = (TextView) convertView
                                .findViewById(R.id.time_textview);
                        holder.contentTextView = (TextView) convertView
                                .findViewById(R.id.content_textview);
                        holder.locationTextView = (TextView) convertView
                                .findViewById(R.id.location_textview);
                        holder.zanTextView = (TextView) convertView
                                .findViewById(R.id.zan_textview);
                        holder.replyTextView = (TextView) convertView
                                .findViewById(R.id.reply_textview);
                        holder.imagesNumTextView = (TextView) convertView
                                .findViewById(R.id.image_num_textview);
                        holder.imageLayout = (LinearLayout) convertView
                                .findViewById(R.id.image_layout);
                        holder.image2Layout = (RelativeLayout) convertView
                                .findViewById(R.id.image_layout2);
                        convertView.setTag(holder);
                        break;
                }

            } else {
                // A recycled convertView has the same view type, so casting its tag to the holder
                // for that type is sound.
                switch (type) {
                    case 0:
                        holderZhiding = (ViewHolderZhiding) convertView
                                .getTag();
                        break;
                    case 1:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                }
            }
            BbsTieListInfo info = data.get(position);
            String pollId=  pollIds.get(position);

            // An empty poll id means no poll and becomes 0; any other value must parse as an int,
            // or this throws.
            int pollId_parseInt = "".equals(pollId) ? 0 : Integer.parseInt(pollId);

            switch (type) {
                case 0:
                    // Pinned rows show only the title.
                    holderZhiding.contentTextview.setText(info.getTitle());
                    break;
                case 1:
                    holder.time_nick_tv
                            .setText(TimeTool.getTime(info.getReplyTime()) + "  " + info.getRole());
                    holder.contentTextView.setText(info.getTbody());
                    holder.zanTextView.setText(info.getSUP());
                    holder.replyTextView.setText(info.getReply());
                    // Question-board rows show a reward label whenever Coin is not "0", then a
                    // solved-state icon.
                    if (isWenShi){
                        if (!xuanShangzhi.get(position).equals("0")){
                            holder.xuanshang_log.setVisibility(View.VISIBLE);
                            holder.xuanshang_log.setBackgroundResource(R.drawable.shape_orange_text);
                            holder.xuanshang_log.setText("悬赏"+xuanShangzhi.get(position));
                        }else{
                            holder.xuanshang_log.setText("");
                            holder.xuanshang_log.setVisibility(View.GONE);
                        }
                        // An Up value of "0" means unsolved, and the icon then depends on whether
                        // the topic has replies; Reply must be numeric text here.
                        if (isSolved.get(position).equals("0")){
                            // 判断回帖数量是否大于0
                            if (Integer.parseInt(info.getReply()) > 0) {
                                holder.tiezi_question_state.setVisibility(View.VISIBLE);
                                holder.tiezi_question_state.setImageResource(R.drawable.question_notresolved);
                            }else{
                                holder.tiezi_question_state.setVisibility(View.VISIBLE);
                                holder.tiezi_question_state.setImageResource(R.drawable.zero_resolved);
                            }

                        }else{
                            holder.tiezi_question_state.setVisibility(View.VISIBLE);
                            holder.tiezi_question_state.setImageResource(R.drawable.question_solve);
                        }

                        // The poll badge appears only when no reward label is showing, the poll id
                        // is positive and the coin is "0"; it reuses xuanshang_log with a poll
                        // background.
                        if (holder.xuanshang_log.getVisibility()!= View.VISIBLE &&pollId_parseInt>0 && xuanShangzhi.get(position).equals("0")) {
                            holder.xuanshang_log.setVisibility(View.VISIBLE);
                            holder.xuanshang_log.setBackgroundResource(R.drawable.toupiao);
                            holder.tiezi_question_state.setVisibility(View.VISIBLE);
                        }

                    }else{

                        // The poll badge depends only on this topic's poll id.
                        if (pollId_parseInt>0) {
                            // The text is cleared because a recycled row may still hold reward
                            // text.
                            holder.xuanshang_log.setVisibility(View.VISIBLE);
                            holder.xuanshang_log.setText("");
                            holder.xuanshang_log.setBackgroundResource(R.drawable.toupiao);
                            holder.tiezi_question_state.setVisibility(View.GONE);
                        }else{
                            holder.xuanshang_log.setVisibility(View.GONE);
                            holder.tiezi_question_state.setVisibility(View.GONE);
                        }

                    }



                    holder.contentTextView.setText(info.getTbody());
                    // IsColor "1" draws the title in red; the else branch restores the normal
                    // color on recycled rows.
                    if (info.getIsColor().equals("1"))
                        holder.titleTextView.setTextColor(getResources()
                                .getColor(R.color.red_text));
                    else
                        holder.titleTextView.setTextColor(getResources()
                                .getColor(R.color.color_333));

                    String des = info.getTitle();
                    SpannableString spanStr = null;

                    // span is the hot icon and span1 the watch icon; each one covers a space at
                    // the front of the title.
                    VerticalImageSpan span = new VerticalImageSpan(
                            getActivity(), R.drawable.tieba_hot);
                    VerticalImageSpan span1 = new VerticalImageSpan(
                            getActivity(), R.drawable.tieba_watch);
                    // With a badge showing, only the hot icon can be prefixed. Otherwise both
                    // icons may appear: IsView "1" with IsFire "1" adds four spaces, with watch
                    // over char 0 and hot over char 2.
                    if (holder.xuanshang_log.getVisibility()==View.VISIBLE) {
                        if (info.getIsFire().equals("1")) {
                            des = "  " + des;
                            spanStr = new SpannableString(des);
                            spanStr.setSpan(span, 0, 1,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }else{
                            spanStr = new SpannableString(des);
                        }
                    }else{
                        if (info.getIsView().equals("1")) {
                            des = "  " + des;
                            if (info.getIsFire().equals("1")) {
                                des = "  " + des;
                                spanStr = new SpannableString(des);
                                spanStr.setSpan(span1, 0, 1,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                spanStr.setSpan(span, 2, 3,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else {
                                des = "  " + des;
                                spanStr = new SpannableString(des);
                                spanStr.setSpan(span1, 0, 1,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        } else if (info.getIsFire().equals("1")) {
                            des = "  " + des;
                            spanStr = new SpannableString(des);
                            spanStr.setSpan(span, 0, 1,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }else{
                            spanStr = new SpannableString(des);
                        }
                    }
                    holder.titleTextView.setText(spanStr);

                    // Every image slot is hidden first, so a recycled row keeps none of its old
                    // pictures. Then up to three slots are filled from the |-separated Images
                    // string.
                    if (info.getImagesNum() > 0) {
                        holder.image2Layout.setVisibility(View.VISIBLE);

                        for (int i = 0; i < holder.imageLayout
                                .getChildCount(); i++) {
                            ImageView image = (ImageView) holder.imageLayout
                                    .getChildAt(i);
                            image.setVisibility(View.INVISIBLE);
                        }
                        String[] images = info.getImages().split("\\|");

                        // More than three images shows a total count instead, for example
                        // ImagesNum 5 gives 共5张.
                        if (info.getImagesNum() > 3) {
                            holder.imagesNumTextView.setVisibility(View.VISIBLE);
                            holder.imagesNumTextView.setText("共"
                                    + info.getImagesNum() + "张");
                        } else
                            holder.imagesNumTextView
                                    .setVisibility(View.GONE);

                        // list collects every URL, not only the three shown, so the viewer gets
                        // all of them; num is the index of the tapped slot.
                        final List<String> list = new ArrayList<>();
                        for (int i = 0; i < images.length; i++) {
                            final int num = i;
                            list.add(images[i]);
                            // imageLayout must hold at least three ImageView children for the
                            // first three URLs.
                            if (i < 3) {
                                ImageView image = (ImageView) holder.imageLayout
                                        .getChildAt(i);
                                image.setVisibility(View.VISIBLE);

                                ImageLoaderTools.loadCommenImage(images[i], image);

                                // Opens BbsPhotoShowActivity at the tapped index with the full URL
                                // list.
                                image.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(),
                                                BbsPhotoShowActivity.class);
                                        intent.putExtra("num", num);
                                        intent.putExtra("list", (Serializable) list);
                                        intent.putExtra("title", "图片详情");
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } else
                        holder.image2Layout.setVisibility(View.GONE);

                    break;

            }
            // Every row, pinned or normal, opens the detail screen for its TopicID, which must be
            // numeric, and passes isWenShi along.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            BbsTieInformation.class);
                    intent.putExtra("id", Integer.parseInt(data.get(position)
                            .getTopicID()));
                    intent.putExtra("isWenShi",isWenShi);
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }

    /**
     * Caches a normal row's child views, so findViewById runs only once per inflated view.
     */
    private class ViewHolder {
        RelativeLayout image2Layout;
        LinearLayout imageLayout;
        TextView titleTextView, timeTextView, contentTextView,
                locationTextView, zanTextView, replyTextView, imagesNumTextView,xuanshang_log,time_nick_tv;
        ImageView tiezi_question_state;
    }

    /**
     * Holder for pinned rows, which show only the title.
     */
    private class ViewHolderZhiding {
        TextView contentTextview;
    }
}
