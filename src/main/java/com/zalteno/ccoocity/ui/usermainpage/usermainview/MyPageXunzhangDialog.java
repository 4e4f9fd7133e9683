/*
 * Dialog that shows one MyPageXunzhangInfo: its name, description and two images. A state button's
 * text is chosen from the int type passed in. Images load through an ImageFetcher taken from a
 * PublicUtils created in the constructor, and the close image dismisses the dialog.
 */
package com.zalteno.ccoocity.ui.usermainpage.usermainview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteno.ccoocity.tools.ImageFetcher;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.usermainpage.info.MyPageXunzhangInfo;
import com.zalteno.ccoocity.util.PublicUtils;

public class MyPageXunzhangDialog extends Dialog {

	private TextView title, content;
	// 0 是已点亮 1是待点亮 2是未点亮

	private Button state;
	private ImageView smallImage, imageview, deleteImage;
	private MyPageXunzhangInfo info;
	private int type;
	private PublicUtils utils;
	private ImageFetcher imageFetcher;

	public MyPageXunzhangDialog(Context context, MyPageXunzhangInfo info,
			int type) {
		super(context, R.style.JiaodianDialog);
		this.info = info;
		this.type = type;
		// The fetcher is obtained here, before onCreate, so it is ready when the images load.
		utils = new PublicUtils(context);
		imageFetcher = utils.getFetcherShow();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mypage_xunzhang_dialog);
		title = (TextView) findViewById(R.id.title_text);
		content = (TextView) findViewById(R.id.text1);
		state = (Button) findViewById(R.id.btn);
		imageview = (ImageView) findViewById(R.id.image);
		smallImage = (ImageView) findViewById(R.id.small_image);
		deleteImage = (ImageView) findViewById(R.id.delete_image);

		title.setText(info.getMedalName());
		content.setText(info.getDescription());

		// A type outside 0–2 leaves the button with the text from the layout.
		if (type == 0) {
			state.setText("已点亮");
		}
		if (type == 1) {
			state.setText("待点亮");
		}
		if (type == 2) {
			state.setText("未点亮");
		}

		// Image goes to the large view and Icon to the small one.
		imageFetcher.loadImage(info.getImage(), imageview);
		imageFetcher.loadImage(info.getIcon(), smallImage);
		deleteImage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

}
