/*
 * Shows a job seeker's resume and lets a logged-in user reveal the contact details, call or text
 * the number, send an interview invite, or open the resume images full-screen. onCreate builds the
 * views and sends a detail request through SocketManager2. Replies come back to MyHandler, which
 * uses the FLAG field to tell whether a reply is the detail or the contact info. A contact reply
 * fills the name and phone, then asks for the detail again; because ISSETDATA is already true,
 * that second pass only refreshes the invite button. The phone number and company fields stored by
 * these replies feed the call, SMS and send-invite actions.
 */
package com.zalteno.ccoocity.ui.job;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.EdurecordList;
import com.zalteno.ccoocity.entity.I_JobResumeDetailEntity;
import com.zalteno.ccoocity.entity.JobResumeDetailEntity;
import com.zalteno.ccoocity.entity.WorkRecordList;
import com.zalteno.ccoocity.imageutil.ImageEngine;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.TongjiTool;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.BbsPhotoShowActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求职简历详情
 *
 */
public class JobResumeDetailActivity extends BaseActivity {

    /**
     * Holds the flag of the most recent RequestData call. Both request types reply with what 0 on
     * the same manager, so this field is the only way the handler tells them apart. A reply that
     * arrives after a newer request is read according to the newer flag.
     */
    private int FLAG = 0;
    private TextView mTitle;
    private TextView mPositionTitle;
    private TextView mTime;
    private TextView mFocusNum;
    private TextView mSalary;
    private TextView mNativePlace;
    private TextView mDegree;
    private TextView mExp;
    private TextView mGraduate;
    private TextView mMajor;
    private TextView mAddress;
    private TextView mDecribe;
    private TextView mShowLink;

    private ImageView mEdit;

    /**
     * Set only when the server returns IsResumeSendMsg 1000, and then forwarded to
     * SendInviteActivity. The empty-string defaults keep the extras non-null.
     */
    private String mCompName = "";
    private String mCompAddress = "";
    /**
     * Written by both setListData and setLinkData. callPhone and sendMessage do nothing while it
     * is null or empty.
     */
    private String telnumber;
    /**
     * Read from the "jlID" intent extra, defaulting to 0. It is sent with every request and with
     * the statistics call.
     */
    private int jlID;
    /**
     * Once true, later successful detail replies skip the full render and only update the invite
     * button. Without this, every repeat would append the work, education and image rows a second
     * time.
     */
    private boolean ISSETDATA;//是否已经设置了主数据

    private SocketManager2 manager;
    private MyProgressDialog progress;
    private ImageEngine imageEngine;
    private LinearLayout ll_loading, ll_fail;

    /**
     * The handler reaches the activity only through a WeakReference. Messages that arrive after
     * the activity has been collected are dropped at the null check.
     */
    private MyHandler handler = new MyHandler(this);

    static class MyHandler extends Handler {
        WeakReference<JobResumeDetailActivity> ref;

