/*
 * Records microphone audio into one fixed file on external storage, plays that file or another
 * source through one shared MediaPlayer field, downloads a remote sound into a second fixed file
 * before playing it, and uploads the recording as a multipart POST on a background thread. The
 * recorder and player fields are the shared state: the start and play methods assign them, and the
 * stop and cancel methods release them and set them to null. startRecording also starts a polling
 * loop on mHandler. Every SPACE ms it reads the input level, shows one of seven images, and stops
 * the recording once maxtime ms have passed. Upload results reach the caller's Handler as a "url"
 * string in the message Bundle.
 */
package com.zalteno.ccoocity.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalteno.ccoocity.parser.Parameter;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.widget.MyProgressDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SoundTool {
    
    /**
     * A non-null recoder means a recording is running; the level polling, stopRecording and cancle
     * all test it.
     */
    private MediaRecorder recoder = null;           // 录音对象  
    /**
     * Each play method overwrites this with a new instance, so stopPlay releases only the most
     * recently created player.
     */
    private MediaPlayer player = null;              // 播放对象
    
    /**
     * One path serves as the recording output and as the input for playRecordFile(listener) and
     * uploadFile, so each new recording overwrites the last one.
     */
    private String theMediaPath;
    private Context context;
    
    /**
     * Recording length limit in milliseconds (30000 ms = 30 s), checked by mUpdateMicStatusTimer
     * on each poll.
     */
    private static long maxtime = 30000;
    
    public SoundTool(Context context) {
    	this.context = context;
    	theMediaPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        theMediaPath += "/audiosound.mp3";
	}
    
    /**
     * Returns early with a toast when the recorded file is absent. If the existence check itself
     * throws, the exception is only logged and playback is still attempted.
     */
    public void playRecordFile(MediaPlayer.OnCompletionListener lister) {
    	try {
    		File temp = new File(theMediaPath);
    		if(!temp.exists()){
    			Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
    			return;
    		}
    	} catch (Exception e) {
    		Log.i("testactivity", e.getMessage());
    	}
    	
    	try {
    		player = new MediaPlayer();
    		player.setDataSource(theMediaPath);
    		// prepare() is synchronous, so start() can follow it directly; the completion listener
    		// is set before start so the end of playback is always reported.
    		player.prepare();
    		player.setOnCompletionListener(lister);
    		player.start();
    	} catch (Exception e) {
    		Log.e("testactivity", "play failed:" + e.getMessage());  
    	}	
    }
    
    /**
     * Only f's name is used: the path is rebuilt as the external storage root plus that name,
     * which matches the file playHttpSound downloads into.
     */
    private void playRecordFile(MediaPlayer.OnCompletionListener lister ,File f){
    	try {
    		player = new MediaPlayer();
    		player.setDataSource(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + f.getName());
    		player.prepare();
    		player.setOnCompletionListener(lister);
    		player.start();
    	} catch (Exception e) {
    		Log.e("testactivity", "play failed:" + e.getMessage());  
    	}	
    }
    
    /**
     * filePath goes straight to setDataSource, so it may be a network URL or a local path; the
     * synchronous prepare() blocks the calling thread until the source is ready.
     */
    public void playRecordHttp(MediaPlayer.OnCompletionListener lister, String filePath){
    	try {
    		player = new MediaPlayer();
    		player.setDataSource(filePath);
    		player.prepare();
    		player.setOnCompletionListener(lister);
    		player.start();
    		
    	} catch (Exception e) {
    		Log.e("testactivity", "play failed:" + e.getMessage());
    	}
    }
    
    /***
     * 播放网络音频文件
     * @param Url
     */
    
    @SuppressLint("HandlerLeak")
	public void playHttpSound(final String Url){
    	// A finished download sends the message that closes this dialog; a failed one closes it directly.
    	final MyProgressDialog dialog = new MyProgressDialog(context, "缓冲中...");
    	dialog.showProgressDialog();
    	
    	// The download target is separate from theMediaPath, so fetching a remote sound never
    	// overwrites the recording; each call overwrites the previous download.
    	final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sound.mp3");
		// Created on the calling thread, so that thread needs a Looper; handleMessage then closes
		// the dialog and starts playback there, and stopPlay releases the player when the sound
		// ends.
		final Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				dialog.closeProgressDialog();
				playRecordFile(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						stopPlay();
					}
				}, file);
			}
			
		};
    	
    	// The network transfer runs off the caller's thread and copies the body in 8192-byte
    	// chunks until read returns -1.
    	new Thread(){
    		@Override
    		public void run() {
    			try {
					URL fileUrl = new URL(Url);
					HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
					InputStream inputStream = conn.getInputStream();
					OutputStream output = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int actualNumBytes = 0;
					 
				    while ( ( actualNumBytes = inputStream.read(buffer, 0, 8192) ) != -1){
				      output.write(buffer, 0, actualNumBytes);
				    }
				    output.close();
				    inputStream.close();
				    // Sent only after both streams are closed, so the file is complete before
				    // playRecordFile opens it.
				    handler.sendEmptyMessage(0);
				} catch (Exception e) {
					Log.e("testactivity", "download failed:" + e.getMessage());
					// post runs the close on the handler's thread, because the dialog belongs to
					// the UI.
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.closeProgressDialog();
						}
					});
				}
    		}
    	}.start();
    	
    	
    }
    
    /**
     * Does nothing without a player; the field is nulled after release, so a second call is a
     * no-op.
     */
    public void stopPlay(){
    	if (player != null) {
    		Log.i("testactivity", "停止播放");
            player.stop();
            player.release();
            player = null;
        } 
    }

    /**
     * The finally block releases and clears the recorder even when stop() throws, but that
     * exception still reaches the caller; clearing the field also ends the level polling.
     */
    public void stopRecording(){
    	if (recoder != null) {
    		Log.i("testactivity", "停止录音");
    		try {
    			recoder.stop();
    		} finally {
    			recoder.release();
    			recoder = null;
    		}
    	}
    } 
    
    /**
     * Stops, releases the recorder and clears the field, and swallows any exception from
     * stop(). While the field is non-null, the level polling keeps rescheduling itself.
     */
    public void cancle(){
    	 if(recoder != null){
         	recoder.setOnErrorListener(null);
         	recoder.setPreviewDisplay(null);
         	try {
         		recoder.stop();
         	} catch (Exception e) {}
         	recoder.release();
         	recoder = null;
         }
    }
	   
    /**
     * The source, format, output file and encoder are all set before prepare(), as MediaRecorder
     * requires. If prepare or start fails, the recorder is released and nulled, so the next
     * scheduled poll stops rescheduling.
     */
    public void startRecording(ImageView image) {
    	// The image must not be null, because each poll calls setImageResource on it.
    	this.im = image;
    	recoder = new MediaRecorder();
        recoder.setAudioSource(MediaRecorder.AudioSource.MIC);    //这里指定音频源为麦克风。  
        recoder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);    //输出格式为压缩格式  
        recoder.setOutputFile(theMediaPath);//指定输出文件。
        recoder.setAudioEncoder(1);    //音频代码

        // starttime becomes non-zero here, which arms the maxtime check in mUpdateMicStatusTimer.
        starttime = System.currentTimeMillis();
        updateMicStatus();
        try {
    		recoder.prepare();
    		recoder.start();
            
    	} catch (Exception e) {
    		Log.e("testactivity", "prepared failed:" + e.getMessage());
    		recoder.release();
    		recoder = null;
    	}
    }
    
    
    /***
     * 上传文件
     */
    public String uploadFile(final Handler handler) {
    	
    	// The method returns "" at once, and the real outcome arrives later on handler. The "url"
    	// value holds the response body on HTTP 200, or "失败" on any other code or exception.
    	new Thread(){
    		public void run() {
    			String fileName = getFileName(theMediaPath);
    			
    			try {
	    			// Multipart framing: every header line ends in CRLF, a part opens with
	    			// "--HEDAODE\r\n", and the body closes with "--HEDAODE--\r\n".
	    			String end = "\r\n";
					String twoHyphens = "--";
					String boundary = "HEDAODE";
					
					URL url = new URL(Parameter.uploadUrl("http://upload.example/upload.ashx?filesrc=APPIMAGE"));
	    			HttpURLConnection con = (HttpURLConnection) url.openConnection();
	    			
					con.setDoInput(true);
					con.setDoOutput(true);
					con.setUseCaches(false);
					con.setRequestMethod("POST");
					con.setRequestProperty("Connection", "Keep-Alive");
					con.setRequestProperty("Charset", "UTF-8");
					con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
	
					DataOutputStream ds =new DataOutputStream(con.getOutputStream());
					
					ds.writeBytes(twoHyphens + boundary + end);
					// The form field is "Filedata", and the filename is the last path segment of
					// theMediaPath, e.g. "audiosound.mp3".
					ds.writeBytes("Content-Disposition: form-data; name=\"Filedata\"; filename=\"" + fileName + "\"" + end);
					ds.writeBytes("Content-Type: application/octet-stream" + end);
					ds.writeBytes(end);
					
					FileInputStream fStream = new FileInputStream(theMediaPath);
					// The file is copied into the request 64 bytes per read.
					int bufferSize = 64;
					byte[] buffer = new byte[bufferSize];
					int length = -1;
					
					while ( ( length = fStream.read(buffer)) != -1) {
						ds.write(buffer, 0, length);
					}
					ds.writeBytes(end);
					ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
					fStream.close();
					ds.flush();
					ds.close();
					
					
					// getResponseCode completes the request, and only 200 counts as success.
					int code = con.getResponseCode();
					
					if(code == 200){
						InputStream is = con .getInputStream();
						StringBuffer sb = new StringBuffer();
						int ch;
						// Each response byte is cast to one char, so ASCII text such as a URL
						// comes through unchanged.
						while ( (ch = is.read()) != -1) {
							sb.append((char) ch);
						}
						
						Log.i("返回的是什么", sb.toString());
						
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("url", sb.toString());
						msg.setData(bundle);
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("url", "失败");
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("url", "失败");
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
    		};
    	}.start();
		
		return "";
	}
    
    /***
	 * 获取原始文件名
	 */
	private String getFileName(String path){
		// Splits on the platform separator and keeps the last piece, e.g. "/a/b/audiosound.mp3"
		// gives "audiosound.mp3".
		String[] temp = path.split(java.io.File.separator);
		return temp[temp.length - 1];
	}
	
	private ImageView im;
	/**
	 * Seven level images; updateMicStatus picks index 0–6 from the computed db band.
	 */
	private int[] imageResouse = {R.drawable.maidt_01,
			R.drawable.maidt_02,	
			R.drawable.maidt_03,
			R.drawable.maidt_04,
			R.drawable.maidt_05,
			R.drawable.maidt_06,
			R.drawable.maidt_07 };

	/**
	 * 0 means recording never started, and the timeout check only fires when this is positive.
	 */
	private long starttime = 0;
	/**
	 * Bound to the Looper of the thread that constructs SoundTool; every poll and every image
	 * update runs there.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Each run either stops the recording once more than maxtime ms have elapsed, or polls again,
	 * which reschedules the next run.
	 */
	private Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {
			if (starttime > 0 && (System.currentTimeMillis() - starttime) > maxtime) {
				Log.e("testactivity", "超时的录音时间，直接停止");
				stopRecording();
			} else {
				updateMicStatus();
			}
		}
	};

	/**
	 * BASE scales the raw amplitude before the log; SPACE is the poll interval in ms.
	 */
	private int BASE = 600;
	private int SPACE = 50;// 间隔取样时间

	private void updateMicStatus() {
		if (recoder != null) {
			// Integer division, e.g. amplitude 6000 gives ratio 10 and db = 20·log10(10) = 20, so
			// image 5; amplitude 1199 gives ratio 1, which leaves db at 0 and shows image 0.
			int ratio = recoder.getMaxAmplitude() / BASE;
			int db = 0;// 分贝
			if (ratio > 1)
				db = (int) (20 * Math.log10(ratio));
			
			// The next poll is scheduled only while recoder is non-null, so stopping or cancelling
			// ends the loop: a run already pending finds the field null and does nothing.
			mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
			Log.i("分贝大小",db+"大小");
			// Bands: 0 → image 0, 1–4 → 1, 5–8 → 2, 9–12 → 3, 13–16 → 4, 17–20 → 5, above 20 → 6.
			if(db == 0){
				im.setImageResource(imageResouse[0]);
			}	
			else if(db <= 4){
				im.setImageResource(imageResouse[1]);
			}	
			else if(db <= 8){
				im.setImageResource(imageResouse[2]);
			}	
			else if(db <= 12){
				im.setImageResource(imageResouse[3]);
			}	
			else if(db <= 16){
				im.setImageResource(imageResouse[4]);
			}	
			else if(db <= 20){
				im.setImageResource(imageResouse[5]);
			}	
			else if(db > 20){
				im.setImageResource(imageResouse[6]);
			}
		}
	}
}
