/*
 * Shows bottom pick-lists in popup windows and reports the user's choice back through
 * RecPositionInterface, also writing the chosen label into a caller-supplied TextView. setMesgge
 * stores the caller's data and picks one of two paths: a single list (showPopWindow with
 * MyListAdapter) or a two-level list (getpopwind with MyFirstAdapter and MySecondAdapter). In the
 * two-level popup, the selection is kept as a "first-second" index string in weiziStr001, and
 * sumint maps each first-level index to an entry of ListStr. Each popup is built once on first
 * use, and each later call toggles it between shown and dismissed.
 */
package com.zalteno.ccoocity.ui.release;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.CcooApp;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.UtilityForListView;

import java.util.ArrayList;

/**
 * 说明：弹出工具类
 */
public class UtispopupWindow {

    private TextView textView1;
    /**
     * Optional view, such as a dim overlay, that either popup sets to GONE when it is dismissed.
     */
    private View view1;
    private Context mContext;
    private PopupWindow mPopWindows1;
    private PopupWindow mPopWindows2;
    private View mBaView;
    private String[] mesgges;  //要显示的选项的内容。
    private String title;      //窗口顶部的标题
    /**
     * Comma-separated "first-listIndex" pairs. For example, "0-0,2-1" means first-level item 0
     * opens ListStr.get(0) and item 2 opens ListStr.get(1); a first-level index that is not listed
     * has no second level.
     */
    private String sumint;
    /**
     * Second-level labels currently shown by MySecondAdapter; null or empty means the right-hand
     * list is blank.
     */
    private String[] mesgges2;
    /**
     * Selection the caller passed in, as "first-second" indexes; getpopwind and MySecondAdapter
     * compare against its first part.
     */
    private String weiziStr;
    private ArrayList<String[]> ListStr;
    /**
     * Working selection in "first-second" form; it is updated as the user taps, while weiziStr
     * keeps the starting value.
     */
    private String weiziStr001;
    private String mFirstText;  //一开始选中的那个数据
    private MyFirstAdapter mFirstAdapter;
    private MySecondAdapter mScondAdapter;
    private MyListAdapter  mListAdapter;
    /**
     * Receives selections: danxuan from the single list, jobPostionCallBack from the two-level
     * list.
     */
    private RecPositionInterface recintfces;
    /**
     * Only the context is kept here; the popups are inflated lazily, because setMesgge must supply
     * titles and data first.
     */
    public UtispopupWindow(Context context){
        this.mContext = context;
    }

    /**
     * Every argument replaces the stored state before a popup is shown, so both adapters read this
     * call's data. Nothing is shown when mesgeurl is non-empty, and type is not read.
     */
    public void setMesgge(String[] mesgges, ArrayList<String[]> ListStr , String mesgeurl, View view, View mBaView,
                          String title, String mFirstText, String sumint, RecPositionInterface recintfces,
                          TextView textView1, String weiziStr, int type) {
        this.view1 = view;
        this.mBaView = mBaView;
        this.title = title;
        this.mFirstText=mFirstText;
        this.mesgges=mesgges;
        this.ListStr=ListStr;
        this.sumint=sumint;
        this.textView1=textView1;
        this.weiziStr=weiziStr;
        this.recintfces=recintfces;
        // A null ListStr selects the single-list popup; any non-null ListStr selects the two-level
        // popup.
        if (mesgeurl.length() <= 0) {
            // 没有二级列表时显示单列弹窗，否则显示两级弹窗
            if (ListStr == null) {
                showPopWindow(mBaView, mesgges);
            } else {
                // The working selection starts again from the caller's value on each call, so taps
                // from an earlier opening are discarded.
                weiziStr001=weiziStr;
                getpopwind();
            }
        }
    }

