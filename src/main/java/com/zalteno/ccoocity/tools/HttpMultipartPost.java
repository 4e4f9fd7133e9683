/*
 * Uploads one image file as a multipart/form-data POST on a background thread and feeds the result
 * into an editor screen. onPreExecute adds the preview row and the extra view to the container and
 * dims the preview. doInBackground streams the file and reports bytes sent through publishProgress
 * to onProgressUpdate, then returns the response body or the failure sentinel "失败". onPostExecute
 * either removes the row or stores the body in the caller's list and appends an "[imgN]" marker to
 * the edit box.
 */
package com.zalteno.ccoocity.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 以multipart表单上传图片
 */
public class HttpMultipartPost extends AsyncTask<String, Integer, String> {

	private Context context;
	private String path;
	private ProgressBar progressBar;
	private List<String> list;
	private EditText edit;
	private View addview;
	private LinearLayout layout;
	/**
	 * 1-based position of this image: it selects bitmap num-1 and names the marker, so num 3 shows
	 * listbit.get(2) and appends [img3].
	 */
	private int num;
	private List<Bitmap> listbit;
	private View view;
	ImageView image1;
	LinearLayout black;

	public HttpMultipartPost(Context context, String path,
			ProgressBar progressBar, List<String> list, EditText edit,
			View addview, LinearLayout layout, int num, List<Bitmap> listbit, View view) {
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
		// view must contain R.id.image and R.id.black children; they are looked up once here and
		// reused by onPreExecute and onPostExecute.
		image1=(ImageView) view.findViewById(R.id.image);
		black=(LinearLayout) view.findViewById(R.id.black);
	}

	protected void onPreExecute() {
		Log.i("开始", "开始");
		// Runs on the UI thread before doInBackground; addView throws IllegalStateException if
		// view or addview already has a parent, so each task needs views that are not yet
		// attached.
		layout.addView(view);
		layout.addView(addview);
		image1.setImageBitmap(listbit.get(num-1));
		// 125 out of 255 leaves the overlay roughly half opaque over the preview while the upload
		// runs.
		black.getBackground().setAlpha(125);// 0~255透明度值
	};

	@Override
	protected String doInBackground(String... params) {
		DataOutputStream ds;
		String fileName = getFileName(path);
		// CRLF endings and the "--" prefix are part of the multipart format, and this boundary
		// must match the one declared in the Content-Type header below.
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "HEDAODE";
		try {

			URL url = new URL(Parameter.uploadUrl("http://upload.example/upload.ashx?&frmpage="
					+ new PublicUtils(context).getCityUrl()));
			Log.i("上传图片路径", url.toString());
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			ds = new DataOutputStream(con.getOutputStream());
			// Part header: the opening boundary, a Content-Disposition naming the form field
			// Filedata and the file's last path segment, a content type, and a blank line before
			// the raw bytes.
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; " + "name=\""
					+ "Filedata\"; filename=\"" + fileName + "\"" + end);
			ds.writeBytes("Content-Type: application/octet-stream" + end);
			ds.writeBytes(end);

			FileInputStream fStream = new FileInputStream(path);
			int bufferSize = 64;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			// available() is taken as the total size, and progress is that total minus what
			// remains; for a 1000-byte file, the first 64-byte chunk leaves 936 and publishes 64.
			int all = fStream.available();
			progressBar.setMax(all);
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
				publishProgress(all - fStream.available());
			}
			// CRLF ends the file data, and the boundary followed by "--" closes the multipart
			// body.
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

			fStream.close();
			ds.flush();
			ds.close();
			// getResponseCode waits for the server's status line; any status other than 200
			// becomes the failure sentinel.
			int responseCode = con.getResponseCode();
			if (responseCode == 200) {
				InputStream is = con.getInputStream();
				// 新建一个InputStreamReader，以UTF-8字符编码读取返回信息
				InputStreamReader in = new InputStreamReader(is, "UTF-8");
				StringBuffer sb = new StringBuffer();
				int ch = -1;
				while ((ch = in.read()) != -1) {
					sb.append((char) ch);
				}
				Log.i("返回图片地址", sb.toString());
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
		if (result.equals("失败")) {
			Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
			layout.removeView(view);
		} else {
			// On success the response body is appended to the caller-owned list.
			list.add(result);
			// 图片上传成功之后把图片标记放到编辑框里
			edit.append("[img" + num + "]");
			// The tag keeps num on the row so the delete handler below can rebuild this row's
			// marker.
			view.setTag(num);
			ImageView del1=(ImageView) view.findViewById(R.id.delete);
			del1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					view.setVisibility(View.GONE);
					// Deleting hides the row, strips every "[img" + tag + "]" occurrence from the
					// text, and then moves the cursor to the end.
					edit.setText(edit.getText().toString().replace("[img"+ view.getTag() + "]",""));
					edit.setSelection(edit.getText().toString().length());
				}
			});
		}
		// Both outcomes hide the progress bar and the dimming overlay.
		progressBar.setVisibility(View.GONE);
		black.setVisibility(View.GONE);
	};

	/**
	 * 用于分离文件名称，从路径中将其分离出来；
	 */
	private String getFileName(String path) {
		String[] temp;
		// Keeps the last segment after splitting on File.separator, so /sdcard/a/b.jpg gives
		// b.jpg; trailing empty pieces are dropped, so /a/b/ gives b.
		temp = path.split(File.separator);
		return temp[temp.length - 1];
	}
}
