/*
 * Shows one forum board's member page: a header card followed by three grids of users (moderators,
 * members, followers). onCreate reads the board, its summary and the parent name from the
 * arguments, parses the sub-board JSON into listT, and sends the member request through
 * SocketManager2 with code 0. MyHandler gets each reply on the main thread and routes it by that
 * code: parserResult fills the three user lists and the section titles, and CustomAdapter draws
 * them. The static topLay, listview and move fields are shared with other screens through the
 * static moveDown/moveUp calls, and scrolling here calls the same methods on the sibling
 * fragments.
 */
package com.zalteno.ccoocity.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.HuiyuanInfo;
import com.zalteno.ccoocity.ui.bbs.BbsLunQuanActivity2;
import com.zalteno.ccoocity.unity.BbsInfo;
import com.zalteno.ccoocity.unity.City;
import com.zalteno.ccoocity.unity.SumInfo;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.view.MyGridView1;
import com.zalteno.ccoocity.view.PinnedHeaderListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsHuiyuanFragment extends ScanAllFrament {
    /**
     * Static so the static moveUp/moveDown can reach them; they are assigned in onCreateView, so
     * those methods must not be called before a view has been created.
     */
    private static RelativeLayout topLay;
    private static PinnedHeaderListView listview;
    /**
     * Pending scroll request: 1 means move down, 2 means move up, 0 means none; sendmessage
     * applies it and clears it.
     */
    private static int move=0;
    private CustomAdapter cusAdapter;
    private SocketManager2 manager;
    private int cityId;
    /**
     * Holds three placeholder entries whose titles become the section headings, so the list always
     * has a header row plus three grid rows.
     */
    private List<BbsInfo> data;
    /**
     * Sub-boards parsed from the board's "Three" JSON, listed in the "more" popup.
     */
    private List<BbsInfo> listT;
    /**
     * Users of type "1", "2" and "3" from the member reply, shown in grid rows 1, 2 and 3.
     */
    private List<HuiyuanInfo> dataBan;
    private List<HuiyuanInfo> dataHui;
    private List<HuiyuanInfo> dataGuan;
    private GridAdapter gridAdapter;
    private BbsInfo info;
    private LinearLayout layout;

    private City city;
    private String parentName;
    private Button one;
    private Button two;
    private Button three;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private SumInfo sumInfo;
    private PopupWindow popupWindow;
    SharedPreferences spf;
    File file = new File(Environment.getExternalStorageDirectory() + File.separator
            + "ccoocity/");
    private CcooApp app;

    /**
     * Created with a weak reference to this fragment and given to SocketManager2 in onCreate, so
     * replies arrive in handleMessage keyed by request code.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The second argument of each request comes back as msg.what: 0 for the member list, 2 for
        // the join request.
        manager = new SocketManager2(handler);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
        // Every image load uses the same placeholder drawable while loading, for an empty URI and
        // on failure, and caches in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bbs_load_moren)
                .showImageForEmptyUri(R.drawable.bbs_load_moren)
                .showImageOnFail(R.drawable.bbs_load_moren).cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        cityId = new PublicUtils(getActivity().getApplicationContext()).getCityId();
        spf = getActivity().getSharedPreferences("loginuser",
                Context.MODE_PRIVATE);
        // The arguments must carry "info", because the code below calls its getters without a null
        // check.
        info = (BbsInfo) getArguments().getSerializable("info");
        sumInfo = (SumInfo) getArguments().getSerializable("sum");
        parentName = getArguments().getString("parent");
        dataBan = new ArrayList<>();
        dataHui = new ArrayList<>();
        dataGuan = new ArrayList<>();

        data = new ArrayList<>();
        listT = new ArrayList<>();

        // Three empty entries make getCount return 3 + 2 = 5 before any reply arrives, so the
        // header card can be drawn at once.
        BbsInfo info1 = new BbsInfo();
        BbsInfo info2 = new BbsInfo();
        BbsInfo info3 = new BbsInfo();
        data.add(info1);
        data.add(info2);
        data.add(info3);
        // The text "[]" means the board has no sub-boards; anything else is parsed as a JSON
        // array.
        if (!info.getThree().equals("[]")) {
            paresrThree(info.getThree());

        }

        manager.request(creatParams(), 0);

    }

    /**
     * Records a downward move, and if the top bar is hidden (list still at its top) jumps past the
     * header card to row 3.
     */
    public static void moveDown(){
        move=1;
        if (topLay.getVisibility() != View.VISIBLE) {
            listview.setSelection(3);
        }

    }
    /**
     * Records an upward move, and if the top bar is showing (list scrolled down) jumps back to row
     * 0.
     */
    public static void moveUp(){
        move=2;
        if (topLay.getVisibility() == View.VISIBLE) {
            listview.setSelection(0);
        }

    }
    /**
     * Replays the last recorded move on the shared list and resets move to 0, so each request is
     * applied at most once.
     */
    @Override
    public void sendmessage() {
        if(move==1){
            listview.setSelection(3);

        }
        if(move==2){
            listview.setSelection(0);

        }
        move=0;
    }

    /**
     * Set in onDestroy; MyHandler checks it so replies that arrive after destruction do not touch
     * the views.
     */
    private boolean isdes = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        isdes = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bbs_huiyuan, container, false);
        listview = (PinnedHeaderListView) v.findViewById(R.id.listview);
        layout = (LinearLayout) v.findViewById(R.id.layout_load);
        cusAdapter = new CustomAdapter(getActivity().getApplicationContext());
        topLay = (RelativeLayout) v.findViewById(R.id.top_layout);
        one = (Button) v.findViewById(R.id.btn_one);
        two = (Button) v.findViewById(R.id.btn_two);
        three = (Button) v.findViewById(R.id.btn_three);

        // Button two gets the "after" background and no click listener, marking this member tab as
        // the current one; one and three switch tabs through BbsLunQunActivity.
        one.setBackgroundResource(R.drawable.bbs_lun_button_befor);
        two.setBackgroundResource(R.drawable.bbs_lun_button_after);
        three.setBackgroundResource(R.drawable.bbs_lun_button_befor);

        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BbsLunQunActivity.MoveOne();

            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BbsLunQunActivity.MoveThree();
            }
        });

        // Layout used as the pinned header; configurePinnedHeader rewrites its title and colours
        // as the list scrolls.
        View HeaderView = inflater.inflate(R.layout.list_top_sel, container, false); // 固定开头的那个listview选项栏

        listview.setPinnedHeader(HeaderView);
        listview.setAdapter(cusAdapter);
        // The adapter is also the scroll listener, so it can drive the pinned header and the top
        // bar's visibility.
        listview.setOnScrollListener(cusAdapter);
        return v;
    }

    /**
     * 获得版块成员
     */
    private String creatParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", cityId);
            jo.put("boardID", Integer.parseInt(info.getBoardID()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetBBSBoardUser", jo);
        return params;
    }

    /**
     * 加入板块
     */
    private String creatParamsJoin() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", cityId);
            jo.put("boardID", Integer.parseInt(info.getBoardID()));
            jo.put("userName", spf.getString("UserName", ""));
            jo.put("usiteID", spf.getString("uSiteID", ""));
            jo.put("roleName", spf.getString("RoleName", ""));
            jo.put("roleImg", spf.getString("RoleImg", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_SetUserJoinBoard", jo);
        return params;
    }

    /**
     * A null result leaves both the lists and the titles unchanged. getString throws when
     * "ServerInfo" is missing, and the catch then skips the title update too. optJSONArray gives
     * null when the value is not an array, so only the titles are redrawn with the current counts.
     */
    private void parserResult(String result) {

        try {
            if (result != null) {
                JSONObject newsobject = new JSONObject(result);
                if (newsobject.getString("ServerInfo") != null) {
                    JSONArray newsarray = newsobject.optJSONArray("ServerInfo");
                    if (newsarray != null && newsarray.length() > 0) {
                        for (int i = 0; i < newsarray.length(); i++) {
                            JSONObject specialinfo = newsarray.optJSONObject(i);
                            String UserName = specialinfo.optString("UserName");
                            String RoleName = specialinfo.optString("RoleName");

                            String RoleImg = specialinfo.optString("RoleImg");
                            String Type = specialinfo.optString("Type");

                            // The loop variable shadows the info field here, so this is only the
                            // new user entry.
                            HuiyuanInfo info = new HuiyuanInfo(UserName,RoleName,RoleImg,Type);

                            //1版主2会员3关注
                            if (Type.equals("1")) {
                                dataBan.add(info);
                            }
                            if (Type.equals("2")) {
                                dataHui.add(info);
                            }
                            if (Type.equals("3")) {
                                dataGuan.add(info);
                            }
                        }
                    }

                }
                // The counts go into the section titles, e.g. two moderators give "本版版主(2人)";
                // distinct titles are what make needTitle and isMove treat each row as a new
                // section.
                data.get(0).setTitle("本版版主(" + dataBan.size() + "人)");
                data.get(1).setTitle("本版会员(" + dataHui.size() + "人)");
                data.get(2).setTitle("关注本版会员(" + dataGuan.size() + "人)");

                // Redraws all rows; GridAdapter holds the same list objects, so the new users
                // appear in the grids.
                cusAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each array element becomes a BbsInfo whose first value is the parent board's name and whose
     * last value is "[]", marking it as having no further sub-boards.
     */
    private void paresrThree(String Three) {
        try {
            JSONArray array = new JSONArray(Three);
            for (int k = 0; k < array.length(); k++) {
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

                BbsInfo info1 = new BbsInfo(info.getBoardName(), Icon1, Describe1, BoardID1, ParentID1, BoardName1, TopicNum1, TotalNu1, IsSpecial1, TheType1, IndexSort1, "[]");
                listT.add(info1);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and holding the fragment only weakly, so queued messages do not keep a destroyed
     * fragment in memory.
     */
    private static class MyHandler extends Handler {
        WeakReference<BbsHuiyuanFragment> ref;

        public MyHandler(BbsHuiyuanFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BbsHuiyuanFragment fragment = ref.get();
            // Drops the message if the fragment was collected or has been destroyed, before any
            // view or activity is touched.
            if (fragment == null || fragment.isdes) {
                return;
            }
            switch (msg.what) {
                // Both error codes hide the loading layout and show a network error toast instead
                // of parsing.
                case -2:
                    fragment.layout.setVisibility(View.GONE);
                    Toast.makeText(fragment.getActivity().getApplicationContext(), "网络连接不稳定", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    fragment.layout.setVisibility(View.GONE);
                    Toast.makeText(fragment.getActivity().getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
                    break;
                case 0:

                    if (!fragment.isdes) {
                        fragment.layout.setVisibility(View.GONE);
                        String result = (String) msg.obj;

                        fragment.parserResult(result);
                    }
                    break;
                // Join reply: "Success" in MessageList.message shows a fixed confirmation; any
                // other message text is shown as-is.
                case 2:

                    if (!fragment.isdes) {
                        String result = (String) msg.obj;

                        try {
                            JSONObject demo = new JSONObject(result);
                            JSONObject iDemo = demo.getJSONObject("MessageList");
                            String state = iDemo.getString("message");
                            if (state.equals("Success")) {

                                Toast.makeText(fragment.getActivity(), "用户已提交申请", Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(fragment.getActivity(),state,Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    break;
            }
        }
    }

/**
 * Lists the sub-boards in listT for the popup opened from the header card's "more" button.
 */
private class MyAdapterMore extends BaseAdapter {
    @Override
    public int getCount() {
        return listT.size();
    }
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_lun_more, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        // Row text is the zero-based index plus "F:" and the sub-board name, e.g. row 0 of "Food"
        // reads "0F:Food".
        text.setText(position + "F:" + listT.get(position).getBoardName());
        return view;
    }


}

/**
 * Row 0 is the board header card, rows 1 to 3 are the titled member grids, and the same object
 * feeds the pinned header and reacts to scrolling.
 */
public class CustomAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
    private final String TAG = CustomAdapter.class.getSimpleName();

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public CustomAdapter(Context pContext) {
        mContext = pContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A new view is inflated on every call and convertView is ignored, so each row's listeners
        // and contents are rebuilt each time it is drawn.
        if (position == 0) {
            view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.bbs_head_luntan, null);
            ImageView imageHead = (ImageView) view.findViewById(R.id.iv);
            TextView textTitle = (TextView) view.findViewById(R.id.head_title);
            TextView textToday = (TextView) view.findViewById(R.id.TodaySum);
            TextView textSpecial = (TextView) view.findViewById(R.id.SpecialSum);
            TextView textTopic = (TextView) view.findViewById(R.id.TopicSum);
            TextView add = (TextView) view.findViewById(R.id.btn);
            Button zhuti = (Button) view.findViewById(R.id.btn_zhuti);
            Button huiyuan = (Button) view.findViewById(R.id.btn_huiyuan);
            Button huodong = (Button) view.findViewById(R.id.btn_huodong);
            ImageView more = (ImageView) view.findViewById(R.id.btn_more);

            zhuti.setBackgroundResource(R.drawable.bbs_lun_button_befor);

            zhuti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BbsLunQunActivity.MoveOne();

                }
            });

            huiyuan.setBackgroundResource(R.drawable.bbs_lun_button_after);
            huodong.setBackgroundResource(R.drawable.bbs_lun_button_befor);
            huodong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BbsLunQunActivity.MoveThree();
                }
            });

            // An empty icon URL shows the built-in board icon; otherwise the image loader fetches
            // it with the shared options.
            if (info.getIcon().equals("")) {
                imageHead.setImageResource(R.drawable.bbs_icon);

            } else {
                imageLoader.displayImage(info.getIcon(), imageHead, options);
            }

            textTitle.setText(info.getBoardName());
            textToday.setText(sumInfo.getToday());
            textSpecial.setText(sumInfo.getSpecial());
            textTopic.setText(sumInfo.getTopic());

            // When the user has already joined, the button loses its icon and reads "已加入" with no
            // click listener; otherwise a click checks login first.
            if (sumInfo.isAdd()) {
                add.setCompoundDrawables(null,null,null,null);
                add.setText(" 已加入");

            } else {
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no stored UserID the click only opens the login screen; the join
                        // request is sent (code 2) only for a logged-in user.
                        if (spf.getString("UserID", "").equals("")||spf.getString("UserID", "")==null) {
                            Toast.makeText(getActivity(), "没有登录", Toast.LENGTH_LONG).show();

                            startActivity(new Intent(getActivity(), UsernameLogin.class));

                        } else {
                            manager.request(creatParamsJoin(), 2);
                        }
                    }
                });
            }
            if (info.getThree().equals("[]")) {
                //无底层
                more.setVisibility(View.GONE);
            } else {
                //有底层
                more.setVisibility(View.VISIBLE);

                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View username = LayoutInflater.from(getActivity()).inflate(R.layout.layout_lun_more, null);

                        ListView listviewdia = (ListView) username.findViewById(R.id.listview);
                        MyAdapterMore adapter = new MyAdapterMore();
                        listviewdia.setAdapter(adapter);
                        listviewdia.setDividerHeight(0);

                        // The popup is created once, four times the width of the "more" button,
                        // and reused; later clicks toggle it between shown and dismissed.
                        if (popupWindow == null) {
                            popupWindow = new PopupWindow(username, more.getWidth() * 4, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setBackgroundDrawable(new BitmapDrawable());
                            popupWindow.setFocusable(true);
                        }
                        if (!popupWindow.isShowing()){
                            popupWindow.showAsDropDown(more, 0, 8);
                        }else {
                            popupWindow.dismiss();
                        }
                        // Picking a sub-board opens BbsLunQuanActivity2 with that sub-board's ID
                        // and this board's parent name.
                        listviewdia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), BbsLunQuanActivity2.class);
                                intent.putExtra("ID",listT.get(position).getBoardID());
                                intent.putExtra("parent",parentName);
                                startActivity(intent);
                            }
                        });
                    }
                });
            }

        } else {
            view = mLayoutInflater.inflate(R.layout.item_bbs_huiyuan, null);
            TextView title = (TextView) view.findViewById(R.id.header_text);
            MyGridView1 grid = (MyGridView1) view.findViewById(R.id.gridview);

            // Rows 1, 2 and 3 map to the moderator, member and follower lists; any other row gets
            // no grid adapter.
            if (position == 1) {

                gridAdapter = new GridAdapter(dataBan);
                grid.setAdapter(gridAdapter);
            }
            if (position == 2) {
                gridAdapter = new GridAdapter(dataHui);
                grid.setAdapter(gridAdapter);
            }
            if (position == 3) {
                gridAdapter = new GridAdapter(dataGuan);
                grid.setAdapter(gridAdapter);
            }
            // The row's title comes from data entry position - 1; it is shown only where needTitle
            // sees a change from the row before.
            BbsInfo bbsInfo = (BbsInfo) getItem(position);
            if (needTitle(position)) {
                title.setText(bbsInfo.getTitle());
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }

        }

        return view;
    }

    /**
     * With the three placeholders this returns 5, giving the header row, three grid rows and a
     * last row for which getItem returns null.
     */
    @Override
    public int getCount() {

        return data.size() == 0 ? 1 : data.size() + 2;
    }

    /**
     * Returns null for the last row and for any position past it; row 0 gets a fresh entry titled
     * "默认", and other rows map to data entry position - 1.
     */
    @Override
    public Object getItem(int position) {
        Object o = null;
        if (data != null && position < getCount() - 1) {
            if (position == 0) {
                BbsInfo info = new BbsInfo();
                info.setTitle("默认");
                o = info;
            } else {
                o = data.get(position - 1);
            }
        }
        return o;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The top bar shows only while the header card is scrolled out of view, acting as a floating
     * copy of the tab buttons.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);

        }

        if (view.getFirstVisiblePosition() == 0) {
            topLay.setVisibility(View.GONE);
        } else {
            topLay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * When scrolling settles, tells the two sibling tab fragments whether this list is at its top,
     * so they can scroll to match.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view.getFirstVisiblePosition() == 0) {
            BbsZhutiFragment.moveUp();
            BbsHuodongFregment.moveUp();

        } else {
            BbsZhutiFragment.moveDown();
            BbsHuodongFregment.moveDown();
        }
    }

    /**
     * Returns 2 (pushed up) when the next row starts a new section and 1 otherwise; e.g. at row 1
     * the moderator and member titles differ, so 2, while at row 3 the next item is null, so 1.
     */
    @Override
    public int getPinnedHeaderState(int position) {

        // 0: hidden, 1: visible, 2: pushed up
        if (getCount() == 0 || position < 0) {
            return 0;
        }
        //这里的getCount()要根据你不同的adapter稍做更改，如果你的listview采用多列布局，则返回 adapter.getCount()*column

        return isMove(position) ?
                2 : 1;
    }

    /**
     * Over the header card the pinned header is blank and transparent; over any other row it turns
     * white with line-coloured dividers and shows that row's section title.
     */
    @Override
    public void configurePinnedHeader(View headerView, int position, int alpaha) {

        if (position == 0) {
            TextView title = (TextView) headerView.findViewById(R.id.header_text);
            title.setText("");


            ((LinearLayout) headerView.findViewById(R.id.layout)).setBackgroundColor(getResources().getColor(R.color.transparent));
            ((ImageView) headerView.findViewById(R.id.one)).setBackgroundColor(getResources().getColor(R.color.transparent));
            ((ImageView) headerView.findViewById(R.id.two)).setBackgroundColor(getResources().getColor(R.color.transparent));

        } else {
            ((ImageView) headerView.findViewById(R.id.one)).setBackgroundColor(getResources().getColor(R.color.line));
            ((ImageView) headerView.findViewById(R.id.two)).setBackgroundColor(getResources().getColor(R.color.line));
            ((LinearLayout) headerView.findViewById(R.id.layout)).setBackgroundColor(getResources().getColor(R.color.white));

            BbsInfo bbsInfo = (BbsInfo) getItem(position);
            String headerValue = bbsInfo.getTitle();
            // An empty or null title leaves the text from the last call in place.
            if (!TextUtils.isEmpty(headerValue)) {
                TextView headerTextView = (TextView) headerView.findViewById(R.id.header_text);
                headerTextView.setText(headerValue);

            }
        }


    }

    /**
     * Row 1 always shows its title; a later row shows one only when both it and the row before
     * have titles and those titles differ.
     */
    private boolean needTitle(int position) {
        if (position == 1) {
            return true;
        }

        if (position < 0) {
            return false;
        }

        BbsInfo currentInfo = (BbsInfo) getItem(position);
        BbsInfo previousinfp = (BbsInfo) getItem(position - 1);
        if (null == currentInfo || null == previousinfp) {
            return false;
        }
        String currentTitle = currentInfo.getTitle();
        String previousTitle = previousinfp.getTitle();

        if (null == previousTitle || null == currentTitle) {
            return false;
        }

        return !currentTitle.equals(previousTitle);
    }

    /**
     * True when the row below starts a different section, which is when the pinned header must be
     * pushed up; a null item or title on either side gives false.
     */
    private boolean isMove(int position) {
        BbsInfo currentInfo = (BbsInfo) getItem(position);
        BbsInfo nextinfo = (BbsInfo) getItem(position + 1);
        if (null == currentInfo || null == nextinfo) {
            return false;
        }
        String currentTitle = currentInfo.getTitle();
        String nextTitle = nextinfo.getTitle();
        if (null == nextTitle || null == currentTitle) {
            return false;
        }
        return !currentTitle.equals(nextTitle);
    }
}

/**
 * Renders one user grid from the list it is given, showing each user's role name and role image.
 */
private class GridAdapter extends BaseAdapter {

    /**
     * The same list object held by the fragment, so later additions show up on the next redraw.
     */
    private List<HuiyuanInfo> data;

    public GridAdapter(List<HuiyuanInfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated per cell and the role image is loaded through the shared
        // options, so a missing or failed image shows the placeholder drawable.
        View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.item_bbs_huiyuan_tou, null);
        ImageView image = (ImageView) view.findViewById(R.id.huiyuan_image);
        TextView text = (TextView) view.findViewById(R.id.huiyuan_text);
        text.setText(data.get(position).getRoleName());
        imageLoader.displayImage(
                data.get(position).getRoleImg(), image, options);

        return view;
    }
}

}
