/*
 * Shows a paged, filterable list of job seekers' resumes. onCreate builds the views and asks for
 * page 1. RequestData sends the filter ids and page number through the shared socket manager, and
 * MyHandler takes the reply and passes good data to setListData. Four filter popups report each
 * choice through a callback that stores an id and restarts from page 1 via sendRequest. The
 * adapter's getView asks for the next page when the last row is drawn. The flags isRecored,
 * isUpNext, isSelect and isNext are shared by these paths and decide whether a reply replaces or
 * extends the list, and which empty view or footer shows.
 */
package com.zalteno.ccoocity.ui.job;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_ResumeEntity;
import com.zalteno.ccoocity.entity.ResumeList;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.Constants;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.release.resume_release_Fragmet;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.JobDegreeManager;
import com.zalteno.ccoocity.widget.JobExpManager;
import com.zalteno.ccoocity.widget.JobPositionManager;
import com.zalteno.ccoocity.widget.JobSalaryManager;
import com.zalteno.ccoocity.widget.MyListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求职简历列表
 */
public class JobResumeActivity extends BaseActivity {

    private TextView mPosition;//全部职位
    private TextView mSalary;//月薪要求
    private TextView mDegree;//学历要求
    private TextView mExp;//工作经验
    private ImageView mEdit;//编辑信息

    /**
     * Footer row added to the list; it holds ll_load, shown while more pages may follow, and
     * mFull, shown once paging stops.
     */
    private View loadMoreView;
    private LinearLayout ll_load;
    private TextView mFull;
    /**
     * ll_loading covers the page while a first-page or filter request runs; ll_fail is a
     * tap-to-retry view.
     */
    private LinearLayout ll_loading;
    private LinearLayout ll_fail;

    /**
     * Option labels handed to the degree and experience popups; index 0 matches the "不限" default
     * given to their managers in init.
     */
    private String[] mDegreeStrings = new String[]{"不限", "初中", "高中/中专", "大专", "本科", "硕士以上"};
    private String[] mExperienceStrings = new String[]{"不限", "应届毕业生", "1年", "1-3年", "3-5年", "5-8年", "8年以上"};

    private JobPositionManager mJobPositionManager;//职位
    private JobSalaryManager mJobSalaryManager;//月薪要求对象
    private JobDegreeManager mJobDegreeManager;//学历要求
    private JobExpManager mJobExpManager;//工作经验

    private SocketManager2 manager;
    /**
     * page is the next page to request and starts at 1; pageCount is sent as pageSize and is also
     * the row count that keeps paging on.
     */
    private int page = 1;
    private int pageCount = 10;


    /**
     * Filter ids start at 0 and are sent unchanged in every request until a popup callback
     * replaces them.
     */
    private int mFirstID = 0;
    private int mSecondID = 0;
    private int mSalaryID = 0;
    private int mEduID = 0;
    private int mExpID = 0;
    /**
     * Copied from RequestData's tag; "more" means the reply is appended to list, and any other
     * value means it replaces list.
     */
    private String isNext;//判断下一页

    private MyListView mListView;
    private MyListAdapter mListAdapter;
    private List<ResumeList> list = new ArrayList<ResumeList>();

    private View mLargeView;//大背景

