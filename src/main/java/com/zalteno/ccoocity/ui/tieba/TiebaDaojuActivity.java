/*
 * Lets the user tick items from a list passed in under the "data" extra and returns the ticked
 * ones. Each row's check icon flips the item's isB flag in data. Submit collects every item whose
 * flag is set into selectData and finishes with result code 300 and that list under "data". Back
 * only finishes.
 */
package com.zalteno.ccoocity.ui.tieba;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.BaseActivity;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.info.TiebaDaojuInfo;
import com.zalteno.ccoocity.util.ImageLoaderTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TiebaDaojuActivity extends BaseActivity {

    private TextView title;
    private TextView submit;
    private ImageView back, publish;
    private ListView listView;
    private List<TiebaDaojuInfo> data = new ArrayList<>();
    /**
     * Rebuilt on each submit from the items whose isB flag is set.
     */
    private List<TiebaDaojuInfo> selectData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tieba_daoju_acitivity);
        // The caller must pass a serializable list of items under "data"; without the extras
        // bundle or the entry, this line throws before the screen is built.
        data.addAll((List<TiebaDaojuInfo>)getIntent().getExtras().getSerializable("data"));
        init();
        set();
    }


    private void init() {
        title = (TextView) findViewById(R.id.tv_title);
        submit = (TextView) findViewById(R.id.submit);
        back = (ImageView) findViewById(R.id.btn_back);
        publish = (ImageView) findViewById(R.id.publish);
        publish.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listview);
    }


    private void set() {
        title.setText("使用道具");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that pressing submit again does not add the same items twice.
                selectData.clear();
                for(int i = 0;i < data.size();i++){
                    if(data.get(i).isB()){
                        selectData.add(data.get(i));
                    }
                }
                Intent intent = new Intent();
                // The list is put into the intent as Serializable; an ArrayList qualifies.
                intent.putExtra("data",(Serializable) selectData);
                setResult(300,intent);
                finish();
            }
        });

        listView.setAdapter(new MyAdapter());
    }


    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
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
                // No view holder is kept, so the child views are looked up again on every bind.
                convertView = LayoutInflater.from(activity).inflate(R.layout.tieba_daoju_select_item,null);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.imageview);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView content = (TextView) convertView.findViewById(R.id.content);
            final ImageView check = (ImageView) convertView.findViewById(R.id.check);
            final TiebaDaojuInfo info = data.get(position);
            // For title "Card" and amount 3, this gives the title followed by the amount inside
            // the bracketed suffix, and setColer is given the amount text "3" as the part to
            // colour red.
            String str = info.getTitle()+"（剩余"+info.getAmount()+"个）";
            utils.setColer(str,(info.getAmount()+"").split(","),R.color.red_text,title);
            content.setText(info.getDescription());

            // The icon is set from the stored flag, so a recycled row shows this item's state and
            // not the previous item's.
            if(info.isB()){
                check.setImageResource(R.drawable.btn_choose_photo_s);
            }else {
                check.setImageResource(R.drawable.btn_choose_photo_n);
            }
            ImageLoaderTools.loadCommenImage(info.getImages(),image);

            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes the flag in data and the icon directly, without notifying the
                    // adapter; getView reads the flag again when the row is rebound.
                    if(info.isB()){
                        data.get(position).setB(false);
                        check.setImageResource(R.drawable.btn_choose_photo_n);
                    }else {
                        data.get(position).setB(true);
                        check.setImageResource(R.drawable.btn_choose_photo_s);
                    }
                }
            });

            return convertView;
        }
    }


}
