/*
 * Shows a company profile on the job detail screen: it requests the company info through
 * SocketManager2, fills the views from the reply, and keeps the result in JobDetailActivity static
 * fields so later updateFragment calls can reuse it instead of asking again. Replies reach one
 * Handler and are routed by msg.what: 0 is the profile request, 1 is a job application, and -1 or
 * -2 show the failure panel. Tapping the failure panel retries, the phone icon opens the dialer,
 * and the apply button sends an application after a login check. onCreateView must run before
 * updateFragment, because the views and the manager are created there.
 */
package com.zalteno.ccoocity.ui.job;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.CompJobList;
import com.zalteno.ccoocity.entity.JobDetailOtherEntity;
import com.zalteno.ccoocity.entity.JobDetailServerInfo;
import com.zalteno.ccoocity.imageutil.ImageEngine;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.BaseFragment;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @declare 企业简介
 */
public class JobFirmFragment extends BaseFragment {

    private View rootView;
    // 企业名称
    private TextView mFirmName;
    // 企业地址
    private TextView mAddress;
    // 所属行业
    private TextView mIndustroy;
    // 企业类型
    private TextView mFirmType;
    // 企业规模
    private TextView mScale;
    // 公司简介
    private TextView mDescribe;
    // 所属城市
    private TextView mLocalCityName;
    // 是否名企象征
    private TextView mISMQ_iView;
    // 拨打电话
    private ImageView mTelPhone_iView;
    // 联系人
    private TextView mLinkMan;
    // 联系电话
    private TextView mLinkTel;
    // 申请职位
    private TextView mApplyJob;

    /**
     * Company job list from the last successful reply; setListData also stores it in
     * JobDetailActivity.mCompJobList.
     */
    private List<CompJobList> mCompJobList;

