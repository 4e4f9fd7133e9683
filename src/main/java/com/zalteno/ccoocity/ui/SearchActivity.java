/*
 * Lets the user pick a city, either from a stored history of up to ten past picks or by typing to
 * filter the city list held by the application object. The adapter shares the activity's data
 * list, so the text watcher and the footer's clear action only refill or empty that list and
 * notify the adapter. Picking a city records it in history when it came from a search, saves it as
 * the current city in preferences, and posts a configuration request. If a logged-in account has a
 * different site ID, a confirmation dialog first offers to log out. The request's finish callback
 * opens the main screen and closes this one.
 */
package com.zalteno.ccoocity.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalteno.ccoocity.database.MyDataBase;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;
import com.zalteno.ccoocity.ui.mall.Tools;
import com.zalteno.ccoocity.ui.tieba.tiebatool.TiebaReturnDialog;
import com.zalteno.ccoocity.unity.City;
import com.zalteno.ccoocity.util.CustomToast;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市搜索页
 */
public class SearchActivity extends BaseOldActivity {
    private EditText tv;
    private TextView btn_search;
    private ListView listview;
    private CityAdapter adapter;
    private TextView tv_empty;
    private CcooApp app;
    private List<City> data_city;
    private List<City> data;
    private MyDataBase db;
    /**
     * Upper bound on stored history rows; once the table holds this many, writeInCityDB deletes
     * one row before inserting.
     */
    private final int MAX_SERCHE = 10;
    /**
     * In-memory copy of the history table, loaded once in onCreate and added back into data
     * whenever the search box is emptied.
     */
    private List<City> data_db = new ArrayList<City>();
    private LinearLayout ll;
    /**
     * True while the list shows history rows, so a picked city is already stored and writeInCityDB
     * is skipped; false while it shows search results.
     */
    private boolean fromDB = false;
    /**
     * True when onItemClick should treat every position as a city row; set only when onCreate
     * finds no history, and reset to false by addFootView.
     */
    private boolean isRemove = false;
    int searchCounter=0;
    private MyProgressDialog dialog;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_SEARCH = 2;
    /**
     * Last picked city, kept in a field because the confirmation dialog's onSubmit reads it after
     * onItemClick has returned.
     */
    City city;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        dialog = new MyProgressDialog(this);
        app = (CcooApp)getApplication();
        tv = (EditText)findViewById(R.id.et_search);
        btn_search = (TextView) findViewById(R.id.btn_search);
        tv_empty = (TextView)findViewById(R.id.tv_empty);
        listview = (ListView) findViewById(android.R.id.list);
        data_city = app.getData();
        db = new MyDataBase(this);
        data = new ArrayList<City>();
        // The adapter keeps this same list instance, so later changes to data appear after
        // notifyDataSetChanged without setting a new adapter.
        adapter = new CityAdapter(this,data);
        getDataFromDB();
        if(!data_db.isEmpty()){
            fromDB=true;
        }
        data.addAll(data_db);

