/*
 * Runs the bottom input bar of a forum reply or new-post screen inside a LinearLayout the caller
 * passes in. The bar holds a text field, a smiley panel, a photo strip, a location row and a row
 * of action icons. set() must run first: init() looks up the views, setMain() and setBiaoQing()
 * attach listeners, and the FaceView is loaded so that each smiley pick is appended to the text
 * field as spans. Camera, gallery, location and @-friend picks start activities for result on the
 * hosting Activity, which hands results back through setOnePhoto, setSomePhoto and setLocation.
 * Submissions reach the host through the onSubmit and OnFabuSubmit callbacks, with the text and
 * the shared imageList.
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.tools.SmileyParser;
import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.ImageChoseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.ui.bbsnew.BbsFatieActicity;
import com.zalteno.ccoocity.ui.mapposition.CurrentPositionActivity;
import com.zalteno.ccoocity.ui.tieba.TiebaAiteActivity;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.util.UploadPicTools;
import com.zalteno.ccoocity.widget.FaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 贴吧回帖底部布局
 */
public class ReplyBottomTool {
	/**
	 * Several paths cast this to Activity for startActivityForResult, and the reward popup casts
	 * it to BaseActivity and BbsFatieActicity, so it must be an activity of those types for those
	 * paths to work.
	 */
	private Context context;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout biaoAddDianLayout;
	private ViewPager biaoViewPager;
	private TextView biaoOneTextView, biaoTwoTextView, biaoThreeTextView,
			biaoFourTextView,biaoFiveTextView,biaoSixTextView,biaoSevenTextView;
	/**
	 * Scratch list that setBiaoqingData clears and refills for each range of smiley names before
	 * splitting it into pages.
	 */
	private List<String> dataBiao = new ArrayList<String>();
	/**
	 * Pages shown by BiaoPagerAdapter, in the order setBiaoqingData appends them.
	 */
	private List<View> viewBiao = new ArrayList<View>();
	/**
	 * The seven tab labels in screen order; setColor indexes into this list, so tab indexes must
	 * stay within 0..6.
	 */
	private List<TextView> dataBiaoTextview = new ArrayList<TextView>();
	/**
	 * Running page totals, one entry per setBiaoqingData call. With the ranges used in setBiao the
	 * per-range page counts are 3, 2, 4, 2 and 2, so this becomes [3, 5, 9, 11, 13].
	 */
	private List<Integer> dataBiaoNumber = new ArrayList<Integer>();
	/**
	 * Total number of pages built so far across all ranges; it is copied into dataBiaoNumber after
	 * each range.
	 */
	private int biaoNumber = 0;
	private BiaoPagerAdapter biaoPagerAdapter;
	private LinearLayout mainLayout, photoLayout, biaoqingLayout,
			gongnengLayout, menuLayout, messageLayout;
	/**
	 * The tag of this row is "0" while it may be shown and "1" once the user closes it. Every path
	 * that shows the row checks the tag first, so a closed row stays hidden.
	 */
	public LinearLayout locationLayout;
	private EditText edittext;
	private LinearLayout.LayoutParams mLayoutParams;
	// messageLayout
	private ImageView biaoqingImageview, otherImageview, zanImageview,
			aiteImageview, shangImageview, photoImageview;
	private TextView fabuTextView, submitTextView;
	// locationLayout
	private TextView weizhi;
	private ImageView closeLocationIV;

	private View addPhotoView;
	private onSubmit onSubmit;
	private OnFabuSubmit onFabuSubmit;
	private OnBiaoqingOnclick onBiaoqingOnclick;
	private ImageView addImage;
	private OnClick onClick;
	private LayoutInflater layoutInflater;
	private PublicUtils utils;
	/**
	 * Also read by hideAll, which keeps the action row visible in post mode (1).
	 */
	private int type = 0;// 0回复帖子 1发帖
	/**
	 * Maximum photos per post; openPhoto and the gallery option use it to compute how many more
	 * the picker may return.
	 */
	private int photoAllNumber = 9;

	// 设置位置信息的view
	private LinearLayout location_view;
	// 拍照命名
	private String imageName = "";
	/**
	 * Used to hide the soft keyboard whenever the smiley or photo panel opens.
	 */
	private InputMethodManager imm;

	/**
	 * Handed to every upload task and passed whole to onSubmit; clearAll empties it.
	 */
	private List<String> imageList = new ArrayList<String>();

