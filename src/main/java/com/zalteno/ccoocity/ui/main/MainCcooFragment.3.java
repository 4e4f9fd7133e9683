package com.zalteno.ccoocity.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.baby.BabyInfoActivity;
import com.zalteno.ccoocity.ui.baby.BabyListMainActivity;
import com.zalteno.ccoocity.ui.main.info.MainCarInfo;
import com.zalteno.ccoocity.ui.main.info.MainCoverInfo;
import com.zalteno.ccoocity.ui.main.info.MainFangchanInfo;
import com.zalteno.ccoocity.ui.main.info.MainHouseInfo;
import com.zalteno.ccoocity.ui.main.info.MainHuodongInfo;
import com.zalteno.ccoocity.ui.main.info.MainJobInfo;
import com.zalteno.ccoocity.ui.main.info.MainLuntanInfo;
import com.zalteno.ccoocity.ui.main.info.MainNewsInfo;
import com.zalteno.ccoocity.ui.main.info.MainQuanziInfo;
import com.zalteno.ccoocity.ui.main.info.MainTiebaInfo;
import com.zalteno.ccoocity.ui.main.info.MainWenshiInfo;
import com.zalteno.ccoocity.ui.mall.bean.MallMainBean;
import com.zalteno.ccoocity.ui.mancover.ManCoverInfoActivity;
import com.zalteno.ccoocity.ui.mancover.ManCoverListMainActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverInfoActivity;
import com.zalteno.ccoocity.ui.my.cover.CoverListMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home feed fragment. Sections are switched on by the comma-separated OpenStr flags and by the
 * per-block *Open booleans, and every row is described by a type tag in list.
 */
public class MainCcooFragment extends Fragment implements View.OnClickListener {

	private View mainView;
	private ListView mainListView;
	private LayoutInflater inflater;
	private LinearLayout addLayout;

	/**
	 * Row type tags in display order, as filled by getCountMethod. Entries are never removed here.
	 */
	List list = new ArrayList();
	
	private List<MainHuodongInfo> dataHuodong = new ArrayList<MainHuodongInfo>();
	private List<MainNewsInfo> dataNews = new ArrayList<MainNewsInfo>();
	private List<MainCoverInfo> dataMm = new ArrayList<MainCoverInfo>();
	private List<MainCoverInfo> dataMan = new ArrayList<MainCoverInfo>();
	private List<MainCoverInfo> dataBb = new ArrayList<MainCoverInfo>();
	private List<MainTiebaInfo> dataTieba = new ArrayList<MainTiebaInfo>();
	private List<MainQuanziInfo> dataQuanzi = new ArrayList<MainQuanziInfo>();
	private List<MainWenshiInfo> dataWenshi = new ArrayList<MainWenshiInfo>();
	private List<MainLuntanInfo> dataLuntan = new ArrayList<MainLuntanInfo>();
	private List<MainCarInfo> dataCar = new ArrayList<MainCarInfo>();
	private List<MainHouseInfo> dataHouse = new ArrayList<MainHouseInfo>();
	private List<MainJobInfo> dataJob = new ArrayList<MainJobInfo>();
	private List<MainFangchanInfo> dataFangchan = new ArrayList<MainFangchanInfo>();

	private MallMainBean giftBean = null;

	private String OpenStr = "";

	private boolean newsOpen = true, huodongOpen = true, mmOpen = true,
			manOpen = true, bbOpen = true, tiebaOpen = true, huatiOpen = true,
			quanziOpen = true, wenshiOpen = true, luntanOpen = true, carOpen = true,
			houseOpen = true, jiajuOpen = true, jobOpen = true,
			fangchanOpen = true, classOpen = true, utilOpen = true;

	Intent intent;

	/**
	 * Per-block row offsets: 0 huodong, 1 tieba, 2 luntan, 3 quanzi, 4 wenshi, 5 mm, 6 man, 7 bb,
	 * 8 car, 9 house, 10 jiaju, 11 job, 12 fangchan, 14 class, 15 utils. Slot 13 is only ever
	 * filled by the spreading loops.
	 */
	Integer[] countArray = new Integer[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0 };
	int count = 0;

