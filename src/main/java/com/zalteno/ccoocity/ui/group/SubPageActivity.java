/*
 * Hosts one screen chosen by the integer "what" intent extra, mapping each constant below to a new
 * fragment placed in R.id.main by a replace transaction. After onCreate the activity only forwards
 * results from activities it started to the fragment in R.id.main and reports resume and pause to
 * the Umeng analytics agent.
 */
package com.zalteno.ccoocity.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.ui.BaseFragmentActivity;
import com.zalteno.ccoocity.ui.R;

public class SubPageActivity extends BaseFragmentActivity {

    /**
     * Values for the "what" extra; onCreate matches them by value only, so they just have to be
     * distinct, and the gaps in the numbering are not used anywhere in this class.
     */
    public static final int GROUPSHOPINFO = 19;//产品详情
    public static final int SUBMIT_ORDER = 20;//订单提交
    public static final int COMMENT_LIST = 21;//评论列表
    public static final int LOGIN = 22;//登录用户名和密码
    public static final int FASTLOGIN = 23;//快速登录
    public static final int BINDPHONE = 24;//绑定手机号
    public static final int REBINDPHONE = 25;//重新绑定手机号
    public static final int PERSONINFO = 26;//完善信息
    public static final int PAYORDER = 27;//订单支付
    public static final int PAYORDERVERIFY = 28;//支付验证
    public static final int MYGROUP=30;//我的团购
    public static final int MYCOLLECT=31;//我的收藏
    public static final int BROWSEHISTORY=32;//浏览记录
    public static final int ORDERPREPARE=33;//待消费订单
    public static final int ORDERFINISH=34;//已消费订单
    public static final int ALTERPASSWORD=35;//修改密码
    public static final int PERSONINFOLIST=36;//完善信息（列表调用）
    public static final int ORDERDETAIL=37;//订单详情
    public static final int REFUNDAPPLY=38;//退款申请
    public static final int REFUNDAPPLYSUCCESS=39;//退款申请成功
    public static final int REFUNDCANCEL=40;//退款取消订单

    public static final int COMMENT=2101;//评论

    public static final int PAYORDERSUCCESSOUTLINE=2901;//支付成功线下支付
    public static final int PAYORDERSUCCESSBALANCE=2902;//支付成功账户支付
    public static final int PAYORDERSUCCESSBANK=2903;//支付成功 网银支付

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The layout must contain R.id.main, the container that changeFragment fills and
        // onActivityResult reads.
        setContentView(R.layout.main);

