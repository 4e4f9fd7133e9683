/*
 * Shows the sub-boards of one forum board as a list on a ViewPager page. onCreate parses the
 * board's sub-board JSON from info.getThree() into data, and Myadapter draws two header rows (a
 * board banner with a follow button, then a tab strip) ahead of one row per sub-board. The follow
 * button sends a request through SocketManager2, and its reply reaches MyHandler, which sets the
 * static BbsBankuaiMianActivity.isGuan flag and redraws the list. A pinned copy of the tab strip
 * (layout) appears once the header rows scroll away. MyMore writes the scroll state into the
 * static BbsBankuaiMianActivity.position, and move() reads it back to align this list.
 */
package com.zalteno.ccoocity.ui.bbs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.tools.ListviewTool;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.volley.NetworkImageViewBlur;
import com.zalteno.ccoocity.volley.NetworkImageViewRound;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment receives its arguments through a non-default constructor, which Android lint's
 * ValidFragment check reports; this annotation turns that check off.
 */
@SuppressLint("ValidFragment")
public class BbsBankuaiSon extends BbsBankuaiFragment{
    private ListView listview;
    private Myadapter adapter;
    /**
     * Sub-boards in JSON array order; adapter row p (p >= 2) shows data.get(p - 2).
     */
    private List<BbsInfo> data;
    /**
     * Created at field initialisation so it already exists when onCreate passes it to
     * SocketManager2.
     */
    private MyHandler handler =new MyHandler(this);
    private SocketManager2 manager;
    private MyHttpClient client;
    private int id;
    /**
     * Parent board: supplies the banner name, count and icon, the TheType that picks the tab
     * labels, and the sub-board JSON.
     */
    private BbsInfo info;
    private PublicUtils utils;
    /**
     * Tab clicks call setCurrentItem with the tab's index, so tab i always selects page i.
     */
    private ViewPager viewpager;
    /**
     * Pinned tab strip above the list, visible only while the list's own header rows are scrolled
     * out of view.
     */
    private LinearLayout layout;
    private LinearLayout layoutText;
    private LinearLayout layoutLine;
    private TextView tishi;
    private MyProgressDialog dialog;
    private ListviewTool listviewTool;
    public BbsBankuaiSon(int id, BbsInfo info, ViewPager viewpager){
        this.id=id;
        this.info=info;
        this.viewpager=viewpager;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before paresrThree fills it and before onCreateView and getCount read its
        // size.
        data=new ArrayList<BbsInfo>();
        client = MyHttpClient.getInstanse(getActivity());
        manager=new SocketManager2(handler);
        utils=new PublicUtils(getActivity());
        dialog=new MyProgressDialog(getActivity(), "请稍后...");
        adapter=new Myadapter();
        // Parsing runs once per instance here, so data is already filled when onCreateView decides
        // whether to show tishi.
        paresrThree(info.getThree());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.bbsb_bankuai_son, null);
        tishi=(TextView)view.findViewById(R.id.tishi);
        listview=(ListView)view.findViewById(R.id.listview);
        layout=(LinearLayout)view.findViewById(R.id.layout);
        layoutText=(LinearLayout)view.findViewById(R.id.layout_text);
        layoutLine=(LinearLayout)view.findViewById(R.id.layout_line);
        listview.setAdapter(adapter);
        listview.setOnScrollListener(new MyMore());
        listviewTool=new ListviewTool(listview,getActivity());
        // TheType "1" labels the tabs posts, members, activities, sub-boards and highlights tab 3.
        // Any other value labels them posts, latest topics, featured posts, sub-boards and
        // highlights tab 0.
        if(info.getTheType().equals("1")){
            // Indexes layoutLine with the same i, so both layouts need a TextView child at every
            // index that layoutText has.
            for(int i=0;i<layoutText.getChildCount();i++){
                final TextView tv=(TextView) layoutText.getChildAt(i);
                final TextView line=(TextView)layoutLine.getChildAt(i);
                // Copied into a final local so each anonymous listener captures its own loop
                // index, not the last one.
                final int postion=i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(postion);
                    }
                });
                switch (i){
                    case 0:
                        tv.setText("本版帖子");
                        tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                        line.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    case 1:
                        tv.setText("本版会员");
                        tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                        line.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    case 2:
                        tv.setText("本版活动");
                        tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                        line.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    case 3:
                        tv.setText("子版块");
                        tv.setTextColor(getResources().getColor(R.color.red_text));
                        line.setBackgroundColor(getResources().getColor(R.color.red_text));
                        break;
                }
            }
        }else {
            for(int i=0;i<layoutText.getChildCount();i++) {
                final TextView tv = (TextView) layoutText.getChildAt(i);
                final TextView line = (TextView) layoutLine.getChildAt(i);
                final int postion=i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(postion);
                    }
                });
                switch (i) {
                    case 0:
                        tv.setText("本版帖子");
                        tv.setTextColor(getResources().getColor(R.color.red_text));
                        line.setBackgroundColor(getResources().getColor(R.color.red_text));
                        break;
                    case 1:
                        tv.setText("最新主题");
                        tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                        line.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    case 2:
                        tv.setText("精华帖");
                        tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                        line.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    case 3:
                        tv.setText("子版块");
                        tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                        line.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                }
            }
        }
        // The hint shows when parsing produced no sub-boards, for example from "[]" or from a
        // string that is not a JSON array.
        if(data.size()==0){
            tishi.setVisibility(View.VISIBLE);
        }else {
            tishi.setVisibility(View.GONE);
        }
        return  view;
    }

    /**
     * Builds one BbsInfo per array element. optString yields "" for a missing key, so absent
     * fields become empty strings rather than errors. Text that is not a JSON array throws in the
     * constructor; the exception is logged and data stays empty.
     */
    private void paresrThree(String Three) {
        try {
            JSONArray array=new JSONArray(Three);
            for(int k=0;k<array.length();k++) {
                JSONObject obJsonObject = array.optJSONObject(k);
                String BoardID1 = obJsonObject.optString("BoardID");
                String Describe1 = obJsonObject.optString("Describe");
                String Icon1 = obJsonObject.optString("Icon");
                String ParentID1 = obJsonObject.optString("ParentID");
                String BoardName1 = obJsonObject.optString("BoardName");
                String TopicNum1 = obJsonObject.optString("TopicNum");
                String TotalNu1 = obJsonObject.optString("TotalNu");
                String IsSpecial1 = obJsonObject.optString("IsSpecial");
                String TheType1 = obJsonObject.optString("TheType");
                String IndexSort1 = obJsonObject.optString("IndexSort");
                // The parent's board name goes in the first argument. "[]" is passed as each
                // child's own sub-board list, so opening a child's data here never yields further
                // children.
                BbsInfo info1 = new BbsInfo(info.getBoardName(), Icon1, Describe1, BoardID1, ParentID1,
                        BoardName1, TopicNum1, TotalNu1, IsSpecial1, TheType1, IndexSort1, "[]");
                data.add(info1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return;
    }


    /**
     * Static and holding only a WeakReference, so a queued reply does not keep the fragment alive.
     * A message that arrives after the fragment has been collected is ignored.
     */
    private static class MyHandler extends Handler {
        WeakReference<BbsBankuaiSon> ref;
        public MyHandler(BbsBankuaiSon theThis) {
            ref=new WeakReference<BbsBankuaiSon>(theThis);
        }

        public void handleMessage(Message msg) {
            BbsBankuaiSon theThis=ref.get();
            if(theThis!=null){
            // What 1 is the follow reply; it matches the request code 1 that the banner's follow
            // button passes to manager.request.
            switch (msg.what){
                case 1:
                    String result=(String)msg.obj;
                    theThis.dialog.closeProgressDialog();
                    try {
                        JSONObject object = new JSONObject(result);
                        JSONObject objectTwo=object.getJSONObject("MessageList");
                        // A reply without MessageList or code throws here. isGuan then stays
                        // unchanged, but the dialog is already closed and the list is still
                        // redrawn below.
                        int code=objectTwo.getInt("code");
                        // Code 1000 sets isGuan to 1 with a "followed" toast. Any other code sets
                        // it to 2 with an "unfollowed" toast.
                        if(code==1000){
                            BbsBankuaiMianActivity.isGuan=1;
                            Toast.makeText(theThis.getActivity(), "关注成功!", Toast.LENGTH_SHORT).show();
                        }else {
                            BbsBankuaiMianActivity.isGuan=2;
                            Toast.makeText(theThis.getActivity(), "取消关注成功!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Redraws row 0 so the follow label is re-read from the updated isGuan.
                    theThis.adapter.notifyDataSetChanged();
                    break;
                // -1 and -2 are the network failure codes: a toast, and the follow dialog is closed.
                case -1:
                    Toast.makeText(theThis.getActivity(), "网络连接错误",Toast.LENGTH_SHORT).show();
                    theThis.dialog.closeProgressDialog();
                    break;
                case -2:
                    Toast.makeText(theThis.getActivity(),"网络连接不稳定",Toast.LENGTH_SHORT).show();
                    theThis.dialog.closeProgressDialog();
                    break;
            }
            }
        }
    }
    /**
     * Has data.size() + 2 rows: row 0 is the banner, row 1 is the tab strip, and rows 2 onward are
     * the sub-boards. Example: with 3 sub-boards there are 5 rows, and rows 2–4 show data[0] to
     * data[2].
     */
    private class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size()+2;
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
            // All three row kinds share one layout, so a recycled view may have been any kind.
            // Each branch therefore sets the visibility of every section.
            if(convertView==null){
                convertView=LayoutInflater.from(getActivity()).inflate(R.layout.bbs_bankuai_son_item,null);
            }
            // Clears a click handler left on a recycled sub-board row; otherwise tapping a header
            // row would open that old sub-board.
            convertView.setOnClickListener(null);
            NetworkImageViewBlur topImageBg=(NetworkImageViewBlur) convertView.findViewById(R.id.top_image_bg);
            NetworkImageViewRound topImageTou=(NetworkImageViewRound) convertView.findViewById(R.id.top_image_tou);
            TextView topName=(TextView)convertView.findViewById(R.id.top_name);
            TextView topNum=(TextView)convertView.findViewById(R.id.top_num);
            TextView topGuan=(TextView)convertView.findViewById(R.id.top_guanzhu);
            LinearLayout topLayText=(LinearLayout) convertView.findViewById(R.id.layout_text);
            LinearLayout topLayLine=(LinearLayout)convertView.findViewById(R.id.layout_line);
            LinearLayout one=(LinearLayout)convertView.findViewById(R.id.one);
            LinearLayout two=(LinearLayout)convertView.findViewById(R.id.two);
            LinearLayout three=(LinearLayout)convertView.findViewById(R.id.three);
            ImageView imOne=(ImageView)convertView.findViewById(R.id.image_one);
            ImageView imTwo=(ImageView)convertView.findViewById(R.id.image_two);
            ImageView imThree=(ImageView)convertView.findViewById(R.id.image_three);
            TextView title=(TextView)convertView.findViewById(R.id.title);
            if(position==0){
                one.setVisibility(View.VISIBLE);
                two.setVisibility(View.GONE);
                three.setVisibility(View.GONE);
                imOne.setVisibility(View.GONE);
                imTwo.setVisibility(View.GONE);
                imThree.setVisibility(View.GONE);
                topName.setText(info.getBoardName());
                topNum.setText(info.getNum());
                // An empty icon URL uses local placeholder drawables. Otherwise the same URL loads
                // into both the blurred background and the round avatar.
                if(info.getIcon().equals("")){
                    topImageBg.setBackgroundResource(R.drawable.bbs_icon_blur);
                    topImageTou.setBackgroundResource(R.drawable.bbs_icon);
                }else {
                    client.loadImage(info.getIcon(),topImageBg);
                    client.loadImage(info.getIcon(), topImageTou);
                }
                // Reads the shared static flag, so the label reflects a follow change made through
                // any page's handler.
                if(BbsBankuaiMianActivity.isGuan==1){
                    topGuan.setText("已关注");
                }else{
                    topGuan.setText("关注");
                }
                topGuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty user name means no one is logged in. The click then shows "you
                        // are not logged in", opens the login screen, and sends no request.
                        if(utils.getUserName().equals("")){
                            Toast.makeText(getActivity(),"您还没有登录",Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getActivity(), UsernameLogin.class));
                            return;
                        }
                        // Request code 1 routes the reply to case 1 of MyHandler, which closes
                        // this dialog; failure codes -1 and -2 also close it.
                        manager.request(BbsBankuaiMianActivity.creatParamsGuan(),1);
                        dialog.showProgressDialog();
                    }
                });
            }
            // An in-list copy of the tab strip. Unlike the fragment's own strip, it always
            // highlights tab 3, whatever TheType is.
            if(position==1){
                one.setVisibility(View.GONE);
                two.setVisibility(View.VISIBLE);
                three.setVisibility(View.GONE);
                imOne.setVisibility(View.GONE);
                imTwo.setVisibility(View.GONE);
                imThree.setVisibility(View.GONE);
                for(int i=0;i<topLayText.getChildCount();i++){
                    final TextView tv=(TextView)topLayText.getChildAt(i);
                    final int postion=i;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewpager.setCurrentItem(postion);
                        }
                    });
                     if(i==3){
                         tv.setTextColor(getResources().getColor(R.color.red_text));
                     }else {
                         tv.setTextColor(getResources().getColor(R.drawable.btn_atten));
                     }
                    if(info.getTheType().equals("1")){
                        switch (i){
                            case 0:
                                tv.setText("本版帖子");
                                break;
                            case 1:
                                tv.setText("本版会员");
                                break;
                            case 2:
                                tv.setText("本版活动");
                                break;
                            case 3:
                                tv.setText("子版块");
                                break;
                        }
                    }else {
                        switch (i) {
                            case 0:
                                tv.setText("本版帖子");
                                break;
                            case 1:
                                tv.setText("最新主题");
                                break;
                            case 2:
                                tv.setText("精华帖");
                                break;
                            case 3:
                                tv.setText("子版块");
                                break;
                        }
                    }
                }

                // Only the underline below tab 3 is coloured; the others are made transparent.
                for(int i=0;i<topLayLine.getChildCount();i++){
                    TextView tv=(TextView)topLayLine.getChildAt(i);
                    if(i==3){
                        tv.setBackgroundColor(getResources().getColor(R.color.red_text));
                    }else {
                        tv.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                }
            }
            // Sub-board rows: imOne shows only on the first row (position 2), imThree only on the
            // last (data.size() + 1), and imTwo on every other row. Example with 3 sub-boards: row
            // 2 has imOne and imTwo, row 3 has imTwo, row 4 has imThree. A single sub-board gets
            // imOne and imThree on row 2.
            if(position>1){
                one.setVisibility(View.GONE);
                two.setVisibility(View.GONE);
                three.setVisibility(View.VISIBLE);
                if(position==2){
                    imOne.setVisibility(View.VISIBLE);
                }else {
                    imOne.setVisibility(View.GONE);
                }
                if(position==data.size()+1){
                    imTwo.setVisibility(View.GONE);
                    imThree.setVisibility(View.VISIBLE);
                }else{
                    imTwo.setVisibility(View.VISIBLE);
                    imThree.setVisibility(View.GONE);
                }
                // Subtracting 2 skips the two header rows.
                title.setText(data.get(position-2).getBoardName());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(),BbsBankuaiMianActivity.class);
                        // Opens a new board screen for the tapped sub-board, passing its BoardID
                        // as the "ID" extra.
                        intent.putExtra("ID",data.get(position-2).getBoardID());
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Does nothing until onCreateView has set listview. At the top (first visible row 0), it hides
     * the pinned strip and jumps to the shared position when that is non-zero. Scrolled down, it
     * shows the strip and jumps only when the shared position is 0 or less, which returns the list
     * to the top. Example: another page stored 3 while this list is at the top, so setSelection(3)
     * runs.
     */
    @Override
    public void move() {
        if(listview!=null){
            if(listview.getFirstVisiblePosition()==0){
                layout.setVisibility(View.GONE);
                if(BbsBankuaiMianActivity.position==0){
                    return;
                }else {
                    listview.setSelection(BbsBankuaiMianActivity.position);
                }
            }else {
                layout.setVisibility(View.VISIBLE);
                if(BbsBankuaiMianActivity.position>0){
                   return;
                }
                listview.setSelection(BbsBankuaiMianActivity.position);
            }
        }
    }

    // Listview的监听
    private class MyMore implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Stores 0 when the list rests at its first row and 3 otherwise; move() later uses
            // this value as a row index for setSelection.
            if(view.getFirstVisiblePosition()==0){
                BbsBankuaiMianActivity.position=0;
                layout.setVisibility(View.GONE);
            }else {
                BbsBankuaiMianActivity.position=3;
                layout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // The pinned strip stays hidden while either header row (0 or 1) is first visible and
            // shows from row 2. This threshold differs from onScrollStateChanged, which tests only
            // for row 0.
            if(firstVisibleItem<2){
                layout.setVisibility(View.GONE);
            }else {
                layout.setVisibility(View.VISIBLE);
            }

        }

    }
}
