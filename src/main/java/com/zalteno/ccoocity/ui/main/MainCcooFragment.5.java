package com.zalteno.ccoocity.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.ui.NewflatsLife;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.baby.BabyListMainActivity;
import com.zalteno.ccoocity.ui.house.HousemainActivity;
import com.zalteno.ccoocity.ui.huodong.HuodongCjActivity;
import com.zalteno.ccoocity.ui.job.SubPageJobActivity;
import com.zalteno.ccoocity.ui.main.info.MainAdvbanInfo;
import com.zalteno.ccoocity.ui.main.info.MainCarInfo;
import com.zalteno.ccoocity.ui.main.info.MainFangchanInfo;
import com.zalteno.ccoocity.ui.main.info.MainHouseInfo;
import com.zalteno.ccoocity.ui.main.info.MainJobInfo;
import com.zalteno.ccoocity.ui.main.info.MainUtilInfo;
import com.zalteno.ccoocity.ui.mall.MallMainActivity;
import com.zalteno.ccoocity.ui.mall.MallMyChangeActivity;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.mall.giftDialog;
import com.zalteno.ccoocity.ui.my.cover.CoverListMainActivity;
import com.zalteno.ccoocity.ui.task.TaskCenterActivity;
import com.zalteno.ccoocity.ui.task.TaskMyLevelActivity;
import com.zalteno.ccoocity.ui.task.TaskMyMedalActivity;
import com.zalteno.ccoocity.ui.task.TaskMycityMoneyActivity;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener serves every clickable view and dispatches on view id. Login-gated entries send a
 * logged-out user to UsernameLogin instead of the target screen.
 */
public class MainCcooFragment extends Fragment implements View.OnClickListener {

    private LayoutInflater inflater;
    private PublicUtils utils;
    private HttpParamsTool.PostHandler signHandler;

    /**
     * dataView and advList are paired by index: page i opens banner i.
     */
    private List<View> dataView = new ArrayList<View>();
    private List<MainCarInfo> dataCar = new ArrayList<MainCarInfo>();
    private List<MainHouseInfo> dataHouse = new ArrayList<MainHouseInfo>();
    private List<MainJobInfo> dataJob = new ArrayList<MainJobInfo>();
    private List<MainFangchanInfo> dataFangchan = new ArrayList<MainFangchanInfo>();
    private List<MainUtilInfo> dataUtils = new ArrayList<MainUtilInfo>();
    private List<MainUtilInfo> dataClass = new ArrayList<MainUtilInfo>();
    private List<MainAdvbanInfo> advList = new ArrayList<MainAdvbanInfo>();

