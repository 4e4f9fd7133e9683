/*
 * Fetches a bitmap for a URL on a background thread and sets it on the ImageView. While external
 * storage reports mounted, the image is cached as a JPEG in a "ccoobbs" folder under getFilesDir,
 * named after the URL's tail, and later calls read it from there. Without mounted storage the
 * image is fetched with no caching. The ImageUtils helper is created in onPreExecute and used in
 * doInBackground.
 */
package com.zalteno.ccoocity.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 异步加载图片，并缓存到应用目录下
 */
public class ImageLoad extends AsyncTask<String, String, Bitmap> {

    ImageView imageView;
    Context context;
    ImageUtils imageUtils;
    File file;
    String number;

    public ImageLoad(ImageView imageView, Context context) {
        this.imageView = imageView;
        this.context = context;
        file = new File(context.getFilesDir()
                .toString()
                + File.separator
                + "ccoobbs/");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here, before doInBackground runs, which depends on it.
        imageUtils = new ImageUtils();
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        String url = params[0];
        File imageflie;
        //判断是否有存储卡，有则把图片缓存到应用目录下，以网址末尾为文件名
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 如果该目录不存在，将进行创建
            if (!file.exists()) {
                // mkdir creates only this last folder level.
                file.mkdir();
            }

            // 取网址倒数20个字符
            imageflie = new File(file, File.separator
                    + url.substring(Math.max(0, url.length() - 20), url.length()).replace("/", ""));
            // 判断文件是否存在
            if (imageflie.exists()) {
                try {
                    InputStream inputStream = new FileInputStream(imageflie);
                    // If decoding fails, bitmap stays null and onPostExecute leaves the view
                    // unchanged.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("存在", "存在" + bitmap);
            } else {
                // 如果文件不存在就进行保存
                if (!imageflie.exists()) {
                    bitmap = imageUtils.getBitmap(params[0]);
                    try {

                        // Saved as JPEG at quality 100, whatever the source format.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                                new FileOutputStream(imageflie));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }
                Log.i("不存在", "不存在");
            }
        } else {
            bitmap = imageUtils.getBitmap(url);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // A null result only logs, leaving any earlier image in place.
        if (result != null) {
            imageView.setImageBitmap(result);
            Log.i("成功", "成功");
        } else {
            Log.i("失败", "失败");
        }
    }

}
