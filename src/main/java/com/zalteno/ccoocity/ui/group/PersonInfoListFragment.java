/*
 * Shows the user's delivery addresses as a paged list fetched through SocketManager2, and lets the
 * user open a sub page to add or edit one, switch rows into delete mode, delete an entry or make
 * one the default. All three requests (list, delete, set default) report back through the one
 * Handler, and the flag field records which kind was sent last so the handler knows how to treat
 * the reply. The page and pageSum fields drive paging: binding the last row asks for the next
 * page, and a failed list load moves page back by one. A result code of 110 from the sub page
 * reloads the list from page 1.
 */
package com.zalteno.ccoocity.ui.group;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.entity.AddrList;
import com.zalteno.ccoocity.entity.BaseCallBackEntity;
import com.zalteno.ccoocity.entity.I_PersonInfoListEntity;
import com.zalteno.ccoocity.manager.SocketManager2;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.JsonUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.FixedListText;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择收货人列表
 * 
 */
public class PersonInfoListFragment extends Fragment {

	private ListView mListView;
	private TextView tvTitle;
	private TextView tvRight;
	private TextView tvBack;
	private View rootView;
	private View loadMoreView;

	/**
	 * page is the page most recently requested and sent as curPage; pageSum is the page count that
	 * setListData derives from the server's total count.
	 */
	private int page = 1, pageSum = 1;
	private List<AddrList> list = new ArrayList<AddrList>();
	private MyListAdapter mListAdapter = null;
	/**
	 * Whether the current list request appends to list (true, next page) or replaces it (false).
	 */
	private boolean mIsNext;
	private TextView tvSumbit;
	private SocketManager2 manager;
	/**
	 * FlagDelete shows each row's delete button; isCheck allows a row tap to open the editor. The
	 * delete toggle always sets the two to opposite values.
	 */
	private boolean FlagDelete = false;
	private boolean isCheck = true;
	private LinearLayout ll_loading, ll_fail;

	/**
	 * The handler reads flag when a reply arrives, so it reflects whichever request was sent most
	 * recently.
	 */
	private int GETLISTFLAG = 0;
	private int DELETEFLAG = 1;
	private int SETDEFAULTFLAG = 2;
	private int flag = GETLISTFLAG;

	// 删除地址时确定一条信息删除后集合中删除这条信息,而不是该条信息的下一条信息
	private int mDeletePosition;

