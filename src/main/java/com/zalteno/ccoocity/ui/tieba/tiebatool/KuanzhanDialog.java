/*
 * Confirmation dialog with cancel and submit buttons whose message embeds a name passed to the
 * constructor. onCreate inflates the layout and builds the message. It wires each button to
 * dismiss first and then call its listener, if one was set. Listeners are read on click, so they
 * may be set after show().
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

public class KuanzhanDialog extends Dialog {
	private TextView title,cancle,submit;
	private Context context;
	private onReturnSubmit onReturnSubmit;
	private onCancleSubmit oncancleSubmit;
	private String content="";
	public KuanzhanDialog(Context context) {
		super(context, R.style.Theme_CustomDialog2);
		this.context=context;
	}
	public KuanzhanDialog(Context context,String title) {
		super(context, R.style.Theme_CustomDialog2);
		this.context=context;
		// content is split on commas in onCreate, so it must not be null here; the one-argument
		// constructor keeps it empty.
		content=title;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kuazhan_dialog);
		cancle=(TextView) findViewById(R.id.cancle_textview);
		submit=(TextView) findViewById(R.id.submit_textview);
		title=(TextView) findViewById(R.id.title);
		
		PublicUtils utils=new PublicUtils(context);
		// The full message, the comma-separated parts of content and R.color.blue are handed to
		// setColer together with the title view.
		utils.setColer("系统检测您的登录账号和当前选择城市不匹配，无法登录。 你可切换到账号所在城市“"+content+"”，登录访问", content.split(","), R.color.blue, title);
		
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (oncancleSubmit != null) {
					oncancleSubmit.onCancle();
				}
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onReturnSubmit != null) {
					onReturnSubmit.onSubmit();
				}
			}
		});
	}
	
	
	public void setOnReturnSubmit(onReturnSubmit onReturnSubmit) {
		this.onReturnSubmit = onReturnSubmit;
	}
	
	public void setonCancleSubmit(onCancleSubmit oncancleSubmit) {
		this.oncancleSubmit = oncancleSubmit;
	}
	
	public interface onReturnSubmit {
		void onSubmit();
	}
	public interface onCancleSubmit {
		void onCancle();
	}
}
