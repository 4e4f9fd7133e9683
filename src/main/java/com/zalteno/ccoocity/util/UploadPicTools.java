/*
 * Starts an ImagePostAsyncTask that uploads a picture into a given thumbnail view, and lets that
 * view's delete button mark the running task as cancelled.
 */
package com.zalteno.ccoocity.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.tieba.tiebatool.ImagePostAsyncTask;

import java.util.List;

public class UploadPicTools {
	private ImageView delete;
	ImagePostAsyncTask imagePostAsyncTask;

	public void uploadPicTask(Context mContext,
							  View picChildView,
							  List<String> picUrlList,
							  LinearLayout upload_imgs,
							  String str, String suffix) {
		// Each call replaces the task field, so the delete listener acts only on the most recent
		// upload.
		delete = (ImageView) picChildView.findViewById(R.id.delete);
		delete.setOnClickListener(deleteListener);

		imagePostAsyncTask = new ImagePostAsyncTask(mContext,picChildView, picUrlList, 
				upload_imgs,str,"filesrc=app_bbs&sw=300&sh=225&mw=500&mode=s&mmode=w&print=0");
		imagePostAsyncTask.execute("");
		
	}

	private View.OnClickListener deleteListener = new View.OnClickListener() {
		@Override
		public void onClick(View content) {
			// Sets the task's own cancel flag through setIsCancel instead of calling
			// AsyncTask.cancel.
			if (imagePostAsyncTask != null && !imagePostAsyncTask.isCancelled()) {
				imagePostAsyncTask.setIsCancel(true);
			}
		}
	};
	
}
