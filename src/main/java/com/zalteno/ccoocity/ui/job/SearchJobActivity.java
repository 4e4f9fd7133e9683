/*
 * Shows a paged, filterable list of full-time job postings, lets the user tick several rows and
 * apply to all of them in one request, and offers sharing and a switch to part-time jobs. init
 * reads the starting filters from the intent extras and wires the views, RequestData sends a list
 * request through manager, and MyHandler receives every reply, passing list rows to setListData,
 * which fills list and checkedMap for MyListAdapter. Paging is driven from getView: binding the
 * last row while isUpNext is true bumps page and asks for a "more" page, which setListData
 * appends. The filter popups report through four callbacks that store the new IDs and restart from
 * page 1 via sendRequest. FLAG, isNext, isRecored, isSelect and isUpNext are shared by these paths
 * and decide how the handler treats each reply.
 */
package com.zalteno.ccoocity.ui.job;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupDetailEntity;
import com.zalteno.ccoocity.entity.I_SearchJobList;
import com.zalteno.ccoocity.entity.SearchJobEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.Constants;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.ShareActivity;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.release.InfoListFragment;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.ShareUtils;
import com.zalteno.ccoocity.widget.FixedCheckbox;
import com.zalteno.ccoocity.widget.JobAreaManager;
import com.zalteno.ccoocity.widget.JobMoreSelectManager;
import com.zalteno.ccoocity.widget.JobPositionManager;
import com.zalteno.ccoocity.widget.JobSalaryManager;
import com.zalteno.ccoocity.widget.MyListView;
import com.zalteno.ccoocity.widget.MyProgressDialog;
import com.zalteno.ccoocity.widget.ShareInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchJobActivity extends BaseActivity {
    private TextView mFull,mArea, mPosition, mSalary,mApplayJob,mRecruitChange;
    private ImageView mEdit,mRight;
    private View mLargeView;
    private JobAreaManager mJobAreaManager;
    private JobPositionManager mJobPositionManager;
    private JobSalaryManager mJobSalaryManager;
    private JobMoreSelectManager mJobMoreSelectManager;
    private MyListAdapter mListAdapter;
    private MyProgressDialog mProgress;
    private TextView mMoreSelect;
    private MyListView mListView;
    private PopupWindow mPopupWindow;
    private LinearLayout ll_loading,ll_fail,ll_load;
    /**
     * Labels handed to the more-select popup when tv_moreselect is tapped.
     */
    private String[] mMoreStrings = new String[] { "\u4E0D\u9650", "\u798F\u5229",
            "\u5DE5\u4F5C\u7ECF\u9A8C", "\u5B66\u5386\u8981\u6C42" };
    /**
     * Maps a row index in list to its checkbox state; the apply button reads it by index, so it
     * must hold one entry for every index from 0 to list.size()-1.
     */
    private HashMap<Integer,Boolean> checkedMap = new HashMap<Integer, Boolean>();
    /**
     * page is the 1-based page sent as curPage and pageCount the page size of 10; every filter ID
     * uses 0 for no filter, which is also what getInt gives for a missing extra.
     */
    private int page=1,pageCount=10,mAreaID=0,mFirstID=0,mSecondID=0,
            mSalaryID=0,mEduID=0,mExpID=0;
    /**
     * isNext holds the tag of the latest list request: "more" makes setListData append, anything
     * else replaces the list.
     */
    private String mWelfareID="",keyWord="",isNext,mShareName;
    private List<SearchJobEntity> list=new ArrayList<SearchJobEntity>();
    private View loadMoreView;
    private SocketManager2 manager;
    /**
     * isRecored stays true until a reply brings rows and then decides between the failure view and
     * the end footer; isUpNext gates the next page load; isSelect marks a request started by a
     * filter change.
     */
    private boolean isRecored=true, isUpNext = true,isSelect=false;
    /**
     * 0 while a list request is the latest request and 1 after an apply request; the handler reads
     * it to decide whether to end the pull-to-refresh and roll back the page.
     */
    private int FLAG = 0;
    private ShareUtils mShareUtils;
    private MyHandler handler = new MyHandler(this);
    /**
     * Holds the activity only weakly, so a reply that arrives after the activity has been
     * collected is dropped instead of keeping it alive.
     */
    static class MyHandler extends Handler{
        WeakReference<SearchJobActivity> ref;

        public MyHandler(SearchJobActivity activity){
            ref=new WeakReference<SearchJobActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SearchJobActivity activity=ref.get();
            if(activity!=null){
                // Every reply, success or failure, closes the progress dialog, which only the
                // apply button opens.
                activity.mProgress.closeProgressDialog();
                if (activity.FLAG == 0) activity.mListView.onRefreshComplete();
                switch (msg.what) {
                    // What -2 is also re-sent by this handler itself when a reply cannot be
                    // parsed, so parse failures end up here too.
                    case -2:
                        activity.ll_loading.setVisibility(View.GONE);
                        // The failure view is shown only if no rows have been loaded yet;
                        // otherwise the rows already shown stay visible and only the toast
                        // appears.
                        if(activity.isRecored){
                            activity.ll_fail.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(activity,
                                "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
                        // A failed "more" load undoes the increment made in getView, so the next
                        // bind of the last row retries the same page: a failed request for page 3
                        // sets page back to 2.
                        if (activity.FLAG == 0 && "more".equals(activity.isNext)) {
                            activity.page--;
                            activity.isUpNext = true;
                        }
                        break;
                    case -1:
                        activity.ll_loading.setVisibility(View.GONE);
                        if(activity.isRecored){
                            activity.ll_fail.setVisibility(View.VISIBLE);
                        }
                        // Only this branch removes the dimmed background laid over the list while
                        // a filter popup is open.
                        activity.findViewById(R.id.mainLayout).setBackgroundDrawable(null);
                        Toast.makeText(activity,
                                "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
                        if (activity.FLAG == 0 && "more".equals(activity.isNext)) {
                            activity.page--;
                            activity.isUpNext = true;
                        }
                        break;
                    case 0:
                    case 1:
                        activity.ll_loading.setVisibility(View.GONE); //数据加载成功后隐藏等待页
                        String result = (String) msg.obj;
                        // One handler and one manager carry both list replies (what 0) and apply
                        // replies (what 1); what picks which entity the reply is parsed as.
                        if (msg.what == 1) {
                            try {
                                BaseCallBackEntity entity = JsonUtils.result(
                                        result, I_GroupDetailEntity.class);
                                if (entity == null) {
                                    // Re-enters this method with what -2, so the dialog is closed
                                    // again and the reply is treated as a network failure; the
                                    // break then leaves this case.
                                    handleMessage(obtainMessage(-2));
                                    break;
                                }
                                Toast.makeText(activity, entity.getMessageList().getMessage(),
                                        Toast.LENGTH_SHORT).show();

                                //跳转到简历填写界面
                                if (entity.getMessageList().getCode()==1003){
                                    Intent intent=new Intent(activity, ResumeCreateActivity.class);
                                    activity.startActivity(intent);
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                BaseCallBackEntity entity = JsonUtils.result(
                                        result, I_SearchJobList.class);
                                if (entity == null) {
                                    handleMessage(obtainMessage(-2));
                                    break;
                                }
                                // 1000 with a non-zero count is the only path that loads rows and
                                // the only one that sets isRecored to false.
                                if (entity.getMessageList().getCode() == 1000) {
                                    if (entity.getCount() != 0) {
                                        activity.isRecored = false;
                                        activity.setListData((I_SearchJobList) entity);
                                        activity.findViewById(R.id.tv_empty).setVisibility(View.GONE);
                                    } else {
                                        // After a filter change, an empty result always hides the
                                        // list, even if rows from an earlier filter were shown.
                                        if (activity.isSelect) {//筛选之后
                                            activity.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                                            activity.mListView.setVisibility(View.GONE);
                                            break;
                                        }
                                        //没有信息时出现
                                        if (activity.isRecored) {
                                            activity.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                                            activity.mListView.setVisibility(View.GONE);
                                        } else {
                                            // Rows are already shown, so an empty page means the
                                            // end: paging stops and the footer swaps from the
                                            // loading view to tv_full.
                                            activity.isUpNext = false;
                                            activity.ll_load.setVisibility(View.GONE);
                                            activity.mFull.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    // Any code other than 1000 hides the list behind the empty
                                    // view.
                                    activity.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                                    activity.mListView.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before setListener and RequestData, because both use the views and manager
        // it creates.
        setContentView(R.layout.activity_search_job);
        init();
        setListener();
        //请求数据
        RequestData("");
        // A second manager with no handler sends the request built by TongjiTool.Times under what
        // -10, so its reply is never passed to MyHandler.
        SocketManager2 mSocketManager = new SocketManager2(null);
        mSocketManager.request(TongjiTool.Times(this, 2, TongjiTool.postJobQuanzhi, 0), -10);

    }

    private void init() {
        mShareUtils=new ShareUtils(this);
        mShareUtils.setCallBack(shareInterface);
        ((TextView) findViewById(R.id.tv_title)).setText("全职招聘");
        TextView mBack = (TextView) findViewById(R.id.tv_back);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchJobActivity.this.finish();
            }
        });
        // The starting filters come from the launching intent; a missing key reads as 0 (no
        // filter) for the int extras and as null for keyWord.
        Bundle mBundle = getIntent().getExtras();
        mFirstID = mBundle.getInt("kid");
        mSecondID = mBundle.getInt("cid");
        mEduID = mBundle.getInt("degreeID");
        mExpID = mBundle.getInt("expID");
        mSalaryID =mBundle.getInt("salaryID");
        mAreaID =mBundle.getInt("areaID");
        mAreaID = mBundle.getInt("areaID");
        keyWord = mBundle.getString("keyWord");
        mArea = (TextView) findViewById(R.id.tv_area);
        mPosition = (TextView) findViewById(R.id.tv_position);
        mSalary = (TextView) findViewById(R.id.tv_salary);
        if(mAreaID!=0){
            mArea.setText(mBundle.getString("areaText"));
        }
        // The position label only takes the passed text when a first- or second-level ID is set;
        // the area and salary labels keep their layout text while their ID is 0.
        if (mFirstID == 0 && mSecondID == 0) {
            mPosition.setText("全部");
        }else{
            mPosition.setText(mBundle.getString("positionText"));
        }

        if (mSalaryID != 0) {
            mSalary.setText(mBundle.getString("salaryText"));
        }
        mApplayJob=(TextView) findViewById(R.id.tv_apply_job);
        mRecruitChange=(TextView) findViewById(R.id.tv_recruitment);
        mEdit=(ImageView) findViewById(R.id.iv_edit);
        mRight=(ImageView) findViewById(R.id.iv_pointpop);
        mMoreSelect = (TextView) findViewById(R.id.tv_moreselect);
        mLargeView = findViewById(R.id.mainLayout);
        mListView = (MyListView) findViewById(R.id.table_list);

        mJobAreaManager = new JobAreaManager(this);
        mJobPositionManager = new JobPositionManager(this);
        mJobSalaryManager = new JobSalaryManager(this, "\u4E0D\u9650");
        mJobMoreSelectManager = new JobMoreSelectManager(this, "\u4E0D\u9650");
        // The one manager behind every list and apply request; its replies reach MyHandler under
        // the what value given to each request.
        manager = new SocketManager2(handler);

        loadMoreView =getLayoutInflater().inflate(R.layout.footview, null);
        ll_load=(LinearLayout) loadMoreView.findViewById(R.id.ll_load);
        mFull=(TextView) loadMoreView.findViewById(R.id.tv_full);

        // The footer carries two views: ll_load while more pages may follow, and tv_full once the
        // end is reached.
        mListView.addFooterView(loadMoreView);

        loadMoreView.setOnClickListener(null);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        ll_fail=(LinearLayout) findViewById(R.id.linear_fail);
        ll_fail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying from the failure view restarts at page 1 with an empty tag, so the
                // reply replaces the list.
                page=1;
                ll_loading.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
                RequestData("");
            }
        });
        // A pull-to-refresh also restarts at page 1 and replaces the list, but leaves isSelect as
        // it was.
        mListView.setonRefreshListener(new MyListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                page = 1;
                RequestData("");
            }
        });
        mProgress = new MyProgressDialog(this, getResources()
                .getString(R.string.loading));
    }

    private void setListener() {
        mArea.setOnClickListener(onClick);
        mPosition.setOnClickListener(onClick);
        mSalary.setOnClickListener(onClick);
        mMoreSelect.setOnClickListener(onClick);
        mEdit.setOnClickListener(onClick);
        mRight.setOnClickListener(onClick);
        mApplayJob.setOnClickListener(onClick);
        mRecruitChange.setOnClickListener(onClick);

    }

    /**
     * Sends the current filters, page and page size as one list request with what 0; the tag is
     * stored in isNext before sending so the handler and setListData know whether to append or
     * replace.
     */
    private void RequestData(String tag) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("siteID", new PublicUtils(getApplicationContext()).getCityId());
            obj.put("areaID", mAreaID);
            obj.put("kID", mFirstID);
            obj.put("cID", mSecondID);
            obj.put("salary", mSalaryID);
            obj.put("edu", mEduID);
            obj.put("record",mExpID);
            obj.put("welfare", mWelfareID);
            obj.put("keyWord", keyWord);
            obj.put("curPage", page);
            obj.put("pageSize", pageCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isNext=tag;
        // Set to 0 here so that a failure reply rolls back page and the handler ends the refresh
        // animation.
        FLAG = 0;
        String param = Parameter.createParam("PHSocket_GetJobInfoList", obj);
        manager.request(param, 0);
    }

    //处理返回的数据
    private void setListData(I_SearchJobList entity) {
        List<SearchJobEntity> mList = null;
        if (entity.getServerInfo() == null) {
            mList = null;
        } else {
            mList = entity.getServerInfo();
        }
        if (mList == null) {
            isUpNext = false;
        } else {
            if (mListView.getFooterViewsCount() < 1) {
                mListView.addFooterView(loadMoreView);
            }
            // Appending keeps the ticks already stored and adds false only for the new indices:
            // with 10 rows held and 10 more arriving, indices 10 to 19 are added.
            if(isNext.equals("more")){
                list.addAll(mList);
                for (int i = 0; i < list.size(); i++) {
                    if(!checkedMap.containsKey(i)){
                        checkedMap.put(i, false);
                    }
                }
            }else{
                // The old list is emptied before the reference is swapped, and checkedMap is
                // rebuilt from 0 so no tick survives a refresh or filter change.
                if(list!=null){
                    list.removeAll(list);
                }
                list = mList;
                checkedMap.clear();
                for (int i = 0; i < list.size(); i++) {
                    checkedMap.put(i, false);
                }
            }
            // An empty list shows the failure view in place of the list.
            if (list.size()==0){
                mListView.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);
            }else{
                mListView.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
            }
            // This compares the whole held list with pageCount, not the size of the last page. A
            // first load of 7 rows shows the end footer and stops paging. Once 10 or more rows are
            // held, paging stays on until a reply with count 0 reaches the handler.
            if(list.size()>=pageCount){
                isUpNext = true;
                ll_load.setVisibility(View.VISIBLE);
                mFull.setVisibility(View.GONE);
            }else{
                ll_load.setVisibility(View.GONE);
                mFull.setVisibility(View.VISIBLE);
                isUpNext = false;
            }
            // The adapter and click listener are created with the first loaded rows; later replies
            // only notify the adapter.
            if (mListView.getAdapter() == null) {
                mListAdapter = new MyListAdapter();
                mListView.setAdapter(mListAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Positions from the list view run one ahead of the index in list, so
                        // position-1 picks the tapped row; the job ID and type go to
                        // JobDetailActivity through its static fields, not the intent.
                        Intent mIntent = new Intent(SearchJobActivity.this,
                                JobDetailActivity.class);
                        mIntent.putExtra("title", list.get(position-1).getTitle());
                        JobDetailActivity.JOBID = list.get(position - 1).getJobID();
                        JobDetailActivity.JOBTYPE=0;
                        SearchJobActivity.this.startActivity(mIntent);
                    }
                });
            } else {
                mListAdapter.notifyDataSetChanged();
            }
        }
        // The handler also calls this on every list reply, so a pull-to-refresh never stays pending.
        mListView.onRefreshComplete();

    }


    //点击项的数据源
    static class ViewHolder {
        TextView mJobTitle, mJobAddress, mJobSalary, mJobTime;
        TextView mImageView,mISMQ;
        CheckBox mCheckBox;
    }

    //适配器
    public class MyListAdapter extends BaseAdapter {
        public MyListAdapter() {

        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(SearchJobActivity.this)
                        .inflate(R.layout.searchjob_list_item, null);
                mHolder.mJobTitle = (TextView) convertView
                        .findViewById(R.id.tv_jobtitle);
                mHolder.mJobAddress = (TextView) convertView
                        .findViewById(R.id.tv_jobaddress);
                mHolder.mJobSalary = (TextView) convertView
                        .findViewById(R.id.tv_jobsalary);
                mHolder.mJobTime = (TextView) convertView
                        .findViewById(R.id.tv_jobtime);
                mHolder.mCheckBox=(FixedCheckbox) convertView.findViewById(R.id.checkBox1);
                mHolder.mISMQ=(TextView) convertView.findViewById(R.id.iv_ismq);
                mHolder.mImageView = (TextView) convertView
                        .findViewById(R.id.tv_imageView);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            mHolder.mJobTitle.setText(list.get(position).getTitle());
            // An empty or null zone name shows only the company name; otherwise the zone and
            // company are joined with three spaces, or the zone stands alone when there is no
            // company name.
            if (list.get(position).getZomeName() == null || list.get(position).getZomeName().equals("")) {
                if (list.get(position).getCompName()!=null){
                    mHolder.mJobAddress.setText(list.get(position).getCompName());
                }
            }else{
                if (list.get(position).getCompName()!=null){
                    mHolder.mJobAddress.setText(list.get(position).getZomeName()+"   "+list.get(position).getCompName());
                }else{
                    mHolder.mJobAddress.setText(list.get(position).getZomeName());
                }

            }
            mHolder.mJobSalary.setText(getSalaryString(list.get(position)
                    .getSalary()));
            // Only the text before the first space of the edit time is shown.
            mHolder.mJobTime.setText(list.get(position).getEditTime()
                    .split(" ")[0]);
            // Two badges: isTJ 1 shows mImageView and hides mISMQ even when isMQ is also 1; with
            // isTJ not 1, mISMQ shows only for isMQ 1; both 0 removes both with GONE instead of
            // INVISIBLE.
            if (list.get(position).getIsTJ()==0&&list.get(position).getIsMQ()==0){
                mHolder.mImageView.setVisibility(View.GONE);
                mHolder.mISMQ.setVisibility(View.GONE);
            }else if (list.get(position).getIsTJ()==1){
                mHolder.mImageView.setVisibility(View.VISIBLE);
                mHolder.mISMQ.setVisibility(View.INVISIBLE);
            }else{
                mHolder.mImageView.setVisibility(View.INVISIBLE);
                if (list.get(position).getIsMQ()==1){
                    mHolder.mISMQ.setVisibility(View.VISIBLE);
                }else{
                    mHolder.mISMQ.setVisibility(View.INVISIBLE);
                }
            }
            // The listener is replaced before setChecked runs; otherwise a recycled view's old
            // listener would store this row's state under the row it last showed.
            mHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    checkedMap.put(position, isChecked);
                }
            });
            if (checkedMap.get(position)) {
                mHolder.mCheckBox.setChecked(true);
            }else{
                mHolder.mCheckBox.setChecked(false);
            }

            // Binding the last row starts the next page; isUpNext is cleared at once so later
            // binds of that row send nothing until setListData or a failure reply turns it back
            // on.
            if (isUpNext && position == (list.size() - 1)) {
                isUpNext = false;
                page++;
                // A scroll-driven load is not a filter change, so an empty next page ends paging
                // instead of hiding the list.
                isSelect=false;
                RequestData("more");
            }
            return convertView;
        }
    }

    /**
     * ******************************************点击响应事件******************************************************
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // One listener serves the header controls and also the two items of the recruit popup,
            // which is why their IDs appear here as well.
            switch (v.getId()) {
                case R.id.tv_area:
                    // Each filter popup dims mainLayout to black at alpha 125; the matching
                    // callback's close() removes it.
                    mLargeView.setBackgroundColor(Color.BLACK);
                    mLargeView.getBackground().setAlpha(125);
                    mJobAreaManager.setCallBackInterFace(areaCallBack)
                            .showPopWindow(v, mArea);
                    break;
                case R.id.tv_position:
                    mLargeView.setBackgroundColor(Color.BLACK);
                    mLargeView.getBackground().setAlpha(125);
                    mJobPositionManager.setCallBackInterFace(positionCallBack)
                            .showPopWindow(v, mPosition,0);
                    break;
                case R.id.tv_salary:
                    mLargeView.setBackgroundColor(Color.BLACK);
                    mLargeView.getBackground().setAlpha(125);
                    mJobSalaryManager.setCallBackInterFace(salaryCallBack)
                            .showPopWindow(v, Constants.mSalaryStrings, mSalary);
                    break;
                case R.id.tv_moreselect:
                    mLargeView.setBackgroundColor(Color.BLACK);
                    mLargeView.getBackground().setAlpha(125);
                    mJobMoreSelectManager.setCallBackInterFace(moreSelectCallBack)
                            .showPopWindow(v, mMoreStrings, mMoreSelect);
                    break;
                case R.id.iv_pointpop:
                    mShareUtils.showShare(0, "");
                    break;
                case R.id.tv_apply_job://发送简历
                    // With no stored user name the login screen opens and nothing is sent.
                    if (new PublicUtils(getApplicationContext()).getUserName().equals("")) {
                        Intent intent = new Intent(SearchJobActivity.this,
                                UsernameLogin.class);
                        startActivity(intent);
                    } else {
                        try {
                            StringBuffer mBuffer = new StringBuffer();
                            // Builds a comma-separated ID list from the ticked indices and drops
                            // the trailing comma: ticks on rows 0 and 2 with job IDs 11 and 35
                            // give "11,35".
                            for (int i = 0; i < checkedMap.size(); i++) {
                                if (checkedMap.get(i)) {
                                    mBuffer.append(list.get(i)
                                            .getJobID());
                                    mBuffer.append(",");
                                }
                            }
                            if (mBuffer.length() > 0) {
                                applyJob(mBuffer.toString().substring(0,
                                        mBuffer.length() - 1));
                                mProgress.showProgressDialog();
                            } else {
                                Toast.makeText(SearchJobActivity.this, "请至少选择一个职位！",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.tv_recruitment://招聘切换
                    // The popup is built once, on the first tap, and reused; it is half the
                    // button's width, or two thirds of it when the screen width is at most 480.
                    if (mPopupWindow==null) {
                        View contentView = LayoutInflater.from(SearchJobActivity.this).inflate(
                                R.layout.job_recruit_pop_item, null);
                        contentView.findViewById(R.id.tv_fulltime_job).setOnClickListener(onClick);
                        contentView.findViewById(R.id.tv_parttime_job).setOnClickListener(onClick);
                        if (CcooApp.mScreenWidth<=480) {
                            mPopupWindow = new PopupWindow(contentView, mRecruitChange.getWidth()*2/3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        }else {
                            mPopupWindow = new PopupWindow(contentView, mRecruitChange.getWidth()/2, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                        }
                        // The dismiss listener puts the down arrow back, so the arrow returns
                        // whether the popup closes by a tap outside, the back key or a second tap
                        // on the button.
                        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                mRecruitChange.setCompoundDrawables(null, null, drawable, null);
                            }
                        });
                        mPopupWindow.setOutsideTouchable(true);
                        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                        mPopupWindow.setFocusable(true);
                    }
                    if (!mPopupWindow.isShowing()) {
                        int[] location = new int[2];
                        mRecruitChange.getLocationOnScreen(location);
                        // Drawn a third of the button's width to the right of it and three button
                        // heights above its top, then the arrow flips to point up.
                        mPopupWindow.showAtLocation(mRecruitChange, Gravity.NO_GRAVITY,
                                location[0]+mRecruitChange.getWidth()/3, location[1]-mRecruitChange.getHeight()*3);
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_top);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mRecruitChange.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        mPopupWindow.dismiss();
                    }
                    break;
                case R.id.tv_fulltime_job://招聘兼职切换
                    // Full-time is the current screen, so choosing it only closes the popup.
                    mPopupWindow.dismiss();
                    break;
                case R.id.tv_parttime_job:
                    Intent intent=new Intent(SearchJobActivity.this, PartTimeJobActivity.class);
                    SearchJobActivity.this.startActivity(intent);
                    // This screen is finished as the part-time screen opens, so back does not
                    // return here.
                    SearchJobActivity.this.finish();
                    mPopupWindow.dismiss();
                    break;
                case R.id.iv_edit://发布招聘信息
                    // Opens InfoListFragment with RELEATYPE 1 to post a job listing.
                    Intent intentjob=new Intent(SearchJobActivity.this, InfoListFragment.class);
                    intentjob.putExtra(InfoListFragment.RELEATYPE, 1);
                    SearchJobActivity.this.startActivity(intentjob);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * ******************************************实现回调***************************************************
     */
    private JobAreaManager.JobAreaCallBackInterFace areaCallBack = new JobAreaManager.JobAreaCallBackInterFace() {

        @Override
        public void jobArea(String text, int id) {
            mArea.setText(text);
            mAreaID = id;
            sendRequest();
        }

        @Override
        public void close() {
            mLargeView.setBackgroundDrawable(null);
        }
    };
    private JobPositionManager.JobPositionInterface positionCallBack = new JobPositionManager.JobPositionInterface() {

        @Override
        public void jobPostionCallBack(String text, int kid, int cid) {
            mPosition.setText(text);
            mFirstID = kid;
            mSecondID = cid;
            sendRequest();
        }

        @Override
        public void close() {
            mLargeView.setBackgroundDrawable(null);
        }
    };
    private JobSalaryManager.JobSalaryInterFace salaryCallBack = new JobSalaryManager.JobSalaryInterFace() {

        @Override
        public void jobSalary(String text, int id) {
            mSalary.setText(text);
            mSalaryID = id;
            sendRequest();
        }

        @Override
        public void close() {
            mLargeView.setBackgroundDrawable(null);
        }
    };
    private JobMoreSelectManager.JobMoreSelectInterFace moreSelectCallBack = new JobMoreSelectManager.JobMoreSelectInterFace() {

        @Override
        public void jobMoreSelect(String welfareID, int expID, int eduID) {
            mWelfareID = welfareID;
            mExpID = expID;
            mEduID = eduID;
            sendRequest();
        }

        @Override
        public void close() {
            mLargeView.setBackgroundDrawable(null);
        }
    };

    //通过薪水ID找到响应的String值
    private String getSalaryString(int type) {
        // Maps salary codes 0 to 6 to their labels; any other code returns null.
        String mSalaryString = null;
        switch (type) {
            case 0:
                mSalaryString = "面议";
                break;
            case 1:
                mSalaryString = "1000元以下";
                break;
            case 2:
                mSalaryString = "1000-2000元";
                break;
            case 3:
                mSalaryString = "2000-3000元";
                break;
            case 4:
                mSalaryString = "3000-5000元";
                break;
            case 5:
                mSalaryString = "5000-8000元";
                break;
            case 6:
                mSalaryString = "8000元以上";
                break;
        }
        return mSalaryString;
    }

    /**
     * Sends the chosen job IDs with the site, user site and user name as one apply request with
     * what 1, so the handler parses the reply as I_GroupDetailEntity.
     */
    private void applyJob(String jobIDStrings) {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("siteID", new PublicUtils(getApplicationContext()).getCityId());
            mJsonObject.put("usiteID", new PublicUtils(getApplicationContext()).getuSiteID());
            mJsonObject.put("jobIDList", jobIDStrings);
            mJsonObject.put("userName", new PublicUtils(getApplicationContext()).getUserName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set to 1 so that, when this reply or failure arrives, the handler leaves the refresh
        // state and page alone.
        FLAG = 1;
        String param = Parameter.createParam("PHSocket_SetUserApplyForJobs", mJsonObject);
        manager.request(param, 1);

    }

    /**
     * A filter change sets isSelect, so an empty result hides the list, then restarts at page 1
     * with an empty tag and shows the loading view until the reply arrives.
     */
    private void sendRequest(){
        isSelect=true;
        page = 1;//筛选时候重新给页面赋值
        ll_loading.setVisibility(View.VISIBLE);
        RequestData("");
    }

    private ShareInterface shareInterface=new ShareInterface() {

        // The chosen share name is kept in mShareName and acted on at once by toShare.
        @Override
        public void shareName(String shareName) {
            mShareName=shareName;
            toShare();
        }

        @Override
        public void close() {
        }
    };

    private void toShare(){
        // The copy-link choice puts the city's job-list address on the clipboard; any other choice
        // opens ShareActivity with that address and a title built from the city name, leaving
        // image and intro empty.
        if(mShareName.equals("复制链接")){
            utils.copy("http://"+new PublicUtils(getApplicationContext()).getCityUrl()+"/post/job");
            CustomToast.showToast(this,"复制成功！");
        }else{
            Intent intent=new Intent(this, ShareActivity.class);
            intent.putExtra(ShareActivity.SHARENAME, mShareName);
            intent.putExtra(ShareActivity.NEWSTITLE, new PublicUtils(getApplicationContext()).getCityName()+"招聘信息大全，手机找工作就是这么简单，小伙伴们快去看看吧~");
            intent.putExtra(ShareActivity.SHAREURL, "http://"+new PublicUtils(getApplicationContext()).getCityUrl()+"/post/job");
            intent.putExtra(ShareActivity.SHAREIMGURL, "");
            intent.putExtra(ShareActivity.SHAREIMG, "");
            intent.putExtra(ShareActivity.SHAREINTRO, "");
            startActivity(intent);
        }
    }


}
