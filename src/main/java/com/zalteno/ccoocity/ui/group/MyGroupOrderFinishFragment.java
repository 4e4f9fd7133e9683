/*
 * Shows the user's type-2 orders as a paged list, fetched through SocketManager2 with the
 * PHSocket_GetMyOrderList call. RequestData builds a query from the current page and runs on
 * creation, on retry and on a 103 activity result. The reply reaches MyHandler, which parses it
 * and passes a code-1000 result to setListData. setListData replaces or extends list, recomputes
 * pageSum and updates the footer, while MyListAdapter draws list and asks for the next page once
 * its last row is bound. The static CcooApp.ISFINISH flag gates the handler: onResume sets it true
 * and onDestroy sets it false.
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
import android.widget.AdapterView;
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

public class MyGroupOrderFinishFragment extends Fragment {


    private View rootView;
    private TextView tvTitle;
    private TextView tvBack;

    private LinearLayout ll_loading;
    private LinearLayout ll_fail;

    private ListView mListView;
    private View loadMoreView;

    /**
     * page is the 1-based page last requested; pageSum is the page total derived from the server's
     * count, and automatic paging stops once page reaches it.
     */
    private int page = 1;
    /**
     * Sent as pageSize; setListData derives pageSum with a literal 10, which currently equals this
     * value.
     */
    private int pageCount = 10;
    private int pageSum = 1;

    /**
     * Rows drawn by MyListAdapter. setListData may point this field at the server's own list, and
     * the adapter and the item click listener read the field at call time, so they follow that
     * swap.
     */
    private List<OrderList> list = new ArrayList<OrderList>();


    private ImageEngine imageEngine;
    private SocketManager2 manager;

    private MyListAdapter mListAdapter;

    /**
     * Records whether the latest RequestData call asked for a following page, so setListData knows
     * to append rather than replace.
     */
    private boolean mIsNext;

    /**
     * Guards the load-more trigger in getView. It is cleared when a next page is requested and set
     * again when a what-0 reply arrives, so rebinding the last row cannot fire duplicate requests.
     */
    private boolean requstNext;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.mygroup_order_prepare, container, false);


        // init must run before RequestData, because it creates the manager that the request is
        // sent through.
        init();
        setListener();

        // The first load starts at page 1 in replace mode.
        RequestData(false);

        return rootView;
    }


    private void init() {
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setText("已付款");
        tvBack = (TextView) rootView.findViewById(R.id.tv_back);

        rootView.findViewById(R.id.personinfo).setVisibility(View.GONE);

        ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);

        mListView = (ListView) rootView.findViewById(R.id.listview_orderprepare);
        loadMoreView = LayoutInflater.from(getActivity()).inflate(
                R.layout.footview, null);

        // The footer starts attached. setListData removes it once page is past the last page and
        // re-adds it when a later reply needs it.
        mListView.addFooterView(loadMoreView);

        // Setting even a null listener marks the footer clickable, so taps are consumed by the
        // footer instead of reaching the item click listener with a position past the end of list.
        loadMoreView.setOnClickListener(null);

        imageEngine = new ImageEngine(getActivity().getApplicationContext(), CcooApp.mScreenWidth);

        // handler is already non-null here, because field initializers run when the fragment is
        // constructed, before onCreateView.
        manager = new SocketManager2(handler);
    }

    @Override
    public void onResume() {
        // Opens the handler gate. The flag is static in CcooApp and the other order fragment also
        // sets and clears it, so the two fragments share it.
        CcooApp.ISFINISH = true;
        super.onResume();
    }


    private void setListener() {
        tvBack.setOnClickListener(onClick);
        ll_fail.setOnClickListener(onClick);
    }


    /**
     * Sends one page query for type-2 orders using the current page and pageCount, and the reply
     * arrives later in MyHandler. Callers set page before calling.
     */
    private void RequestData(boolean isNext) {

        JSONObject jo = new JSONObject();
        try {
            jo.put("userName", new PublicUtils(getActivity().getApplicationContext()).getUserName());
            jo.put("siteID", new PublicUtils(getActivity().getApplicationContext()).getCityId());
            jo.put("type", 2);
            jo.put("curPage", page);
            jo.put("pageSize", pageCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIsNext=isNext;

        String params = Parameter.createParam("PHSocket_GetMyOrderList", jo);
        manager.request(params, 0);
    }



    /**
     * Applies one page of results. In next-page mode it appends, otherwise it replaces list. It
     * then toggles the list and the failure view and sets the footer from page and pageSum.
     */
    private void setListData(I_GroupOrderListEntity entity) {

        List<OrderList> mList = null;

        if(entity==null)
        {
            pageSum=1;
        }else{
            // Integer division plus one: a count of 25 gives 25/10+1 = 3 pages, and a count of 20
            // also gives 3.
            pageSum=entity.getCount()/10+1;
            mList = entity.getServerInfo();
        }

        // A missing server list shows the failure view, which is also the tap-to-retry target.
        if (mList == null) {
            mListView.setVisibility(View.GONE);
            ll_fail.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            ll_fail.setVisibility(View.GONE);

            // Re-adds the footer if an earlier reply removed it, as happens when a reload from
            // page 1 follows reaching the end.
            if (mListView.getFooterViewsCount() < 1) {
                mListView.addFooterView(loadMoreView);
            }

            if (mIsNext) {
                list.addAll(mList);
            } else {
                if (list != null) {
                    // Removing a list from itself empties it, so the old rows are cleared before
                    // the field is pointed at the new list.
                    list.removeAll(list);
                }
                list = mList;
            }

            // An empty result also shows the failure view rather than an empty list.
            if (list.size() == 0) {
                mListView.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
            }

            // The adapter and the row click listener are attached only on the first successful
            // load; later loads just notify the adapter.
            if (mListView.getAdapter() == null) {
                mListAdapter = new MyListAdapter();
                mListView.setAdapter(mListAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Opens the order detail page for the tapped row, passing its groupon id,
                        // order id, title and image.
                        Intent intent=new Intent(getActivity(),SubPageActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putInt("what", SubPageActivity.ORDERDETAIL);
                        bundle.putInt("mGrouponID",list.get(position).getGrouponID());
                        bundle.putInt("mOrderID",list.get(position).getOrderID());
                        bundle.putString("mTitle",list.get(position).getTitle());
                        bundle.putString("mImageUrl",list.get(position).getImage());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            } else {
                mListAdapter.notifyDataSetChanged();
            }


            // Footer states: before the last page it stays as the loading row, on the last page it
            // shows tv_full, and past it the footer is removed. With pageSum 3, page 3 shows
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
                    // Retry shows the loading view and restarts from page 1 in replace mode.
                    ll_loading.setVisibility(View.VISIBLE);
                    ll_fail.setVisibility(View.GONE);
                    page=1;
                    RequestData(false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 103 reloads the list from page 1.
        if(resultCode == 103){

            page=1;
            RequestData(false);
        }
    }

    private MyHandler handler=new MyHandler(this);

    /**
     * The handler is static and holds only a weak reference, so queued messages do not keep a
     * destroyed fragment alive. A message is dropped if the fragment is gone or ISFINISH is false.
     */
    static class MyHandler extends Handler {
        WeakReference<MyGroupOrderFinishFragment> mRef;

        public MyHandler(MyGroupOrderFinishFragment myGroupOrderFinishFragment) {
            mRef = new WeakReference<>(myGroupOrderFinishFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MyGroupOrderFinishFragment mFragment = mRef.get();
            if (mFragment != null&& CcooApp.ISFINISH) {
                switch (msg.what) {
                    case 0:
                        mFragment.ll_loading.setVisibility(View.GONE);
                        // Re-enables load-more for every what-0 reply, before parsing, so even an
                        // unusable reply lets a later scroll request again.
                        mFragment.requstNext=true;
                        String result = (String) msg.obj;
                        BaseCallBackEntity entity = JsonUtils.result(result, I_GroupOrderListEntity.class);
                        if (entity == null) {
                            // A reply that does not parse is handled at once, in this same call,
                            // as what -2.
                            handleMessage(obtainMessage(-2));
                            break;
                        }
                        // Only code 1000 reaches setListData. Any other code shows the server's
                        // message and leaves list unchanged, although page keeps any earlier
                        // increment.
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
                    // Codes -1 and -2 differ only in their toast. Neither resets requstNext, so
                    // load-more stays off until a what-0 reply or a retry.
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

            // Recycled views keep their old state, so every field below is set again for this row,
            // including the button visibility and its listener.
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.mygroup_order_finish_item,
                        null);
            } else {
                view = convertView;
            }
            ImageView imageView=((ImageView) view.findViewById(R.id.image));
            imageEngine.submit(list.get(position).getImage(), imageView);
            TextView tvTitle=(TextView) view.findViewById(R.id.title);
            TextView tvSumPrice=(TextView) view.findViewById(R.id.sumprice);
            TextView tvBuyNumber=(TextView) view.findViewById(R.id.buy_number);

            tvTitle.setText(list.get(position).getTitle());
            // Keeps the price text up to the 元 character, so 88.00元 becomes 88.00. If that
            // character is absent, indexOf returns -1 and substring throws.
            tvSumPrice.setText(list.get(position).getPrice().substring(0,list.get(position).getPrice().indexOf("元")));
            tvBuyNumber.setText(list.get(position).getSums()+"");

            TextView tvOrderPay = (FixedListText) view.findViewById(R.id.tv_order_pay);

            // Rows with isPost 1 hide the action button. The explicit VISIBLE branch undoes a hide
            // left on a recycled view.
            if(list.get(position).getIsPost()==1){
                tvOrderPay.setVisibility(View.GONE);
            }else {
                tvOrderPay.setVisibility(View.VISIBLE);
            }
            // 去支付的监听
            tvOrderPay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(getActivity(),SubPageActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("what", SubPageActivity.COMMENT);
                    bundle.putInt("mGrouponID",list.get(position).getGrouponID());
                    bundle.putInt("mOrderID",list.get(position).getOrderID());
                    bundle.putString("mTitle",list.get(position).getTitle());
                    bundle.putString("mImageUrl",list.get(position).getImage());
                    intent.putExtras(bundle);
                    // Started through the host activity with request code 0.
                    getActivity().startActivityForResult(intent, 0);
                }
            });

            // Binding the last row while pages remain advances page and fetches it in append mode.
            // With 10 rows and pageSum 3, binding position 9 requests page 2 and clears the flag
            // until the reply.
            if (requstNext) {
                if (page < pageSum) {
                    if (position == list.size() - 1) {
                        requstNext = false;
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
        // Drops queued replies and clears the handler. ISFINISH false also closes the shared gate
        // until some fragment resumes.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        CcooApp.ISFINISH=false;
        super.onDestroy();


    }
}