	private MyProgressDialog progress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.personinfo_list, container, false);

		// init must run first, because setListener and RequestData use the views and the manager
		// it creates.
		init();
		setListener();
		RequestData(false);

		return rootView;
	}

	private void init() {
		tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvTitle.setText("选择收货人信息");
		tvBack = (TextView) rootView.findViewById(R.id.tv_back);
		rootView.findViewById(R.id.personinfo).setVisibility(View.GONE);
		tvRight = (TextView) rootView.findViewById(R.id.tv_right);
		tvRight.setText("删除");
		tvRight.setVisibility(View.VISIBLE);
		tvSumbit = (TextView) rootView.findViewById(R.id.tv_submit);
		mListView = (ListView) rootView.findViewById(R.id.listview_person);
		loadMoreView = LayoutInflater.from(getActivity())
				.inflate(R.layout.footview, null);
		mListView.addFooterView(loadMoreView);
		// Marks the footer clickable with no action, so taps on it stay on the footer instead of
		// reaching the list's item-click listener, where list.get(position) has no entry for it.
		loadMoreView.setOnClickListener(null);
		// The manager delivers its replies to handler with what values 0 (reply string in obj), -1
		// or -2.
		manager = new SocketManager2(handler);

		ll_loading= (LinearLayout) rootView.findViewById(R.id.ll_loading);
		ll_fail = (LinearLayout) rootView.findViewById(R.id.linear_fail);
		progress = new MyProgressDialog(getActivity(),getResources().getString(R.string.loading));
	}

	private void setListener() {
		tvBack.setOnClickListener(onClick);
		tvRight.setOnClickListener(onClick);
		tvSumbit.setOnClickListener(onClick);
		ll_fail.setOnClickListener(onClick);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Replies can arrive after the fragment has been detached, and getActivity() would
			// then be null for the Toasts and views below.
			if (getActivity() == null) {
				return;
			}

			switch (msg.what) {
			case 0:

				// List loads use the inline ll_loading view, while delete and set-default show the
				// progress dialog, so flag decides which one to hide.
				if (flag==GETLISTFLAG) {
					ll_loading.setVisibility(View.GONE);
				}else {
					progress.closeProgressDialog();
				}
				
				String result = (String) msg.obj;
				BaseCallBackEntity en = JsonUtils.result(result,
						I_PersonInfoListEntity.class);
				// A reply that cannot be parsed is handled by calling handleMessage directly with
				// what -2, which runs the failure branch synchronously.
				if (en == null) {
					handleMessage(obtainMessage(-2));
					break;
				}
				int logicResult2 = en.getMessageList().getCode();
				// 1000 is the success code. Any other code shows the server's message and leaves
				// the list as it is.
				if (logicResult2 == 1000) {
					// After a default change the whole list is fetched again from page 1, since
					// the default markers of other rows may also change.
					if (flag==SETDEFAULTFLAG) {
						ll_loading.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						page = 1;
						RequestData(false);
					}else if (flag==DELETEFLAG) {
						// Removes the row at the position saved in delete() instead of fetching
						// the list again.
						list.remove(mDeletePosition);
						if (list.size()==0) {
							mListView.setVisibility(View.GONE);
							ll_fail.setVisibility(View.VISIBLE);
						}
						mListAdapter.notifyDataSetChanged();
					}else {
						// A count of 0 shows the empty text in place of both the list and the
						// failure view.
						if (en.getCount() != 0) {
							setListData((I_PersonInfoListEntity) en);
							rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
						}else {
							rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
							ll_fail.setVisibility(View.GONE);
							mListView.setVisibility(View.GONE);
							
						}
					}
				} else {
					Toast.makeText(
							getActivity(),
							en.getMessageList().getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;

			case -2:

				if (flag==GETLISTFLAG) {
					ll_loading.setVisibility(View.GONE);
					ll_fail.setVisibility(View.VISIBLE);
					// Undoes the page++ done in getView, so the next load asks for the same page
					// again. Only list loads do this.
					if (page > 1) page--;
				}else {
					progress.closeProgressDialog();
				}
				//操作不成功
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.connect_fail),
						Toast.LENGTH_SHORT).show();
				break;
			case -1:
				if (flag==GETLISTFLAG) {
					ll_loading.setVisibility(View.GONE);
					ll_fail.setVisibility(View.VISIBLE);
					if (page > 1) page--;
				}else {
					progress.closeProgressDialog();
				}
				//操作不成功
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.net_not_open),
						Toast.LENGTH_SHORT).show();
				
				break;

			default:
				break;
			}

		};
	};

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.linear_fail:
				// A retry always starts again from the first page and replaces the list.
				page=1;
				ll_loading.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
				RequestData(false);
				break;

			case R.id.tv_submit:
				Intent intentPersonInfo = new Intent(getActivity(),
						SubPageActivity.class);
				Bundle bundlePersonInfo = new Bundle();
				bundlePersonInfo.putInt("what", SubPageActivity.PERSONINFO);
				// Opens the sub page with ISADDRESS 0 and no address id. A row tap instead sends 1
				// plus resultAddrID.
				bundlePersonInfo.putInt("ISADDRESS", 0);
				intentPersonInfo.putExtras(bundlePersonInfo);
				// Called on the activity, so the result goes to the hosting activity's
				// onActivityResult rather than straight to this fragment's.
				getActivity().startActivityForResult(intentPersonInfo, 0);
				break;

			case R.id.tv_back:
				getActivity().finish();
				break;

			case R.id.tv_right:

				// Delete mode can only be switched on when rows exist. This case then falls
				// through to default, which just breaks.
				if (list.size() > 0) {
					if (FlagDelete) {
						FlagDelete = false;
						isCheck = true;
						tvRight.setText("删除");
						mListAdapter.notifyDataSetChanged();
					} else {
						FlagDelete = true;
						isCheck = false;
						tvRight.setText("取消");
						mListAdapter.notifyDataSetChanged();
					}
				}
			default:
				break;
			}
		}
	};

	/**
	 * 获取收货人信息列表
	 * 
	 * @param isNext
	 */
	private void RequestData(boolean isNext) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("userName",
					new PublicUtils(getActivity()
							.getApplicationContext()).getUserName());
			// Callers set page before calling, so this sends whichever page they chose.
			jo.put("curPage", page);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// Set before sending, so the reply is handled as a list load rather than a delete or
		// default change.
		flag = GETLISTFLAG;
		mIsNext = isNext;
		String params = Parameter.createParam(
				"PHSocket_GetMyAddrList", jo);

		manager.request(params, 0);
	}

	/**
	 * 设置收货地址列表
	 * 
	 * @param entity
	 */
	private void setListData(I_PersonInfoListEntity entity) {

		List<AddrList> mList;

		if (entity.getServerInfo() == null) {
			mList = null;
			pageSum = 1;
		} else {
			mList = entity.getServerInfo();

			// Assumes ten rows per page. For example, a count of 25 gives 25/10 + 1 = 3 pages.
			pageSum = entity.getCount() / 10 + 1;
		}

		if (mList == null) {

			mListView.setVisibility(View.GONE);

		} else {
			mListView.setVisibility(View.VISIBLE);
			ll_fail.setVisibility(View.GONE);
			// An earlier load that went past pageSum may have removed the footer, so it is added
			// back here.
			if (mListView.getFooterViewsCount() < 1) {
				mListView.addFooterView(loadMoreView);
			}

			if (mIsNext) { // 加载下一页需要添加的内容
				list.addAll(mList);
			} else { // 再次请求时需要还原需要初始的功能
				if (list != null) { // 在总数据不为空的情况下将数据移除
					list.removeAll(list);
				}
				// On a fresh load, the list field now points at the server's list object, and the
				// adapter reads rows through that field.
				list = mList;
			}

			if (list.size() == 0) {
				mListView.setVisibility(View.GONE);
				ll_fail.setVisibility(View.VISIBLE);
			} else {
				mListView.setVisibility(View.VISIBLE);
				ll_fail.setVisibility(View.GONE);
			}

			// The adapter and the item-click listener are created on the first successful load
			// only. Later loads just notify the adapter.
			if (mListView.getAdapter() == null) {
				mListAdapter = new MyListAdapter();
				mListView.setAdapter(mListAdapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								if (isCheck) {
									Intent intentPersonInfo = new Intent(
											getActivity(),
											SubPageActivity.class);
									Bundle bundlePersonInfo = new Bundle();
									bundlePersonInfo.putInt("what", SubPageActivity.PERSONINFO);
									bundlePersonInfo.putInt("ISADDRESS", 1);
									bundlePersonInfo.putInt("resultAddrID",
											list.get(position).getAddrID());
									intentPersonInfo
											.putExtras(bundlePersonInfo);
									startActivityForResult(intentPersonInfo, 0);
								}

							}
						});
			} else {
				mListAdapter.notifyDataSetChanged();
			}

			// Once page passes pageSum the footer is removed. On the last page it stays, but shows
			// tv_full instead of the loading indicator.
			if (page > pageSum) { // 判断当前页超过总页数时将FooterView隐藏
				mListView.removeFooterView(loadMoreView);
			} else if (page == pageSum) {
				loadMoreView.findViewById(R.id.ll_load)
						.setVisibility(View.GONE);
				loadMoreView.findViewById(R.id.tv_full).setVisibility(
						View.VISIBLE);

			}
		}
	}

	public class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as no rows.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View v = convertView;
			if (convertView == null) {
				v = LayoutInflater.from(getActivity()).inflate(
						R.layout.personinfo_item, null);
			}

			TextView tvName = (TextView) v.findViewById(R.id.tv_name);
			TextView tvPhone = (TextView) v.findViewById(R.id.tv_phone);
			TextView tvProvince = (TextView) v.findViewById(R.id.tv_province);
			TextView tvAddress = (TextView) v.findViewById(R.id.tv_address);
			TextView tvPostNum = (TextView) v.findViewById(R.id.tv_postnum);

			// The address string is split on commas and fills name, province, address, post number
			// and phone in that order. For example, "A,B" sets name A and province B and leaves
			// the other fields untouched.
			String[] array = list.get(position).getAddress().split(",");
			switch (array.length) {
			case 1:
				tvName.setText(array[0]);
				break;
			case 2:
				tvName.setText(array[0]);
				tvProvince.setText(array[1]);
				break;
			case 3:
				tvName.setText(array[0]);
				tvProvince.setText(array[1]);
				tvAddress.setText(array[2]);
				break;
			case 4:
				tvName.setText(array[0]);
				tvProvince.setText(array[1]);
				tvAddress.setText(array[2]);
				tvPostNum.setText(array[3]);
				break;
			case 5:
				tvName.setText(array[0]);
				tvProvince.setText(array[1]);
				tvAddress.setText(array[2]);
				tvPostNum.setText(array[3]);
				tvPhone.setText(array[4]);
				break;
			default:
				break;
			}

			// The delete button is shown only while delete mode is on.
			TextView tvDelete = (FixedListText) v.findViewById(R.id.tv_delete);
			if (FlagDelete) {
				tvDelete.setVisibility(View.VISIBLE);
			} else {
				tvDelete.setVisibility(View.GONE);
			}

			tvDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					progress.showProgressDialog();
					// position is captured when the row is bound and is stored by delete() for the
					// handler to remove.
					delete(position, list.get(position).getAddrID());
				}
			});

			TextView tvDefault = (FixedListText) v
					.findViewById(R.id.tv_default);

			// The set-default button appears only on rows whose isDefault is 0.
			if (list.get(position).getIsDefault() == 0) {
				tvDefault.setVisibility(View.VISIBLE);
			} else {
				tvDefault.setVisibility(View.GONE);
			}

			tvDefault.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					progress.showProgressDialog();
					setDefault(list.get(position).getAddrID());
				}
			});

			// Binding the last row starts the next page load. For example, with page 1 and pageSum
			// 3, page becomes 2 and is requested with isNext true. A failure moves page back in
			// the handler.
			if (page < pageSum && position == list.size() - 1) {
				page++;
				RequestData(true);
			}

			return v;
		}
	}

	/**
	 * 删除地址
	 * @param position
	 * @param addrId
	 */
	private void delete(int position, int addrId){
		JSONObject jo = new JSONObject();
		try {
			jo.put("addrID", addrId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// flag and the position are set before sending so the reply removes the right row.
		flag = DELETEFLAG;
		mDeletePosition = position;
		String params = Parameter.createParam("PHSocket_SetMyAddrDel", jo);
		manager.request(params, 0);
	}

	/**
	 * 设置默认收货人
	 * @param addId
	 */
	private void setDefault(int addId){
		JSONObject jo = new JSONObject();
		try {
			jo.put("userName",
					new PublicUtils(getActivity()
							.getApplicationContext()).getUserName());
			jo.put("addrID", addId);

		} catch (JSONException e) {		
			e.printStackTrace();
		}
		
		// No position is kept, because a successful reply reloads the whole list.
		flag = SETDEFAULTFLAG;
		
		String params = Parameter.createParam("PHSocket_SetMyAddrDefault", jo);
		manager.request(params, 0);
	}

	// 添加/修改地址后重新刷新地址列表
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 110 is the result code this fragment treats as an add or edit done. It reloads from page
		// 1 and replaces the current rows.
		if (resultCode == 110) {
			ll_loading.setVisibility(View.VISIBLE);
			page = 1;
			RequestData(false);
		}
	}
	
}
