/*
 * A single static helper maps an image URL to the one to load, returning the input unchanged
 * unless the last path segment is all digits.
 */
package com.zalteno.ccoocity.ui.houseinfo;

import android.text.TextUtils;

public class UtilsTools {
    // Outside the photo host, numeric .jpg names are swapped for their "s.jpg" variant.
    public static String getImageurl(String imgurl) {
        // imgurl must not be null, because this check runs outside the try block.
        if (imgurl.startsWith("http://photo.cityportal.example")
                || imgurl.startsWith("http://www.photo.cityportal.example")) {
            return imgurl;
        }
        try {
            // Takes the text between the last "/" and the last "."; if there is no dot, or the dot
            // comes before the slash, substring throws, and the catch returns the input unchanged.
            String fileName = imgurl.substring(imgurl.lastIndexOf("/") + 1,
                    imgurl.lastIndexOf("."));
            if (TextUtils.isDigitsOnly(fileName)) {
                // For ".../123.jpg" this gives ".../123s.jpg". replace changes every ".jpg" in the
                // string, and a ".png" name is left unchanged.
                imgurl = imgurl.replace(".jpg", "s.jpg");
            }
        } catch (Exception e) {
        }
        return imgurl;
    }
}