        addFootView();
        // With no history the footer is still attached but hidden, and isRemove tells onItemClick
        // not to skip the last position.
        if(data.isEmpty()){
            isRemove = true;
            ll.setVisibility(View.GONE);
        }
        tv.addTextChangedListener(new MyTextWatcher());
        btn_search.setOnClickListener(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offline taps only show an error toast; nothing is stored or requested.
                if (!Tools.isNetworkConnected(SearchActivity.this)) {
                    CustomToast.showToastError1(SearchActivity.this);
                }else {
                    if(isRemove){
                        city =(City)parent.getItemAtPosition(position);
                        final PublicUtils utils = new PublicUtils(activity);
                        // A mismatch is a logged-in site ID that is not the empty string and
                        // differs from the picked city's id, compared as strings. Example: site ID
                        // "12" with city id 34 opens the dialog, while "34" goes straight to
                        // switching.
                        if (!utils.getuSiteID().equals("" + city.getId()) && !utils.getuSiteID().equals("")) {
                            final TiebaReturnDialog tiebaReturnDialog = new TiebaReturnDialog(activity, "系统检测你登录的账号和当前选择城市不匹配，切换后将自动退出相关账号。");
                            tiebaReturnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
                                @Override
                                public void onSubmit() {
                                    // On confirmation the switch runs as in the no-mismatch branch
                                    // below, plus clearing the stored user and the login cookies
                                    // before the request.
                                    if (!fromDB) {
                                        //如果本地没有则写入
                                        writeInCityDB(city);
                                    }
                                    Intent intent = new Intent();
                                    com.zalteno.ccoocity.tools.Tools.writePreferObj(SearchActivity.this, "preferences", "current_city", city);
                                    SharedPreferences.Editor editor = getSharedPreferences("preferences",
                                            MODE_PRIVATE).edit();
                                    editor.putBoolean("isLocation", false);
                                    editor.putBoolean("preferencesInstall", true);
                                    // commit() writes synchronously, so these flags are on disk
                                    // before the configuration request starts.
                                    editor.commit();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(
                                            INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(
                                            tv.getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);
                                    if (new PublicUtils(getApplicationContext()).getCityId() != city.getId()) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    } else {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    }
                                    new PublicUtils(getApplicationContext())
                                            .saveCityId(city.getId(), city.getCityName(), city.getName(), city.getCityUrl(), city.getIsPhoneReg(), city.getName_pinyin());
                                    //请求配置信息
                                    int cityid = city.getId();
                                    // Logout happens only on this mismatch path: stored user info
                                    // and name are cleared, then the cookies for getSiteSqURL and
                                    // the city URL are reset.
                                    utils.clearUserinfo();
                                    utils.clearUserName();
                                    AppWebActivity.setLoginCookieNull(activity, utils.getUserInfo().getSiteSqURL());
                                    AppWebActivity.RemvosynCookies(activity, utils.getCityUrl());
                                    AppWebActivity.setHeaderCookies(activity, utils.getUserInfo().getSiteSqURL());
                                    AppWebActivity.setHeaderCookies(activity, utils.getCityUrl());
                                    // The response is handed to parserResultPeizhi through
                                    // peizhiHandler.
                                    HttpParamsTool.Post(creatParamsPeizhi(cityid), peizhiHandler, getApplicationContext());
                                    tiebaReturnDialog.dismiss();
                                    // The progress dialog stays up until peizhiHandler.onFinish
                                    // replaces this screen with the main one.
                                    dialog.show();
                                }
                            });
                            tiebaReturnDialog.show();
                        }
                        else {
                            // No account conflict: the city is stored and the same configuration
                            // request is sent, without any logout.
                            if (!fromDB) {
                                //如果本地没有则写入
                                writeInCityDB(city);
                            }
                            Intent intent = new Intent();
                            com.zalteno.ccoocity.tools.Tools.writePreferObj(SearchActivity.this,"preferences","current_city",city);
                            SharedPreferences.Editor editor = getSharedPreferences("preferences",
                                    MODE_PRIVATE).edit();
                            editor.putBoolean("isLocation", false);
                            editor.putBoolean("preferencesInstall", true);
                            editor.commit();
                            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(tv.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                            if(new PublicUtils(getApplicationContext()).getCityId() != city.getId()){
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            }
                            else {
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                            }
                            new PublicUtils(getApplicationContext())
                                    .saveCityId(city.getId(),city.getCityName(),city.getName(),city.getCityUrl(),city.getIsPhoneReg(),city.getName_pinyin());
                            //请求配置信息
                            int cityid = city.getId();

                            HttpParamsTool.Post(creatParamsPeizhi(city.getId()), peizhiHandler, getApplicationContext());
                            dialog.show();
                        }

                    }
                    else {
                        // The last position is the footer while it is attached. Example: with two
                        // search results and the footer added, parent.getCount() is 3, so only
                        // positions 0 and 1 are handled and a tap on position 2 does nothing.
                        if (position != parent.getCount() - 1) {
                            // Same flow as the isRemove branch above, run only for rows that are
                            // not the footer.
                            city =(City)parent.getItemAtPosition(position);
                            final PublicUtils utils = new PublicUtils(activity);
                            if (!utils.getuSiteID().equals("" + city.getId()) && !utils.getuSiteID().equals("")) {
                                final TiebaReturnDialog tiebaReturnDialog = new TiebaReturnDialog(activity, "系统检测你登录的账号和当前选择城市不匹配，切换后将自动退出相关账号。");
                                tiebaReturnDialog.setOnReturnSubmit(new TiebaReturnDialog.onReturnSubmit() {
                                    @Override
                                    public void onSubmit() {
                                        if (!fromDB) {
                                            //如果本地没有则写入
                                            writeInCityDB(city);
                                        }
                                        Intent intent = new Intent();
                                        com.zalteno.ccoocity.tools.Tools.writePreferObj(SearchActivity.this, "preferences", "current_city", city);
                                        SharedPreferences.Editor editor = getSharedPreferences("preferences",
                                                MODE_PRIVATE).edit();
                                        editor.putBoolean("isLocation", false);
                                        editor.putBoolean("preferencesInstall", true);
                                        editor.commit();
                                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                                INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(
                                                tv.getWindowToken(),
                                                InputMethodManager.HIDE_NOT_ALWAYS);
                                        if (new PublicUtils(getApplicationContext()).getCityId() != city.getId()) {
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        } else {
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        }
                                        new PublicUtils(getApplicationContext())
                                                .saveCityId(city.getId(), city.getCityName(), city.getName(), city.getCityUrl(), city.getIsPhoneReg(), city.getName_pinyin());
                                        //请求配置信息
                                        int cityid = city.getId();
                                        // As above, logout is limited to the account-mismatch
                                        // path.
                                        utils.clearUserinfo();
                                        utils.clearUserName();
                                        AppWebActivity.setLoginCookieNull(activity, utils.getUserInfo().getSiteSqURL());
                                        AppWebActivity.RemvosynCookies(activity, utils.getCityUrl());
                                        AppWebActivity.setHeaderCookies(activity, utils.getUserInfo().getSiteSqURL());
                                        AppWebActivity.setHeaderCookies(activity, utils.getCityUrl());

                                        HttpParamsTool.Post(creatParamsPeizhi(cityid), peizhiHandler, getApplicationContext());
                                        tiebaReturnDialog.dismiss();
                                        dialog.show();
                                    }
                                });
                                tiebaReturnDialog.show();
                            }
                            else {
                                // No account conflict: store, save and request without logging
                                // out.
                                if (!fromDB) {
                                    //如果本地没有则写入
                                    writeInCityDB(city);
                                }
                                Intent intent = new Intent();
                                com.zalteno.ccoocity.tools.Tools.writePreferObj(SearchActivity.this,"preferences","current_city",city);
                                SharedPreferences.Editor editor = getSharedPreferences("preferences",
                                        MODE_PRIVATE).edit();
                                editor.putBoolean("isLocation", false);
                                editor.putBoolean("preferencesInstall", true);
                                editor.commit();
                                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(tv.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                                if(new PublicUtils(getApplicationContext()).getCityId() != city.getId()){
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                }
                                else {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                }
                                new PublicUtils(getApplicationContext())
                                        .saveCityId(city.getId(),city.getCityName(),city.getName(),city.getCityUrl(),city.getIsPhoneReg(),city.getName_pinyin());
                                //请求配置信息
                                int cityid = city.getId();

                                HttpParamsTool.Post(creatParamsPeizhi(city.getId()), peizhiHandler, getApplicationContext());
                                dialog.show();
                            }
                        }
                    }



                }


            }
        });
    }
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so each visible period is reported.
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * 添加底部
     */
    private void addFootView(){
        // Once this runs the footer is attached, so the footer-position check in onItemClick
        // applies again.
        isRemove = false;
        // The text watcher calls this on every emptied box, but the footer is built once; later
        // calls only reset isRemove.
        if(ll != null)
            return;
        ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(lp);
        TextView tv_clear = new TextView(this);
        // The font is loaded from assets at font/sys.ttf; this runs once per activity because of
        // the guard above.
        Typeface tf = Typeface.createFromAsset(getAssets(), "font/sys.ttf");
        tv_clear.setTypeface(tf);
        tv_clear.setPadding(0, 10, 0, 10);
        tv_clear.setText("清空记录");
        tv_clear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_clear.setTextColor(getResources().getColor(R.color.text_title_small));
        tv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empties both the shown list and the cache, deletes every history row and shows
                // the empty hint; since data is the adapter's list, one notify refreshes the rows.
                data.clear();
                data_db.clear();
                adapter.notifyDataSetChanged();
                tv_empty.setVisibility(View.VISIBLE);
                db.deleteAll("table_city");
                ll.setVisibility(View.GONE);
            }
        });
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER;
        lp1.topMargin = 10;
        lp1.bottomMargin = 10;
        tv_clear.setLayoutParams(lp1);
        ll.addView(tv_clear);
        // Skipped if the list already has a footer, so the list never gets two.
        if(listview.getFooterViewsCount()==0)
            listview.addFooterView(ll);
    }
    /**
     * 从数据库得到数据
     */
    private void getDataFromDB(){
        // Reads every history row into data_db by column index: columns 1 to 5 feed the City
        // constructor and column 7 goes to setIsPhoneReg; column 6 is not read.
        Cursor c = db.queryAll("table_city");

        while(c.moveToNext()){
            City city = new City(c.getInt(1), c.getString(2),c.getString(3),c.getString(4),c.getString(5));
            city.setIsPhoneReg(c.getInt(7));
            data_db.add(city);
        }
        c.close();
    }
    private boolean filter(City city,CharSequence query) {
        // Only the query is lowercased, so the city's fields are compared as stored. Example:
        // typing "BJ" becomes "bj", which matches a city whose name contains "bj" or whose initial
        // starts with "bj"; an empty query matches nothing.
        CharSequence constraint = query.toString().toLowerCase();
        if(!constraint.toString().equals("")&&(city.getCityName().contains(constraint)||city.getInitial().startsWith(constraint.toString())))
            return true;
        return false;
    }
    private void filterDataFromCity(CharSequence query){
        // The list is read again from the application on each call, so a list that arrives after
        // onCreate is used; while it is null a toast says it is downloading and data stays empty.
        data_city = app.getData();
        if(data_city!=null){
            for(City city:data_city){
                if(filter(city, query)){
                    data.add(city);
                }
            }
        }
        else
            Toast.makeText(this, "城市列表下载中", Toast.LENGTH_SHORT).show();
    }
    private void clear(){
        // The button is relabelled to cancel; onClick finishes the activity for this button
        // whatever its label.
        btn_search.setText("取消");
        data.clear();
    }
    /**
     * Moves the cursor forward looking for a row whose column 2 equals keyword, ignoring case. The
     * cursor is consumed, so a caller cannot iterate it again, though getCount still works.
     */
    private boolean isExist(Cursor c,String keyword){
        while(c.moveToNext()){
            if(keyword.equalsIgnoreCase(c.getString(2))){
                return true;
            }
        }
        return false;
    }
    /**
     * 写入搜索记录
     */
    private void writeInCityDB(City city){
        // Duplicates are detected by name, so a city already in history is neither inserted again
        // nor updated. Example: with 10 rows and a new name, getCount() is 10 >= MAX_SERCHE, so
        // one row is deleted first and the table stays at 10.
        Cursor c = db.queryAll("table_city");
        if(!isExist(c, city.getName())){
            ContentValues values = new ContentValues();
            values.put("id", city.getId());
            values.put("name", city.getName());
            values.put("name_pinyin", city.getName_pinyin());
            values.put("city_name", city.getCityName());
            values.put("city_url", city.getCityUrl());
            values.put("time", System.currentTimeMillis());
            values.put("phonereg", city.getIsPhoneReg());
            //记录已满时删除最后一条
            if(c.getCount()>=MAX_SERCHE){
                db.deleteLastOne("table_city");
            }
            db.insert("table_city", values);
        }
        c.close();
    }
    /**
     * All the work is in onTextChanged, so the list is rebuilt on every keystroke.
     */
    private class MyTextWatcher implements TextWatcher{
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Empty box switches back to history mode: the footer is shown and the list is
            // refilled from data_db; addFootView only resets isRemove here because the footer
            // already exists.
            if(s==null||s.length()==0){
                ll.setVisibility(View.VISIBLE);
                fromDB = true;
                clear();
                data.addAll(data_db);
                addFootView();
            }
            else{
                // Non-empty text switches to search mode: results replace the list and the footer
                // is hidden, so the clear action cannot be tapped during a search.
                if(tv_empty.getVisibility()==View.VISIBLE){
                    tv_empty.setVisibility(View.GONE);
                }
                fromDB = false;
                data.clear();
                filterDataFromCity(s);
                ll.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }
        @Override
        public void afterTextChanged(Editable s) {

        }

    }
    /**
     * Each row shows getCityName(); getItemId returns the position, so ids change whenever the
     * list is refiltered.
     */
    private class CityAdapter extends BaseAdapter{
        private List<City> data;
        private Context context;
        public CityAdapter(Context context,List<City> data){
            this.context = context;
            this.data = data;
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public City getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is created on every call but is replaced by the tagged one when a row
            // view is recycled, so findViewById runs only for newly inflated views.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_list, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(getItem(position).getCityName());
            return convertView;
        }
        private class ViewHolder{
            private TextView tv;
        }

    }

    @Override
    public void onClick(View v) {
        // Only btn_search is handled, and tapping it closes the screen.
        switch (v.getId()) {
            case R.id.btn_search:
                finish();
                break;

            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database helper opened in onCreate.
        if(db!=null){
            db.close();
        }
    }

    /**
     * 配置信息请求
     */
    private String creatParamsPeizhi(int cityid) {
        // The request body carries siteID set to the city id and type 2, wrapped by
        // Parameter.createnewsParam under the method name PHSocket_GetAppSetInfo; a JSONException
        // is only printed.
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", cityid);
            jo.put("type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetAppSetInfo", jo);
        return params;
    }

    /**
     * Shared by every city pick: the body is parsed in onSuccess, and navigation lives in
     * onFinish, which opens MainCcooActivity with CLEAR_TOP and finishes this screen.
     */
    private HttpParamsTool.PostHandler peizhiHandler = new HttpParamsTool.PostHandler() {
        @Override
        public void onSuccess(int i, String s) {
            super.onSuccess(i, s);
            parserResultPeizhi(s);
        }

        @Override
        public void onFinish() {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), MainCcooActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    };
    /**
     * 解析配置信息
     */
    private void parserResultPeizhi(String result) {
        // Expects ServerInfo holding an int HomeType and a Channel of at least three
        // comma-separated ints. Example: Channel "4,1,6" sets MAINMENU1 to 4, MAINMENU2 to 1 and
        // MAINMENU3 to 6, both in CcooApp and in the cla preferences.
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing ServerInfo makes getString throw rather than return null, and the
                // catch below handles it.
                if (jsonObject.getString("ServerInfo") != null) {

                    JSONObject info = jsonObject.getJSONObject("ServerInfo");
                    CcooApp.MAINFRAGMENT = info.getInt("HomeType");
                    String chan = info.getString("Channel");
                    // With fewer than three parts the index access throws; the catch swallows it,
                    // leaving MAINFRAGMENT already updated but nothing committed to preferences.
                    String one = chan.split(",")[0];
                    String two = chan.split(",")[1];
                    String three = chan.split(",")[2];
                    CcooApp.MAINMENU1 = Integer.parseInt(one);
                    CcooApp.MAINMENU2 = Integer.parseInt(two);
                    CcooApp.MAINMENU3 = Integer.parseInt(three);
                    SharedPreferences sp = getSharedPreferences("cla", MODE_PRIVATE);
                    SharedPreferences.Editor e = sp.edit();
                    e.putInt("MAINFRAGMENT", info.getInt("HomeType"));
                    e.putInt("MAINMENU1", Integer.parseInt(one));
                    e.putInt("MAINMENU2", Integer.parseInt(two));
                    e.putInt("MAINMENU3", Integer.parseInt(three));

                    e.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

}