        public MyHandler(JobResumeDetailActivity activity) {
            ref = new WeakReference<JobResumeDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JobResumeDetailActivity activity = ref.get();
            if (activity == null) return;
            // What values -2 and -1 both show the retry layout, each with its own toast. What
            // value 0 carries the raw JSON reply string in msg.obj.
            switch (msg.what) {
                case -2:
                    activity.progress.closeProgressDialog();
                    activity.ll_loading.setVisibility(View.GONE);
                    activity.ll_fail.setVisibility(View.VISIBLE);
                    Toast.makeText(activity, "网络连接异常，请稍后再试~",
                            Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    activity.progress.closeProgressDialog();
                    activity.ll_loading.setVisibility(View.GONE);
                    activity.ll_fail.setVisibility(View.VISIBLE);
                    Toast.makeText(activity, "网络无法连接，请刷新试试~",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // Detail reply. Code 1000 renders the data. Any other code shows the failure
                    // layout only when nothing is displayed yet, so a failed refresh after the
                    // contact reveal keeps the existing page.
                    if (activity.FLAG == 0) {
                        activity.ll_loading.setVisibility(View.GONE);
                        String result = (String) msg.obj;
                        BaseCallBackEntity entity = JsonUtils.result(result,
                                I_JobResumeDetailEntity.class);
                        if (entity == null) {
                            // An unparseable reply runs the -2 branch synchronously on the same
                            // handler. That branch also closes the progress dialog and shows the
                            // retry layout.
                            handleMessage(obtainMessage(-2));
                            break;
                        }
                        if (entity.getMessageList().getCode() == 1000) {
                            activity.setListData((I_JobResumeDetailEntity) entity);
                        } else if (!activity.ISSETDATA) {
                            activity.ll_fail.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Contact reply. The dialog opened by the show-link click is closed here
                        // for every outcome except a null parse, which the -2 branch closes
                        // instead.
                        activity.progress.closeProgressDialog();
                        String result = (String) msg.obj;
                        BaseCallBackEntity entity = JsonUtils.result(result,
                                I_JobResumeDetailEntity.class);
                        if (entity == null) {
                            handleMessage(obtainMessage(-2));
                            break;
                        }
                        // Codes 1000, 1001 and 1003 are all treated as success. Any other code
                        // only shows the server's message text.
                        if (entity.getMessageList().getCode() == 1000
                                || entity.getMessageList().getCode() == 1001
                                || entity.getMessageList().getCode() == 1003) {
                            activity.setLinkData((I_JobResumeDetailEntity) entity);
                            // Asks for the detail again so the invite state is refreshed. This
                            // also resets FLAG to 0, so the next reply is parsed as a detail.
                            activity.RequestData(0);
                        } else
                            Toast.makeText(activity, entity.getMessageList().getMessage(),
                                    Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_detail);
        // Order matters: init assigns mEdit, mShowLink, ll_fail, manager and jlID, which
        // setListener and RequestData both need.
        init();
        setListener();
        RequestData(0);//请求简历详情内容
        // Statistics call on a separate manager built with a null handler and what -10, so its
        // reply never reaches MyHandler.
        new SocketManager2(null).request(TongjiTool.Times(JobResumeDetailActivity.this,
                2, TongjiTool.postJobJianli, jlID), -10);//用于统计
    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("求职简历");
        findViewById(R.id.tv_back).setOnClickListener(onClick);
        mEdit = (ImageView) findViewById(R.id.iv_edit);
        // Must be read before the first RequestData, which sends it.
        jlID = getIntent().getIntExtra("jlID", 0);
        mTitle = (TextView) findViewById(R.id.tv_content_resume);
        mPositionTitle = (TextView) findViewById(R.id.tv_position_resume);
        mTime = (TextView) findViewById(R.id.tv_time_resume);
        mFocusNum = (TextView) findViewById(R.id.tv_focus_resume);
        mSalary = (TextView) findViewById(R.id.tv_salary_resume);
        mNativePlace = (TextView) findViewById(R.id.tv_nativeplace_resume);
        mDegree = (TextView) findViewById(R.id.tv_degree_resume);
        mExp = (TextView) findViewById(R.id.tv_experience_resume);
        mGraduate = (TextView) findViewById(R.id.tv_graduate_resume);
        mMajor = (TextView) findViewById(R.id.tv_major_resume);
        mAddress = (TextView) findViewById(R.id.tv_address_resume);
        mShowLink = (TextView) findViewById(R.id.tv_showlink_resume);
        mDecribe = (TextView) findViewById(R.id.tv_memo_resume);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
        ll_fail = (LinearLayout) findViewById(R.id.linear_fail);
        // Replies are posted to this handler, which is created with the activity on the main
        // thread. This lets handleMessage touch the views directly.
        manager = new SocketManager2(handler);
        imageEngine = new ImageEngine(this, CcooApp.mScreenWidth);
        // Any exception from setting the placeholder is ignored so the rest of init still runs.
        try {
            imageEngine.setLoadingImage(R.drawable.bg_loading);
        } catch (Exception e) {
        }
        progress = new MyProgressDialog(this, getResources().getString(R.string.loading));
    }

    private void setListener() {
        mEdit.setOnClickListener(onClick);
        mShowLink.setOnClickListener(onClick);
        // Tapping the failure layout retries only the detail request and shows the loading layout
        // again.
        ll_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_loading.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
                RequestData(0);
            }
        });
    }

    /**
     * Shared click listener. The send-invite, phone and message views are attached later, in
     * setListData or setLinkData, only when those views become usable.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    finish();
                    break;
                case R.id.iv_edit:
                    // An empty user name is treated as not logged in. The return stops the
                    // resume-creation screen from also opening.
                    if (new PublicUtils(getApplicationContext()).getUserName().equals("")) {
                        Intent intent = new Intent(JobResumeDetailActivity.this, UsernameLogin.class);
                        startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(JobResumeDetailActivity.this, ResumeCreateActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_showlink_resume:
                    // Revealing contacts requires a login. The progress dialog shown here is
                    // closed by the handler's contact or failure branches.
                    if (!new PublicUtils(getApplicationContext()).getUserName().equals("")) {
                        progress.showProgressDialog();
                        RequestData(1);
                    } else {
                        Intent intent2 = new Intent(JobResumeDetailActivity.this, UsernameLogin.class);
                        startActivity(intent2);
                    }
                    break;
                case R.id.tv_sendinvite_resume:
                    Intent intentSend = new Intent(JobResumeDetailActivity.this,
                            SendInviteActivity.class);
                    intentSend.putExtra("mCompName", mCompName);
                    intentSend.putExtra("telNumber", telnumber);
                    intentSend.putExtra("mCompAddress", mCompAddress);
                    // Carries the expected-duty text that setListData wrote into this view.
                    intentSend.putExtra("mPositionTitle", mPositionTitle.getText().toString());
                    intentSend.putExtra("jlID", jlID);
                    startActivity(intentSend);
                    break;
                case R.id.iv_telphone_top_resume:
                    callPhone();
                    break;
                case R.id.iv_top_message:
                    sendMessage();
                    break;
            }
        }
    };

    /**
     * @param flag 0:详情 其他：显示联系信息
     */
    private void RequestData(int flag) {
        // A JSONException is only printed; the request still goes out with whatever fields were
        // added before the failure.
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", new PublicUtils(getApplicationContext()).getCityId());
            jo.put("userName",
                    new PublicUtils(getApplicationContext()).getUserName());
            jo.put("jlID", jlID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Set before sending, so the handler reads the matching reply with this request's meaning.
        FLAG = flag;
        String params;
        if (flag == 0) {
            params = Parameter.createParam("PHSocket_GetResumeInfo", jo);
        } else {
            try {
                // Only the contact request adds usiteID on top of siteID, userName and jlID.
                jo.put("usiteID",
                        new PublicUtils(getApplicationContext()).getuSiteID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params = Parameter.createParam("PHSocket_GetResumeContactPhone", jo);
        }
        // Both request kinds share what 0; see FLAG.
        manager.request(params, 0);
    }

    /**
     * 设置联系信息
     *
     * @param entity
     */
    private void setLinkData(final I_JobResumeDetailEntity entity) {
        // Swaps the show-link button for the contact row. The data comes from the first serverInfo
        // element only.
        mShowLink.setVisibility(View.GONE);
        findViewById(R.id.rela_showlink_resume).setVisibility(View.VISIBLE);
        JobResumeDetailEntity serverInfo = entity
                .getServerInfo().get(0);
        ((TextView) findViewById(R.id.tv_username_resume)).setText(serverInfo
                .getTrueName());
        telnumber = serverInfo.getTEL();
        ((TextView) findViewById(R.id.tv_phone_top_resume))
                .setText(telnumber);
        ((ImageView) findViewById(R.id.iv_telphone_top_resume))
                .setOnClickListener(onClick);
        ((ImageView) findViewById(R.id.iv_top_message)).setOnClickListener(onClick);
    }

    /**
     * 设置简历详情数据
     *
     * @param entity
     */
    private void setListData(final I_JobResumeDetailEntity entity) {
        // A repeat detail reply. Only the invite button and company fields change; nothing is
        // re-inflated.
        if (ISSETDATA) {
            // 主数据已设置，只更新邀请信息
            if (entity.getServerInfo().get(0).getIsResumeSendMsg() == 1000) {
                TextView mSendInvite = (TextView) findViewById(R.id.tv_sendinvite_resume);
                mSendInvite.setVisibility(View.VISIBLE);
                mSendInvite.setOnClickListener(onClick);
                mCompName = entity.getServerInfo().get(0).getCompName();
                mCompAddress = entity.getServerInfo().get(0).getCompaddr();
            }
            return;
        }
        // A null or empty list shows the retry layout and leaves ISSETDATA false, so a later retry
        // can still render the full page.
        if (entity.getServerInfo() == null || entity.getServerInfo().size() == 0) {
            ll_fail.setVisibility(View.VISIBLE);
            return;
        }
        ll_fail.setVisibility(View.GONE);//正确返回设置数据，跳过刷新按钮
        // Set before rendering so any later detail reply takes the lightweight branch above.
        ISSETDATA = true;
        JobResumeDetailEntity serverInfo = entity
                .getServerInfo().get(0);
        telnumber = serverInfo.getTEL();
        // The title joins the non-empty parts among name, sex, birth-year value plus "岁", and kind
        // name, separated by "-". For example, name "张三", empty sex, "25" and "全职" give
        // "张三-25岁-全职". Empty parts add no separator.
        StringBuffer mBuffer = new StringBuffer();
        if (!serverInfo.getTrueName().equals("")) {
            mBuffer.append(serverInfo.getTrueName());
        }
        if (!serverInfo.getSex().equals("")) {
            if (mBuffer.length() > 0) {
                mBuffer.append("-");
                mBuffer.append(serverInfo.getSex());
            } else {
                mBuffer.append(serverInfo.getSex());
            }
        }
        if (!serverInfo.getBornyear().equals("")) {
            if (mBuffer.length() > 0) {
                mBuffer.append("-");
                mBuffer.append(serverInfo.getBornyear());
                mBuffer.append("岁");
            } else {
                mBuffer.append(serverInfo.getBornyear());
                mBuffer.append("岁");
            }
        }
        if (!serverInfo.getKindName().equals("")) {
            if (mBuffer.length() > 0) {
                mBuffer.append("-");
                mBuffer.append(serverInfo.getKindName());
            } else {
                mBuffer.append(serverInfo.getKindName());
            }
        }
        mTitle.setText(mBuffer.toString());
        mPositionTitle.setText(serverInfo.getExpectDuty());
        // Keeps only the text before the first space, so a date followed by a time shows just the
        // date.
        mTime.setText("发布时间：" + serverInfo.getUpTime().split(" ")[0]);
        mFocusNum.setText("关注度：" + serverInfo.getHit());
        mSalary.setText(serverInfo.getExpectSalary());
        mNativePlace.setText(serverInfo.getNativePlace());
        mDegree.setText(serverInfo.getEducation());
        mExp.setText(serverInfo.getRecord());
        mGraduate.setText(serverInfo.getSchool());
        mMajor.setText(serverInfo.getEduKind());
        mAddress.setText(serverInfo.getWohnort());

        // The invite button appears only when the server returns 1000 in IsResumeSendMsg.
        if (serverInfo.getIsResumeSendMsg() == 1000) {
            TextView mSendInvite = (TextView) findViewById(R.id.tv_sendinvite_resume);
            mSendInvite.setVisibility(View.VISIBLE);
            mSendInvite.setOnClickListener(onClick);
            mCompName = serverInfo.getCompName();
            mCompAddress = serverInfo.getCompaddr();
        }

        // The work section and its divider lines stay hidden unless at least one record exists.
        // Each record inflates one row into ll_exprecord_resume.
        List<WorkRecordList> mWorkRecordList = serverInfo.getWorkRecordList();
        if (mWorkRecordList != null && mWorkRecordList.size() > 0) {
            findViewById(R.id.ll_experience_resumedetail).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_expline_bottom_resumedetail).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_expline_top_resumedetail).setVisibility(View.VISIBLE);
            LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.ll_exprecord_resume);
            for (int i = 0; i < mWorkRecordList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.resume_exp_item, null);
                TextView mFirmName = (TextView) view.findViewById(R.id.tv_firmname);
                TextView mWorkTime = (TextView) view.findViewById(R.id.tv_worktime);
                TextView mPosition = (TextView) view.findViewById(R.id.tv_position);
                TextView mIndustry = (TextView) view.findViewById(R.id.tv_industry);
                TextView mDuty = (TextView) view.findViewById(R.id.tv_duty);
                mFirmName.setText(mWorkRecordList.get(i).getCompName());
                mWorkTime.setText(mWorkRecordList.get(i).getTime());
                mPosition.setText(mWorkRecordList.get(i).getDuty());
                mIndustry.setText(mWorkRecordList.get(i).getProfession());
                mDuty.setText(mWorkRecordList.get(i).getWork());
                // The last row hides its own separator. With three records, only the first two
                // show a line beneath them.
                if (i == mWorkRecordList.size() - 1)
                    view.findViewById(R.id.tv_line).setVisibility(View.GONE);
                mLinearLayout.addView(view, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        // Education works the same way as work records. Each row shows time, school and education
        // kind joined by " | ".
        List<EdurecordList> mEdurecordList = serverInfo.getEdurecordList();
        if (mEdurecordList != null && mEdurecordList.size() > 0) {
            findViewById(R.id.ll_edu_resumedetail).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_eduline_top_resumedetail).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_eduline_bottom_resumedetail).setVisibility(View.VISIBLE);
            LinearLayout mEduLayout = (LinearLayout) findViewById(R.id.ll_edurecord_resume);
            for (int i = 0; i < mEdurecordList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.resume_edu_item, null);
                TextView mEdu = (TextView) view.findViewById(R.id.tv_edu);
                mEdu.setText(mEdurecordList.get(i).getTime() + " | "
                        + mEdurecordList.get(i).getSchool() + " | "
                        + mEdurecordList.get(i).getEduKind());
                mEduLayout.addView(view, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        // The self-description is rendered as HTML, not shown as plain text.
        mDecribe.setText(Html.fromHtml(serverInfo.getMyselfInfo()));

        if (!serverInfo.getImages().equals("")) {
            // Image addresses are separated by "|". The small versions in array go into the strip,
            // while mImageList holds the medium versions for the full-screen viewer. For example,
            // "a_s.jpg" is shown as is and opened as "a_m.jpg". Addresses without a known small
            // suffix are used unchanged in both.
            String[] array = serverInfo.getImages().split("\\|");
            final List<String> mImageList = new ArrayList<String>();
            final LinearLayout mSortlinear = (LinearLayout) findViewById(R.id.sortlinear);
            mSortlinear.setVisibility(View.VISIBLE);

            // 将小图地址换成中图地址，供大图浏览使用
            for (int i = 0; i < array.length; i++) {
                if (array[i].endsWith("s.png")) {
                    mImageList.add(array[i].replace("s.png", "m.png"));
                } else if (array[i].endsWith("s.jpg")) {
                    mImageList.add(array[i].replace("s.jpg", "m.jpg"));
                } else if (array[i].endsWith("s.gif")) {
                    mImageList.add(array[i].replace("s.gif", "m.gif"));
                } else if (array[i].endsWith("s.jpeg")) {
                    mImageList.add(array[i].replace("s.jpeg", "m.jpeg"));
                } else {
                    mImageList.add(array[i]);
                }
            }
            for (int i = 0; i < array.length; i++) {
                // Both lists are built from array in the same order. The captured index therefore
                // points the viewer at the same image that was tapped.
                final int temp = i;
                View view = LayoutInflater.from(this).inflate(
                        R.layout.jobresume_detail_image_item, null);
                ImageView mImageView = (ImageView) view.findViewById(R.id.image);
                imageEngine.submit(array[i], mImageView);
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                JobResumeDetailActivity.this,
                                BbsPhotoShowActivity.class);
                        intent.putExtra("num", temp);
                        intent.putExtra("list", (Serializable) mImageList);
                        intent.putExtra("title", "求职简历");
                        startActivity(intent);
                    }
                });
                mSortlinear.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private void callPhone() {
        // Opens the dialer with the number filled in; ACTION_DIAL does not place the call itself.
        if (telnumber == null || telnumber.length() == 0) return;
        Uri uri = Uri.parse("tel:" + telnumber);
        Intent intentTel = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(intentTel);
    }

    private void sendMessage() {
        if (telnumber == null || telnumber.length() == 0) return;
        // The smsto URI with ACTION_SENDTO opens a messaging app addressed to the number.
        Uri uri = Uri.parse("smsto:" + telnumber);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        startActivity(it);
    }
}
