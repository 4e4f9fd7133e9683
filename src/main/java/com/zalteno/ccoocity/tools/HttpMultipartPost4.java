/*
 * Uploads one image as multipart/form-data for a list-based screen. The row view lives in a
 * caller-owned list of views that UploadingPicActivity's adapter displays, and the returned text
 * goes into a map keyed by image number. onPreExecute only sets the preview bitmap and dims it,
 * because the caller already holds the row. doInBackground streams the file while publishing bytes
 * sent, and returns the body or the failure sentinel. On failure onPostExecute removes the row
 * from listview and refreshes the adapter; on success it stores num→result and makes the delete
 * button drop the entry and the row the same way.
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
import com.zalteno.ccoocity.ui.percenter.UploadingPicActivity;
import com.zalteno.ccoocity.util.PublicUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 上传图片，结果按序号存入map并刷新列表
 */
public class HttpMultipartPost4 extends AsyncTask<String, Integer, String> {

    private Context context;
    private String path;
    private ProgressBar progressBar;
    /**
     * Keyed by num; a successful upload adds or overwrites the entry and tapping delete removes
     * it.
     */
    private Map<Integer, String> map;
    private int num;
    private List<Bitmap> listbit;
    private View view;
    /**
     * Renders listview; each removal from listview below is followed by notifyDataSetChanged so
     * the displayed rows match the list.
     */
    UploadingPicActivity.MybaseAdapter madapter;
    List<View> listview;
    ImageView image1;
    LinearLayout black;

    public HttpMultipartPost4(Context context, String path,
                              ProgressBar progressBar, Map<Integer, String> list, int num, List<Bitmap> listbit,
                              View view,UploadingPicActivity.MybaseAdapter madapter,List<View> listview) {
        super();
        this.context = context;
        this.path = path;
        this.progressBar = progressBar;
        this.map = list;
        this.num = num;
        this.listbit = listbit;
        this.view = view;
        this.madapter=madapter;
        this.listview=listview;
        // view must contain R.id.image, R.id.black and R.id.delete; the first two are looked up
        // once here.
        image1 = (ImageView) view.findViewById(R.id.image);
        black = (LinearLayout) view.findViewById(R.id.black);
    }

    protected void onPreExecute() {
        Log.i("开始", "开始");
        // num is 1-based: num 4 shows listbit.get(3).
        image1.setImageBitmap(listbit.get(num - 1));
        black.getBackground().setAlpha(125);// 0~255透明度值
    }

    ;

    @Override
    protected String doInBackground(String... params) {
        String fileName = getFileName(path);
        // CRLF and "--" frame the multipart body, and this boundary must match the Content-Type
        // header set below.
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "HEDAODE";
        try {
            URL url = new URL(Parameter.uploadUrl("http://upload.example/upload.ashx?&sw=200&sh=150&frmpage=" + new PublicUtils(context).getCityUrl()));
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
            // Part header for field Filedata with the file's last path segment, then a blank line
            // before the raw bytes.
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; " + "name=\""
                    + "Filedata\"; filename=\"" + fileName + "\"" + end);
            ds.writeBytes("Content-Type: application/octet-stream" + end);
            ds.writeBytes(end);

            FileInputStream fStream = new FileInputStream(path);
            int bufferSize = 64;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            // available() serves as the total; for a 200-byte file the 64-byte reads publish 64,
            // 128, 192 and 200.
            int all = fStream.available();
            progressBar.setMax(all);
            while ((length = fStream.read(buffer)) != -1) {
                ds.write(buffer, 0, length);
                publishProgress(all - fStream.available());
            }
            // Ends the file data and writes the closing boundary with its trailing "--".
            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

            fStream.close();
            ds.flush();
            ds.close();
            // Waits for the status line; only 200 leads to reading the body.
            int responseCode = con.getResponseCode();
            if (responseCode == 200) {
                InputStream is = con.getInputStream();
                StringBuffer sb = new StringBuffer();
                int ch = -1;
                // Each byte is cast straight to a char with no charset decoding, until read
                // returns -1.
                while ((ch = is.read()) != -1) {
                    sb.append((char) ch);
                }
                return sb.toString();
            } else {
                return "失败";
            }
        } catch (Exception e) {
            // Any error is logged and reported with the same sentinel as a non-200 reply.
            e.printStackTrace();
            return "失败";
        }

    }

    ;

    protected void onProgressUpdate(Integer... values) {
        int vlaue = values[0];
        progressBar.setProgress(vlaue);
    }

    ;

    protected void onPostExecute(final String result) {
        // Only the exact sentinel string counts as failure.
        if (result.equals("失败")) {
            Toast.makeText(context, "上传图片失败", Toast.LENGTH_SHORT).show();
            // List removal matches by equals, which for views is identity, so only this row goes;
            // the adapter then redraws.
            listview.remove(view);
            madapter.notifyDataSetChanged();
        } else {
            Log.i("url-->", result);
            MyHolder mHolder = new MyHolder();
            mHolder.delete = (ImageView) view.findViewById(R.id.delete);
            // Stores the returned text under this image's number, replacing any earlier value for
            // it.
            map.put(num, result);
            mHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete removes this image's key, removes the row from listview, refreshes
                    // the adapter and hides the view.
                    map.remove(num);
                    listview.remove(view);
                    madapter.notifyDataSetChanged();
                    view.setVisibility(View.GONE);
                }
            });
        }
        // Both outcomes hide the progress bar and the dimming overlay.
        progressBar.setVisibility(View.GONE);
        black.setVisibility(View.GONE);
    }

    ;

    /**
     * 用于分离文件名称，从路径中将其分离出来；
     */
    private String getFileName(String path) {
        String[] temp;
        // Last segment after splitting on File.separator, e.g. /sdcard/DCIM/p.jpg gives p.jpg.
        temp = path.split(File.separator);
        return temp[temp.length - 1];
    }

    static class MyHolder {
        ImageView delete;
    }
}