    private MyProgressDialog mProgress;
    private SocketManager2 manager;
    // 加载中 / 加载失败
    private LinearLayout ll_loading, ll_fail;
    private ImageEngine imageEngine;
    /**
     * Becomes true once setData has filled the views; updateFragment checks it so cached data is
     * not applied twice, which would add the company images a second time.
     */
    private boolean ISSETDATA = false;
    /**
     * Set to 0 by RequestData and 1 by applyJob; the handler routes replies by the request code
     * given to manager.request, not by this field.
     */
    private int FLAG = 0;
    /**
     * Contact phone from the last setData call; the dial click does nothing while it is null or
     * empty.
     */
    private String telnumber;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.jobfirm_fragment, container, false);
        // Views are looked up before setListener attaches clicks to them; no data is requested
        // here, because loading starts from updateFragment.
        initView();
        setListener();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mFirmName = (TextView) rootView.findViewById(R.id.tv_firmname_job);
        mAddress = (TextView) rootView.findViewById(R.id.tv_address_job);
        mIndustroy = (TextView) rootView.findViewById(R.id.tv_indestroy_job);
        mFirmType = (TextView) rootView.findViewById(R.id.tv_firmtype_job);
        mScale = (TextView) rootView.findViewById(R.id.tv_scale_job);
        mDescribe = (TextView) rootView.findViewById(R.id.tv_memo_job);
        mLocalCityName = (TextView) rootView.findViewById(R.id.tv_localcity_job);
        mISMQ_iView = (TextView) rootView.findViewById(R.id.iv_ismq);
        mTelPhone_iView = (ImageView) rootView.findViewById(R.id.iv_telphone_job);
        mLinkMan = (TextView) rootView.findViewById(R.id.tv_linkMan);
        mLinkTel = (TextView) rootView.findViewById(R.id.tv_linkTel);
        mApplyJob = (TextView) rootView.findViewById(R.id.tv_apply_job);
        ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
        // 初始化
        manager = new SocketManager2(handler);
        try {
            // If this fails, imageEngine stays null, and the submit calls in setData are wrapped
            // in try blocks so a missing engine only skips the thumbnails.
            imageEngine = new ImageEngine(getActivity(), CcooApp.mScreenWidth);
        } catch (Exception e) {
        }
        mProgress = new MyProgressDialog(getActivity(), getActivity()
                .getResources().getString(R.string.loading));
    }

    private void setListener() {
        mTelPhone_iView.setOnClickListener(onClick);
        mApplyJob.setOnClickListener(onClick);
        ll_fail.setOnClickListener(onClick);
    }

    /**
     * Builds the company info request from the city site ID, JobDetailActivity.JOBTYPE and the job
     * ID (JZID when JOBTYPE is 1, otherwise JOBID), then sends it with request code 0 so the reply
     * goes to the profile branch of the handler.
     */
    private void RequestData() {

        JSONObject jo = new JSONObject();
        FLAG = 0;
        try {
            jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
            jo.put("type", JobDetailActivity.JOBTYPE);
            if (JobDetailActivity.JOBTYPE == 1) {
                jo.put("jobID", JobDetailActivity.JZID);
            } else {
                jo.put("jobID", JobDetailActivity.JOBID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createParam("PHSocket_GetJobCompanyInfo",
                jo);
        manager.request(params, 0);

    }

    /**
     * @declare 获取企业简介
     */
    Handler handler = new Handler() {
        // The dialog is closed for every message, because applyJob shows it before sending and any
        // reply or error must dismiss it.
        public void handleMessage(android.os.Message msg) {
            if (mProgress != null) {
                mProgress.closeProgressDialog();
            }
            switch (msg.what) {
                case 0:
                case 1:
                    try {
                        ll_loading.setVisibility(View.GONE);
                        String result = (String) msg.obj;
                        BaseCallBackEntity entity = JsonUtils
                                .result(result, JobDetailOtherEntity.class);
                        // A reply that does not parse is treated like a connection error by
                        // calling case -2 directly, which hides loading and shows the retry panel.
                        if (entity == null) {
                            handleMessage(obtainMessage(-2));
                            break;
                        }
                        // What 1 is the reply to applyJob. Code 1003 opens resume creation, and
                        // the server message is still shown as a toast afterwards.
                        if (msg.what == 1) {
                            // 如果没有创建简历
                            if (entity.getMessageList().getCode() == 1003) {
                                Intent intent = new Intent(
                                        JobFirmFragment.this.getActivity(),
                                        ResumeCreateActivity.class);
                                JobFirmFragment.this.startActivity(intent);
                            }
                            // 提示信息
                            Toast.makeText(JobFirmFragment.this.getActivity(),
                                    entity.getMessageList().getMessage(),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 获取企业简介
                            if (entity.getMessageList().getCode() == 1000) {
                                // Code 1000 is the only success for the profile request; any other
                                // code shows the retry panel and the server message.
                                setListData((JobDetailOtherEntity) entity);
                            } else {
                                ll_fail.setVisibility(View.VISIBLE);
                                Toast.makeText(JobFirmFragment.this.getActivity(),
                                        entity.getMessageList().getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                    }
                    break;
                case -1:
                    // 网络无法连接
                    try {
                        ll_loading.setVisibility(View.GONE);
                        ll_fail.setVisibility(View.VISIBLE);
                        Toast.makeText(JobFirmFragment.this.getActivity(),
                                "网络无法连接，请刷新试试~", Toast.LENGTH_SHORT).show();
                    } catch (Exception E) {
                    }

                    break;
                case -2:
                    //网络连接异常
                    try {
                        ll_loading.setVisibility(View.GONE);
                        ll_fail.setVisibility(View.VISIBLE);
                        Toast.makeText(JobFirmFragment.this.getActivity(),
                                "网络连接异常，请稍后再试~", Toast.LENGTH_SHORT).show();
                    } catch (Exception E) {
                    }
                    break;
            }
        }

        ;
    };

    /**
     * @param entity
     * @declare 加载数据
     */
    private void setListData(JobDetailOtherEntity entity) {

        // A success reply without server info still counts as a failure, so the retry panel is
        // shown.
        if (entity.getServerInfo() == null) {
            ll_fail.setVisibility(View.VISIBLE);
        } else {
            JobDetailServerInfo serverInfo = entity.getServerInfo();
            mCompJobList = serverInfo.getCompJobList();
            // Publishing the data on JobDetailActivity lets updateFragment later fill the views
            // from this cache without a new request.
            JobDetailActivity.mCompJobList = mCompJobList;
            JobDetailActivity.serverInfo = serverInfo;
            JobDetailActivity.ISGETDATA = true;
            setData(serverInfo);
            ISSETDATA = true;
        }
    }

    /**
     * @param serverInfo
     * @declare 在线加载数据
     */
    private void setData(final JobDetailServerInfo serverInfo) {
        // Set here as well as in setListData, because updateFragment calls setData directly with
        // the cached info.
        ISSETDATA = true;
        ll_fail.setVisibility(View.GONE);
        mFirmName.setText(serverInfo.getCompName());
        mAddress.setText(serverInfo.getCompaddr());
        mIndustroy.setText(serverInfo.getCompTrade());
        mFirmType.setText(serverInfo.getCompKind());
        mScale.setText(serverInfo.getCompSize());
        // The company description arrives as HTML and is rendered as styled text, not shown as raw
        // tags.
        mDescribe.setText(Html.fromHtml(serverInfo.getCompInfo()));
        try {
            mLocalCityName.setText("联系我时请说明是在"
                    + new PublicUtils(getActivity()).getCityName() + "看到的......");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mLinkMan.setText(serverInfo.getLinkMan());
        telnumber = serverInfo.getTel();
        mLinkTel.setText(telnumber);
        // IsExit 0 shows the apply button with the applicant count, 1 hides the whole bottom bar,
        // and any other value leaves the layout as inflated.
        switch (JobDetailActivity.IsExit) {
            case 0:
                // With CountJl 5 the text becomes "申请职位(5人申请)", and only its first 4 characters,
                // "申请职位", get the larger size.
                mApplyJob.setText(StringStyle01(0, "申请职位(" + JobDetailActivity.CountJl + "人申请)",
                        "申请职位"));
                break;
            case 1:
                rootView.findViewById(R.id.linearlayout_bot).setVisibility(View.GONE);
                break;
        }

        // IsMQ 0 hides the badge, 1 and 2 set its label and show it, and any other value leaves
        // the badge as the layout defines it.
        if (serverInfo.getIsMQ() == 0) {
            // 不是名企
            mISMQ_iView.setVisibility(View.GONE);
        } else if (serverInfo.getIsMQ() == 1) {

            // 名企
            mISMQ_iView.setText("名企");
            mISMQ_iView.setVisibility(View.VISIBLE);

        } else if (serverInfo.getIsMQ() == 2) {

            // 龙头
            mISMQ_iView.setText("龙头");
            mISMQ_iView.setVisibility(View.VISIBLE);
        }

        // Images come as one '|'-separated string; an empty string means no gallery, and the strip
        // stays hidden.
        if (!serverInfo.getImages().equals("")) {

            // Two lists are built from the same names. For "a.jpg|b.jpg", the full-view list gets
            // "am.jpg" and "bm.jpg", and the thumbnails become "as.jpg" and "bs.jpg". replace
            // changes every ".jpg" in a name, and a name already ending in "s.jpg" keeps that name
            // as its thumbnail.
            String[] array = serverInfo.getImages().split("\\|");
            final List<String> mImageList = new ArrayList<String>();
            for (int i = 0; i < array.length; i++) {
                mImageList.add(array[i].replace(".jpg", "m.jpg"));
            }
            for (int i = 0; i < array.length; i++) {
                if (!array[i].endsWith("s.jpg")) {
                    array[i] = array[i].replace(".jpg", "s.jpg");
                }
            }

            LinearLayout mSortlinear = (LinearLayout) rootView
                    .findViewById(R.id.sortlinear);
            mSortlinear.setVisibility(View.VISIBLE);
            for (int i = 0; i < array.length; i++) {
                // Copies the loop index into a final variable so each click listener opens the
                // viewer at its own image.
                final int temp = i;
                View view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.jobfirm_indroduce_image_item, null);
                ImageView mImageView = (ImageView) view.findViewById(R.id.image);
                try {
                    imageEngine.submit(array[i], mImageView);
                } catch (Exception e) {
                }
                mImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                JobFirmFragment.this.getActivity(),
                                BbsPhotoShowActivity.class);
                        intent.putExtra("num", temp);
                        // mImageList is an ArrayList, so it can be passed as a Serializable extra.
                        intent.putExtra("list", (Serializable) mImageList);
                        intent.putExtra("title", "公司介绍");
                        startActivity(intent);
                    }
                });
                // Each call appends thumbnails to the strip without clearing it, which is why
                // updateFragment uses ISSETDATA to avoid a second call.
                mSortlinear.addView(view, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * @param index
     * @param content
     * @param styleString
     * @return description :按屏幕宽度设置字符串前段的字号
     */
    public SpannableStringBuilder StringStyle01(int index, String content,
                                                String styleString) {
        // Gives the range [index, index + styleString.length()) an absolute pixel size chosen by
        // screen width: 50 at 1080 or more, 40 at 720 to 1079, and 25 at 320 to 719. Below 320 no
        // size is chosen.
        SpannableStringBuilder style = new SpannableStringBuilder(content);

        AbsoluteSizeSpan sizeSpan = null;

        if (CcooApp.mScreenWidth >= 1080) {
            sizeSpan = new AbsoluteSizeSpan(50);
        } else if (CcooApp.mScreenWidth >= 720) {
            sizeSpan = new AbsoluteSizeSpan(40);
        } else if (CcooApp.mScreenWidth >= 320) {
            sizeSpan = new AbsoluteSizeSpan(25);
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either end of the range from taking the
        // larger size.
        style.setSpan(sizeSpan, index, index + styleString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * @declare 监听事件
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linear_fail:
                    // Retry shows the loading view again and asks for the profile once more.
                    ll_loading.setVisibility(View.VISIBLE);
                    ll_fail.setVisibility(View.GONE);
                    RequestData();
                    break;
                case R.id.iv_telphone_job:
                    // 拨打电话
                    if (telnumber == null || "".equals(telnumber) || telnumber.length() == 0) {
                    } else {
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        Uri uri1 = Uri.parse("tel:" + telnumber);
                        Intent intentTel = new Intent("android.intent.action.DIAL",
                                uri1);
                        startActivity(intentTel);
                    }
                    break;
                case R.id.tv_apply_job:
                    // 申请职位
                    if (new PublicUtils(getActivity()
                            .getApplicationContext()).getUserName().equals("")) {
                        Intent intent = new Intent(JobFirmFragment.this
                                .getActivity(), UsernameLogin.class);
                        startActivity(intent);
                    } else {
                        // The dialog shown here is closed by the handler when the reply or an
                        // error arrives.
                        mProgress.showProgressDialog();
                        applyJob();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * @declare 申请职位或者立即预约
     */
    private void applyJob() {
        // Sends the user's site IDs and name with the job ID as a string; part-time jobs (JOBTYPE
        // 1) use a different command and the jzIDList key. Request code 1 routes the reply to the
        // application branch, where code 1003 opens resume creation.
        JSONObject jo = new JSONObject();
        String params = null;
        FLAG = 1;
        try {
            jo.put("siteID", new PublicUtils(getActivity()
                    .getApplicationContext()).getCityId());
            jo.put("usiteID", new PublicUtils(getActivity()
                    .getApplicationContext()).getuSiteID());
            jo.put("userName", new PublicUtils(getActivity()
                    .getApplicationContext()).getUserName());
            if (JobDetailActivity.JOBTYPE == 1) {
                jo.put("jzIDList", "" + JobDetailActivity.JZID);
                params = Parameter.createParam("PHSocket_SetUserApplyForPartJobs",
                        jo);
            } else {
                jo.put("jobIDList", "" + JobDetailActivity.JOBID);
                params = Parameter.createParam("PHSocket_SetUserApplyForJobs",
                        jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        manager.request(params, 1);
    }

    @Override
    public void updateFragment(String type, int number, String gren) {

        try {
            // Runs the profile request when JobDetailActivity holds no data or no cached server
            // info. When the cache is filled, it copies the cache into the views, but only if this
            // fragment has not already done so. Exceptions are swallowed, so a call before
            // onCreateView has no visible effect.
            if (JobDetailActivity.ISGETDATA) {
                if (JobDetailActivity.serverInfo != null) {
                    if (!ISSETDATA) {
                        ll_loading.setVisibility(View.GONE);
                        setData(JobDetailActivity.serverInfo);
                    }
                } else {
                    ll_loading.setVisibility(View.VISIBLE);
                    RequestData();
                }
            } else {
                ll_loading.setVisibility(View.VISIBLE);
                RequestData();
            }
        } catch (Exception e) {
        }

    }
}
