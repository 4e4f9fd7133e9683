/*
 * Uploads one photo file as a multipart/form-data POST in an AsyncTask, showing byte progress on a
 * ProgressBar. The constructor picks the ShowPublishPhoto at position; onPreExecute marks it
 * started, doInBackground streams the file named by the first execute argument and returns the
 * trimmed reply, and onPostExecute stores that text as the photo's url and hides the bar and the
 * given view. Every failure path returns the literal "失败", which onPostExecute both stores and
 * turns into a toast.
 */
package com.zalteno.ccoocity.tools;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.unity.ShowPublishPhoto;

/**
 * 秀场发布的图片上传：以multipart表单上传photoData中position处的图片，
 * 成功时把返回的图片地址存入该项的url，失败时url为"失败"
 */
public class HttpMultipartPostShow extends AsyncTask<String, Integer, String> {

	private Context context;
	private ProgressBar progressBar;
	private View view;
	private ShowPublishPhoto photo;

	public HttpMultipartPostShow(Context context, List<ShowPublishPhoto> photoData, ProgressBar progressBar,
			View view, int position) {
		this.context = context;
		this.progressBar = progressBar;
		this.view = view;
		// Only the item is kept, so the result goes to this photo even if the list changes later.
		this.photo = photoData.get(position);
	}

	@Override
	protected void onPreExecute() {
		// 标记为已开始，列表刷新时不再重复上传
		photo.setOK(true);
	}

	@Override
	protected String doInBackground(String... params) {
		String path = params[0];
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "HEDAODE";
		try {
			URL url = new URL(Parameter.uploadUrl("http://upload.example/upload.ashx?filesrc=APPIMAGE"));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			// The body is a single part named Filedata: boundary line, headers, blank line, file
			// bytes, CRLF, then the closing boundary with two trailing hyphens.
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; name=\"Filedata\"; filename=\""
					+ new File(path).getName() + "\"" + end);
			ds.writeBytes("Content-Type: application/octet-stream" + end);
			ds.writeBytes(end);
			FileInputStream fStream = new FileInputStream(path);
			int all = fStream.available();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
				// Progress is the bytes sent so far, the starting available() count minus what
				// remains; onProgressUpdate uses the second value as the bar's maximum.
				publishProgress(all - fStream.available(), all);
			}
			fStream.close();
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			ds.flush();
			ds.close();
			if (con.getResponseCode() != 200) {
				return "失败";
			}
			InputStream is = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			while ((length = is.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			is.close();
			String result = out.toString("UTF-8").trim();
			// An empty 200 reply counts as a failure too.
			return result.equals("") ? "失败" : result;
		} catch (Exception e) {
			e.printStackTrace();
			return "失败";
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressBar.setMax(values[1]);
		progressBar.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		photo.setUrl(result);
		if (result.equals("失败")) {
			Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
		}
		progressBar.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
	}
}
