/*
 * Uploads one local image file as a hand-built multipart/form-data POST on a background thread,
 * reporting progress as bytes are sent. The task runs in one of two modes picked by the
 * constructor. In list mode it adds an item view to a parent layout and keeps returned strings in
 * a shared list. In vote mode it stores the result in a map under a click position and signals the
 * caller through a Handler. onPreExecute shows the thumbnail, doInBackground streams the file and
 * reads the reply, and onPostExecute applies the result or the failure marker.
 */
package com.zalteno.ccoocity.ui.tieba.tiebatool;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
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
import java.util.Map;

public class ImagePostAsyncTask extends AsyncTask<String, Integer, String> {
	public static boolean isOver=false;
	private Context context;
	private View view;
	private List<String> list;
	private LinearLayout fatheLayout;
	private String houzhui;
	private String path;
	private PublicUtils utils;
	private ImageView image,delete;
	private ProgressBar progressBar;
	/**
	 * Vote mode only: a successful upload's response string is stored here under clickLocation.
	 */
	private Map<Integer, String> picVoteArgs;
	private Handler handler;
	private int clickLocation;
	private ImageView blackLayout;
	/**
	 * Selects between the two modes; only the second constructor sets it, so the first leaves it
	 * false and relies on view, list and fatheLayout.
	 */
	private boolean isVote=false;
	/**
	 * Polled by doInBackground before each chunk is written; setting it true stops the upload and
	 * makes the task deliver null.
	 */
	private boolean isCancel=false;
	
	public void setIsCancel(boolean iscancel){
		isCancel=iscancel;
	}
	
	/**
	 * List mode: view must contain image, delete, progressBar and black children, which are looked
	 * up here and filled or hidden later by the callbacks.
	 */
	public ImagePostAsyncTask( Context context,View view,List<String> list,LinearLayout layout,String path,String houzhui) {
		this.context=context;
		this.view=view;
		this.path=path;
		this.list=list;
		this.fatheLayout=layout;
		this.houzhui=houzhui;
		
		image=(ImageView) view.findViewById(R.id.image);
		delete=(ImageView) view.findViewById(R.id.delete);
		progressBar=(ProgressBar) view.findViewById(R.id.progressBar);
		blackLayout=(ImageView) view.findViewById(R.id.black);
		
		utils=new PublicUtils(context);
	}
	
	/**
	 * Vote mode: no list or layout is touched; the caller passes the progress bar and overlay
	 * directly and learns the outcome through handler.
	 */
	public ImagePostAsyncTask( Context context,Map<Integer, String> picVoteArgs,int clickLocation,Handler handler,ProgressBar bar,ImageView layout,String path,String houzhui,boolean isVote) {
		this.context=context;
		this.path=path;
		this.handler=handler;
		this.progressBar=bar;
		this.isVote=isVote;
		this.blackLayout=layout;
		this.houzhui=houzhui;
		this.picVoteArgs=picVoteArgs;
		this.clickLocation=clickLocation;
		
		utils=new PublicUtils(context);
	
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(!isVote){
			
			
			// The thumbnail is decoded from the local file at 70dp width and the item is added
			// before any bytes are sent, so the picture appears while uploading.
			image.setImageBitmap(utils.getBitmapByWidth(path, utils.dip2px(70), 1));
			fatheLayout.addView(view);
		}
	}
	@Override
	protected String doInBackground(String... arg0) {
		String result="";
		String filename=getFileName(path);
		// The body has one part named Filedata, and this boundary must match the one declared in
		// the Content-Type header below.
		String BOUNDARY = "HEDAODE";
		String PREFIX = "--", LINEND = "\r\n";
		String end=LINEND;
		URL url=null;
		
		try {
			url=new URL(Parameter.uploadUrl("http://up1.imagehost.example/upload.ashx?"+houzhui+"&frmpage="+utils.getCityUrl()));
			
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + BOUNDARY);
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());

			ds.writeBytes(PREFIX + BOUNDARY + LINEND);
			ds.writeBytes("Content-Disposition: form-data; name=\"Filedata\"; filename=\""
					+ filename + "\"" + LINEND);
			ds.writeBytes("Content-Type: application/octet-stream" + LINEND);
			ds.writeBytes(LINEND);

			FileInputStream fStream = new FileInputStream(path);
			int bufferSize = 64;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			// The bytes available before reading serve as the bar's maximum, and each update
			// reports bytes consumed so far; for a 1000-byte file, after one 64-byte chunk 936
			// remain, so 64 is published.
			int all=fStream.available();
			progressBar.setMax(all);
			
			while ((length = fStream.read(buffer)) != -1) {
				// A cancel returns null before the closing boundary is written, and onPostExecute
				// treats that as an empty result.
				if (isCancel) {
					fStream.close();
					return null;
				}
				ds.write(buffer, 0, length);
				
				publishProgress(all-fStream.available());
				
			}
			
			// CRLF ends the file data, then the delimiter with a trailing "--" closes the
			// multipart body.
			ds.writeBytes(end);
			ds.writeBytes(PREFIX + BOUNDARY + PREFIX + LINEND);

			fStream.close();
			ds.flush();
			ds.close();
			
			int Code = con.getResponseCode();
			if (Code == 200) {
				InputStream is = con.getInputStream();
				int ch;

				StringBuffer b = new StringBuffer();
				// Each response byte becomes one char; the resulting string is what gets stored in
				// list or picVoteArgs.
				while ((ch = is.read()) != -1) {
					b.append((char) ch);
				}
				result=b.toString();
			}
			else{
				// Non-200 statuses and any exception both yield this marker, which onPostExecute
				// matches to report failure.
				result="失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				result="失败";
			} catch (Exception e2) {
			}
		}
		return result;
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		int vlaue=values[0];
		progressBar.setProgress(vlaue);
	}
	@Override
	protected void onPostExecute(final String result) {
		super.onPostExecute(result);
		
		if(!isVote){
			
			// An empty result covers the null from a cancel: the item view is dropped without a
			// toast.
			if (TextUtils.isEmpty(result)) {
				LogUtils.showErrorLog(getClass(), "result--"+result+ " iscancel="+isCancel );
				fatheLayout.removeView(view);
				list.remove(result);
			} else if (result.equals("失败")) {
				Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
				fatheLayout.removeView(view);
			} else {
				// On success the returned string is kept in list, and the delete button later
				// removes both the view and that same string.
				list.add(result);
				
				delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						fatheLayout.removeView(view);
						list.remove(result);
					}
				});
			}
			// Runs after all three list-mode branches, hiding the progress bar and the overlay.
			progressBar.setVisibility(View.GONE);
			blackLayout.setVisibility(View.GONE);
			
		}
		else {
			
			// Handler message -1 reports failure; 0 reports success and is sent only after the
			// result is stored under clickLocation.
			if (result == null || result.equals("失败")) {
				Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(-1);
			} else {
				picVoteArgs.put(clickLocation, result);
				
				handler.sendEmptyMessage(0);
			}
		}
		
		
		LogUtils.showErrorLog(getClass(), ""+result);
	}

	/**
	 * Returns the last segment after splitting on File.separator, e.g. "/sdcard/pics/a.jpg" gives
	 * "a.jpg". A path without a separator is returned whole, and an empty or null path gives "".
	 */
	private String getFileName(String path) {

		String name = "";
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		String[] temp = path.split(File.separator);
		int len = temp.length;
		name = temp[len - 1];

		return name;
	}

	
}
