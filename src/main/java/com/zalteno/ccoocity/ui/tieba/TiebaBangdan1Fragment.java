/*
 * Loads a rank list of users with the PHSocket_GetTieBaReplyRank request and shows it in a list
 * whose first row is a podium for the top three entries. onCreateView inflates the layout once,
 * then initView, initTool and set run in that order: the container is found, the adapter and
 * ListviewUtils are built around it, the listener is registered and the first request is posted.
 * Each reply reaches onSuccess through the ListviewUtils handler. parserResult appends the parsed
 * entries to data and the adapter is refreshed. The adapter reads data and Rank directly, so both
 * are shared state between parsing and row binding.
 */
package com.zalteno.ccoocity.ui.tieba;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalteno.ccoocity.manager.HttpParamsTool;
import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.info.TiebaBangdanInfo;
import com.zalteno.ccoocity.ui.usermainpage.MyPageMainActivity;
import com.zalteno.ccoocity.util.ImageLoaderTools;
import com.zalteno.ccoocity.util.ListviewUtils;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaBangdan1Fragment extends TiebaFragment  {


    /**
     * Only dismissed in this class, after each success or failure reply.
     */
    private MyProgressDialog dialog;
    /**
     * Cached so later onCreateView calls return the same list instead of inflating again and
     * sending another first request.
     */
    private View view;
    private PublicUtils utils;
    private ListviewUtils listUtils;
    /**
     * Entries in server order. Indexes 0 to 2 feed the header row and index 3 onward feed one row
     * each.
     */
    private List<TiebaBangdanInfo> data = new ArrayList<TiebaBangdanInfo>();
    private UserMainFatieAdapter adapter;
    private RelativeLayout layout;
    /**
     * Filled from ServerInfo.Rank and shown in the header row. An empty value hides the message
     * view.
     */
    private String Rank = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first call builds everything. Later calls only reuse the cached view.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.tieba_news_layout, null);
            initView(view);
            initTool();
            set();

        } else {
            // A View can have only one parent, and adding it again while still attached would
            // throw IllegalStateException. The cached view is detached from its previous container
            // first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }

    /**
     * Must run before initTool, because ListviewUtils is given this layout as its container.
     */
    private void initView(View view) {
        layout = (RelativeLayout) view.findViewById(R.id.listview_layout);
    }

    /**
     * The adapter must exist before ListviewUtils is constructed with it. utils must exist before
     * creatParams runs in set.
     */
    private void initTool() {
        utils = new PublicUtils(getActivity());
        adapter = new UserMainFatieAdapter();
        listUtils = new ListviewUtils(layout, getActivity(),
                adapter);
        dialog = new MyProgressDialog(getActivity());
    }

    /**
     * Refresh, load-more and first-failure events all post the same creatParams request.
     * creatParams carries no page or offset value, so each of these requests sends the same siteID
     * and userID.
     */
    private void set() {
        listUtils.setOnListStateChangeListener(new ListviewUtils.OnListStateListener() {

            @Override
            public void onSuccess(boolean Refresh, String result) {

                // On refresh the old entries are dropped so the reply replaces the list instead of
                // being appended to it.
                if (Refresh) {
                    data.clear();
                }
                parserResult(result);
                adapter.notifyDataSetChanged();
                dialog.dismiss();

            }

            @Override
            public void onRefresh(String refreshTime) {
                HttpParamsTool.Post(creatParams(), listUtils.handler,
                        getActivity());
            }

            @Override
            public void onLoadMore() {
                HttpParamsTool.Post(creatParams(), listUtils.handler,
                        getActivity());

            }

            @Override
            public void onFirstFailure() {
                HttpParamsTool.Post(creatParams(), listUtils.handler,
                        getActivity());

            }

            @Override
            public void onFailure(boolean Refresh, String result) {
                dialog.dismiss();
            }
        });

        // Initial request, sent once after the listener is in place so its reply reaches
        // onSuccess.
        HttpParamsTool.Post(creatParams(), listUtils.handler, getActivity());
    }

    /**
     * Builds a JSON body with the city id as siteID and the numeric user id as userID, then wraps
     * it with Parameter.createnewsParam. If put throws, the exception is only printed and the
     * request is still built from whatever keys were added.
     */
    private String creatParams() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("siteID", utils.getCityId());
            jo.put("userID", utils.getUserIDInt());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = Parameter.createnewsParam("PHSocket_GetTieBaReplyRank",
                jo);
        return params;
    }

    /**
     * Parses a reply of the form {Count, ServerInfo:{Rank, Info:[...]}}. A Count of 0 calls
     * setDataAll and returns early, so data and Rank stay as they were. Otherwise every Info
     * element becomes one TiebaBangdanInfo appended to data.
     */
    private void parserResult(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                int count = jsonObject.getInt("Count");
                if (count == 0) {
                    listUtils.setDataAll();
                    return;
                }

                // org.json getString and getJSONObject throw JSONException on a missing key. That
                // exception is caught below, and entries added before the failing element stay in
                // data.
                if (jsonObject.getString("ServerInfo") != null) {
                    Rank = jsonObject.getJSONObject("ServerInfo").getString(
                            "Rank");
                    JSONArray infoArr = jsonObject.getJSONObject("ServerInfo")
                            .getJSONArray("Info");

                    if (infoArr != null && infoArr.length() > 0) {
                        for (int i = 0; i < infoArr.length(); i++) {
                            JSONObject info = infoArr.getJSONObject(i);
                            String UserID = info.getString("UserID");
                            String UserName = info.getString("UserName");
                            String Nick = info.getString("Nick");
                            String UserFace = info.getString("UserFace");
                            String Sum = info.getString("Sum");
                            String LifeAddr = info.getString("LifeAddr");
                            String Level = info.getString("Level");
                            // The constructor takes UserID, UserName, Nick, UserFace and Sum.
                            // LifeAddr and Level are set afterwards through setters.
                            TiebaBangdanInfo tiebaBangdanInfo = new TiebaBangdanInfo(
                                    UserID, UserName, Nick, UserFace, Sum);
                            tiebaBangdanInfo.setLifeAddr(LifeAddr);
                            tiebaBangdanInfo.setLevel(Level);
                            data.add(tiebaBangdanInfo);
                        }
                        // Runs only when the Info array had at least one element.
                        listUtils.setNoBottom();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs even when result is null or parsing failed, so the list redraws from whatever data
        // now holds.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelect(View v) {

    }

    /**
     * Folds the first three entries into one header row and gives each later entry its own row.
     */
    private class UserMainFatieAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With 0 to 3 entries there is just the header row. With n entries above 3 there are n
            // - 2 rows: the header plus n - 3 plain rows. For example, 10 entries give 8 rows, and
            // rows 1 to 7 show data indexes 3 to 9.
            return data.size() <= 3 ? 1 : data.size() - 2;
        }

        /**
         * Nothing here depends on item lookup. Clicks are wired directly in getView.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Row 0 is the podium layout and every other row is the plain layout.
         */
        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        /**
         * Two types, so the list recycles a row only into a row of the same type. This keeps the
         * holder casts in getView valid.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            ViewHolderTop holderTop = null;
            int type = getItemViewType(position);
            // New rows inflate their layout and store a holder in the tag, so recycled rows skip
            // the findViewById calls.
            if (convertView == null) {
                switch (type) {
                    case 0:
                        convertView = LayoutInflater.from(getActivity()).inflate(
                                R.layout.tieba_bangdan_top, null);
                        holderTop = new ViewHolderTop();
                        holderTop.name1TextView = (TextView) convertView
                                .findViewById(R.id.name1_textview);
                        holderTop.name2TextView = (TextView) convertView
                                .findViewById(R.id.name2_textview);
                        holderTop.name3TextView = (TextView) convertView
                                .findViewById(R.id.name3_textview);
                        holderTop.num1TextView = (TextView) convertView
                                .findViewById(R.id.num1_textview);
                        holderTop.num2TextView = (TextView) convertView
                                .findViewById(R.id.num2_textview);
                        holderTop.num3TextView = (TextView) convertView
                                .findViewById(R.id.num3_textview);
                        holderTop.type1TextView = (TextView) convertView
                                .findViewById(R.id.type1_textview);
                        holderTop.type2TextView = (TextView) convertView
                                .findViewById(R.id.type2_textview);
                        holderTop.type3TextView = (TextView) convertView
                                .findViewById(R.id.type3_textview);
                        holderTop.messageTextView = (TextView) convertView
                                .findViewById(R.id.message_textview);
                        holderTop.head1ImageView = (ImageView) convertView
                                .findViewById(R.id.head1_imageview);
                        holderTop.head2ImageView = (ImageView) convertView
                                .findViewById(R.id.head2_imageview);
                        holderTop.head3ImageView = (ImageView) convertView
                                .findViewById(R.id.head3_imageview);
                        holderTop.topLayout = (RelativeLayout) convertView
                                .findViewById(R.id.top_layout);
                        convertView.setTag(holderTop);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(getActivity()).inflate(
                                R.layout.tieba_bangdan_item, null);
                        holder = new ViewHolder();

                        holder.positionTextView = (TextView) convertView
                                .findViewById(R.id.position_textview);
                        holder.nameTextView = (TextView) convertView
                                .findViewById(R.id.name_textview);
                        holder.typeTextView = (TextView) convertView
                                .findViewById(R.id.type_textview);
                        holder.numTextView = (TextView) convertView
                                .findViewById(R.id.num_textview);
                        holder.headImageView = (ImageView) convertView
                                .findViewById(R.id.head_imageview);
                        holder.dengji = (TextView) convertView
                                .findViewById(R.id.dengji_textview);
                        holder.location = (TextView) convertView
                                .findViewById(R.id.location);
                        convertView.setTag(holder);
                        break;
                }

            } else {
                switch (type) {
                    case 0:
                        holderTop = (ViewHolderTop) convertView.getTag();
                        break;
                    case 1:
                        holder = (ViewHolder) convertView.getTag();
                        break;
                }

            }
            switch (type) {
                case 0:
                    // Each podium slot is filled only when data has that many entries. A slot
                    // without an entry keeps whatever text, image and listener the view already
                    // had.
                    if (data.size() >= 1) {
                        final TiebaBangdanInfo info = data.get(0);
                        // The image loader receives the user's face URL and the target head image
                        // view.
                        ImageLoaderTools.loadCommenImage(info.getUserFace(),
                                holderTop.head1ImageView);
                        holderTop.name1TextView.setText(info.getNick());
                        holderTop.num1TextView.setText(info.getSum());
                        holderTop.type1TextView.setText("回帖数");
                        // Tapping a head opens MyPageMainActivity for that user. UserID must parse
                        // as a decimal int, or Integer.parseInt throws when tapped.
                        holderTop.head1ImageView
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(),
                                                MyPageMainActivity.class);
                                        intent.putExtra("UID", Integer.parseInt(info.getUserID()));
                                        intent.putExtra("flag", "贴吧");
                                        startActivity(intent);
                                    }
                                });
                    }
                    if (data.size() >= 2) {
                        final TiebaBangdanInfo info = data.get(1);
                        ImageLoaderTools.loadCommenImage(info.getUserFace(),
                                holderTop.head2ImageView);
                        holderTop.name2TextView.setText(info.getNick());
                        holderTop.num2TextView.setText(info.getSum());
                        holderTop.type2TextView.setText("回帖数");
                        holderTop.head2ImageView
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(),
                                                MyPageMainActivity.class);
                                        intent.putExtra("UID", Integer.parseInt(info.getUserID()));
                                        intent.putExtra("flag", "贴吧");
                                        startActivity(intent);
                                    }
                                });
                    }

                    // The third slot covers data index 2. Entries from index 3 on go to the plain
                    // rows.
                    if (data.size() >= 3) {
                        final TiebaBangdanInfo info = data.get(2);
                        ImageLoaderTools.loadCommenImage(info.getUserFace(),
                                holderTop.head3ImageView);
                        holderTop.name3TextView.setText(info.getNick());
                        holderTop.num3TextView.setText(info.getSum());
                        holderTop.type3TextView.setText("回帖数");
                        holderTop.head3ImageView
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(),
                                                MyPageMainActivity.class);
                                        intent.putExtra("UID", Integer.parseInt(info.getUserID()));
                                        intent.putExtra("flag", "贴吧");
                                        startActivity(intent);
                                    }
                                });
                    }

                    // TextUtils.isEmpty treats both null and an empty string as empty, so Rank can
                    // hide the message either way.
                    if (TextUtils.isEmpty(Rank)) {
                        holderTop.messageTextView.setVisibility(View.GONE);
                    } else {
                        holderTop.messageTextView.setText(Rank);
                        holderTop.messageTextView.setVisibility(View.VISIBLE);
                    }

                    // The same background is set on every bind of the header row.
                    holderTop.topLayout
                            .setBackgroundResource(R.drawable.tieba_top_bg1);

                    break;
                case 1:

                    // Rows start at position 1 and data index 3, so index is position + 2.
                    // Position 1 shows data.get(3) with label 4.
                    final TiebaBangdanInfo info = data.get(position + 2);
                    ImageLoaderTools.loadCommenImage(info.getUserFace(),
                            holder.headImageView);
                    // The displayed rank is position + 3, which continues the numbering after the
                    // three podium entries.
                    holder.positionTextView.setText((position + 3) + "");
                    holder.nameTextView.setText(info.getNick());
                    holder.typeTextView.setText("回帖数:");
                    holder.numTextView.setText(info.getSum());
                    // Level is shown with the Lv. prefix.
                    holder.dengji.setText("Lv." + info.getLevel());
                    // Level must be a decimal int. It is parsed here to pick the level background,
                    // and a non-numeric value throws during binding.
                    holder.dengji.setBackgroundResource(utils.getLevelBg(Integer
                            .parseInt(info.getLevel())));
                    holder.location.setText(info.getLifeAddr());
                    // The listener is set again on every bind so a recycled row opens the user it
                    // currently shows, not the user it showed before.
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(),
                                    MyPageMainActivity.class);
                            intent.putExtra("UID", Integer.parseInt(info.getUserID()));
                            intent.putExtra("flag", "贴吧");
                            startActivity(intent);

                        }
                    });
                    break;
            }
            return convertView;
        }
    }

    /**
     * Slot fields 1, 2 and 3 hold the views for data indexes 0, 1 and 2. messageTextView shows
     * Rank and topLayout carries the header background.
     */
    private class ViewHolderTop {
        TextView name1TextView;
        TextView name2TextView;
        TextView name3TextView;
        TextView num1TextView;
        TextView num2TextView;
        TextView num3TextView;
        TextView type1TextView;
        TextView type2TextView;
        TextView type3TextView;
        TextView messageTextView;
        ImageView head1ImageView;
        ImageView head2ImageView;
        ImageView head3ImageView;
        RelativeLayout topLayout;
    }

    /**
     * Holds the views of a plain rank row. dengji shows the level text and its background, and
     * location shows LifeAddr.
     */
    private class ViewHolder {
        TextView positionTextView;
        TextView nameTextView;
        TextView typeTextView;
        TextView numTextView;
        ImageView headImageView;
        TextView dengji;
        TextView location;
    }


}
