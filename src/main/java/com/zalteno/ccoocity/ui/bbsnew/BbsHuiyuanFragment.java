/*
 * Fetches the staff of one forum board and shows them in two grids of role badges. onCreate reads
 * the board id from the fragment arguments. onCreateView builds the views and posts a
 * PHSocket_GetBBSBoardUser request. The handler's onSuccess parses the reply into data1 (Type "1")
 * and data3 (Type "3"), then attaches a fresh adapter to each grid and writes each count. The
 * adapters read those lists directly, and tapping a badge's button opens that user's member page.
 */
package com.zalteno.ccoocity.ui.bbsnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.bbsnew.info.BbsPersonInfo;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取版务人员
public class BbsHuiyuanFragment extends Fragment {
    /**
     * Board id taken from the arguments in onCreate and sent as boardID in the request.
     */
    private int id=0;
    private GridView gridview1,gridview2;
    /**
     * Members whose Type is "1", shown in gridview1; data3 holds the Type "3" members for
     * gridview2, and a member of any other Type lands in neither list.
     */
    private List<BbsPersonInfo> data1 = new ArrayList<BbsPersonInfo>();
    private List<BbsPersonInfo> data3 = new ArrayList<BbsPersonInfo>();
    private PublicUtils utils;
    private ImageLoader imageLoader;
    private TextView num1,num2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must return a bundle set before this fragment is created; a bundle
        // without "ID" yields 0.
        id=this.getArguments().getInt("ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view and a new request are made each time the view is recreated, so every return
        // to this fragment reloads the staff list.
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.bbs_chengyuan_fragment,null);
        initView(view);
        set();
        return view;
    }
    private void initView(View view) {
        gridview1=(GridView)view.findViewById(R.id.gridview1);
        gridview2=(GridView)view.findViewById(R.id.gridview2);
        num1=(TextView)view.findViewById(R.id.num1);
        num2=(TextView)view.findViewById(R.id.num2);
        // utils must exist before set() runs, because creatParams reads the city id from it and
        // both adapters take their image options from it.
        utils=new PublicUtils(getActivity());
        imageLoader=ImageLoader.getInstance();
    }
    private void set() {
        HttpParamsTool.Post(creatParams(), handler, getActivity());
    }

    private HttpParamsTool.PostHandler handler = new HttpParamsTool.PostHandler() {

        @Override
        public void onFinish() {
        }

        @Override
        public void onSuccess(int statusCode, String result) {
            super.onSuccess(statusCode, result);

            // Both lists are cleared before parsing so a repeated success replaces the previous
            // staff instead of appending to it.
            data1.clear();
            data3.clear();
            parserResult(result);
            gridview1.setAdapter(new MyAdapter1());
            gridview2.setAdapter(new MyAdapter2());
            // Counts are written in brackets, so three Type "1" members show as "(3)".
            num1.setText("("+data1.size()+")");
            num2.setText("("+data3.size()+")");

        }

    };
    private String creatParams() {
        JSONObject jo=new JSONObject();
        try {
            jo.put("siteID",utils.getCityId());
            jo.put("boardID",id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params= Parameter.createnewsParam("PHSocket_GetBBSBoardUser",jo);
        return params;
    }
    private void parserResult(String result) {
        if(result!=null){

            try {
                JSONObject jsonObject=new JSONObject(result);

                // getString throws JSONException when ServerInfo is missing, so such a reply goes
                // to the catch and both lists stay empty.
                if(jsonObject.getString("ServerInfo")!=null){
                    JSONArray infoArr = jsonObject.getJSONArray("ServerInfo");
                    if(infoArr!=null&&infoArr.length()>0){

                        for (int i = 0; i < infoArr.length(); i++) {
                            JSONObject info= infoArr.getJSONObject(i);

                            // getString requires every field, so one entry missing a field throws
                            // and ends the loop; entries parsed before it stay in the lists and
                            // later ones are skipped.
                            String UserId=info.getString("UserId");
                            String UserName=info.getString("UserName");
                            String RoleName=info.getString("RoleName");
                            String RoleImg=info.getString("RoleImg");
                            String Type=info.getString("Type");

                            BbsPersonInfo bbsPersonInfo=new BbsPersonInfo(UserName,RoleName,RoleImg,Type,UserId);

                            // Type is compared as text: "1" goes to data1, "3" to data3, and any
                            // other value such as "2" is dropped.
                            if(bbsPersonInfo.getType().equals("1")){
                                data1.add(bbsPersonInfo);
                            }

                            if(bbsPersonInfo.getType().equals("3")){
                                data3.add(bbsPersonInfo);
                            }
                        }

                    }

                }

            } catch (Exception e) {
                Log.i("数据解析异常", e.toString());
            }}

    }
    /**
     * Renders data1 as badges showing the role image and role name, not the user name; getView
     * indexes data1 directly, so getItem and getItemId are not used for lookup.
     */
    private class MyAdapter1 extends BaseAdapter{

        @Override
        public int getCount() {
            return data1.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, so the image, text and click listener below are rebound
            // for the current position every time.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.bbs_huiyuan_tou_item, null);
            }
            ImageView imageView=(ImageView)convertView.findViewById(R.id.image);
              TextView textView=(TextView)convertView.findViewById(R.id.name);
              ImageView  submit=(ImageView)convertView.findViewById(R.id.submit);
            imageLoader.displayImage(data1.get(position).getRoleImg(),imageView,utils.getOptions());
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(getActivity(), MyPageMainActivity.class);

                    // UserId arrives as a string and is parsed here, so it must hold a decimal
                    // integer or parseInt throws NumberFormatException.
                    intent.putExtra("UID",Integer.parseInt(data1.get(position).getUserId()));
                    intent.putExtra("flag","论坛");
                    startActivity(intent);
                }
            });
           textView.setText(data1.get(position).getRoleName());
            return convertView;
        }
    }
    /**
     * Same badge layout and click behaviour as MyAdapter1, but backed by data3, the Type "3"
     * members shown in gridview2.
     */
    private class MyAdapter2 extends BaseAdapter{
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.bbs_huiyuan_tou_item, null);
            }
              ImageView imageView=(ImageView)convertView.findViewById(R.id.image);
              ImageView submit=(ImageView)convertView.findViewById(R.id.submit);
              TextView textView=(TextView)convertView.findViewById(R.id.name);
            imageLoader.displayImage(data3.get(position).getRoleImg(),imageView,utils.getOptions());
            textView.setText(data3.get(position).getRoleName());
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(getActivity(),MyPageMainActivity.class);

                    intent.putExtra("UID",Integer.parseInt(data3.get(position).getUserId()));
                    intent.putExtra("flag","论坛");
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
