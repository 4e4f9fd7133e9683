/*
 * Fetches the home navigation entries for the current city and adds them to a given LinearLayout
 * as up to four stacked blocks. addView posts a request built by creatParams, and the handler made
 * in the constructor receives the reply. parserResult then sorts each entry by its NType into
 * data1 to data4, and setData inflates one block per non-empty list and appends it to layout. The
 * four lists are fields shared by parsing, rendering and the grid adapters, so rendering must
 * follow parsing. Each shown entry gets a click listener that passes its NId, UrlType, Url and
 * Title to PageTurnUtils.turnPage.
 */
package com.zalteno.ccoocity.ui.main.mainTool;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.info.MainNavInfo;
import com.zalteno.ccoocity.util.PageTurnUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainNavAddTool {

	/**
	 * Parent container. Blocks are appended after any children it already holds, in the order type
	 * 0, 1, 2, 3.
	 */
	private LinearLayout layout;
	private LayoutInflater inflater;
	/**
	 * Loader obtained from PublicUtils that puts each entry's Icon into an ImageView; only the
	 * image-bearing blocks and grid cells use it.
	 */
	private ImageFetcher imageFetcher;
	private PublicUtils utils;
	private Context context;
	/**
	 * Built once in the constructor and passed to every request, so each reply runs the same
	 * parse-then-render path.
	 */
	private HttpParamsTool.PostHandler handler;
	
	/**
	 * Entries bucketed by NType: data1 holds "0", data2 "1", data3 "2" and data4 "3", and any
	 * other value is dropped. No code here clears these lists, so a second reply is appended to
	 * what the first left, and setData renders from the combined lists.
	 */
	private List<MainNavInfo> data1 = new ArrayList<MainNavInfo>();
	private List<MainNavInfo> data2 = new ArrayList<MainNavInfo>();
	private List<MainNavInfo> data3 = new ArrayList<MainNavInfo>();
	private List<MainNavInfo> data4 = new ArrayList<MainNavInfo>();
	
	/**
	 * Only wires up helpers and the callback; no request is sent until addView is called.
	 */
	public MainNavAddTool(LinearLayout layout,Context context) {
		this.layout =layout;
		this.context = context;
		utils = new PublicUtils(context);
		imageFetcher = utils.getFetcher();
		inflater = LayoutInflater.from(context);
		
		handler = new HttpParamsTool.PostHandler() {

			@Override
			public void onSuccess(String arg0) {
				// Parsing must finish before setData, because setData reads only the four lists. A
				// reply that fails part way keeps the entries parsed before the failure, and
				// setData still adds blocks for whichever lists are non-empty.
				super.onSuccess(arg0);
				parserResult(arg0);
				setData();
			}

			@Override
			public void onFinish() {
				// Finish and failure do nothing beyond the base handler, so a failed request adds
				// no block and the layout keeps its current children.
				super.onFinish();
			}

			@Override
			public void onFailure(Throwable arg0) {
				super.onFailure(arg0);
			}
		};
	}
	
	/**
	 * Sends the request only; the views are added later from the handler's onSuccess, not by this
	 * call itself.
	 */
	public void addView() {
		HttpParamsTool.Post(creatParams(), handler, context);
	}
	
	/**
	 * Builds the request body, a JSON object whose only key siteID carries the city id from
	 * PublicUtils, wrapped by Parameter.createnewsParam with the service action name. If put
	 * throws, the error is printed and the object is sent without siteID.
	 */
	private String creatParams() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("siteID", utils.getCityId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String params = Parameter.createnewsParam("PHSocket_GetHomeNavigationInfo", jo);
		return params;
	}
	
	/**
	 * Turns the reply text into MainNavInfo entries and ignores a null reply. Malformed JSON or a
	 * missing key throws into the catch, so entries read before the failure stay in their lists
	 * and the rest of the array is skipped. For example, if entry 3 of 5 lacks Memo, entries 1 and
	 * 2 are kept and entries 3 to 5 are lost.
	 */
	private void parserResult(String result) {
		if (result != null){
			try {
				JSONObject jsonObject = new JSONObject(result);
				// An absent ServerInfo key makes getString throw, and the catch below absorbs it,
				// leaving all four lists unchanged.
				if (jsonObject.getString("ServerInfo") != null) {
					JSONArray array = jsonObject.getJSONArray("ServerInfo");
					for (int i = 0; i < array.length(); i++) {
						// Array order is kept within each list, so the order in the reply decides
						// which entry fills slot 1, slot 2 and so on.
						JSONObject info = array.getJSONObject(i);
						// All nine fields are required and read as strings. getString also turns a
						// JSON number into its text, so an NType of 1 and one of "1" both match
						// the tests below.
						String NType = info.getString("NType");
						String Title = info.getString("Title");
						String Memo = info.getString("Memo");
						String Color = info.getString("Color");
						String UrlType = info.getString("UrlType");
						String Url = info.getString("Url");
						String NId = info.getString("NId");
						String IconStyle = info.getString("IconStyle");
						String Icon = info.getString("Icon");
						
						MainNavInfo in = new MainNavInfo(NType,Title,Memo,Color,UrlType,Url,NId,IconStyle,Icon);
						// NType decides which navigation block the entry is shown in
						if (in.getNType().equals("0")) {
							data1.add(in);
						}else if (in.getNType().equals("1")) {
							data2.add(in);
						}else if (in.getNType().equals("2")) {
							data3.add(in);
						}else if (in.getNType().equals("3")) {
							data4.add(in);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds one block per non-empty list and appends it to layout. Each block's layout file holds
	 * a fixed set of numbered slots: entry i fills slot i and makes it visible. Entries past the
	 * last slot are not shown, and slots past the list size keep the visibility given in the
	 * layout file.
	 */
	private void setData() {
		if (data1.size()>0) {
			// Type 0 shows only its first entry, as a single line of text. Later type 0 entries
			// are parsed but not rendered, and the whole inflated view is the click target.
			View view = inflater.inflate(R.layout.main_type_nav1_layout, null);
			TextView text = (TextView)view.findViewById(R.id.textview);
			text.setText(data1.get(0).getTitle());
			// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". Any text it rejects
			// throws IllegalArgumentException, which ends setData before this block and every
			// later block are added. The same holds for each parseColor call below.
			text.setTextColor(Color.parseColor(data1.get(0).getColor()));
			// Unlike the other blocks, this listener reads data1.get(0) at click time instead of
			// capturing it. The list is only ever appended to, so index 0 is still the same entry
			// when the click happens.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(data1.get(0).getNId(), data1.get(0).getUrlType(),
							data1.get(0).getUrl(), data1.get(0).getTitle(), context);
				}
			});
			// The view was inflated with a null parent, so its root layout_ attributes are not
			// applied and layout uses its own default layout parameters for it.
			layout.addView(view);
		}
		// Type 1 block: up to six slots, each showing a coloured title and the memo text, with no
		// image.
		if (data2.size()>0) {
			View view = inflater.inflate(R.layout.main_type_nav3_layout, null);

			// Captured as final so each listener keeps its own entry, regardless of later appends
			// to data2.
			final MainNavInfo info = data2.get(0);
			LinearLayout layout1 = (LinearLayout)view.findViewById(R.id.layout1);
			TextView title1 = (TextView)view.findViewById(R.id.title1);
			TextView content1 = (TextView)view.findViewById(R.id.content1);
			// A slot is made visible only when an entry exists for it.
			layout1.setVisibility(View.VISIBLE);
			title1.setTextColor(Color.parseColor(info.getColor()));
			title1.setText(info.getTitle());
			content1.setText(info.getMemo());
			layout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(info.getNId(), info.getUrlType(),
							info.getUrl(), info.getTitle(), context);
					
				}
			});
			
			// Each further slot is filled only once the list reaches that size, so with 2 entries
			// only slots 1 and 2 are set.
			if (data2.size()>=2) {
				final MainNavInfo info2 = data2.get(1);
				LinearLayout layout2 = (LinearLayout)view.findViewById(R.id.layout2);
				TextView title2 = (TextView)view.findViewById(R.id.title2);
				TextView content2 = (TextView)view.findViewById(R.id.content2);
				layout2.setVisibility(View.VISIBLE);
				title2.setTextColor(Color.parseColor(info2.getColor()));
				title2.setText(info2.getTitle());
				content2.setText(info2.getMemo());
				layout2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info2.getNId(), info2.getUrlType(),
								info2.getUrl(), info2.getTitle(), context);
						
					}
				});
			}
			
			if (data2.size()>=3) {
				final MainNavInfo info3 = data2.get(2);
				LinearLayout layout3 = (LinearLayout)view.findViewById(R.id.layout3);
				TextView title3 = (TextView)view.findViewById(R.id.title3);
				TextView content3 = (TextView)view.findViewById(R.id.content3);
				layout3.setVisibility(View.VISIBLE);
				title3.setTextColor(Color.parseColor(info3.getColor()));
				title3.setText(info3.getTitle());
				content3.setText(info3.getMemo());
				layout3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info3.getNId(), info3.getUrlType(),
								info3.getUrl(), info3.getTitle(), context);
						
					}
				});
			}
			
			// bottom_lay2 is revealed from the fourth entry on. With three or fewer entries it
			// keeps the visibility set in the layout file.
			if (data2.size()>=4) {
				view.findViewById(R.id.bottom_lay2).setVisibility(View.VISIBLE);
				final MainNavInfo info4 = data2.get(3);
				LinearLayout layout4 = (LinearLayout)view.findViewById(R.id.layout4);
				TextView title4 = (TextView)view.findViewById(R.id.title4);
				TextView content4 = (TextView)view.findViewById(R.id.content4);
				layout4.setVisibility(View.VISIBLE);
				title4.setTextColor(Color.parseColor(info4.getColor()));
				title4.setText(info4.getTitle());
				content4.setText(info4.getMemo());
				layout4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info4.getNId(), info4.getUrlType(),
								info4.getUrl(), info4.getTitle(), context);
						
					}
				});
			}
			if (data2.size()>=5) {
				final MainNavInfo info5 = data2.get(4);
				LinearLayout layout5 = (LinearLayout)view.findViewById(R.id.layout5);
				TextView title5 = (TextView)view.findViewById(R.id.title5);
				TextView content5 = (TextView)view.findViewById(R.id.content5);
				layout5.setVisibility(View.VISIBLE);
				title5.setTextColor(Color.parseColor(info5.getColor()));
				title5.setText(info5.getTitle());
				content5.setText(info5.getMemo());
				layout5.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info5.getNId(), info5.getUrlType(),
								info5.getUrl(), info5.getTitle(), context);
						
					}
				});
			}
			// Slot 6 is the last one in this block; a seventh or later type 1 entry is parsed but
			// not shown.
			if (data2.size()>=6) {
				final MainNavInfo info6 = data2.get(5);
				LinearLayout layout6 = (LinearLayout)view.findViewById(R.id.layout6);
				TextView title6 = (TextView)view.findViewById(R.id.title6);
				TextView content6 = (TextView)view.findViewById(R.id.content6);
				layout6.setVisibility(View.VISIBLE);
				title6.setTextColor(Color.parseColor(info6.getColor()));
				title6.setText(info6.getTitle());
				content6.setText(info6.getMemo());
				layout6.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info6.getNId(), info6.getUrlType(),
								info6.getUrl(), info6.getTitle(), context);	
					}
				});
			}
			layout.addView(view);
		}
		
		// Type 2 block: up to eight slots, each showing an icon loaded through imageFetcher and a
		// coloured title, with no memo text.
		if (data3.size()>0) {
			View view = inflater.inflate(R.layout.main_type_nav4_layout, null);

			final MainNavInfo info = data3.get(0);
			LinearLayout layout1 = (LinearLayout)view.findViewById(R.id.layout1);
			ImageView image1 = (ImageView)view.findViewById(R.id.image1);
			TextView title1 = (TextView)view.findViewById(R.id.title1);
			layout1.setVisibility(View.VISIBLE);
			imageFetcher.loadImage(info.getIcon(),image1);
			title1.setText(info.getTitle());
			title1.setTextColor(Color.parseColor(info.getColor()));
			layout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(info.getNId(), info.getUrlType(),
							info.getUrl(), info.getTitle(), context);
					
				}
			});
			
			if (data3.size()>=2) {
				final MainNavInfo info2 = data3.get(1);
				LinearLayout layout2 = (LinearLayout)view.findViewById(R.id.layout2);
				ImageView image2 = (ImageView)view.findViewById(R.id.image2);
				TextView title2 = (TextView)view.findViewById(R.id.title2);
				layout2.setVisibility(View.VISIBLE);
				imageFetcher.loadImage(info2.getIcon(),image2);
				title2.setText(info2.getTitle());
				title2.setTextColor(Color.parseColor(info2.getColor()));
				layout2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info2.getNId(), info2.getUrlType(),
								info2.getUrl(), info2.getTitle(), context);
						
					}
				});
			}
			
			if (data3.size()>=3) {
				final MainNavInfo info3 = data3.get(2);
				LinearLayout layout3 = (LinearLayout)view.findViewById(R.id.layout3);
				ImageView image3 = (ImageView)view.findViewById(R.id.image3);
				TextView title3 = (TextView)view.findViewById(R.id.title3);
				layout3.setVisibility(View.VISIBLE);
				imageFetcher.loadImage(info3.getIcon(),image3);
				title3.setText(info3.getTitle());
				title3.setTextColor(Color.parseColor(info3.getColor()));
				layout3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info3.getNId(), info3.getUrlType(),
								info3.getUrl(), info3.getTitle(), context);
						
					}
				});
			}
			
			if (data3.size()>=4) {
				final MainNavInfo info4 = data3.get(3);
				LinearLayout layout4 = (LinearLayout)view.findViewById(R.id.layout4);
				ImageView image4 = (ImageView)view.findViewById(R.id.image4);
				TextView title4 = (TextView)view.findViewById(R.id.title4);
				layout4.setVisibility(View.VISIBLE);
				imageFetcher.loadImage(info4.getIcon(),image4);
				title4.setText(info4.getTitle());
				title4.setTextColor(Color.parseColor(info4.getColor()));
				layout4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info4.getNId(), info4.getUrlType(),
								info4.getUrl(), info4.getTitle(), context);
						
					}
				});
			}
			// In this block bottom_lay2 is revealed at the fifth entry rather than the fourth.
			// With 5 entries it is shown, and slots 6 to 8 keep their layout-file visibility.
			if (data3.size()>=5) {
				view.findViewById(R.id.bottom_lay2).setVisibility(View.VISIBLE);
				final MainNavInfo info5 = data3.get(4);
				LinearLayout layout5 = (LinearLayout)view.findViewById(R.id.layout5);
				ImageView image5 = (ImageView)view.findViewById(R.id.image5);
				TextView title5 = (TextView)view.findViewById(R.id.title5);
				layout5.setVisibility(View.VISIBLE);
				imageFetcher.loadImage(info5.getIcon(),image5);
				title5.setText(info5.getTitle());
				title5.setTextColor(Color.parseColor(info5.getColor()));
				layout5.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info5.getNId(), info5.getUrlType(),
								info5.getUrl(), info5.getTitle(), context);
						
					}
				});
			}
			if (data3.size()>=6) {
				final MainNavInfo info6 = data3.get(5);
				LinearLayout layout6 = (LinearLayout)view.findViewById(R.id.layout6);
				ImageView image6 = (ImageView)view.findViewById(R.id.image6);
				TextView title6 = (TextView)view.findViewById(R.id.title6);
				layout6.setVisibility(View.VISIBLE);
				imageFetcher.loadImage(info6.getIcon(),image6);
				title6.setText(info6.getTitle());
				title6.setTextColor(Color.parseColor(info6.getColor()));
				layout6.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info6.getNId(), info6.getUrlType(),
								info6.getUrl(), info6.getTitle(), context);	
					}
				});
			}
			if (data3.size()>=7) {
				final MainNavInfo info7 = data3.get(6);
				LinearLayout layout7 = (LinearLayout)view.findViewById(R.id.layout7);
				ImageView image7 = (ImageView)view.findViewById(R.id.image7);
				TextView title7 = (TextView)view.findViewById(R.id.title7);
				layout7.setVisibility(View.VISIBLE);
				imageFetcher.loadImage(info7.getIcon(),image7);
				title7.setText(info7.getTitle());
				title7.setTextColor(Color.parseColor(info7.getColor()));
				layout7.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info7.getNId(), info7.getUrlType(),
								info7.getUrl(), info7.getTitle(), context);	
					}
				});
			}
			// Slot 8 is the last one; entries past the eighth are not shown.
			if (data3.size()>=8) {
				final MainNavInfo info8 = data3.get(7);
				LinearLayout layout8 = (LinearLayout)view.findViewById(R.id.layout8);
				ImageView image8 = (ImageView)view.findViewById(R.id.image8);
				TextView title8 = (TextView)view.findViewById(R.id.title8);
				layout8.setVisibility(View.VISIBLE);
				imageFetcher.loadImage(info8.getIcon(),image8);
				title8.setText(info8.getTitle());
				title8.setTextColor(Color.parseColor(info8.getColor()));
				layout8.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info8.getNId(), info8.getUrlType(),
								info8.getUrl(), info8.getTitle(), context);	
					}
				});
			}
			layout.addView(view);
		}
		
		// Type 3 block: up to eight slots, each with title, memo and icon. The slots are
		// RelativeLayout containers, so the casts differ from the other blocks.
		if (data4.size()>0) {
			View view = inflater.inflate(R.layout.main_type_nav5_layout, null);

			final MainNavInfo info = data4.get(0);
			RelativeLayout layout1 = (RelativeLayout)view.findViewById(R.id.layout1);
			TextView title1 = (TextView)view.findViewById(R.id.title1);
			TextView content1 = (TextView)view.findViewById(R.id.content1);
			ImageView image1 = (ImageView)view.findViewById(R.id.image1);
			layout1.setVisibility(View.VISIBLE);
			title1.setText(info.getTitle());
			title1.setTextColor(Color.parseColor(info.getColor()));
			content1.setText(info.getMemo());
			imageFetcher.loadImage(info.getIcon(),image1);
			layout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(info.getNId(), info.getUrlType(),
							info.getUrl(), info.getTitle(), context);
					
				}
			});
			
			if (data4.size()>=2) {
				final MainNavInfo info2 = data4.get(1);
				RelativeLayout layout2 = (RelativeLayout)view.findViewById(R.id.layout2);
				TextView title2 = (TextView)view.findViewById(R.id.title2);
				TextView content2 = (TextView)view.findViewById(R.id.content2);
				ImageView image2 = (ImageView)view.findViewById(R.id.image2);
				layout2.setVisibility(View.VISIBLE);
				title2.setText(info2.getTitle());
				title2.setTextColor(Color.parseColor(info2.getColor()));
				content2.setText(info2.getMemo());
				imageFetcher.loadImage(info2.getIcon(),image2);
				layout2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info2.getNId(), info2.getUrlType(),
								info2.getUrl(), info2.getTitle(), context);
						
					}
				});
			}
			
			// In this block hidden containers are revealed at entries 3, 5 and 7: bottom_lay2
			// here, then bottom_lay3 and bottom_lay4 below. With 6 entries, bottom_lay2 and
			// bottom_lay3 are shown and bottom_lay4 is not.
			if (data4.size()>=3) {
				view.findViewById(R.id.bottom_lay2).setVisibility(View.VISIBLE);
				final MainNavInfo info3 = data4.get(2);
				RelativeLayout layout3 = (RelativeLayout)view.findViewById(R.id.layout3);
				TextView title3 = (TextView)view.findViewById(R.id.title3);
				TextView content3 = (TextView)view.findViewById(R.id.content3);
				ImageView image3 = (ImageView)view.findViewById(R.id.image3);
				layout3.setVisibility(View.VISIBLE);
				title3.setText(info3.getTitle());
				title3.setTextColor(Color.parseColor(info3.getColor()));
				content3.setText(info3.getMemo());
				imageFetcher.loadImage(info3.getIcon(),image3);
				layout3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info3.getNId(), info3.getUrlType(),
								info3.getUrl(), info3.getTitle(), context);
						
					}
				});
			}
			
			if (data4.size()>=4) {
				final MainNavInfo info4 = data4.get(3);
				RelativeLayout layout4 = (RelativeLayout)view.findViewById(R.id.layout4);
				TextView title4 = (TextView)view.findViewById(R.id.title4);
				TextView content4 = (TextView)view.findViewById(R.id.content4);
				ImageView image4 = (ImageView)view.findViewById(R.id.image4);
				layout4.setVisibility(View.VISIBLE);
				title4.setText(info4.getTitle());
				title4.setTextColor(Color.parseColor(info4.getColor()));
				content4.setText(info4.getMemo());
				imageFetcher.loadImage(info4.getIcon(),image4);
				layout4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info4.getNId(), info4.getUrlType(),
								info4.getUrl(), info4.getTitle(), context);
						
					}
				});
			}
			if (data4.size()>=5) {
				view.findViewById(R.id.bottom_lay3).setVisibility(View.VISIBLE);
				final MainNavInfo info5 = data4.get(4);
				RelativeLayout layout5 = (RelativeLayout)view.findViewById(R.id.layout5);
				TextView title5 = (TextView)view.findViewById(R.id.title5);
				TextView content5 = (TextView)view.findViewById(R.id.content5);
				ImageView image5 = (ImageView)view.findViewById(R.id.image5);
				layout5.setVisibility(View.VISIBLE);
				title5.setText(info5.getTitle());
				title5.setTextColor(Color.parseColor(info5.getColor()));
				content5.setText(info5.getMemo());
				imageFetcher.loadImage(info5.getIcon(),image5);
				layout5.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info5.getNId(), info5.getUrlType(),
								info5.getUrl(), info5.getTitle(), context);
						
					}
				});
			}
			if (data4.size()>=6) {
				final MainNavInfo info6 = data4.get(5);
				RelativeLayout layout6 = (RelativeLayout)view.findViewById(R.id.layout6);
				TextView title6 = (TextView)view.findViewById(R.id.title6);
				TextView content6 = (TextView)view.findViewById(R.id.content6);
				ImageView image6 = (ImageView)view.findViewById(R.id.image6);
				layout6.setVisibility(View.VISIBLE);
				title6.setText(info6.getTitle());
				title6.setTextColor(Color.parseColor(info6.getColor()));
				content6.setText(info6.getMemo());
				imageFetcher.loadImage(info6.getIcon(),image6);
				layout6.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info6.getNId(), info6.getUrlType(),
								info6.getUrl(), info6.getTitle(), context);
						
					}
				});
			}
			if (data4.size()>=7) {
				view.findViewById(R.id.bottom_lay4).setVisibility(View.VISIBLE);
				final MainNavInfo info7 = data4.get(6);
				RelativeLayout layout7 = (RelativeLayout)view.findViewById(R.id.layout7);
				TextView title7 = (TextView)view.findViewById(R.id.title7);
				TextView content7 = (TextView)view.findViewById(R.id.content7);
				ImageView image7 = (ImageView)view.findViewById(R.id.image7);
				layout7.setVisibility(View.VISIBLE);
				title7.setText(info7.getTitle());
				title7.setTextColor(Color.parseColor(info7.getColor()));
				content7.setText(info7.getMemo());
				imageFetcher.loadImage(info7.getIcon(),image7);
				layout7.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info7.getNId(), info7.getUrlType(),
								info7.getUrl(), info7.getTitle(), context);
						
					}
				});
			}
			// Slot 8 is the last; type 3 entries past the eighth are not shown.
			if (data4.size()>=8) {
				final MainNavInfo info8 = data4.get(7);
				RelativeLayout layout8 = (RelativeLayout)view.findViewById(R.id.layout8);
				TextView title8 = (TextView)view.findViewById(R.id.title8);
				TextView content8 = (TextView)view.findViewById(R.id.content8);
				ImageView image8 = (ImageView)view.findViewById(R.id.image8);
				layout8.setVisibility(View.VISIBLE);
				title8.setText(info8.getTitle());
				title8.setTextColor(Color.parseColor(info8.getColor()));
				content8.setText(info8.getMemo());
				imageFetcher.loadImage(info8.getIcon(),image8);
				layout8.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PageTurnUtils.turnPage(info8.getNId(), info8.getUrlType(),
								info8.getUrl(), info8.getTitle(), context);
						
					}
				});
			}
			layout.addView(view);
		}
	}
	
	/**
	 * Renders the same lists as GridViews fed by adapters instead of fixed slots, with 3, 4 and 2
	 * columns for types 1, 2 and 3. Type 0 is rendered exactly as in setData. It also appends to
	 * layout, so running both this and setData would add two sets of blocks.
	 */
	private void setData2() {
		if (data1.size()>0) {
			View view = inflater.inflate(R.layout.main_type_nav1_layout, null);
			TextView text = (TextView)view.findViewById(R.id.textview);
			text.setText(data1.get(0).getTitle());
			text.setTextColor(Color.parseColor(data1.get(0).getColor()));
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(data1.get(0).getNId(), data1.get(0).getUrlType(),
							data1.get(0).getUrl(), data1.get(0).getTitle(), context);
				}
			});
			layout.addView(view);
		}
		
		if (data2.size()>0) {
			View view = inflater.inflate(R.layout.main_type_nav2_layout, null);
			GridView gridview2 = (GridView)view.findViewById(R.id.gridview);
			TextView text = (TextView)view.findViewById(R.id.textview);
			// The textview is revealed for the type-1 and type-3 grids but not for type 2.
			text.setVisibility(View.VISIBLE);
			// A grid has no slot limit, so Adapter2 produces one cell per type 1 entry, unlike the
			// six-slot block in setData.
			gridview2.setNumColumns(3);
			gridview2.setAdapter(new Adapter2());
			layout.addView(view);
		}
		
		if (data3.size()>0) {
			View view = inflater.inflate(R.layout.main_type_nav2_layout, null);
			GridView gridview3 = (GridView)view.findViewById(R.id.gridview);
			gridview3.setNumColumns(4);
			gridview3.setAdapter(new Adapter3());
			layout.addView(view);
		}
		if (data4.size()>0) {
			View view = inflater.inflate(R.layout.main_type_nav2_layout, null);
			GridView gridview4 = (GridView)view.findViewById(R.id.gridview);
			TextView text = (TextView)view.findViewById(R.id.textview);
			TextView zhanwei = (TextView)view.findViewById(R.id.zhanwei);
			text.setVisibility(View.VISIBLE);
			// zhanwei takes no space, and only in this block.
			zhanwei.setVisibility(View.GONE);
			// Two columns, so with 5 cells the grid has three rows and the last row holds a single
			// cell.
			gridview4.setNumColumns(2);
			gridview4.setAdapter(new Adapter4());
			layout.addView(view);
		}
	}
	
	/**
	 * Adapter for the type 1 grid: one main_nav2_item cell per data2 entry, showing a coloured
	 * title and the memo. getItem and getItemId return null and 0, so a click is taken by the
	 * listener set on each cell.
	 */
	private class Adapter2 extends BaseAdapter{

		@Override
		public int getCount() {
			return data2.size();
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
			// Recycled cells are reused as they are. Their text, colour and click listener are
			// overwritten below, so a reused cell always opens the entry at its new position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.main_nav2_item, null);
			}
			TextView title = (TextView)convertView.findViewById(R.id.title);
			TextView content = (TextView)convertView.findViewById(R.id.content);
			final MainNavInfo info = data2.get(position);
			title.setTextColor(Color.parseColor(info.getColor()));
			title.setText(info.getTitle());
			content.setText(info.getMemo());
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(info.getNId(), info.getUrlType(),
							info.getUrl(), info.getTitle(), context);
				}
			});
			return convertView;
		}
		
	}
	
	/**
	 * Adapter for the type 2 grid: main_nav3_item cells with a coloured title and the entry's icon
	 * loaded through imageFetcher.
	 */
	private class Adapter3 extends BaseAdapter{

		@Override
		public int getCount() {
			return data3.size();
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.main_nav3_item, null);
			}
			TextView title = (TextView)convertView.findViewById(R.id.title);
			ImageView image = (ImageView)convertView.findViewById(R.id.imageview);
			final MainNavInfo info = data3.get(position);
			title.setText(info.getTitle());
			title.setTextColor(Color.parseColor(info.getColor()));
			// Runs on every bind, including for recycled cells, so the icon is requested again
			// each time a cell is rebound to a position.
			imageFetcher.loadImage(info.getIcon(), image);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(info.getNId(), info.getUrlType(),
							info.getUrl(), info.getTitle(), context);
				}
			});
			return convertView;
		}
		
	}
	
	/**
	 * Cells built from main_nav3_item with only the title text and colour set. No icon is loaded
	 * here, so a cell's image view shows whatever its layout file gives it.
	 */
	private class Adapter4 extends BaseAdapter{

		@Override
		public int getCount() {
			return data3.size();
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.main_nav3_item, null);
			}
			TextView title = (TextView)convertView.findViewById(R.id.title);
			final MainNavInfo info = data2.get(position);
			title.setTextColor(Color.parseColor(info.getColor()));
			title.setText(info.getTitle());
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PageTurnUtils.turnPage(info.getNId(), info.getUrlType(),
							info.getUrl(), info.getTitle(), context);
				}
			});
			return convertView;
		}
		
	}
}