    // 奖品页数据
    private MallMainBean giftBean = null;
    /**
     * Shown when a sign request is posted, so it must be created before the sign entry can be
     * clicked.
     */
    private MyProgressDialog dialog;
    // 奖品---新图标
    private ImageView giftDianImageview;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    Intent intent;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nick_textview:
                if (utils.isLogin()) {
                    Intent intent = new Intent(getActivity(), MyPageMainActivity.class);
                    // The user ID must parse as a decimal int. A non-numeric or empty ID throws
                    // NumberFormatException here.
                    intent.putExtra("UID", Integer.parseInt(utils.getUserID()));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), UsernameLogin.class));
                }
                break;

            case R.id.gift_layout:
                if (utils.isCanConnect()) {
                    // The gift dialog opens only with connectivity, a non-empty gift id and the
                    // new-gift marker showing. Otherwise, or if building the dialog throws, the
                    // same MallMyChangeActivity screen opens with flag "myhome". Without
                    // connectivity the click does nothing.
                    if (giftBean != null && giftBean.getId() != null && !giftBean.getId().equals("")
                            && giftDianImageview.getVisibility() == View.VISIBLE) {
                        try {
                            giftDialog menuWindow;
                            menuWindow = new giftDialog(getActivity());
                            menuWindow.giftDialog(getActivity(), giftBean, giftDianImageview);
                        } catch (Exception e) {
                            Intent intent = new Intent(getActivity(), MallMyChangeActivity.class);
                            intent.putExtra("flag", "myhome");
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), MallMyChangeActivity.class);
                        intent.putExtra("flag", "myhome");
                        startActivity(intent);
                    }
                }
                break;

            case R.id.sign_layout:
                if (utils.isLogin()) {
                    // The sign result is delivered to signHandler. dialog must already be
                    // assigned, since it is shown right after the request is posted.
                    HttpParamsTool.Post(creatParamsSign(), signHandler, getActivity());
                    dialog.show();
                } else {
                    Intent intentLogin = new Intent(getActivity(), UsernameLogin.class);
                    startActivity(intentLogin);
                }
                break;

            case R.id.choujiang_layout:
                if (utils.isLogin()) {
                    startActivity(new Intent(getActivity(), HuodongCjActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UsernameLogin.class));
                }
                break;

            case R.id.zhuanbi_layout:
                // This entry treats an empty user name as logged out instead of calling isLogin().
                // getUserName() must not return null, or equals throws.
                if (utils.getUserName().equals("")) {
                    Intent intentLogin = new Intent(getActivity(), UsernameLogin.class);
                    startActivity(intentLogin);
                } else {
                    Intent intent = new Intent(getActivity(), TaskCenterActivity.class);
                    intent.putExtra("num", 6);
                    startActivity(intent);
                }
                break;

            case R.id.huabi_layout:
                startActivity(new Intent(getActivity(), MallMainActivity.class));
                break;

            case R.id.tieba_more: {
                Intent intent = new Intent(getActivity(), MainAllActivity.class);
                intent.putExtra("TAG", "贴吧");
                startActivity(intent);
                break;
            }

            case R.id.luntan_more: {
                Intent intent = new Intent(getActivity(), MainAllActivity.class);
                intent.putExtra("TAG", "论坛");
                startActivity(intent);
                break;
            }

            case R.id.quanzi_more: {
                // quanzi_more and wenshi_more send the same TAG as luntan_more and differ from it
                // only by the TYPE extra.
                Intent intent = new Intent(getActivity(), MainAllActivity.class);
                intent.putExtra("TAG", "论坛");
                intent.putExtra("TYPE", "兴趣圈");
                startActivity(intent);
                break;
            }

            case R.id.wenshi_more: {
                Intent intent = new Intent(getActivity(), MainAllActivity.class);
                intent.putExtra("TAG", "论坛");
                intent.putExtra("TYPE", "问事帮");
                startActivity(intent);
                break;
            }

            case R.id.coin_lay:
                if (utils.isLogin()) {
                    startActivity(new Intent(getActivity(), TaskMycityMoneyActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UsernameLogin.class));
                }
                break;

            case R.id.dengji_lay:
                if (utils.isLogin()) {
                    startActivity(new Intent(getActivity(), TaskMyLevelActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UsernameLogin.class));
                }
                break;

            case R.id.xunzhang_lay:
                if (utils.isLogin()) {
                    startActivity(new Intent(getActivity(), TaskMyMedalActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UsernameLogin.class));
                }
                break;

            // 生活汇点击事件
            case R.id.job_more: {
                Intent intent = new Intent(getActivity(), SubPageJobActivity.class);
                intent.putExtra("what", 50);
                startActivity(intent);
                break;
            }

            case R.id.fangchan_more: {
                Intent intent = new Intent(getActivity(), HousemainActivity.class);
                intent.putExtra("what", 100);
                startActivity(intent);
                break;
            }

            case R.id.mm_more: {
                Intent intent = new Intent(getActivity(), CoverListMainActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.bb_more: {
                Intent intent = new Intent(getActivity(), BabyListMainActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.car_more:
                // This uses the same turnPage route as the banner clicks in TopPagerAdapter. The
                // arguments are id, url type, web url and title, in that order, here with an empty
                // web url.
                PageTurnUtils.turnPage("17,1,0,0", "1", "", "汽车", getActivity());
                break;

            case R.id.house_more: {
                Intent intent = new Intent(getActivity(), NewflatsLife.class);
                startActivity(intent);
                break;
            }

            case R.id.jiaju_more:
                PageTurnUtils.turnPage("17,2,0,0", "1", "", "家居", getActivity());
                break;

            default:
                break;
        }
    }

    /**
     * Serves the prebuilt page views in dataView. advList supplies each page's click target.
     */
    private class TopPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @Override
        public int getCount() {
            return dataView.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The pages are prebuilt views that are reused across instantiate calls. A View can
            // have only one parent, so the page must be removed here before instantiateItem adds
            // it again. dataView must not change between the two calls, or the wrong view is
            // removed or get throws.
            container.removeView(dataView.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // The base implementation returns POSITION_UNCHANGED, so notifyDataSetChanged keeps
            // pages that already exist instead of rebuilding them.
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = dataView.get(position);
            container.addView(view);
            // Pages become clickable only once advList has entries. The listener indexes advList
            // by the page position, so advList must hold at least as many entries as dataView, or
            // a click throws IndexOutOfBoundsException.
            if (advList.size() != 0) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PageTurnUtils.turnPage(advList.get(position).getNId(), advList.get(position).getUrlType(), advList.get(position).getWeburl(), advList.get(position).getTitle(), getActivity());
                    }
                });
            }
            return view;
        }
    }

    /**
     * Each adapter below binds one data list by position with the same holder-and-recycle pattern.
     */
    private class CarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataCar.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from the list by position. getItem returns null and getItemId
            // returns 0 for every row, so callers that use them get no item data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is created once per inflated row and stored as its tag, so a reused row
            // skips the findViewById lookups.
            CarHolder h = null;
            MainCarInfo info = null;
            if (convertView == null) {
                h = new CarHolder();
                convertView = inflater.inflate(R.layout.main_car_item, null);
                h.image = (ImageView) convertView.findViewById(R.id.imageview);
                h.title = (TextView) convertView.findViewById(R.id.title);
                h.address = (TextView) convertView.findViewById(R.id.address);
                h.price = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(h);
            } else {
                h = (CarHolder) convertView.getTag();
            }
            info = dataCar.get(position);

            h.title.setText(info.getTitle());
            h.address.setText(info.getComp_name());
            h.price.setText(info.getSPrice());
            // Every bound field is rewritten on each call because rows are recycled. The
            // placeholder branch replaces an image left over from the previous item. getImage()
            // must not return null.
            if (!info.getImage().equals("")) {
                ImageLoaderTools.loadCommenImage(info.getImage(), h.image);
            } else {
                h.image.setImageResource(R.drawable.bg_loading);
            }

            return convertView;
        }

    }

    class CarHolder {
        ImageView image;
        TextView title;
        TextView address;
        TextView price;
        View top_view;
    }

    private class HouseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataHouse.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            HouseHolder h = null;
            MainHouseInfo info = null;
            if (convertView == null) {
                h = new HouseHolder();
                convertView = inflater.inflate(R.layout.main_house_item, null);
                h.title = (TextView) convertView.findViewById(R.id.title);
                h.state = (TextView) convertView.findViewById(R.id.state);
                h.pricie = (TextView) convertView.findViewById(R.id.price);
                h.address = (TextView) convertView.findViewById(R.id.address);
                h.image = (ImageView) convertView.findViewById(R.id.imageview);
                h.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(h);
            } else {
                h = (HouseHolder) convertView.getTag();
            }
            info = dataHouse.get(position);

            h.title.setText(utils.getTextSplit(info.getAreazone(), 6, 7, 8, "..."));
            h.state.setText(info.getState());
            h.pricie.setText(info.getPrice());
            h.address.setText(info.getAddress());
            if (!info.getPic().equals("")) {
                ImageLoaderTools.loadCommenImage(info.getPic(), h.image);
            } else {
                h.image.setImageResource(R.drawable.bg_loading);
            }
            // A recycled row still holds the previous item's labels. Without clearing them, labels
            // would pile up each time the row is reused.
            h.layout.removeAllViews();
            // split drops trailing empty strings but keeps inner ones. "a,b" gives two labels,
            // "a,,b" gives three with an empty middle one, and "a,b," gives two. An empty string
            // still gives one empty label, which is why the visibility check below tests the raw
            // string rather than the label count.
            String[] str = (info.getCategoryLabels()).split(",");
            for (int i = 0; i < str.length; i++) {
                View view = inflater.inflate(R.layout.main_house_item_text, null);
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(utils.getTextSplit(str[i], 3, 4, 5, "..."));
                h.layout.addView(view);
            }

            if (info.getCategoryLabels().equals("")) {
                // INVISIBLE rather than GONE, so the label row still takes its space and this item
                // keeps the same height as items that have labels.
                h.layout.setVisibility(View.INVISIBLE);
            } else {
                h.layout.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    class HouseHolder {
        ImageView image;
        TextView title;
        TextView pricie;
        TextView address;
        TextView state;
        LinearLayout layout;
        View top_view;
    }

    private class JobAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataJob.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            JobHolder h = null;
            MainJobInfo info = null;
            if (convertView == null) {
                h = new JobHolder();
                convertView = inflater.inflate(R.layout.main_job_item, null);
                h.title = (TextView) convertView.findViewById(R.id.title);
                h.name = (TextView) convertView.findViewById(R.id.name);
                h.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(h);
            } else {
                h = (JobHolder) convertView.getTag();
            }
            info = dataJob.get(position);

            h.title.setText(info.getTitle());
            h.name.setText(info.getCompName());

            // Only "0" shows the salary. Any other IsMQ value, including an empty one, shows the
            // description instead. Example: position "Cook" with salary "3000" gives "Cook 3000".
            // getIsMQ() must not return null.
            if (info.getIsMQ().equals("0")) {
                h.content.setText(info.getPosition() + " " + info.getSalary());
            } else {
                h.content.setText(info.getPosition() + " " + info.getDescription());
            }

            return convertView;
        }
    }

    class JobHolder {
        TextView title;
        TextView name;
        TextView content;
        View top_view;
    }

    private class FangchanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataFangchan.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            FangchanHolder h = null;
            MainFangchanInfo info = null;
            if (convertView == null) {
                h = new FangchanHolder();
                convertView = inflater.inflate(R.layout.main_fangchan_item, null);
                h.title = (TextView) convertView.findViewById(R.id.title);
                h.type = (TextView) convertView.findViewById(R.id.type);
                h.address = (TextView) convertView.findViewById(R.id.address);
                h.price = (TextView) convertView.findViewById(R.id.price);
                h.image = (ImageView) convertView.findViewById(R.id.imageview);
                convertView.setTag(h);
            } else {
                h = (FangchanHolder) convertView.getTag();
            }
            info = dataFangchan.get(position);

            // PType is wrapped in brackets, e.g. "A" becomes "[A]".
            h.type.setText("[" + info.getPType() + "]");
            h.title.setText(info.getTitle());
            h.address.setText(utils.getTextSplit(info.getDescription(), 14, 18, 32, "..."));
            h.price.setText(info.getPrice());
            if (!info.getImage().equals("")) {
                ImageLoaderTools.loadCommenImage(info.getImage(), h.image);
            } else {
                h.image.setImageResource(R.drawable.bg_loading);
            }

            return convertView;
        }
    }

    class FangchanHolder {
        TextView title;
        TextView type;
        TextView address;
        TextView price;
        ImageView image;
        View top_view;
    }

    private class UtilsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataUtils.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            UtilsHolder h = null;
            MainUtilInfo info = null;
            if (convertView == null) {
                h = new UtilsHolder();
                // This inflates from getActivity() rather than the inflater field, so it needs the
                // fragment to be attached.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.find_util_item, null);
                h.image = (ImageView) convertView.findViewById(R.id.imageview);
                h.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(h);
            } else {
                h = (UtilsHolder) convertView.getTag();
            }
            info = dataUtils.get(position);
            h.title.setTextColor(getResources().getColor(R.color.color_666));
            h.title.setText(info.getChannelName());
            ImageLoaderTools.loadCommenImage(info.getChannelImg(), h.image);

            return convertView;
        }
    }

    class UtilsHolder {
        ImageView image;
        TextView title;
        GridView gv;
    }

    private class ClassAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataClass.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ClassHolder h = null;
            MainUtilInfo info = null;
            if (convertView == null) {
                h = new ClassHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.life_item_life, null);
                h.imageView = (ImageView) convertView.findViewById(R.id.image);
                h.submit = (ImageView) convertView.findViewById(R.id.submit);
                h.text = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(h);
            } else {
                h = (ClassHolder) convertView.getTag();
            }
            info = dataClass.get(position);
            h.text.setText(info.getChannelName());
            h.text.setTextColor(getResources().getColor(R.color.color_666));
            ImageLoaderTools.loadCommenImage(info.getChannelImg(), h.imageView);
            return convertView;
        }
    }

    class ClassHolder {
        ImageView imageView;
        ImageView submit;
        GridView gv;
        TextView text;
    }

    class JiajuHolder {
        LinearLayout layout1, layout2, layout3, layout4;
        LinearLayout bottomLay, layouts1, layouts2, layouts3, layouts4;
        ImageView image1, image2, image3, image4;
        TextView title1, title2, title3, title4;
        TextView name1, name2, name3, name4;
        TextView price1, price2, price3, price4;
    }

}
