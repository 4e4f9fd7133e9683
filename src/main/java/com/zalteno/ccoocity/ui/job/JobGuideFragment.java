/*
 * Shows a landing screen with shortcuts in the job section. The back link opens SubPageJobActivity
 * on its JOBMAIN page. The personal image opens the resume screen when a user is logged in and the
 * login screen otherwise. The firm image is given the same click listener, but the switch has no
 * case for its id, so tapping it does nothing.
 */
package com.zalteno.ccoocity.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.util.PublicUtils;

/**
 * @declare 首页简历创建
 */
public class JobGuideFragment extends Fragment {

    private View rootView;
    /**
     * 返回首页
     */
    private TextView mToMainFragment;
    /**
     * 打造名企
     */
    private ImageView mFrim;
    /**
     * 个人风采
     */
    private ImageView mPersonal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.jobguidefragment, container, false);
        init();
        setListener();
        return rootView;
    }

    private void init() {
        mToMainFragment = (TextView) rootView.findViewById(R.id.tv_tomainfragment);
        mFrim = (ImageView) rootView.findViewById(R.id.iv_firm);
        mPersonal = (ImageView) rootView.findViewById(R.id.iv_personal);
    }

    /**
     * @declare 设置监听
     */
    private void setListener() {
        mToMainFragment.setOnClickListener(onClick);
        mFrim.setOnClickListener(onClick);
        mPersonal.setOnClickListener(onClick);
    }

    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_tomainfragment:
                    // 返回搜索
                    Intent mSearchJobIntent = new Intent(getActivity(), SubPageJobActivity.class);
                    // The "what" extra selects which page SubPageJobActivity shows; JOBMAIN picks
                    // the main job page.
                    mSearchJobIntent.putExtra("what", SubPageJobActivity.JOBMAIN);
                    startActivity(mSearchJobIntent);
                    break;
                case R.id.iv_personal:
                    // An empty stored user name means no one is logged in, so the login screen
                    // opens before the resume screen can be reached.
                    if (new PublicUtils(getActivity()
                            .getApplicationContext()).getUserName().equals("")) {
                        Intent intent = new Intent(JobGuideFragment.this
                                .getActivity(), UsernameLogin.class);
                        startActivity(intent);
                    } else {
                        Intent intentResume = new Intent(getActivity(), JobResumeActivity.class);
                        startActivity(intentResume);
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
