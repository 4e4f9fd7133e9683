/*
 * Uploads one image as multipart/form-data in the background, with a cancel flag driven by the
 * row's delete button. The constructor attaches deleteListener, so tapping delete during the
 * upload sets isCancel. doInBackground polls that flag after each file chunk is read and after
 * each response byte, and returns an empty string to stop. onPostExecute treats an empty result as
 * cancelled and removes the row, and shows a toast on the failure sentinel. Otherwise it records
 * the body in the list, appends an [imgN] marker, and gives the delete button a new listener that
 * reverses those steps.
 */
package com.zalteno.ccoocity.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.LogUtils;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 以multipart表单上传图片，上传中可点删除取消
 */
public class HttpMultipartPost2 extends AsyncTask<String, Integer, String> {
	// 取消线程标记
	private boolean isCancel = false;
	private Context context;
	private String path;
	private ProgressBar progressBar;
	private List<String> list;
	private EditText edit;
	private View addview;
	private LinearLayout layout;
	private int num;
	private List<Bitmap> listbit;
	private View view;
	ImageView image1;
	LinearLayout black;

	/**
	 * Active only until a successful upload replaces it in onPostExecute; it just raises isCancel
	 * for the background thread to notice.
	 */
	private View.OnClickListener deleteListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			isCancel = true;
		}

	};

	public HttpMultipartPost2(Context context, String path,
			ProgressBar progressBar, List<String> list, EditText edit,
			View addview, LinearLayout layout, int num, List<Bitmap> listbit,
			View view) {
		super();
		this.context = context;
		this.path = path;
		this.progressBar = progressBar;
		this.list = list;
		this.edit = edit;
		this.addview = addview;
		this.layout = layout;
		this.num = num;
		this.listbit = listbit;
		this.view = view;
		// Attached before the task starts so delete works mid-upload; view must also contain
		// R.id.image and R.id.black.
		this.view.findViewById(R.id.delete).setOnClickListener(deleteListener);
		image1 = (ImageView) view.findViewById(R.id.image);
		black = (LinearLayout) view.findViewById(R.id.black);
	}

	protected void onPreExecute() {
		Log.i("开始", "开始");
		layout.addView(view);
		layout.addView(addview);
		// num is 1-based: num 2 shows listbit.get(1) and later appends [img2].
		image1.setImageBitmap(listbit.get(num - 1));
		black.getBackground().setAlpha(125);// 0~255透明度值
	};

	@Override
	protected String doInBackground(String... params) {
		String fileName = getFileName(path);
		try {
			// CRLF and the "--" prefix are required by multipart framing, and the boundary must
			// equal the one sent in Content-Type.
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "HEDAODE";
			URL url = new URL(Parameter.uploadUrl(
					"http://upload.example/upload.ashx?&sw=300&sh=225&frmpage="
							+ new PublicUtils(context).getCityUrl()));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();

			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			// Part header for field Filedata with the bare file name, then a blank line before the
			// file bytes.
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; " + "name=\""
					+ "Filedata\"; filename=\"" + fileName + "\"" + end);
			ds.writeBytes("Content-Type: application/octet-stream" + end);
			ds.writeBytes(end);

			FileInputStream fStream = new FileInputStream(path);
			int bufferSize = 64;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			int all = fStream.available();
			progressBar.setMax(all);
			while ((length = fStream.read(buffer)) != -1) {
				// The chunk just read is not sent once cancel is seen; both streams are closed and
				// the empty string tells onPostExecute the upload was cancelled.
				if (isCancel) {
					fStream.close();
					ds.close();
					return "";
				}
				ds.write(buffer, 0, length);
				// Bytes sent so far, e.g. a 640-byte file publishes 64, 128 and so on up to 640.
				publishProgress(all - fStream.available());
			}
			ds.writeBytes(end);
			// Terminates the file data and closes the multipart body with the final boundary.
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fStream.close();
			ds.flush();
			ds.close();
			// Waits for the status line; only 200 leads to reading a body.
			int responseCode = con.getResponseCode();
			if (responseCode == 200) {
				InputStream is = con.getInputStream();
				int ch = -1;
				StringBuffer sb = new StringBuffer();

				// Each byte is cast straight to a char with no charset decoding.
				while ((ch = is.read()) != -1) {
					if (isCancel) {
						return "";
					}
					sb.append((char) ch);
				}
				return sb.toString();
			} else {
				return "失败";
			}
		} catch (Exception e) {

			e.printStackTrace();
			return "失败";
		}

	};

	protected void onProgressUpdate(Integer... values) {
		int vlaue = values[0];
		progressBar.setProgress(vlaue);
	};

	protected void onPostExecute(final String result) {
		// An empty string comes from cancellation or from an empty 200 body; in either case the
		// row is removed and no marker is added.
		if (TextUtils.isEmpty(result)) {
			LogUtils.showErrorLog(getClass(), "result--" + result + " iscancel=" + isCancel);
			layout.removeView(view);
		} else {
			if (result.equals("失败")) {
				Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
				layout.removeView(view);
				num--;
			} else {
				list.add(result);
				edit.append("[img" + num + "]");
				view.setTag(num);
				// The holder only wraps the delete button; the button's tag and the row's tag both
				// carry num.
				MyHolder mHolder=new MyHolder();
				mHolder.delete=(ImageView) view.findViewById(R.id.delete);
				mHolder.delete.setTag(num);
				mHolder.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Success-time delete detaches the row, removes the first list entry equal
						// to this result and every [imgN] marker for this row, then puts the
						// cursor at the end.
						layout.removeView(view);
						list.remove(result);
						edit.setText(edit.getText().toString().replace("[img"
								+ view.getTag() + "]", ""));
						edit.setSelection(edit.getText().toString().length());
					}
				});
			}
		}
		progressBar.setVisibility(View.GONE);
		black.setVisibility(View.GONE);
	};

	/**
	 * 用于分离文件名称，从路径中将其分离出来；
	 */
	private String getFileName(String path) {
		String[] temp;
		// Last segment after splitting on File.separator, e.g. /sdcard/pic/x.png gives x.png.
		temp = path.split(File.separator);
		return temp[temp.length - 1];
	}

	static class MyHolder {
		ImageView delete;
	}
}
