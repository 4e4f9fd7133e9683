/*
 * Uploads one local image file as a multipart/form-data POST on a background thread while showing
 * a preview row in a layout. onPreExecute adds the preview view and the extra view to the layout
 * and shows bitmap num-1. doInBackground streams the file and publishes the byte count sent so
 * far, which onProgressUpdate passes to the progress bar. onPostExecute either removes the preview
 * on failure, or stores the returned URL, appends an [imgN] placeholder to the edit text and wires
 * a delete button. The string "失败" is the failure marker passed from doInBackground to
 * onPostExecute.
 */
package com.zalteno.ccoocity.tools;

import android.content.Context;
import android.graphics.Bitmap;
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

public class HttpMultipartPostOne extends android.os.AsyncTask<String, Integer, String> {

	private String path;
	private ProgressBar progressBar;
	private EditText edit;
	private List<String> list;
	/**
	 * 1-based number of this image; it selects bitmap num-1 and numbers the placeholder text.
	 */
	private int num;
	private Context context;
	LinearLayout black;
	private View addview;
	private LinearLayout layout;
	private List<Bitmap> listbit;
	
	/**
	 * The passed view must contain R.id.image and R.id.black; they are looked up here so
	 * onPreExecute can use them at once.
	 */
	public HttpMultipartPostOne(Context context,String path,ProgressBar progressBar,List<String> list,EditText edit,View addview,LinearLayout layout,int num,List<Bitmap> listbit,View view){
		super();
		this.context=context;
		this.path=path;
		this.progressBar=progressBar;
		this.list=list;
		this.edit=edit;
		this.addview=addview;
		this.layout=layout;
		this.num=num;
		this.listbit=listbit;
		this.view=view;
		
		image1=(ImageView) view.findViewById(R.id.image);
		black=(LinearLayout) view.findViewById(R.id.black);
	}
	
	private View view;
	ImageView image1;
	
	@Override
	protected void onPreExecute() {
		Log.i("开始", "开始");
		layout.addView(view);
		layout.addView(addview);
		// num is 1-based, so num=1 shows element 0 of listbit.
		image1.setImageBitmap(listbit.get(num-1));
		// An alpha of 125 on the 0–255 scale leaves the overlay about half transparent.
		black.getBackground().setAlpha(125);//设置透明度
	}
	
	@Override
	protected String doInBackground(String... params) {
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "HEDAODE";
		String upUrl = "http://up1.imagehost.example/upload.ashx?&frmpage=";
		String returnUrl;
		
		// Only the last path segment is sent as the filename in the part header.
		String uploadfileName=getFileName(path);
		try
        {
			PublicUtils pu=new PublicUtils(context);
			URL url = new URL(Parameter.uploadUrl(upUrl+pu.getCityUrl()));
			Log.i("上传图片路径", url.toString());
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
	        /*允许Input、Output，不使用Cache*/
	        con.setDoInput(true);
	        con.setDoOutput(true);
	        con.setUseCaches(false);
	        /*设置传送的method=POST*/
	        con.setRequestMethod("POST");
	        /*设置维持长连接*/
	        con.setRequestProperty("Connection", "Keep-Alive");
	        /*设置文件字符集:*/
	        con.setRequestProperty("Charset", "UTF-8");
	        /*设置文件类型:*/
	        con.setRequestProperty("Content-Type",
	                               "multipart/form-data;boundary=" + boundary);
	         
	        DataOutputStream ds = new DataOutputStream(con.getOutputStream());
	         
	        // Part header: an opening boundary line, the Content-Disposition naming the form field
	        // Filedata with the file name, the content type, then a blank line before the raw
	        // bytes.
	        ds.writeBytes(twoHyphens + boundary + end);
	        ds.writeBytes("Content-Disposition: form-data; " +
	                      "name=\"Filedata\"; filename=\"" +
	                      uploadfileName + "\"" + end);
	         
	        ds.writeBytes("Content-Type: application/octet-stream"+end);
	         
	        ds.writeBytes(end);
	         
	        /*取得文件的FileInputStream*/
	        FileInputStream fStream = new FileInputStream(path);
	        /*设置每次写入64bytes*/
	        int bufferSize = 64;
	        byte[] buffer = new byte[bufferSize];             
	        // available() is taken as the file size, so progress is the total minus the bytes
	        // left. For a 1000-byte file, after the first 64-byte read 936 remain and progress is
	        // 64.
	        int all=fStream.available();
	        progressBar.setMax(all);
	        int length = -1;
	        /*从文件读取数据至缓冲区*/
	        while ((length = fStream.read(buffer)) != -1)
	        {
	          /*将资料写入DataOutputStream中*/
	          ds.write(buffer, 0, length);
	          publishProgress(all-fStream.available());
	        }
	        
	        // CRLF ends the file body, then "--HEDAODE--" closes the multipart body.
	        ds.writeBytes(end);
	        ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
	         
	       /* close streams */
	        fStream.close();
	        ds.flush();
	        ds.close();
	         
	        /*取得Response内容*/
	        int code=con.getResponseCode();
	       // The body is read only on HTTP 200; it is decoded as UTF-8 one char at a time and
	       // returned as the image URL.
	       if(code==200){
	    	   InputStream is = con.getInputStream();
	    	   InputStreamReader input = new InputStreamReader(is, "UTF-8");
	    	   StringBuffer sb = new StringBuffer();
	    	   int ch;
	    	   while ((ch = input.read()) != -1) {
	    	       sb.append((char)ch);
	    	   }
	    	   Log.i("返回图片地址", sb.toString());
	    	   returnUrl=sb.toString();
	    	return returnUrl;
	    	   }else{
	    		   returnUrl="失败";
	    		   return returnUrl;
	    	   }
        }
        catch (Exception e)
        {
          // Any exception, including a missing file or a network error, turns into the failure
          // marker.
          e.printStackTrace();
          returnUrl="失败";
        }
		return returnUrl;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		int y = values[0];
		progressBar.setProgress(y);
	}

	@Override
	protected void onPostExecute(String result) {
		// result is never null here, because every path in doInBackground assigns it.
		if(result.equals("失败")){
			Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
			layout.removeView(view);
		}else{
			list.add(result);	
			// For num=2 this appends "[img2]".
			edit.append("["+"img"+num+"]");		
			
			// The tag holds num so the delete listener can rebuild the same placeholder text.
			view.setTag(num);
			ImageView del1=(ImageView) view.findViewById(R.id.delete);
			
			del1.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					view.setVisibility(View.GONE);
					// Removes every occurrence of this image's placeholder, then moves the cursor
					// to the end. The preview is hidden, not removed from the layout.
					edit.setText(edit.getText().toString().replace("["+"img"+view.getTag()+"]", ""));
					edit.setSelection(edit.getText().toString().length());
				}
			});
		}
		// Runs on both outcomes, so the progress bar and overlay are always hidden after the task
		// ends.
		progressBar.setVisibility(View.GONE);
		black.setVisibility(View.GONE);
	}

    /**
     *
     * @param path
     * @return 从路径中获取文件名称
     */
    private String getFileName(String path) {
        // On Android File.separator is "/", so split treats it as a plain character. For
        // "a/b/c.jpg" this returns "c.jpg".
        String[] temp = path.split(File.separator);
        return temp[temp.length - 1];
    }
  }
