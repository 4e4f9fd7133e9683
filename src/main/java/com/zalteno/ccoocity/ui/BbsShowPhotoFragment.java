/*
 * Shows one image, whose URL comes from the fragment's "url" argument, in a zoomable PhotoView.
 * The image loads only once the view exists and the fragment is visible. onCreate reads the URL
 * and gets the HTTP client. onCreateView binds the view and sets isInit, while onResume and
 * setUserVisibleHint both call showData, which loads once and clears isInit. The spinner hides
 * when the PhotoView reports that it has finished.
 */
package com.zalteno.ccoocity.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.util.PublicUtils;
import com.zalteno.ccoocity.volley.MyHttpClient;
import com.zalteno.ccoocity.widget.photoview.PhotoView;

public class BbsShowPhotoFragment extends Fragment {

	private PhotoView image;
	private PublicUtils utils;
	private String Url;
	/**
	 * True only between onCreateView and the first showData call, so no load starts before the
	 * view exists and none runs twice.
	 */
	public boolean isInit;
	private MyHttpClient myHttpClient;
	private ImageFetcher bitmap;
	private ProgressBar bar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myHttpClient = MyHttpClient.getInstanse(getActivity());
		utils = new PublicUtils(getActivity());
		bitmap = utils.getFetcherShow();
		Url = getArguments().getString("url");

	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()){
			showData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// In a pager this can fire before onCreateView; isInit is still false then, so the load
		// waits for onResume.
		if (isVisibleToUser){
			showData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bbs_photo_show, container, false);
		image = (PhotoView) view.findViewById(R.id.image);
		isInit = true;
		bar = (ProgressBar) view.findViewById(R.id.progressBar_imageCreate);
		image.SetOnFinishLiser(new PhotoView.OnFinishLister() {
			@Override
			public void finish() {
				// The PhotoView's finish callback hides the spinner once the image is in place.
				bar.setVisibility(View.GONE);
				int width = image.getWidth();
				int height = image.getHeight();
				Log.i("imageview宽高", "width="+width+"height="+height);
			}
		});


		return view;
	}


	private void showData() {
		// A re-created view sets isInit again, so the image is loaded once per view.
		if (isInit) {
			isInit = false;

			myHttpClient.loadImage(Url,image,
					R.drawable.image_group_load_f,0);
			Log.i("dfsdf","执行了");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