	/**
	 * Loads the smiley names from the default resource array and leaves parser null, so init()
	 * builds the shared SmileyParser from those names.
	 */
	public ReplyBottomTool(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
		utils = new PublicUtils(context);
		dataFace = context.getResources().getStringArray(
				R.array.default_smiley_name);
	}
	/**
	 * Uses caller-supplied smiley names; parser is still null here, so init() builds the parser
	 * from these names.
	 */
	public ReplyBottomTool(Context context,String[] data) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
		utils = new PublicUtils(context);
		dataFace=data;
	}
	/**
	 * Order matters: init() must fill the view fields before setMain() and setBiaoQing() attach
	 * listeners to them. changeIndicator(3, 0) then draws the three dots of the first tab, whose
	 * range 0..51 fills three 18-item pages.
	 */
	public void set(LinearLayout mainView) {
		this.mainLayout = mainView;
		init();
		setMain();
		setBiaoQing();
		changeIndicator(3, 0);
		// The FaceView reports page changes, smiley picks and tab changes back here, so the dot
		// row and tab colours follow its paging.
		face_view.setData(dataFace,parser, new FaceView.FaceViewCallBack() {
			
			@Override
			public void updateIndicator(int length, int page) {
				changeIndicator(length, page);
			}
			
			@Override
			public void callBack(String txt) {
			       if(onBiaoqingOnclick!=null){
	        			onBiaoqingOnclick.onClick(txt);
	        		} 
	        		// The pick is appended to the end, the whole text is parsed into spans again,
	        		// and the cursor is moved to the end so typing continues after the smiley.
	        		Editable edit = edittext.getEditableText();
	    			edit.append(txt);
	    			// setText replaces the content, which also runs the TextWatcher attached in
	    			// setMain.
	    			edittext.setText(parser.addSmileySpans(edit.toString(),false));
	    			edittext.setSelection(edittext.getText().toString().length());
				
			}
			
			@Override
			public void bottomNavStatue(int arg0) {
				setColor(arg0);
				
			}
		});
	}

	/**
	 * Rebuilds the dot row from scratch: length dots, with the one at index page marked as
	 * selected. For example, (4, 0) draws four dots with the first one highlighted.
	 */
	private void changeIndicator(int length, int page) {
		int w = utils.dip2px(15);
		// One LayoutParams of 15dp square is created lazily and then shared by every dot in later
		// calls.
		if (mLayoutParams == null) {
			mLayoutParams = new LinearLayout.LayoutParams(w, w);
		}

		biaoAddDianLayout.removeAllViews();
		for (int i = 0; i < length; i++) {
			ImageView imagedian = getImageDianView();
			imagedian.setImageResource(R.drawable.main_tuan_dian3);
			if (page == i) {
				imagedian.setImageResource(R.drawable.main_tuan_dian1);
			}
			biaoAddDianLayout.addView(imagedian, mLayoutParams);
		}
	}

	/**
	 * Must run before any other method that touches views; every view field except the pager is
	 * assigned here.
	 */
	public void init() {
		addImage = (ImageView) mainLayout.findViewById(R.id.add_image);
		mHorizontalScrollView = (HorizontalScrollView) mainLayout
				.findViewById(R.id.daohang_scrollview);
		menuLayout = (LinearLayout) mainLayout
				.findViewById(R.id.reply_bottom_menu_layout);
		gongnengLayout = (LinearLayout) mainLayout
				.findViewById(R.id.reply_bottom_gongneng_layout);
		biaoqingLayout = (LinearLayout) mainLayout
				.findViewById(R.id.reply_bottom_biaoqing_layout);
		// locationLayou
		locationLayout = (LinearLayout) mainLayout
				.findViewById(R.id.reply_bottom_location_layout);
		// Later code calls getTag().toString() on this row, so a tag must exist before the first
		// touch or show call.
		locationLayout.setTag("0");
		closeLocationIV = (ImageView) mainLayout.findViewById(R.id.closeLocationIV);
		location_view = (LinearLayout) mainLayout
				.findViewById(R.id.location_view);
		location_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideLocationLayout();
			}
		});
		closeLocationIV = (ImageView) mainLayout.findViewById(R.id.closeLocationIV);
		closeLocationIV.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				hideLocationLayout();
			}
		});
		photoLayout = (LinearLayout) mainLayout
				.findViewById(R.id.reply_bottom_photo_layout);
		messageLayout = (LinearLayout) mainLayout
				.findViewById(R.id.message_layout);
		// locationLayout
		weizhi = (TextView) mainLayout.findViewById(R.id.location_text);

		fabuTextView = (TextView) mainLayout.findViewById(R.id.reply_bottom_fabu);
		submitTextView = (TextView) mainLayout
				.findViewById(R.id.reply_bottom_submit);
		biaoqingImageview = (ImageView) mainLayout
				.findViewById(R.id.reply_biaoqing_imageview);
		otherImageview = (ImageView) mainLayout
				.findViewById(R.id.reply_bottom_other_imageview);
		zanImageview = (ImageView) mainLayout
				.findViewById(R.id.reply_bottom_zan_imageview);
		aiteImageview = (ImageView) mainLayout
				.findViewById(R.id.reply_aite_imageview);
		shangImageview = (ImageView) mainLayout
				.findViewById(R.id.reply_shang_imageview);
		// The reward icon starts hidden; setViewVisiable(1) shows it.
		shangImageview.setVisibility(View.GONE);
		photoImageview = (ImageView) mainLayout
				.findViewById(R.id.reply_photo_imageview);
		edittext = (EditText) mainLayout.findViewById(R.id.reply_bottom_edittext);
		// Inflated without a parent and reused as the trailing "add" tile of photoLayout. The
		// photo methods remove the last child and add this tile back, so it must stay the last
		// child.
		addPhotoView = layoutInflater.inflate(R.layout.reply_bottom_photo_add,
				null);

		face_view=(FaceView)mainLayout.findViewById(R.id.face_view);
		// 标签
		biaoAddDianLayout = (LinearLayout) mainLayout
				.findViewById(R.id.reply_bottom_adddian_layout);
		biaoOneTextView = (TextView) mainLayout
				.findViewById(R.id.biaoqing_one_textview);
		biaoTwoTextView = (TextView) mainLayout
				.findViewById(R.id.biaoqing_two_textview);
		biaoThreeTextView = (TextView) mainLayout
				.findViewById(R.id.biaoqing_three_textview);
		biaoFourTextView = (TextView) mainLayout
				.findViewById(R.id.biaoqing_four_textview);
		biaoFiveTextView = (TextView) mainLayout
				.findViewById(R.id.biaoqing_five_textview);
		biaoSixTextView = (TextView) mainLayout
				.findViewById(R.id.biaoqing_six_textview);
		biaoSevenTextView = (TextView) mainLayout
				.findViewById(R.id.biaoqing_seven_textview);
		dataBiaoTextview.add(biaoOneTextView);
		dataBiaoTextview.add(biaoTwoTextView);
		dataBiaoTextview.add(biaoThreeTextView);
		dataBiaoTextview.add(biaoFourTextView);
		dataBiaoTextview.add(biaoFiveTextView);
		dataBiaoTextview.add(biaoSixTextView);
		dataBiaoTextview.add(biaoSevenTextView);
		imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The third constructor passes a parser in, so the global SmileyParser is initialised only
		// when none was given.
		if(parser==null){
		SmileyParser.init(context,dataFace);
		parser =SmileyParser.getInstance();
		}
		biaoPagerAdapter = new BiaoPagerAdapter();
		onClick = new OnClick();
	}

	private PopupWindow popupWindow;

	/**
	 * The dialog and its two listeners are built once, on the first call, and later calls only
	 * show it again.
	 */
	private void showShowPhotoChoseDialog() {
		if (showPhotoChoseDialog == null) {
			showPhotoChoseDialog = new ShowPhotoChoseDialog(context);
			showPhotoChoseDialog.setItemOneOlick(new View.OnClickListener() {
				// 直接拍照
				@Override
				public void onClick(View arg0) {
					// The capture intent asks the camera to write to a "shangchuan" folder on
					// external storage. The file name comes from the current time and is kept in
					// imageName, and the request code is 0.
					Intent camera_intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					imageName = DateFormat.format("yyyyMM ddkkmmss",
							new Date()).toString();
					boolean sdCardExist = Environment.getExternalStorageState()
							.equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
					if (sdCardExist) { // 如果SD卡存在，则获取跟目录
						File dirFile = new File(Environment
								.getExternalStorageDirectory().getPath()
								+ File.separator + "shangchuan");
						if (!dirFile.exists()) {
							dirFile.mkdirs();
						}
						camera_intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory()
										.getPath()
										+ File.separator
										+ "shangchuan", imageName
										+ ".jpg")));
						((Activity) context).startActivityForResult(
								camera_intent, 0);
						showPhotoChoseDialog.dismiss();
					} else {
						Toast.makeText(context, "SD卡不存在", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
			showPhotoChoseDialog.setItemTwoOlick(new View.OnClickListener() {
				// 从相册中选择
				@Override
				public void onClick(View arg0) {
					// Subtracting one leaves the add tile out of the count. This check refuses
					// only when more than nine photos are present.
					if (photoLayout.getChildCount() - 1 > 9) {
						Toast.makeText(context, "最多选取9张", Toast.LENGTH_SHORT)
								.show();
					} else {
						Intent intent2 = new Intent(context,
								ImageChoseActivity.class);
						// Asks the picker for the remaining slots. For example, two photos plus
						// the tile give 3 children, so 9 - (3 - 1) = 7.
						intent2.putExtra("number",
								photoAllNumber
										- (photoLayout.getChildCount() - 1));
						intent2.putExtra("from", true);
						((Activity) context)
								.startActivityForResult(intent2, 1000);
						showPhotoChoseDialog.dismiss();
					}
				}
			});

		}
		if(!showPhotoChoseDialog.isShowing()){
			showPhotoChoseDialog.show();;
		}
	}
	
	/**
	 * A single OnClick instance handles every icon and dispatches on view id.
	 */
	private void setMain() {
		// 添加表情
		biaoqingImageview.setOnClickListener(onClick);
		// 添加其它
		otherImageview.setOnClickListener(onClick);
		// 赞成
		zanImageview.setOnClickListener(onClick);
		// 艾特
		aiteImageview.setOnClickListener(onClick);
		// 赏
		shangImageview.setOnClickListener(onClick);
		// 添加图片
		photoImageview.setOnClickListener(onClick);
		// 添加的图片
		addImage.setOnClickListener(onClick);
		// Touching the field shows the location row unless the user closed it, and hides both
		// panels. It returns false so the EditText still gets the touch for focus and the
		// keyboard.
		edittext.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!locationLayout.getTag().toString().equals("1")){
					locationLayout.setVisibility(View.VISIBLE);
				}
				photoLayout.setVisibility(View.GONE);
				biaoqingLayout.setVisibility(View.GONE);
				return false;
			}
		});
		// Allows at most one smiley whose index is 188 or higher in dataFace, as the toast text
		// states.
		edittext.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				System.out.println("调用~~~~");
				String ss=s.toString();
			    boolean flag=false;
			    int[] indexArray=new int[2];
			    String teamdataFace="";
				// The first occurrence found is masked with an equal-length run of 'q' in ss, and
				// i is decremented so the same name is checked again. A second hit then shows the
				// toast.
				for(int i=188;i<dataFace.length;i++){
					if(ss.contains(dataFace[i])){
						if(flag){
						CustomToast.showToast(context, "每次只能发布一个动态表情~");
						indexArray[1]=ss.indexOf(dataFace[i]);
						// indexArray[0] and [1] hold the positions of the first and second hits.
						// The tail is trimmed by the length of whichever name the comparison
						// picks, and setText runs this watcher again on the shorter text.
						if(indexArray[0]>indexArray[1]){
							edittext.setText(parser.addSmileySpans(s.toString().substring(0, s.toString().length()-teamdataFace.length()),true));
						}else{
							edittext.setText(parser.addSmileySpans(s.toString().substring(0, s.toString().length()-dataFace[i].length()),true));
						}
						}else{
						teamdataFace=dataFace[i];
						indexArray[0]=ss.indexOf(dataFace[i]);
						String team="";
						for(int z=1;z<=dataFace[i].length();z++){
							team=team+"q";
						}
						Pattern p = Pattern.compile(dataFace[i]);
					    Matcher m = p.matcher(ss);
					     ss=m.replaceFirst(team);
					     flag=true;i--;	
						}
					}
					
				}
			}});
		addPhotoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openPhoto();
			}
		});
		// Sends the raw text and imageList; setOnSubmit must have been called before the first
		// tap.
		submitTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSubmit.onSubmit(edittext.getText().toString(), imageList);
			}
		});
		// Shows the app-wide address once at setup; setLocation refreshes it after the host gets a
		// new position.
		weizhi.setText(CcooApp.address);
		// Opens the position picker with request code 10. goneLocationLayout can replace this
		// listener.
		locationLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((Activity) context).startActivityForResult(new Intent(
						context, CurrentPositionActivity.class), 10);
			}
		});
	}

	/**
	 * Refuses when photoLayout has more than 9 children. Otherwise it requests the remaining
	 * slots; with the tile alone (1 child) that is 9 - 0 = 9, request code 1000.
	 */
	private void openPhoto() {
		if (photoLayout.getChildCount() > photoAllNumber) {
			Toast.makeText(context, "最多选取" + photoAllNumber + "张",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent2 = new Intent(context, ImageChoseActivity.class);
			intent2.putExtra("number",
					photoAllNumber - (photoLayout.getChildCount() - 1));
			((Activity) context).startActivityForResult(intent2, 1000);
		}
	}

	/**
	 * Resets the smiley panel to its first tab: tab 0 highlighted, three dots, and face page 0.
	 */
	public void setCurrent() {
		if (biaoViewPager != null) {
			biaoViewPager.setCurrentItem(0);
		}
		if(face_view!=null){
			setColor(0);
			changeIndicator(3, 0);
			face_view.updateFace(0);
		}
	}

	/**
	 * Dots get 4dp padding on each side; changeIndicator and setBiao supply their 15dp size.
	 */
	private ImageView getImageDianView() {
		int padding = utils.dip2px((float) 4);
		ImageView imagedian = new ImageView(context);
		imagedian.setPadding(padding, padding, padding, padding);
		return imagedian;
	}
	private List<View> biaoQingViews=new ArrayList<View>();
	private int totalPage=14;
	private String[] dataFace;
	private SmileyParser parser ;
	private int defaultFace=0;
	private int tusijiFace=0;
	private int yoixihouFace=0;
	private int wangFace=0;
	private int curPageFace=0;
	
	/**
	 * Builds three grid pages for biaoQingViews. With curPageFace at 0, each page lists names
	 * 0..50, and a tap appends the name just as the FaceView callback does.
	 */
	private void setBiaoQing(){
		// 表情
		biaoOneTextView.setOnClickListener(onClick);
		biaoTwoTextView.setOnClickListener(onClick);
		biaoThreeTextView.setOnClickListener(onClick);
		biaoFourTextView.setOnClickListener(onClick);
		biaoFiveTextView.setOnClickListener(onClick);
		biaoSixTextView.setOnClickListener(onClick);
		biaoSevenTextView.setOnClickListener(onClick);
		for(int i=0;i<3;i++){
			List<String> adapterData=new ArrayList<String>();
			for(int j=curPageFace*18;j<51;j++){
				adapterData.add(dataFace[j]);
			}
			View view=layoutInflater.inflate(R.layout.reply_biaoqing_gridview, null);
			final GridView gridView=(GridView) view.findViewById(R.id.gridview);
			gridView.setAdapter(new BiaoGridAdapter(adapterData));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(onBiaoqingOnclick!=null){
						onBiaoqingOnclick.onClick(parent.getAdapter().getItem(position).toString());
					}
					Editable edit = edittext.getEditableText();
					edit.append(parent.getAdapter().getItem(position).toString());
					edittext.setText(parser.addSmileySpans(edit.toString(),false));
					edittext.setSelection(edittext.getText().toString().length());
				}
			});
			
			biaoQingViews.add(view);
		}
	}
	
	/**
	 * Builds pager pages tab by tab in the order of these ranges, so the running totals become [3,
	 * 5, 9, 11, 13]. The dot row starts with dataBiaoNumber.get(0), which is three dots.
	 */
	private void setBiao() {
		setBiaoqingData(0, 51);
		setBiaoqingData(91, 116);
		setBiaoqingData(116, 188);
		setBiaoqingData(51, 71);
		setBiaoqingData(71, 91);

		biaoViewPager.setAdapter(biaoPagerAdapter);
		int w = utils.dip2px(15);
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
		for (int i = 0; i < dataBiaoNumber.get(0); i++) {

			ImageView imagedian = getImageDianView();
			imagedian.setImageResource(R.drawable.main_tuan_dian3);
			if (i == 0) {
				imagedian.setImageResource(R.drawable.main_tuan_dian1);
			}
			biaoAddDianLayout.addView(imagedian, layoutParams);
		}
		biaoViewPager.setOffscreenPageLimit(3);
		biaoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Any position above 0 sets the offset to 70dp. Positions past 10 scroll the tab
				// strip to 1000px.
				int leftOffsetPx = 0;
				for (int i = 0; i < position; i++) {
					leftOffsetPx = (int) ((utils.dip2px(70)) + 0.5);
				}
				if (position > 10) {
					mHorizontalScrollView.smoothScrollTo(1000, 0);

				} else {
					mHorizontalScrollView.smoothScrollTo(leftOffsetPx, 0);

				}
				biaoAddDianLayout.removeAllViews();
				int j = 0;
				// Finds the first tab whose running total exceeds the page position. For example,
				// position 6 with [3, 5, 9, 11, 13] gives j = 2, then 9 - 5 = 4 dots with dot 6 -
				// 5 = 1 lit. If no total exceeds it, j stays 0.
				for (int i = 0; i < dataBiaoNumber.size(); i++) {

					if (position < dataBiaoNumber.get(i)) {
						j = i;
						break;
					}
				}
				if (j == 0) {
					for (int i = 0; i < dataBiaoNumber.get(j); i++) {

						ImageView imagedian = getImageDianView();
						imagedian.setImageResource(R.drawable.main_tuan_dian3);
						if (position == i) {
							imagedian
									.setImageResource(R.drawable.main_tuan_dian1);
						}
						biaoAddDianLayout.addView(imagedian, layoutParams);
					}
				} else {
					for (int i = 0; i < dataBiaoNumber.get(j)
							- dataBiaoNumber.get(j - 1); i++) {
						ImageView imagedian = getImageDianView();
						imagedian.setImageResource(R.drawable.main_tuan_dian3);
						if (position == dataBiaoNumber.get(j - 1) + i) {
							imagedian
									.setImageResource(R.drawable.main_tuan_dian1);
						}
						biaoAddDianLayout.addView(imagedian, layoutParams);
					}
				}
				// Positions 13 to 16 show the download overlay unless the "girl" or "zhuangge"
				// flag is set in the gif preferences.
				setColor(j);
				// 妹子
				if (position == 13 || position == 14) {
					itemFlag = 12;
					if (utils.getGifspf().getBoolean("girl", false)) {
						viewBiao.get(position).findViewById(R.id.relay)
								.setVisibility(View.GONE);
					} else {

						viewBiao.get(position).findViewById(R.id.relay)
								.setVisibility(View.VISIBLE);
					}
				}
				// 装哥
				if (position == 15 || position == 16) {
					if (utils.getGifspf().getBoolean("zhuangge", false)) {
						viewBiao.get(position).findViewById(R.id.relay)
								.setVisibility(View.GONE);
					} else {

						viewBiao.get(position).findViewById(R.id.relay)
								.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		biaoOneTextView.setOnClickListener(onClick);
		biaoTwoTextView.setOnClickListener(onClick);
		biaoThreeTextView.setOnClickListener(onClick);
		biaoFourTextView.setOnClickListener(onClick);
		biaoFiveTextView.setOnClickListener(onClick);
		biaoSixTextView.setOnClickListener(onClick);
		biaoSevenTextView.setOnClickListener(onClick);
	}

	/**
	 * Every icon and tab label shares this listener, so each case has to leave the other panels in
	 * a consistent state.
	 */
	private class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 点击添加图片进入添加页面
			case R.id.add_image:
				// Opens GifAddActivity with a plain startActivity, so no result comes back here.
				context.startActivity(new Intent(context,GifAddActivity.class));
				break;
			// 加号
			case R.id.reply_bottom_other_imageview:
				// Closing rotates the plus icon from 45° back to 0 with fillAfter false, so it
				// returns to rest. Opening rotates it to 45° with fillAfter true, so it stays
				// turned while the row is open. Either way the smiley and photo panels close.
				if (gongnengLayout.getVisibility() == View.VISIBLE) {
					float x = otherImageview.getWidth() / 2.0f;
					float y = otherImageview.getHeight() / 2.0f;
					RotateAnimation rotateAnimation = new RotateAnimation(45,
							0, x, y);
					rotateAnimation.setDuration(100);
					rotateAnimation.setFillAfter(false);
					otherImageview.startAnimation(rotateAnimation);
					gongnengLayout.setVisibility(View.GONE);
					locationLayout.setVisibility(View.GONE);
				} else {
					float x = otherImageview.getWidth() / 2.0f;
					float y = otherImageview.getHeight() / 2.0f;
					RotateAnimation rotateAnimation = new RotateAnimation(0, 45,
							x, y);
					rotateAnimation.setDuration(100);
					rotateAnimation.setFillAfter(true);
					otherImageview.startAnimation(rotateAnimation);
					gongnengLayout.setVisibility(View.VISIBLE);
					// locationLayout
					if(!locationLayout.getTag().toString().equals("1")){
						locationLayout.setVisibility(View.VISIBLE);
					}
				}
				if (biaoqingLayout.getVisibility() == View.VISIBLE) {
					biaoqingLayout.setVisibility(View.GONE);
				}
				if (photoLayout.getVisibility() == View.VISIBLE) {
					photoLayout.setVisibility(View.GONE);
				}
				break;
			// 添加表情
			case R.id.reply_biaoqing_imageview:
				// Opening the smiley panel clears the hint and hides the keyboard; the photo panel
				// always closes.
				if (biaoqingLayout.getVisibility() == View.VISIBLE) {
					biaoqingLayout.setVisibility(View.GONE);
				}
				else{
				biaoqingLayout.setVisibility(View.VISIBLE);
				edittext.setHint("");
				}
				photoLayout.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
				break;
			// 添加图片
			case R.id.reply_photo_imageview:
				// On the first open the strip has no children, so the add tile is inserted and the
				// picker opens at once.
				if (photoLayout.getVisibility() == View.VISIBLE) {
					photoLayout.setVisibility(View.GONE);
				} else {
					if (photoLayout.getChildCount() == 0) {
						photoLayout.addView(addPhotoView);
						openPhoto();
					}
					photoLayout.setVisibility(View.VISIBLE);
				}
				biaoqingLayout.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
				break;
			// 艾特好友
			case R.id.reply_aite_imageview:
				// Starts the friend picker only when the network check passes, with request code
				// 100 and the count in atFridendsNum.
				if(new PublicUtils(context).isCanConnect()){
					Intent i = new Intent(context,
						TiebaAiteActivity.class);
				i.putExtra("num",atFridendsNum);
				((Activity) context).startActivityForResult(i, 100);}
				break;
			// 打赏
			case R.id.reply_shang_imageview:
				// dashangdigital holds the chosen reward amount as text. Until one is chosen the
				// reward dialog opens; after that a popup shows the amount followed by "币", with a
				// button that reopens the dialog.
				if("".equals(dashangdigital)||dashangdigital==null)
				{
					dashangDialog = new TiebaDashangDialog(context,1);
					dashangDialog.show();
					dashangDialog
							.setOnDashangListener(new TiebaDashangDialog.onDashangListener() {
								@Override
								public void onDashang(int digist) {
									dashangdigital = "" + digist;
								}
							});
				}else{
					
					  final View view = LayoutInflater.from(context).inflate(  
			                    R.layout.dashangwan_popup, null);
					  TextView yixuanshang_count=(TextView) view.findViewById(R.id.yixuanshang_count);
					  yixuanshang_count.setText(dashangdigital+"币");
					  TextView chongzhi_btn=(TextView) view.findViewById(R.id.chongzhi_btn);
					  chongzhi_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(dashangDialog!=null){
								popupWindow.dismiss();
								dashangDialog.show();
							}else
							{
							popupWindow.dismiss();
							dashangDialog=new TiebaDashangDialog(context,1);
							dashangDialog.show();
							dashangDialog.setOnDashangListener(new TiebaDashangDialog.onDashangListener(){
								@Override
								public void onDashang(int digist) {
									dashangdigital=""+digist;
								}	
							});
							}
						}
					});
					
		                popupWindow = new PopupWindow(view,  
		                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);  
		  
		                //点击其他地方消失  
		                popupWindow.setOutsideTouchable(true);   
		                // A background drawable is set so that touching outside the popup
		                // dismisses it.
		                popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		                //点击空白处时，隐藏掉pop窗口  
		                popupWindow.setFocusable(true);  
		                // 关闭时恢复窗口透明度  
		                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()   
		                {     
		                    @Override     
		                    public void onDismiss()   
		                    {     
		                        // Dismissing restores full window opacity after the 0.3 dimming
		                        // applied when the popup was shown.
		                        WindowManager.LayoutParams lp = ((BaseActivity) context)  
		                                .getWindow().getAttributes();  
		                        lp.alpha = 1.0f;  
		                        ((BbsFatieActicity) context).getWindow().setAttributes(lp);  
		                    }   
		                });     
		                if(!popupWindow.isShowing()) {  
		                	WindowManager.LayoutParams lp = ((BaseActivity) context).getWindow()  
		                            .getAttributes();  
		                    // 弹出时窗口变暗  
		                    lp.alpha = 0.3f;  
		                    ((BbsFatieActicity) context).getWindow().setAttributes(lp);  
		                    // 选择弹出popWindow的位置  
		                    popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);  
		                }  
		                else{  
		                	popupWindow.dismiss();  
		                } 
					
				}
				
				break;
			// For tabs one to five, the face page offsets 0, 3, 5, 9 and 11 are the running page
			// totals, and the dot counts 3, 2, 4, 2 and 2 are each tab's own page count.
			case R.id.biaoqing_one_textview:
				setColor(0);
				changeIndicator(3, 0);
				face_view.updateFace(0);
				break;
			case R.id.biaoqing_two_textview:
				setColor(1);
				changeIndicator(2, 0);
				face_view.updateFace(3);
				break;
			case R.id.biaoqing_three_textview:
				setColor(2);
				changeIndicator(4, 0);
				face_view.updateFace(5);
				break;
			case R.id.biaoqing_four_textview:
				setColor(3);
				changeIndicator(2, 0);
				face_view.updateFace(9);
				break;
			case R.id.biaoqing_five_textview:
				setColor(4);
				face_view.updateFace(11);
				changeIndicator(2, 0);
				break;
			case R.id.biaoqing_six_textview:
				// Tabs six and seven move the pager only when enough ranges have been built, to
				// the first page after the fifth or sixth running total.
				if (biaoViewPager != null && dataBiaoNumber.size() > 4) {
					biaoViewPager.setCurrentItem(dataBiaoNumber.get(4), false);
				}
				break;
			case R.id.biaoqing_seven_textview:
				if (biaoViewPager != null && dataBiaoNumber.size() > 5) {
					biaoViewPager.setCurrentItem(dataBiaoNumber.get(5), false);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Pages come from viewBiao as prebuilt views. Each page is added and removed in the container
	 * rather than inflated again, and it is matched to its object by identity.
	 */
	private class BiaoPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return viewBiao.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewBiao.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewBiao.get(position));
			return viewBiao.get(position);
		}
	}

	/**
	 * Paints all seven tabs color_fa and then the chosen tab color_eb. An index outside 0..6
	 * throws IndexOutOfBoundsException.
	 */
	private void setColor(int i) {
		for (int j = 0; j < dataBiaoTextview.size(); j++) {
			dataBiaoTextview.get(j).setBackgroundColor(
					context.getResources().getColor(R.color.color_fa));
		}
		dataBiaoTextview.get(i).setBackgroundColor(
				context.getResources().getColor(R.color.color_eb));
	}

	// 按 start~end 取表情，每 18 个一页
	private void setBiaoqingData(int start, int end) {
		// Each range is split into pages of up to 18 names; for example, 116..188 gives 72 names
		// and 4 pages.
		dataBiao.clear();
		for (int i = start; i < end; i++) {
			dataBiao.add(dataFace[i]);
		}
		for (int i = 0; i < dataBiao.size(); i += 18) {
			List<String> list = new ArrayList<String>();
			View view = layoutInflater.inflate(R.layout.reply_biaoqing_gridview, null);
			// Only ranges starting at 188 or above may show the download overlay, and only for
			// starts 188 and 213 while their preference flag is false. Lower ranges hide it.
			if (start >= 188) {
				if (start == 188 && !utils.getGifspf().getBoolean("girl", false)) {
					view.findViewById(R.id.relay).setVisibility(View.VISIBLE);
					view.findViewById(R.id.down_text).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							context.startActivity(new Intent(context, GifAddActivity.class));
						}
					});
				}
				if (start == 213 && !utils.getGifspf().getBoolean("zhuangge", false)) {
					view.findViewById(R.id.relay).setVisibility(View.VISIBLE);
					view.findViewById(R.id.down_text).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							context.startActivity(new Intent(context, GifAddActivity.class));
						}
					});
				}
			} else {
				view.findViewById(R.id.relay).setVisibility(View.GONE);
			}
			GridView gridView = (GridView) view.findViewById(R.id.gridview);
			for (int j = i; j < i + 18; j++) {
				if (j < dataBiao.size()) {
					list.add(dataBiao.get(j));
				}
			}
			gridView.setAdapter(new BiaoGridAdapter(list));
			viewBiao.add(view);
			biaoNumber++;
		}
		// The running total is recorded after the range's last page, which makes dataBiaoNumber
		// cumulative.
		dataBiaoNumber.add(biaoNumber);
	}

	class ViewHolder {
		TextView text;
	}
	/**
	 * Copies the given names, so later changes to dataBiao do not affect a built page.
	 */
	private class BiaoGridAdapter extends BaseAdapter {
		List<String> list = new ArrayList<String>();

		public BiaoGridAdapter(List<String> giflist) {
			list.addAll(giflist);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Recycles row views through a ViewHolder tag and renders each name through the parser
			// as a smiley span.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.item_biaoqing, null);
				vh = new ViewHolder();
				vh.text = (TextView) convertView
						.findViewById(R.id.text);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			vh.text.setText(parser.addSmileySpans(list.get(position),true));
			
			return convertView;
		}
	}

	private int itemFlag = 0;

	private ShowPhotoChoseDialog showPhotoChoseDialog;
	private int isWenShi;

	public void setAtFridendsNum(int atNum){
	}
	// 传过来 一个 图片
	public void setOnePhoto(Intent data) {
			// Removes the trailing add tile, starts an upload of the "file" extra path with a new
			// item view, then adds the tile back so it stays last. Needs at least one child in the
			// strip.
			photoLayout.removeViewAt(photoLayout.getChildCount() - 1);
			String path=data.getExtras().getString("file");
			View photoView = layoutInflater.inflate(R.layout.reply_bottom_photo_item, null);
			UploadPicTools uploadPicTools = new UploadPicTools();
			uploadPicTools.uploadPicTask(context, photoView, imageList, photoLayout, path,
					"filesrc=app_bbs&sw=300&sh=225&mw=500&mode=s&mmode=w&print=0");

			photoLayout.addView(addPhotoView);
	}
	// 传过来 多张图片
	public void setSomePhoto(Intent data) {
		// Reads a serializable "map" extra and starts one upload for each value path, in the map's
		// key order. The add tile is removed before the loop and added back after it.
		Map<String, String> map = (Map<String, String>) data.getExtras().getSerializable("map");
		Set<String> key = map.keySet();
		photoLayout.removeViewAt(photoLayout.getChildCount() - 1);
		for (String integer : key) {
			View photoView = layoutInflater.inflate(R.layout.reply_bottom_photo_item, null);
			UploadPicTools uploadPicTools = new UploadPicTools();
			uploadPicTools.uploadPicTask(context, photoView, imageList, photoLayout, map.get(integer),
					"filesrc=app_bbs&sw=300&sh=225&mw=500&mode=s&mmode=w&print=0");

		}
		photoLayout.addView(addPhotoView);
	}

	/**
	 * Closes the keyboard and every panel, and turns the plus icon back only if the action row was
	 * open.
	 */
	public void hideAll() {
		imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
		photoLayout.setVisibility(View.GONE);
		biaoqingLayout.setVisibility(View.GONE);
		locationLayout.setVisibility(View.GONE);
		if (gongnengLayout.getVisibility() == View.VISIBLE) {
			float x = otherImageview.getWidth() / 2.0f;
			float y = otherImageview.getHeight() / 2.0f;
			RotateAnimation rotateAnimation = new RotateAnimation(45, 0, x, y);
			rotateAnimation.setDuration(100);
			rotateAnimation.setFillAfter(false);
			otherImageview.startAnimation(rotateAnimation);
			gongnengLayout.setVisibility(View.GONE);
		}

		// 发帖时功能栏始终显示
		if (type == 1) {
			// In post mode the action row stays visible.
			gongnengLayout.setVisibility(View.VISIBLE);
		}
	}

	public void clearAll() {
		// Leaves only the add tile in the strip and empties imageList, so the next submit carries
		// no images.
		hideAll();
		edittext.setText("");
		photoLayout.removeAllViews();
		photoLayout.addView(addPhotoView);
		imageList.clear();
	}

	/**
	 * 设置为发帖
	 */
	public void setTypeFabu() {
		// Post mode: hides the reply menu, shows the action row, location row and post button, and
		// hides the photo icon. The post button calls onFabuSubmit, which must be set first.
		this.type = 1;
		menuLayout.setVisibility(View.GONE);
		gongnengLayout.setVisibility(View.VISIBLE);
		// locationLayout
		locationLayout.setVisibility(View.VISIBLE);
		fabuTextView.setVisibility(View.VISIBLE);
		photoImageview.setVisibility(View.GONE);
		fabuTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onFabuSubmit.onSubmit();

			}
		});
	}

	public EditText getEditText() {
		return edittext;
	}
	
	public ImageView getZanImageview(){
		return zanImageview;
	}
	
	public View getMessageView(){
		return messageLayout;
	}