    /**
     * Stays true until a reply with a non-zero count arrives; while true, a network failure shows
     * ll_fail.
     */
    private boolean isRecored = true;//判断是否加载完数据
    /**
     * Gate for the scroll-triggered next-page request in getView; cleared while a page is in
     * flight and when no more rows are expected.
     */
    private boolean isUpNext = true;//判断是否下一页
    /**
     * Set when a filter changes, so an empty reply shows the empty view instead of the "no more"
     * footer.
     */
    private boolean isSelect = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_job);
        init();
        setListener();
        RequestData("");
        // A separate statistics request goes through a SocketManager2 built with a null handler
        // and request code -10, so its reply never reaches MyHandler.
        String mUrl = TongjiTool.Times(this, 2, TongjiTool.postJobJianli, 0);
        new SocketManager2(null).request(mUrl, -10);
    }

    private void init() {

        ((TextView) findViewById(R.id.tv_title)).setText("求职简历");
        TextView mBack = (TextView) findViewById(R.id.tv_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPosition = (TextView) findViewById(R.id.tv_position);
        mSalary = (TextView) findViewById(R.id.tv_salary);
        mDegree = (TextView) findViewById(R.id.tv_edu);
        mExp = (TextView) findViewById(R.id.tv_exp);
        mEdit = (ImageView) findViewById(R.id.iv_edit);

        mLargeView = findViewById(R.id.mainLayout);

        mListView = (MyListView) findViewById(R.id.table_list);

        // Every resume list request goes through this one manager, whose replies arrive in
        // MyHandler.
        manager = new SocketManager2(handler);

        loadMoreView = this.getLayoutInflater().inflate(R.layout.footview, null);
        ll_load = (LinearLayout) loadMoreView.findViewById(R.id.ll_load);
        mFull = (TextView) loadMoreView.findViewById(R.id.tv_full);
        mListView.addFooterView(loadMoreView);
        // A null click listener on the footer; taps on it do not page, since paging is started
        // from getView.
        loadMoreView.setOnClickListener(null);

        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        ll_fail = (LinearLayout) findViewById(R.id.linear_fail);
        ll_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the failure view restarts at page 1 and shows the loading cover
                // again.
                page = 1;
                ll_loading.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
                RequestData("");
            }
        });

        mListView.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 with the current filters; the empty tag makes the
                // reply replace list.
                page = 1;
                RequestData("");
            }
        });

        mJobPositionManager = new JobPositionManager(this);
        mJobSalaryManager = new JobSalaryManager(this, "不限");
        mJobDegreeManager = new JobDegreeManager(this, "不限");
        mJobExpManager = new JobExpManager(this, "不限");

    }

    private void setListener() {
        mPosition.setOnClickListener(onClick);
        mSalary.setOnClickListener(onClick);
        mDegree.setOnClickListener(onClick);
        mExp.setOnClickListener(onClick);
        mEdit.setOnClickListener(onClick);
    }


    /**
     * Common path for all four filter callbacks: marks the request as a filter change, resets to
     * page 1 and shows the loading cover.
     */
    private void sendRequest() {
        isSelect = true;
        page = 1;
        ll_loading.setVisibility(View.VISIBLE);
        RequestData("");
    }

    /**
     * Created when the activity object is built; init passes it to the socket manager so replies
     * come back here.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Static, with only a weak reference to the activity, so a reply that arrives late does not
     * keep a finished activity alive; it is then dropped.
     */
    static class MyHandler extends Handler {

        WeakReference<JobResumeActivity> ref;

        public MyHandler(JobResumeActivity jobResumeActivity) {
            ref = new WeakReference<JobResumeActivity>(jobResumeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final JobResumeActivity activity = ref.get();
            if (activity != null) {
                switch (msg.what) {
                    // Code 0 carries the reply JSON string in msg.obj; -1 and -2 are the two
                    // failure codes, which differ only in their toast and background reset.
                    case 0:

                        activity.ll_loading.setVisibility(View.GONE);

                        activity.mListView.onRefreshComplete();
                        String eventListStr = (String) msg.obj;
                        BaseCallBackEntity baseCallBackEntity = null;
                        try {
                            // A parse failure is swallowed and leaves the entity null, so only the
                            // loading cover and the refresh state get cleared.
                            baseCallBackEntity = JsonUtils.result(eventListStr, I_ResumeEntity.class);
                        } catch (Exception e) {
                        }
                        if (baseCallBackEntity != null) {
                            // Only server code 1000 counts as success; any other code shows the
                            // empty view and hides the list.
                            if (baseCallBackEntity.getMessageList().getCode() == 1000) {
                                if (baseCallBackEntity.getCount() != 0) {
                                    activity.isRecored = false;
                                    activity.setListData((I_ResumeEntity) baseCallBackEntity);
                                    activity.findViewById(R.id.tv_empty).setVisibility(View.GONE);
                                } else {
                                    // Zero rows after a filter change means nothing matches, so
                                    // the empty view shows; zero rows while paging only means the
                                    // end was reached, so the "full" footer shows.
                                    if (activity.isSelect) {
                                        activity.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                                        activity.mListView.setVisibility(View.GONE);
                                    } else {
                                        activity.isUpNext = false;
                                        activity.ll_load.setVisibility(View.GONE);
                                        activity.mFull.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                activity.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                                activity.mListView.setVisibility(View.GONE);
                            }
                        }

                        break;
                    case -1:
                        activity.ll_loading.setVisibility(View.GONE);
                        activity.mListView.onRefreshComplete();
                        // A failed next-page request re-opens isUpNext so that drawing the last
                        // row again retries it.
                        if ("more".equals(activity.isNext)) {
                            activity.isUpNext = true;
                        }
                        if (activity.isRecored) {
                            activity.ll_fail.setVisibility(View.VISIBLE);
                        }
                        // Clears the dim background, which may still be set if a filter popup was
                        // open when the failure came.
                        activity.findViewById(R.id.mainLayout).setBackgroundDrawable(null);
                        Toast.makeText(activity, "网络无法连接，请检查网络~", Toast.LENGTH_SHORT).show();
                        // Undo the page advance made in getView so the retry asks for the same
                        // page, e.g. a failed page 3 sets page back to 2 and the next scroll makes
                        // it 3 again; page 1 is never decremented.
                        if (activity.page > 1) activity.page--;
                        break;
                    case -2:
                        activity.ll_loading.setVisibility(View.GONE);
                        activity.mListView.onRefreshComplete();
                        if ("more".equals(activity.isNext)) {
                            activity.isUpNext = true;
                        }
                        if (activity.isRecored) {
                            activity.ll_fail.setVisibility(View.VISIBLE);
                        }
                        Toast.makeText(activity, "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
                        if (activity.page > 1) activity.page--;
                        break;
                }
            }
        }
    }

    /**
     * Builds the request body from the city id, the five filter ids and the paging values, then
     * sends it with request code 0. A JSONException is only printed, and whatever fields were put
     * before it are still sent.
     */
    private void RequestData(String tag) {

        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", new PublicUtils(getApplicationContext()).getCityId());
            jo.put("kID", mFirstID);
            jo.put("cID", mSecondID);
            jo.put("salary", mSalaryID);
            jo.put("edu", mEduID);
            jo.put("record", mExpID);
            jo.put("curPage", page);
            jo.put("pageSize", pageCount);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stored before sending so MyHandler and setListData can tell whether the reply belongs to
        // a next-page request.
        isNext = tag;
        String params = Parameter.createParam("PHSocket_GetResumeInfoList", jo);
        manager.request(params, 0);

    }

    //筛选条件与编辑信息点击
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_position:
                    // Dims the main layout with black at alpha 125 of 255 while a popup is open;
                    // each callback's close() removes it.
                    mLargeView.setBackgroundColor(Color.BLACK);
                    mLargeView.getBackground().setAlpha(125);
                    // setCallBackInterFace returns the manager, so the callback is set again just
                    // before each show.
                    mJobPositionManager.setCallBackInterFace(positionCallBack).showPopWindow(v, mPosition, 0);
                    break;
                case R.id.tv_salary:
                    mLargeView.setBackgroundColor(Color.BLACK);
                    mLargeView.getBackground().setAlpha(125);
                    mJobSalaryManager.setCallBackInterFace(salaryCallBack).showPopWindow(v, Constants.mSalaryStrings, mSalary);
                    break;
                case R.id.tv_edu:
                    mLargeView.setBackgroundColor(Color.BLACK);
                    mLargeView.getBackground().setAlpha(125);
                    mJobDegreeManager.setCallBackInterFace(degreeCallBack).showPopWindow(v, mDegreeStrings, mDegree);
                    break;
                case R.id.tv_exp:
                    mLargeView.setBackgroundColor(Color.BLACK);
                    mLargeView.getBackground().setAlpha(125);
                    mJobExpManager.setCallBackInterFace(expCallBack).showPopWindow(v, mExperienceStrings, mExp);
                    break;
                case R.id.iv_edit:
                    // A non-empty stored user name opens the resume editing screen; otherwise the
                    // login screen opens.
                    if (!new PublicUtils(getApplicationContext()).getUserName().equals("")) {
                        Intent intent = new Intent(JobResumeActivity.this, resume_release_Fragmet.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(JobResumeActivity.this, UsernameLogin.class);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private JobPositionManager.JobPositionInterface positionCallBack = new JobPositionManager.JobPositionInterface() {

        @Override
        public void jobPostionCallBack(String text, int kid, int cid) {
            mPosition.setText(text);

            // The two position ids are sent as kID and cID on the next request.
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
    private JobDegreeManager.JobDegreeInterFace degreeCallBack = new JobDegreeManager.JobDegreeInterFace() {

        @Override
        public void jobSalary(String Degree, int id) {
            mDegree.setText(Degree);
            mEduID = id;
            sendRequest();
        }

        @Override
        public void close() {
            mLargeView.setBackgroundDrawable(null);
        }
    };
    private JobExpManager.JobExpInterFace expCallBack = new JobExpManager.JobExpInterFace() {

        @Override
        public void jobSalary(String Exp, int id) {
            mExp.setText(Exp);
            mExpID = id;
            sendRequest();
        }

        @Override
        public void close() {
            mLargeView.setBackgroundDrawable(null);
        }
    };

    /**
     * Applies a successful reply to the list. A null server list stops paging; otherwise the rows
     * are appended for "more" or replace list, the footer and fail views are set from the new
     * size, and the adapter is created on first use or told to refresh.
     */
    private void setListData(I_ResumeEntity resumeEntity) {
        List<ResumeList> mList;
        if (resumeEntity.getServerInfo() == null) {
            mList = null;
        } else {
            mList = resumeEntity.getServerInfo();
        }
        if (mList == null) {
            isUpNext = false;
        } else {
            // Puts the footer back if it is missing, so ll_load and mFull can show again.
            if (mListView.getFooterViewsCount() < 1) {
                mListView.addFooterView(loadMoreView);
            }
            if (isNext.equals("more")) {
                list.addAll(mList);
            } else {
                if (list != null) {
                    list.removeAll(list);
                }
                // The received list object itself becomes the backing list; the adapter reads the
                // field on every call, so it sees the new one.
                list = mList;
            }
            // This checks the total rows held against pageCount, the page size. For example, a
            // first page of 7 rows hides the loading row, shows "full" and stops paging.
            if (list.size() >= pageCount) {
                isUpNext = true;
                ll_load.setVisibility(View.VISIBLE);
                mFull.setVisibility(View.GONE);
            } else {
                ll_load.setVisibility(View.GONE);
                mFull.setVisibility(View.VISIBLE);
                isUpNext = false;
            }
            // If list is empty after the merge, the list hides and the retry view shows.
            if (list.size() == 0) {
                mListView.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
            }
            // The adapter and click listener are set only once; later replies just call
            // notifyDataSetChanged.
            if (mListView.getAdapter() == null) {
                mListAdapter = new MyListAdapter();
                mListView.setAdapter(mListAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(JobResumeActivity.this, JobResumeDetailActivity.class);
                        // The clicked position is reduced by one before list is indexed, e.g. a
                        // click at position 3 opens the resume at index 2, whose JLID goes to the
                        // detail screen.
                        intent.putExtra("jlID", list.get(position - 1).getJLID());
                        startActivity(intent);
                    }
                });
            } else {
                mListAdapter.notifyDataSetChanged();
            }
        }
        mListView.onRefreshComplete();
    }

    public class MyListAdapter extends BaseAdapter {
        public int getCount() {
            // Reads the activity's current list field on each call, so a replaced list is picked
            // up after notifyDataSetChanged.
            return list == null ? 0 : list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // Standard holder reuse: a new row inflates resume_item and stores its views in the
            // tag, and a recycled row reads them back.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(JobResumeActivity.this).inflate(R.layout.resume_item, null);

                try {
                    mHolder.mResumeTitle = (TextView) convertView.findViewById(R.id.tv_title_resume);
                    mHolder.mKindName = (TextView) convertView.findViewById(R.id.tv_kindname_resume);
                    mHolder.mResumeEdu = (TextView) convertView.findViewById(R.id.tv_edu_resume);
                    mHolder.mResumeTime = (TextView) convertView.findViewById(R.id.tv_atime_resume);
                    mHolder.mPortrait = (ImageView) convertView.findViewById(R.id.iv_isportrait);
                    convertView.setTag(mHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            try {
                if (isRecored) {
                }
                // The title reads name-sex-age岁-kind, with the age value followed by 岁.
                mHolder.mResumeTitle.setText(list.get(position).getTrueName() + "-" + list.get(position).getSex() + "-" + list.get(position).getBornyear() + "岁-" + list.get(position).getKindName());
                mHolder.mKindName.setText(list.get(position).getExpectDuty());
                mHolder.mResumeEdu.setText("学历：" + list.get(position).getEducation() + "/" + list.get(position).getRecord() + "/" + list.get(position).getExpectSalary());
                // Keeps only the text before the first space of the update time.
                mHolder.mResumeTime.setText(list.get(position).getUpTime().split(" ")[0]);
                // The portrait icon shows only when getIsImages is exactly 1.
                if (list.get(position).getIsImages() == 1) {
                    mHolder.mPortrait.setVisibility(View.VISIBLE);
                } else {
                    mHolder.mPortrait.setVisibility(View.GONE);
                }
                // 显示到最后一项时加载下一页
                if (isUpNext) {
                    // Drawing the last row asks for the next page. isUpNext is cleared first so
                    // later redraws of that row send no duplicate request, and isSelect is cleared
                    // so an empty next page shows the "full" footer rather than the empty view.
                    if (position == list.size() - 1) {
                        page += 1;
                        isUpNext = false;
                        isSelect = false;
                        RequestData("more");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView mResumeTitle;
        TextView mKindName;
        TextView mResumeEdu;
        TextView mResumeTime;
        ImageView mPortrait;
    }

}