	private void parserResultMain2(String result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				// With org.json, getString throws rather than returning null, so a missing
				// ServerInfo ends in the catch block, not in a skipped branch.
				if (jsonObject.getString("ServerInfo") != null) {
					JSONObject info = jsonObject.getJSONObject("ServerInfo");
					// giftBean is replaced before the array is read. An empty gift list, or a
					// failure after this point, leaves a fresh bean with no fields set.
					giftBean = new MallMainBean();
					JSONArray giftArray = info
							.getJSONObject("giftInfoList").getJSONArray(
									"giftInfoList");
					if (giftArray.length() > 0) {
						// Only the first gift is kept. Any missing key makes get() throw, and the
						// remaining fields stay unset.
						JSONObject giftJson = giftArray.optJSONObject(0);

						giftBean.setId(giftJson.get("Id").toString());
						giftBean.setTime(giftJson.get("Time").toString());
						giftBean.setTitle(giftJson.get("Title").toString());
						giftBean.setHoliday(giftJson.get("Holiday").toString());
						giftBean.setImage(giftJson.get("Image").toString());
						giftBean.setColor(giftJson.get("Color").toString());
						giftBean.setStime(giftJson.get("Stime").toString());
						giftBean.setEtime(giftJson.get("Etime").toString());
						giftBean.setCoin(giftJson.get("Coin").toString());
						giftBean.setIntegral(giftJson.get("Integral")
								.toString());
						giftBean.setVirtualID(giftJson.get("VirtualID")
								.toString());
						giftBean.setVirtualGiftID(giftJson.get("VirtualGiftID")
								.toString());
						giftBean.setVirtualNum(giftJson.get("VirtualNum")
								.toString());
						giftBean.setLevel(giftJson.get("Level").toString());
						giftBean.setIsUser(giftJson.get("IsUser").toString());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void setMainListView() {
		// This must run before setAdapter so the adapter sees the filled list and count. On older
		// platform versions addHeaderView also had to come before setAdapter.
		getCountMethod();
		mainListView.addHeaderView(mainView);
		mainListView.setAdapter(new MyMainAdapter());
	}

	/**
	 * Builds the row tags and returns the row total. count and list are not reset, so each call
	 * appends to the results of earlier calls.
	 */
	public int getCountMethod() {
		String[] open = OpenStr.split(",");
		// Indexes 0 to 4 are read below. Fewer flags, including an empty OpenStr, add nothing and
		// return the current count.
		if (open.length >= 5) {
			// Sections are added in flag order 0, 2, 1, 3, 4, not in index order.
			if (open[0].equals("1")) {

				count++;
				list.add("title1");

				if (newsOpen) {
					// Each data block takes one title2 row plus one row per item, hence size + 1.
					count += (dataNews.size() + 1);
					for (int i = 1; i <= (dataNews.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
						} else {
							list.add("news");
						}
					}
				}
				// Every later slot starts at the current total. Each block below then bumps its
				// own slot for its title rows and pushes its end total onto all later slots.
				for (int i = 0; i < countArray.length; i++) {
					countArray[i] = count;
				}

				if (huodongOpen) {
					// Example: 3 news and 2 huodong give count 1 + 4 = 5 before this block and 8
					// after it. countArray[0] becomes 6, which is the index of the first huodong
					// row, and slots 1 to 15 become 8.
					count += (dataHuodong.size() + 1);
					for (int i = 1; i <= (dataHuodong.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[0] = countArray[0] + 1;
						} else {
							list.add("huodong");
						}
					}
					for (int i = 1; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
			}

			if (open[2].equals("1")) {
				count++;
				list.add("title1");
				// The section title is counted into slot 1 as well, so the slot lands on the first
				// tieba item row.
				countArray[1] = countArray[1] + 1;

				if (tiebaOpen) {
					count += (dataTieba.size() + 1);
					for (int i = 1; i <= (dataTieba.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[1] = countArray[1] + 1;
						} else {
							list.add("tieba");
						}
					}
				}
				for (int i = 2; i < countArray.length; i++) {
					countArray[i] = count;
				}

				// Huati is a single row with no title2 and no slot of its own.
				if (huatiOpen) {
					count++;
					list.add("huati");
					for (int i = 2; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
				if (luntanOpen){
					count += (dataLuntan.size() + 1);
					for (int i = 1; i <= (dataLuntan.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[2] = countArray[2] + 1;
						} else {
							list.add("luntan");
						}
					}
					for (int i = 3; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
				if (quanziOpen) {
					count += (dataQuanzi.size() + 1);
					for (int i = 1; i <= (dataQuanzi.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[3] = countArray[3] + 1;
						} else {
							list.add("quanzi");
						}
					}
					for (int i = 4; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
				if (wenshiOpen) {
					count += (dataWenshi.size() + 1);
					for (int i = 1; i <= (dataWenshi.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[4] = countArray[4] + 1;
						} else {
							list.add("wenshi");
						}
					}
					for (int i = 5; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
			}
			if (open[1].equals("1")) {
				count++;
				list.add("title1");
				countArray[5] = countArray[5] + 1;

				if (mmOpen) {
					count += (dataMm.size() + 1);
					for (int i = 1; i <= (dataMm.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[5] = countArray[5] + 1;
						} else {
							list.add("mm");
						}
					}
				}
				for (int i = 6; i < countArray.length; i++) {
					countArray[i] = count;
				}
				if (manOpen) {
					count += (dataMan.size() + 1);
					for (int i = 1; i <= (dataMan.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[6] = countArray[6] + 1;
						} else {
							list.add("man");
						}
					}
					for (int i = 7; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
				if (bbOpen) {
					count += (dataBb.size() + 1);
					for (int i = 1; i <= (dataBb.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[7] = countArray[7] + 1;
						} else {
							list.add("bb");
						}
					}
					for (int i = 8; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
			}
			if (open[3].equals("1")) {
				count++;
				list.add("title1");
				countArray[8] = countArray[8] + 1;

				if (carOpen) {
					count += (dataCar.size() + 1);
					for (int i = 1; i <= (dataCar.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[8] = countArray[8] + 1;
						} else {
							list.add("car");
						}
					}
				}
				for (int i = 9; i < countArray.length; i++) {
					countArray[i] = count;
				}

				if (houseOpen) {
					count += (dataHouse.size() + 1);
					for (int i = 1; i <= (dataHouse.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[9] = countArray[9] + 1;
						} else {
							list.add("house");
						}
					}
					for (int i = 10; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}

				// Jiaju always takes exactly two rows, a title2 and one jiaju row, and does not
				// depend on any data list.
				if (jiajuOpen) {
					count++;
					count++;
					list.add("title2");
					countArray[10] = countArray[10] + 1;

					list.add("jiaju");
					for (int i = 11; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
			}

			if (open[4].equals("1")) {
				count++;
				list.add("title1");
				countArray[11] = countArray[11] + 1;
				if (jobOpen) {
					count += (dataJob.size() + 1);
					for (int i = 1; i <= (dataJob.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[11] = countArray[11] + 1;
						} else {
							list.add("job");
						}
					}

				}
				for (int i = 12; i < countArray.length; i++) {
					countArray[i] = count;
				}
				if (fangchanOpen) {
					count += (dataFangchan.size() + 1);
					for (int i = 1; i <= (dataFangchan.size() + 1); i++) {
						if (i == 1) {
							list.add("title2");
							countArray[12] = countArray[12] + 1;
						} else {
							list.add("fangchan");
						}
					}
					for (int i = 13; i < countArray.length; i++) {
						countArray[i] = count;
					}
				}
				if (classOpen) {
					count++;
					list.add("class");
					// Unlike the data blocks, this slot holds the count after its own row, which
					// is one past the class row index.
					countArray[14] = count;
				}
				if (utilOpen) {
					count++;
					list.add("utils");
					countArray[15] = count;
				}
			} else {
				// When flag 4 is off, utilOpen alone still adds the whole job, fangchan, class and
				// utils section with the same layout.
				if (utilOpen) {
					count++;
					list.add("title1");
					countArray[11] = countArray[11] + 1;
					if (jobOpen) {
						count += (dataJob.size() + 1);
						for (int i = 1; i <= (dataJob.size() + 1); i++) {
							if (i == 1) {
								list.add("title2");
								countArray[11] = countArray[11] + 1;
							} else {
								list.add("job");
							}
						}
					}
					for (int i = 12; i < countArray.length; i++) {
						countArray[i] = count;
					}
					if (fangchanOpen) {
						count += (dataFangchan.size() + 1);
						for (int i = 1; i <= (dataFangchan.size() + 1); i++) {
							if (i == 1) {
								list.add("title2");
								countArray[12] = countArray[12] + 1;
							} else {
								list.add("fangchan");
							}
						}
						for (int i = 13; i < countArray.length; i++) {
							countArray[i] = count;
						}
					}

					if (classOpen) {
						count++;
						list.add("class");
						countArray[14] = count;
					}
					if (utilOpen) {
						count++;
						list.add("utils");
						countArray[15] = count;
					}
				}
			}
		}

		return count;
	}

	private void setPerson() {
		// Builds the mm, man and bb panel and appends it to addLayout. A closed section's panel is
		// hidden with GONE (8).
		View view = (View) inflater.inflate(R.layout.main_person_layout, null);
		final LinearLayout mmLayout = (LinearLayout) view
				.findViewById(R.id.mm_layout);
		final LinearLayout manLayout = (LinearLayout) view
				.findViewById(R.id.man_layout);
		final LinearLayout bbLayout = (LinearLayout) view
				.findViewById(R.id.bb_layout);

		final ListView girlListView = (ListView) view
				.findViewById(R.id.main_girl_listview);
		final ListView manListView = (ListView) view
				.findViewById(R.id.main_boy_listview);
		final ListView bobyliListView = (ListView) view
				.findViewById(R.id.main_baby_listview);

		final TextView mmMore = (TextView) view.findViewById(R.id.mm_more);

		final TextView bbMore = (TextView) view.findViewById(R.id.bb_more);

		if (bbOpen) {
			bobyliListView.setAdapter(new PersonAdapter(dataBb, 0));
			bobyliListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Intent intent = new Intent(getActivity(),
									BabyInfoActivity.class);
							// arg2 is used directly as the index into dataBb. The same holds for
							// dataMan and dataMm below.
							intent.putExtra("id", dataBb.get(arg2).getId());
							startActivity(intent);
						}
					});
			bbMore.setOnClickListener(this);

		} else {
			bbLayout.setVisibility(8);
		}

		if (manOpen) {
			manListView.setAdapter(new PersonAdapter(dataMan, 2));
			manListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Intent intent = new Intent(getActivity(),
									ManCoverInfoActivity.class);
							intent.putExtra("id", dataMan.get(arg2).getId());
							startActivity(intent);
						}
					});

		} else {
			manLayout.setVisibility(8);
		}

		if (mmOpen) {

			girlListView.setAdapter(new PersonAdapter(dataMm, 1));
			girlListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Intent intent = new Intent(getActivity(),
									CoverInfoActivity.class);
							intent.putExtra("id", dataMm.get(arg2).getId());
							startActivity(intent);
						}
					});
			mmMore.setOnClickListener(this);
		} else {
			mmLayout.setVisibility(8);
		}

		// A view keeps only one click listener, so these replace the fragment listener set above
		// on mm_more and bb_more. They are attached even when those panels are hidden.
		view.findViewById(R.id.mm_more).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								CoverListMainActivity.class));
					}
				});
		// ggmore gets its listener whether or not manOpen is set.
		view.findViewById(R.id.ggmore).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								ManCoverListMainActivity.class));
					}
				});
		view.findViewById(R.id.bb_more).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(),
								BabyListMainActivity.class));
					}
				});
		addLayout.addView(view);
	}
}