/**
 * Sent as the "num" extra when the @-friend picker opens.
 */
private int  atFridendsNum=0;
	// 发布的提交
	public void setTypeFabu2() {
		// Like setTypeFabu, but the post button goes through onSubmit. With no stored user name it
		// opens the login screen instead.
		this.type = 1;
		menuLayout.setVisibility(View.GONE);
		gongnengLayout.setVisibility(View.VISIBLE);
		fabuTextView.setVisibility(View.VISIBLE);
		locationLayout.setVisibility(View.VISIBLE);
		fabuTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!"".equals(new PublicUtils(context).getUserName())){
				// When isWenShi is 1, the reward amount text is sent in place of the typed text.
				if(isWenShi==1){
				onSubmit.onSubmit(dashangdigital, imageList);
				}else{
				onSubmit.onSubmit(edittext.getText().toString(), imageList);}}
				else{
				Intent intent = new Intent(context, UsernameLogin.class);
				context.startActivity(intent);
				}	
			}
		});
	}
	public void setLocation(){
		weizhi.setText(CcooApp.address);
		// An empty or null address shows "不显示地理位置" instead.
		if(TextUtils.isEmpty(CcooApp.address)){
			weizhi.setText("不显示地理位置");
		}
	}
	public void setTypeLou() {
		// Hides the like, photo, @ and reward icons.
		zanImageview.setVisibility(View.GONE);
		photoImageview.setVisibility(View.GONE);
		aiteImageview.setVisibility(View.GONE);
		shangImageview.setVisibility(View.GONE);
	}
	private  TiebaDashangDialog dashangDialog;
	public interface onSubmit {
		void onSubmit(String count,List<String> imageList);
	}
	public interface OnFabuSubmit {
		void onSubmit();
	}
	public interface OnBiaoqingOnclick {
		void onClick(String str);
	}
	public void setOnSubmit(onSubmit onSubmit) {
		this.onSubmit = onSubmit;
	}
	public void setOnFabuSubmit( OnFabuSubmit onFabuSubmit){
		this.onFabuSubmit=onFabuSubmit;
	}
	public void setOnBiaoqingOnclick( OnBiaoqingOnclick onBiaoqingOnclick){
		this.onBiaoqingOnclick=onBiaoqingOnclick;
	}
	public void setsubmitTextViewBg(int rId){
		submitTextView.setBackgroundResource(rId);
	}
	public void goneLocationLayout(){
		// Replaces the click listener set in setMain, so a tap hides the row instead of opening
		// the position picker. The tag is not set to "1", so showLocationLayout can still bring
		// the row back.
		locationLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				locationLayout.setVisibility(View.GONE);
			}
		});
	}
	public void showLocationLayout(){
		// Respects the tag: a row the user closed stays hidden.
		if(!locationLayout.getTag().toString().equals("1")){
			locationLayout.setVisibility(View.VISIBLE);
			}
	}
	public void hideLocationLayout(){
		// Setting the tag to "1" keeps the row hidden against every later show path that checks
		// the tag.
		locationLayout.setTag("1");
		locationLayout.setVisibility(View.GONE);
	}
	public boolean isBiaoqingLayoutVisible(){
		return biaoqingLayout.getVisibility()== View.VISIBLE ;
	}
	
	

	private String dashangdigital;
	public void setViewVisiable(int isWenShi){
		this.isWenShi=isWenShi;
		// Any value other than 1 makes the reward icon INVISIBLE, so it still takes up its space
		// in the row.
		if(isWenShi==1){
			shangImageview.setVisibility(View.VISIBLE);
		}else{
			shangImageview.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 获取图片个数
	 * @return
	 */
	public int getPhotoViewCount(){
		// The count includes the add tile once the photo panel has been opened.
		return photoLayout.getChildCount();
	}
	private FaceView face_view;
	/**
	 * Uses the caller's inflater, utils and parser; with a non-null parser, init() leaves the
	 * shared SmileyParser as it is.
	 */
	public ReplyBottomTool(Context context, String[] data, SmileyParser parser2,
			LayoutInflater from, PublicUtils utils) {
		this.layoutInflater = from;
		this.context = context;
		this.utils=utils;
		dataFace = data;
		parser =parser2;
	}
}
