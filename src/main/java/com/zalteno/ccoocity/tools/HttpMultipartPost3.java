/*
 * Uploads one image as multipart/form-data in the background and stores the returned text in a
 * caller-owned map keyed by the image number. onPreExecute adds the preview row and extra view,
 * ignoring any exception from adding them, and dims the preview. doInBackground streams the file
 * in 1024-byte chunks while publishing bytes sent, then buffers the whole reply and returns it
 * trimmed. onPostExecute removes the row on the failure sentinel. Otherwise it puts num→result in
 * the map and makes the delete button drop that key and the row.
 */
package com.zalteno.ccoocity.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 以multipart表单上传图片，结果按序号存入map
 */
public class HttpMultipartPost3 extends AsyncTask<String, Integer, String> {

	private Context context;
	private String path;
	private ProgressBar progressBar;
	/**
	 * Entry for num exists from a successful upload until its delete button is tapped; another
	 * upload with the same num overwrites it.
	 */
	private Map<Integer, String> map;
	private View addview;
	private LinearLayout layout;
	private int num;
	private List<Bitmap> listbit;
	private View view;
	ImageView image1;
	LinearLayout black;

	public HttpMultipartPost3(Context context, String path,
			ProgressBar progressBar, Map<Integer, String> list,
										 View addview, LinearLayout layout, int num, List<Bitmap> listbit, View view) {
		super();
		this.context = context;
		this.path = path;
		this.progressBar = progressBar;
		this.map = list;
		this.addview = addview;
		this.layout = layout;
		this.num = num;
		this.listbit = listbit;
		this.view = view;
		image1=(ImageView) view.findViewById(R.id.image);
		black=(LinearLayout) view.findViewById(R.id.black);
	}

	protected void onPreExecute() {
		Log.i("开始", "开始");
		// Exceptions from addView, such as a view that already has a parent, are swallowed so the
		// preview still gets its bitmap and overlay.
		try {
			layout.addView(view);
			layout.addView(addview);
		} catch (Exception e) {

		}
		// num is 1-based: num 1 shows listbit.get(0).
		image1.setImageBitmap(listbit.get(num-1));
		black.getBackground().setAlpha(125);// 0~255透明度值
	};

	@Override
	protected String doInBackground(String... params) {
		String fileName = getFileName(path);
		// CRLF and "--" frame the multipart parts, and the boundary must match the Content-Type
		// header.
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "HEDAODE";

		try {
			URL url = new URL(Parameter.uploadUrl(
										"http://upload.example/upload.ashx?filesrc=app_post&sw=300&sh=225&mw=500&mode=s&mmode=w&print=0"
											+ "&frompage=" + new PublicUtils(context).getCityUrl()));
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
			// Part header naming field Filedata and the file's last path segment, followed by a
			// blank line before the bytes.
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; " + "name=\""
					+ "Filedata\"; filename=\"" + fileName + "\"" + end);
			ds.writeBytes("Content-Type: application/octet-stream" + end);
			ds.writeBytes(end);

			FileInputStream fStream = new FileInputStream(path);
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			// Progress is total minus remaining, e.g. a 5000-byte file reports 1024 after the
			// first chunk, then 2048, up to 5000.
			int all = fStream.available();
			progressBar.setMax(all);
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
				publishProgress(all - fStream.available());
			}
			// Ends the file data and closes the body with the final boundary.
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

			fStream.close();
			ds.flush();
			ds.close();
			Log.i("张三数据", "写入成功");
			// Waits for the server's status; any code but 200 yields the failure sentinel.
			int responseCode = con.getResponseCode();
			if (responseCode == 200) {
				InputStream is = con.getInputStream();
				// 循环读取直到流结束，每次最多512字节
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] b = new byte[512];
				int n;
				// read returns up to 512 bytes per call and -1 at end of stream; only the n bytes
				// actually read are copied.
				while ((n = is.read(b)) != -1) {
					bos.write(b, 0, n);
				}
				is.close();
				// trim() drops leading and trailing whitespace. Bytes are decoded with the
				// platform default charset.
				String sb = new String(bos.toByteArray());
				Log.i("张三数据", "返回数据成功" + sb);
				return sb.trim();
			} else {
				return "失败";
			}
		} catch (Exception e) {
			// Any URL or I/O error is logged and mapped to the same sentinel as a non-200 reply.
			e.printStackTrace();
			return "失败";
		}

	};

	protected void onProgressUpdate(Integer... values) {
		int vlaue = values[0];
		progressBar.setProgress(vlaue);
	};

	protected void onPostExecute(final String result) {
		// Only the exact sentinel counts as failure; any other string, including an empty one, is
		// stored as a result.
		if (result.equals("失败")) {
			Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
			layout.removeView(view);
		} else {
			Log.i("url-->", result+"上传图片成功");
			view.setTag(num);
			MyHolder mHolder = new MyHolder();
			mHolder.delete = (ImageView) view.findViewById(R.id.delete);
			mHolder.delete.setTag(num);
			// put replaces any earlier value stored under the same num.
			map.put(num, result);
			mHolder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes this image's key, detaches the row from the layout and hides it as
					// well.
					map.remove(num);
					layout.removeView(view);
					view.setVisibility(View.GONE);
				}
			});
		}
		progressBar.setVisibility(View.GONE);
		black.setVisibility(View.GONE);
	};

	/**
	 * 用于分离文件名称，从路径中将其分离出来；
	 */
	private String getFileName(String path) {
		String[] temp;
		// Last segment after splitting on File.separator, e.g. /a/b/c.jpg gives c.jpg.
		temp = path.split(File.separator);
		return temp[temp.length - 1];
	}

	static class MyHolder {
		ImageView delete;
	}
}