        // A missing "what" reads as -1 and, like any unknown value, adds no fragment.
        // onActivityResult needs a fragment in R.id.main, so callers must pass one of the
        // constants above.
        // On recreation the switch reads -1, so the fragment the manager restored is kept.
        switch (arg0 != null ? -1 : this.getIntent().getIntExtra("what", -1)) {
                // Each case builds a fresh fragment with its no-argument constructor, so any data
                // a page needs must come from this activity's intent.
                case GROUPSHOPINFO:
                    GroupShopInfoFragment groupShopInfoFragment = new GroupShopInfoFragment();
                    changeFragment(groupShopInfoFragment);
                    break;
                case SUBMIT_ORDER:
                    GroupSumbitFragment sumbitFragment = new GroupSumbitFragment();
                    changeFragment(sumbitFragment);
                    break;
                case COMMENT_LIST:
                    GroupCommentListFragment commentListFragment=new GroupCommentListFragment();
                    changeFragment(commentListFragment);
                    break;
                case LOGIN:
                    LoginFragment loginFragment=new LoginFragment();
                    changeFragment(loginFragment);
                    break;
                case FASTLOGIN:
                    FastLoginFragment fastLoginFragment=new FastLoginFragment();
                    changeFragment(fastLoginFragment);
                    break;
                case BINDPHONE:
                    BindPhoneFragment bindPhoneFragment=new BindPhoneFragment();
                    changeFragment(bindPhoneFragment);
                    break;
                // ReBindPhoneFragment reads a "phone" extra from this same intent, so callers
                // passing REBINDPHONE must add it alongside "what".
                case REBINDPHONE:
                    ReBindPhoneFragment reBindPhoneFragment=new ReBindPhoneFragment();
                    changeFragment(reBindPhoneFragment);
                    break;
                case PERSONINFO:
                    PersonInfoFragment personInfoFragment=new PersonInfoFragment();
                    changeFragment(personInfoFragment);
                    break;
                case PAYORDER:
                    PayOrderFragment payOrderFragment=new PayOrderFragment();
                    changeFragment(payOrderFragment);
                    break;
                case PAYORDERVERIFY:
                    PayOrderVerifyFragment orderVerifyFragment=new PayOrderVerifyFragment();
                    changeFragment(orderVerifyFragment);
                    break;
                case MYGROUP:
                    MyGroupFragment mGroupFragment=new MyGroupFragment();
                    changeFragment(mGroupFragment);
                    break;
                case MYCOLLECT:
                    MyGroupCollectFragment mCollectFragment=new MyGroupCollectFragment();
                    changeFragment(mCollectFragment);
                    break;
                case BROWSEHISTORY:
                    MyGroupHistoryFragment mHistoryFragment=new MyGroupHistoryFragment();
                    changeFragment(mHistoryFragment);
                    break;
                case ORDERPREPARE:
                    MyGroupOrderPreFragment orderPreFragment=new MyGroupOrderPreFragment();
                    changeFragment(orderPreFragment);
                    break;
                case ORDERFINISH:
                    MyGroupOrderFinishFragment orderFinishFragment=new MyGroupOrderFinishFragment();
                    changeFragment(orderFinishFragment);
                    break;
                case ALTERPASSWORD:
                    MyGroupAlterPassWordFrament mAlterPass=new MyGroupAlterPassWordFrament();
                    changeFragment(mAlterPass);
                    break;
                case PERSONINFOLIST:
                    PersonInfoListFragment personListFragment=new PersonInfoListFragment();
                    changeFragment(personListFragment);
                    break;
                case ORDERDETAIL:
                    MyGroupOrderDetailFragment orderDetailFragment=new MyGroupOrderDetailFragment();
                    changeFragment(orderDetailFragment);
                    break;
                case REFUNDAPPLY:
                    MyReFundApplyFragment reFundApplyFragment=new MyReFundApplyFragment();
                    changeFragment(reFundApplyFragment);
                    break;
                case REFUNDAPPLYSUCCESS:
                    MyReFundSuccessFragment reFundSuccessFragment=new MyReFundSuccessFragment();
                    changeFragment(reFundSuccessFragment);
                    break;
                case REFUNDCANCEL:
                    MyReFundDetailFragment reFundDetailFragment=new MyReFundDetailFragment();
                    changeFragment(reFundDetailFragment);
                    break;
                case COMMENT:
                    CommentFragment commentFragment=new CommentFragment();
                    changeFragment(commentFragment);
                    break;
                case PAYORDERSUCCESSOUTLINE:
                    PayOrderSuccessOutLineFragment psOutLineFragment=new PayOrderSuccessOutLineFragment();
                    changeFragment(psOutLineFragment);
                    break;
                case PAYORDERSUCCESSBALANCE:
                    PayOrderSuccessBalanceFragment psBalanceFragment=new PayOrderSuccessBalanceFragment();
                    changeFragment(psBalanceFragment);
                    break;
        }

    }

    @Override
    protected void onResume() {
        // Paired with the call in onPause so the analytics agent sees each visible period of this
        // activity.
        super.onResume();
        // 友盟分析
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 友盟分析
        MobclickAgent.onPause(this);

    }

    /**
     * Replaces whatever sits in R.id.main and adds nothing to the back stack.
     */
    private void changeFragment(Fragment f){
        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.main, f);
        // commit() is asynchronous: the fragment is attached after onCreate returns, when the
        // manager runs its pending transactions.
        ft.commit();
    }

    /**
     * Pops only transactions that other code added with addToBackStack, since changeFragment adds
     * none.
     */
    public void backFragment(){
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        // Every result goes to the current fragment in R.id.main before super runs; for example,
        // when a REBINDPHONE screen finishes with result 101 and a "phone" extra, the activity
        // that started it passes both to its own fragment here.
        getSupportFragmentManager().findFragmentById(R.id.main).onActivityResult(arg0, arg1, arg2);
        super.onActivityResult(arg0, arg1, arg2);
    }

}
