/*
 * Shows the user's type-1 orders as a paged list, using the same request, handler, adapter and
 * paging flow as MyGroupOrderFinishFragment. RequestData asks for a page, MyHandler parses the
 * reply and hands a code-1000 result to setListData, and MyListAdapter requests the next page once
 * its last row is bound. Compared with that fragment, rows have no item click and the pay button
 * always shows. The button opens the SUBMIT_ORDER page with only the groupon id, and no activity
 * result reloads the list. The shared static CcooApp.ISFINISH flag gates reply handling between
 * onResume and onDestroy.
 */
package com.zalteno.ccoocity.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_GroupOrderListEntity;
import com.zalteno.ccoocity.entity.OrderList;
import com.zalteno.ccoocity.imageutil.ImageEngine;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.FixedListText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupOrderPreFragment extends Fragment {


    private View rootView;
    private TextView tvTitle;
    private TextView tvBack;

    private LinearLayout ll_loading;
    private LinearLayout ll_fail;

    private ListView mListView;
    private View loadMoreView;

    /**
     * page is the 1-based page last requested, and pageSum is the page total from the server's
     * count; pageCount goes out as the page size.
     */
    private int page = 1;
    private int pageCount = 10;
    private int pageSum = 1;

    /**
     * Backing data for MyListAdapter. A fresh load may replace this reference with the server's
     * list, and the adapter always reads the field.
     */
    private List<OrderList> list = new ArrayList<OrderList>();


    private ImageEngine imageEngine;
    private SocketManager2 manager;

    private MyListAdapter mListAdapter;

    /**
     * Set by each RequestData call and read by setListData to choose between append and replace,
     * so it reflects only the newest request.
     */
    private boolean mIsNext;

    /**
     * Prevents repeated next-page requests while one is pending. getView clears it when it asks
     * for a page, and a what-0 reply sets it again.
     */
    private boolean isRequstNext;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.mygroup_order_prepare, container, false);


        init();
        setListener();

        // Must follow init, which creates the manager that RequestData sends through.
        RequestData(false);

        return rootView;
    }


    private void init() {
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setText("待付款");
        tvBack = (TextView) rootView.findViewById(R.id.tv_back);

        rootView.findViewById(R.id.personinfo).setVisibility(View.GONE);

        ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);

        mListView = (ListView) rootView.findViewById(R.id.listview_orderprepare);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(
                R.layout.footview, null);

        // The footer is attached from the start as the loading row.
        mListView.addFooterView(loadMoreView);

        // A null listener still makes the footer clickable, which stops its taps from being
        // reported as list items.
        loadMoreView.setOnClickListener(null);

        // By now handler was built by its field initializer when the fragment was constructed, so
        // the manager's replies have a receiver.
        manager = new SocketManager2(handler);
        imageEngine = new ImageEngine(getActivity().getApplicationContext(), CcooApp.mScreenWidth);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Sets the static gate that MyHandler checks. MyGroupOrderFinishFragment writes the same
        // flag.
        CcooApp.ISFINISH = true;
    }

    private void setListener() {
        tvBack.setOnClickListener(onClick);
        ll_fail.setOnClickListener(onClick);
    }


    /**
     * Builds the type-1 order query from page and pageCount and sends it; the result comes back
     * asynchronously through handler.
     */
    private void RequestData(boolean isNext) {

        JSONObject jo = new JSONObject();
        try {
            jo.put("userName", new PublicUtils(getActivity().getApplicationContext()).getUserName());
            jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
            jo.put("type", 1);
            jo.put("curPage", page);
            jo.put("pageSize", pageCount);
        } catch (JSONException e) {
            // On a JSON error the query is still sent with the fields put so far.
            e.printStackTrace();
        }
        mIsNext=isNext;

        String params = Parameter.createParam("PHSocket_GetMyOrderList", jo);
        manager.request(params, 0);
    }



    /**
     * Same rules as in MyGroupOrderFinishFragment: append in next-page mode, otherwise replace,
     * then update visibility and the footer. No row click listener is attached here.
     */
    private void setListData(I_GroupOrderListEntity entity) {

        List<OrderList> mList = null;

        if(entity==null)
        {
            pageSum=1;
        }else{
            mList = entity.getServerInfo();
            // Pages come from integer division plus one: a count of 34 gives 34/10+1 = 4.
            pageSum=entity.getCount()/10+1;
        }


        if (mList == null) {
            mListView.setVisibility(View.GONE);
            ll_fail.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            ll_fail.setVisibility(View.GONE);

            if (mListView.getFooterViewsCount() < 1) {
                mListView.addFooterView(loadMoreView);
            }

            if (mIsNext) {
                list.addAll(mList);
            } else {
                if (list != null) {
                    // Clears the old list before the field is pointed at the server's list.
                    list.removeAll(list);
                }
                list = mList;
            }

            // An empty page shows the failure view, which the user can tap to reload.
            if (list.size() == 0) {
                mListView.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
            }

            if (mListView.getAdapter() == null) {
                mListAdapter = new MyListAdapter();
                mListView.setAdapter(mListAdapter);
            } else {
                mListAdapter.notifyDataSetChanged();
            }

            // Past the last page the footer is dropped; on exactly the last page it switches to
            // tv_full.
            if (page > pageSum) {
                mListView.removeFooterView(loadMoreView);
            } else if (page == pageSum) {
                loadMoreView.findViewById(R.id.ll_load).setVisibility(View.GONE);
                loadMoreView.findViewById(R.id.tv_full).setVisibility(View.VISIBLE);
            }
        }
    }


    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_back:
                    getActivity().finish();
                    break;
                case R.id.linear_fail:
                    ll_loading.setVisibility(View.VISIBLE);
                    ll_fail.setVisibility(View.GONE);
                    // Tapping the failure view reloads from page 1 and replaces the list.
                    page=1;
                    RequestData(false);
                    break;
                default:
                    break;
            }
        }
    };


    private MyHandler handler=new MyHandler(this);

    /**
     * The weak reference lets a destroyed fragment be collected while messages are still queued.
     * The ISFINISH check drops replies while the gate is closed.
     */
    static class MyHandler extends Handler {
        WeakReference<MyGroupOrderPreFragment> mRef;

        public MyHandler(MyGroupOrderPreFragment myGroupOrderPreFragment) {
            mRef = new WeakReference<>(myGroupOrderPreFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MyGroupOrderPreFragment mFragment = mRef.get();
            if (mFragment != null&& CcooApp.ISFINISH) {
                switch (msg.what) {
                    case 0:
                        mFragment.ll_loading.setVisibility(View.GONE);
                        // Set before parsing, so any what-0 reply, even a failed one, re-enables
                        // load-more.
                        mFragment.isRequstNext=true;
                        String result = (String) msg.obj;
                        BaseCallBackEntity entity = JsonUtils.result(result, I_GroupOrderListEntity.class);
                        if (entity == null) {
                            // An unparseable reply is treated as a connection failure by handling
                            // a what -2 message directly.
                            handleMessage(obtainMessage(-2));
                            break;
                        }
                        // Non-1000 codes only show the server message; list is left unchanged.
                        if (entity.getMessageList().getCode() == 1000) {
                            mFragment.setListData((I_GroupOrderListEntity) entity);
                        }else{
                            Toast.makeText(mFragment.getActivity(),entity.getMessageList().getMessage(),Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case -2:
                        mFragment.ll_loading.setVisibility(View.GONE);
                        mFragment.ll_fail.setVisibility(View.VISIBLE);
                        Toast.makeText(mFragment.getActivity(),
                                mFragment.getActivity().getString(R.string.connect_fail), Toast.LENGTH_SHORT).show();
                        break;
                    // Both failure codes hide loading and show the retry view without touching
                    // isRequstNext.
                    case -1:
                        mFragment.ll_loading.setVisibility(View.GONE);
                        mFragment.ll_fail.setVisibility(View.VISIBLE);
                        Toast.makeText(mFragment.getActivity(),
                                mFragment.getActivity().getString(R.string.net_not_open), Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        }
    }


    public class MyListAdapter extends BaseAdapter {

        @Override

        public int getCount() {
            return list.size();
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

            View view = null;

            // Only inflates when no view is recycled, so each bound field is set again below for
            // every row.
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.mygroup_order_prepare_item,
                        null);
            } else {
                view = convertView;
            }
            TextView tvTitle=(TextView) view.findViewById(R.id.title);
            TextView tvSumPrice=(TextView) view.findViewById(R.id.sumprice);
            TextView tvBuyNumber=(TextView) view.findViewById(R.id.buy_number);
            tvTitle.setText(list.get(position).getTitle());
            // Text before the 元 character is shown, so 120元 gives 120; without that character
            // substring receives -1 and throws.
            tvSumPrice.setText(list.get(position).getPrice().substring(0,list.get(position).getPrice().indexOf("元")));
            tvBuyNumber.setText(list.get(position).getSums()+"");

            ImageView imageView=((ImageView) view.findViewById(R.id.image));
            imageEngine.submit(list.get(position).getImage(), imageView);

            TextView tvOrderPay = (FixedListText) view.findViewById(R.id.tv_order_pay);
            // 去支付的监听
            tvOrderPay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Opens the order submission page for this row's groupon. It uses
                    // startActivity, so nothing here reacts to its result.
                    Intent intent=new Intent(getActivity(),SubPageActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("what", SubPageActivity.SUBMIT_ORDER);
                    bundle.putInt("grouponID",list.get(position).getGrouponID());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            System.out.println("isrequsetNext-->"+isRequstNext);
            // With page 1 of 3 and 10 rows, binding position 9 moves page to 2 and requests it in
            // append mode, blocking further triggers until the reply.
            if (isRequstNext) {
                if (page < pageSum) {

                    if (position == list.size() - 1) {
                        isRequstNext = false;
                        page++;
                        RequestData(true);
                    }
                }
            }

            return view;
        }
    }


    @Override
    public void onDestroy() {
        // Removes pending replies and drops the handler. ISFINISH is then cleared for both order
        // fragments, since the flag is shared.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        CcooApp.ISFINISH=false;
        super.onDestroy();


    }
}