    private  void  getpopwind(){
            // The views, adapters and listeners are created only once; later calls reuse them and
            // refresh through notifyDataSetChanged.
            if (mPopWindows2 == null) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.popview_job_position_bottom, null);
                final Button mButton= (Button) view.findViewById(R.id.cancle);
                textv_rec_pop = (TextView) view.findViewById(R.id.textv_rec_pop);
                textv_rec_pop.setText(title);
                mButton .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopWindows2.dismiss();
                    }
                });
                ListView  listviewfirst= (ListView) view.findViewById(R.id.table_list_first);
                ListView  listviewsecond= (ListView) view.findViewById(R.id.table_list_second);
                // Preloads the second level when the mapping starts with item 0 mapped to list 0;
                // the show branch below recomputes mesgges2 anyway.
                if (sumint.startsWith("0-0")) {
                    mesgges2=     ListStr.get(0);
                }
                mFirstAdapter=new MyFirstAdapter();
                mScondAdapter=new MySecondAdapter();
                listviewfirst.setAdapter(mFirstAdapter);
                listviewsecond.setAdapter(mScondAdapter);
                // Sizes the first list to its children, using mesgges as it is on first creation.
                UtilityForListView.setListViewHeightBasedOnChildren(listviewfirst);
                //创建弹窗
                mPopWindows2 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (CcooApp.mScreenHeight * 0.6), true);
                mPopWindows2.setAnimationStyle(R.style.main_menu_animstyle);
                mPopWindows2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (view1 != null) {
                            view1.setVisibility(View.GONE);
                        }
                    }
                });
                mPopWindows2.setOutsideTouchable(true);
                mPopWindows2.setBackgroundDrawable(new BitmapDrawable());
                mPopWindows2.setFocusable(true);
            }


            // Toggles the popup: a call made while it is showing only dismisses it.
            if (!mPopWindows2.isShowing()) {
                // Picks the second-level list for the caller's first index. With sumint "0-0,2-1"
                // and weiziStr "2-3", the pair "2-1" matches and mesgges2 becomes ListStr.get(1).
                // If several pairs match, the last one wins; if none match, mesgges2 stays null.
                if (sumint.length() >0) {
                    mesgges2 = null;
                  String[] arrs=  sumint.split(",");
                    for (int i = 0; i <arrs.length ; i++) {
                        String[] brrs=  arrs[i].split("-");
                        if (brrs[0].equals(weiziStr.split("-")[0])){
                            mesgges2=ListStr.get(Integer.parseInt(arrs[i].split("-")[1]));
                        }
                    }
                }else {
                    mesgges2 =null;
                }
                // Both adapters must be refreshed, because the stored arrays and weiziStr001 may
                // have changed since the previous showing.
                mScondAdapter.notifyDataSetChanged();
                mFirstAdapter.notifyDataSetChanged();
                textv_rec_pop.setText(title);
                mPopWindows2.showAtLocation(mBaView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                mPopWindows2.dismiss();
            }
        }

    /**
     * Title view of the single-list popup, kept so that each showing can reset it to the current
     * title.
     */
    TextView textv_rec_pop1;

    /**
     * Builds the single-list popup on first use, then toggles it. It lists the stored mesgges, not
     * mStrings, and only baseView is used as the anchor.
     */
    public void showPopWindow(View baseView, String[] mStrings) {
        if (mPopWindows1 == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.popview_job_bottom, null);
            //初始化数据
            ListView  mListView= (ListView) view.findViewById(R.id.table_list);
            textv_rec_pop1 = (TextView) view.findViewById(R.id.tv_title_bottom_job);
            textv_rec_pop1.setText(title);
            Button mBtutton = (Button) view.findViewById(R.id.cancle);
            mBtutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopWindows1.dismiss();
                }
            });
            mListAdapter = new MyListAdapter();
            mListView.setAdapter(mListAdapter);
            //创建弹窗
            mPopWindows1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (CcooApp.mScreenHeight * 0.6), true);
            mPopWindows1.setAnimationStyle(R.style.main_menu_animstyle);
            mPopWindows1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (view1 != null) {
                        view1.setVisibility(View.GONE);
                    }
                }
            });
            mPopWindows1.setOutsideTouchable(true);
            mPopWindows1.setBackgroundDrawable(new BitmapDrawable());
            mPopWindows1.setFocusable(true);
        }
        if (!mPopWindows1.isShowing()) {
            textv_rec_pop1.setText(title);
            mListAdapter.notifyDataSetChanged();
            mPopWindows1.showAtLocation(baseView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            mPopWindows1.dismiss();
        }
    }

    /**
     * Left column of the two-level popup, listing mesgges; it needs mesgges to be non-null.
     */
    public  class  MyFirstAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mesgges.length;
        }

        @Override
        public Object getItem(int position) {
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, and convertView is ignored, so each row gets a
            // fresh click listener.
            View view= LayoutInflater.from(mContext).inflate(R.layout.jobposition_pop_item, null);
            TextView mTextView= (TextView) view.findViewById(R.id.tv_first_item_job);
            mTextView.setText(mesgges[position]);
            // The row whose index equals the first part of weiziStr001 is drawn in white, and all
            // other rows in the lighter grey resource.
            if (weiziStr001.split("-")[0].equals(position+"")) {
                mTextView.setBackgroundResource(R.color.white);
            }else {
                mTextView.setBackgroundResource(R.color.white_lower01);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty array, not null, so that the length check below can detect a
                    // first-level item that has no second level.
                    mesgges2=new String[0];
                    for (int i = 0; i <sumint.split(",").length ; i++) {
                        if (sumint.split(",")[i].split("-")[0].equals(position+"")){
                            mesgges2=ListStr.get(Integer.valueOf(sumint.split(",")[i].split("-")[1]));
                        }
                    }
                    // Keeps the old second index. For example, "2-3" becomes "1-3" after item 1 is
                    // tapped; MySecondAdapter then leaves it unmarked, because the first part no
                    // longer matches weiziStr.
                    weiziStr001=position+"-"+weiziStr001.split("-")[1];
                    // 没有二级选项时直接选中一级选项
                    if (mesgges2.length == 0) {
                        textView1.setText(mesgges[position]);
                        // A first-level item without sub-options is reported with the fixed second
                        // part "00", for example "1-00".
                        recintfces.jobPostionCallBack(weiziStr001.split("-")[0]+"-"+"00");
                        mPopWindows2.dismiss();
                    }
                   mFirstAdapter.notifyDataSetChanged();
                   mScondAdapter.notifyDataSetChanged();
                }
            });

            return view;
        }
    }

    TextView  textv_rec_pop;
    /**
     * Right column of the two-level popup, listing mesgges2 for the first-level item last chosen.
     */
    public  class  MySecondAdapter extends  BaseAdapter{

        @Override
        public int getCount() {
            // A null mesgges2 counts as empty, so the column shows no rows until a mapped
            // first-level item is chosen.
            return mesgges2==null?0:mesgges2.length;
        }

        @Override
        public Object getItem(int position) {
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
               View view= LayoutInflater.from(mContext).inflate(R.layout.jobposition_pop_item2, null);
               RelativeLayout mRelaItem= (RelativeLayout) view.findViewById(R.id.rela_list_item);
               TextView mTextView= (TextView) view.findViewById(R.id.listItem);
               ImageView mImageLabel= (ImageView) view.findViewById(R.id.imageview_label);
                mTextView.setText(mesgges2[position]);
                // A row is marked only when both parts agree. Its index must equal the second part
                // of weiziStr001, and the first part of weiziStr001 must still equal the caller's
                // first index, so the old tick does not carry over to another first-level item.
                if (weiziStr001.split("-")[1].equals(position+"")&&weiziStr.split("-")[0].equals(weiziStr001.split("-")[0])) {
                    mRelaItem.setBackgroundResource(R.color.white_lower01);
                    mImageLabel.setVisibility(View.VISIBLE);
                }else {
                    mRelaItem.setBackgroundResource(R.color.white);
                    mImageLabel.setVisibility(View.GONE);
                }
                 view.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         textView1.setText(mesgges2[position]);
                         // For example, a working selection "1-3" becomes "1-0" after the first
                         // sub-item is tapped, and that full string goes to the callback.
                         weiziStr001=weiziStr001.split("-")[0]+"-"+position;
                        recintfces.jobPostionCallBack(weiziStr001);
                        mPopWindows2.dismiss();
                     }
                 });
           return view;
        }
    }

    /**
     * danxuan gets a 1-based index from the single list; jobPostionCallBack gets the
     * "first-second" string from the two-level list.
     */
    public  interface  RecPositionInterface {
        public  void  danxuan(int poaition);
        public void  jobPostionCallBack(String str);
    };

   /**
    * Rows of the single-list popup. A null mesgges yields no rows rather than an exception.
    */
   public  class  MyListAdapter  extends  BaseAdapter {

        @Override
        public int getCount() {
            return mesgges == null ? 0 : mesgges.length;
        }

        @Override
        public Object getItem(int position) {
            return "";
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every visual property below is set on both branches to
            // clear state left over from an earlier row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_list_item, null);
            }
           convertView.setTag(position);
           TextView itemString = (TextView) convertView.findViewById(R.id.listItem);
           itemString.setText(mesgges[position]);
            // The preselected row is found by label, not by index, so every row whose text equals
            // mFirstText is highlighted.
            if (mesgges[position].equals(mFirstText)) {
                convertView.findViewById(R.id.rela_list_item).setBackgroundColor(Color.WHITE);
                convertView.findViewById(R.id.imageview_label).setVisibility(View.VISIBLE);
            }else {
                convertView.findViewById(R.id.rela_list_item).setBackgroundColor(Color.parseColor("#F6F6F6"));
                convertView.findViewById(R.id.imageview_label).setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is reported 1-based, so the first row sends 1.
                    recintfces.danxuan(position+1);
                    textView1.setText(mesgges[position]);
                    mPopWindows1.dismiss();
                }
            });
            return convertView;
        }
    }

    /**
     * Position of label among a popup's items, or -1 when items is null or does not hold it.
     * Forms use it to find the id behind a label restored from a draft.
     */
    public static int indexOf(String[] items, String label) {
        if (items == null) {
            return -1;
        }
        // The first matching index wins when labels repeat. A null label returns -1, because
        // equals(null) is false.
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(label)) {
                return i;
            }
        }
        return -1;
    }
}
