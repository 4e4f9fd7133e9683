/*
 * Displays one news pager item: getPagerFragment stores a title and image URL in the argument
 * bundle, onCreate reads them back and builds an ImageEngine, and onViewCreated puts the title in
 * the text view and submits the URL for loading into the image view.
 */
package com.zalteno.ccoocity.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteno.ccoocity.imageutil.ImageEngine;

import java.util.HashMap;

public class pagerFragment extends Fragment{
	private String title;
	private String imageurl;
	private TextView textView_news_page_title;
	private ImageView imageView_news_page_pic;
	private ImageEngine imageEngine;
	
	/**
	 * The values go into arguments instead of fields so they survive when the system recreates the
	 * fragment.
	 */
	public static pagerFragment getPagerFragment(String title,String imageurl,HashMap<String, Bitmap> shareimg1){
		Bundle data = new Bundle();
		data.putString("TITLE", title);
		data.putString("IMAGEURL", imageurl);
		pagerFragment pFt = new pagerFragment();
		pFt.setArguments(data);
		return pFt;		
	}
	
	
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle data = getArguments();
        // With no arguments a toast is shown and title and imageurl stay null, and these nulls are
        // still passed to the views later.
        if (data == null) {
        	Toast.makeText(getActivity(), "数据错误", Toast.LENGTH_SHORT).show();
        } else {
        	 title = data.getString("TITLE");
        	 imageurl = data.getString("IMAGEURL");
        }
		
		imageEngine = new ImageEngine(
				getActivity().
				getApplicationContext(),CcooApp.mScreenWidth);
		// Shown in the image view while the engine loads the URL.
		imageEngine.setLoadingImage(R.drawable.news_page_item_image);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.news_viewpage_item, container,false);
		
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		textView_news_page_title=(TextView) view.findViewById(R.id.textView_news_page_title);
		imageView_news_page_pic=(ImageView) view.findViewById(R.id.imageView_news_page_pic);
		textView_news_page_title.setText(title);
		imageEngine.submit(imageurl,imageView_news_page_pic);
	}
}
