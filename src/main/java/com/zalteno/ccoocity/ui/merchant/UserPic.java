/*
 * Turns HTML that names bundled drawables in img tags into styled text with those pictures inline,
 * looking each name up by reflection on R.drawable. It also adds and removes home-screen shortcuts
 * that open MymerchActivity for one merchant. It does this by sending the launcher's install and
 * uninstall broadcasts, with a per-merchant action string so that shortcuts for different
 * merchants stay apart.
 */
package com.zalteno.ccoocity.ui.merchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.Html;

import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.MainCcooActivity;

public class UserPic {
    /**
     * Matches picIdsname by index: entry i of both arrays refers to the same drawable, 32 in
     * total.
     */
    public static int[] pics = {R.drawable.shangjiapic1, R.drawable.shangjiapic2,
            R.drawable.shangjiapic3, R.drawable.shangjiapic4, R.drawable.shangjiapic5,
            R.drawable.shangjiapic6, R.drawable.shangjiapic7, R.drawable.shangjiapic8,
            R.drawable.shangjiapic9, R.drawable.shangjiapic10, R.drawable.shangjiapic11,
            R.drawable.shangjiapic12, R.drawable.shangjiapic13, R.drawable.shangjiapic14,
            R.drawable.shangjiapic15, R.drawable.shangjiapic16, R.drawable.shangjiapic17,
            R.drawable.shangjiapic18, R.drawable.shangjiapic19, R.drawable.shangjiapic20,
            R.drawable.shangjiapic21, R.drawable.shangjiapic22, R.drawable.shangjiapic23,
            R.drawable.shangjiapic24, R.drawable.shangjiapic25, R.drawable.shangjiapic26,
            R.drawable.shangjiapic27, R.drawable.shangjiapic28, R.drawable.shangjiapic29,
            R.drawable.shangjiapic30, R.drawable.shangjiapic31, R.drawable.shangjiapic32};
    public static String[] picIdsname = {"shangjiapic1", "shangjiapic2",
            "shangjiapic3", "shangjiapic4", "shangjiapic5",
            "shangjiapic6", "shangjiapic7", "shangjiapic8",
            "shangjiapic9", "shangjiapic10", "shangjiapic11",
            "shangjiapic12", "shangjiapic13", "shangjiapic14",
            "shangjiapic15", "shangjiapic16", "shangjiapic17",
            "shangjiapic18", "shangjiapic19", "shangjiapic20",
            "shangjiapic21", "shangjiapic22", "shangjiapic23",
            "shangjiapic24", "shangjiapic25", "shangjiapic26",
            "shangjiapic27", "shangjiapic28", "shangjiapic29",
            "shangjiapic30", "shangjiapic31", "shangjiapic32"};

    /**
     * Every img src is treated as a drawable field name, so <img src="shangjiapic3"> becomes
     * R.drawable.shangjiapic3 drawn at its intrinsic size. No tag handler is passed, so unknown
     * tags get Html's default handling.
     */
    public static CharSequence getPic(String html, final Context con) {
        CharSequence charSequence = Html.fromHtml(html,
                new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        System.out.println("==source=========" + source);
                        try {
                            // An unknown name gives resource id 0, getDrawable then throws, and
                            // the catch returns a null drawable for that image.
                            drawable = con.getResources().getDrawable(getResourceId(source));
                            drawable.setBounds(0, 0,
                                    drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight());
                        } catch (Exception e) {
                            drawable = null;
                        }
                        return drawable;

                    }
                }, null);
        return charSequence;
    }

    /**
     * Reads the public static int field with this name from R.drawable and converts it through its
     * string form. Any failure, such as an unknown or empty name, returns 0, which is not a valid
     * resource id.
     */
    public static int getResourceId(String name) {
        int resourceId = 0;
        try {
            resourceId = Integer.parseInt((R.drawable.class.getField(name)
                    .get(null)).toString());
        } catch (Exception e) {
        }
        return resourceId;

    }

    /**
     * The launch intent carries what=MERCHANTINFO and the merchant id under
     * MerchantInfoFragment.ESFID. Its action is "android.intent.action.MAIN1" followed by mer_id,
     * for example "android.intent.action.MAIN125" for 25, so each merchant's shortcut intent
     * differs.
     */
    public static void creatShortCut(Activity activity, String shortcutName,
                                     int resourceId, int mer_id) {

        Intent intent = new Intent(activity, MymerchActivity.class);
        intent.putExtra("what", MymerchActivity.MERCHANTINFO);
        intent.putExtra(MerchantInfoFragment.ESFID, mer_id);
        intent.setAction("android.intent.action.MAIN1" + mer_id);
        intent.addCategory("android.intent.category.LAUNCHER");

        // Only launchers that handle this broadcast create the shortcut. The "duplicate" extra set
        // to false asks them not to add a second copy.
        Intent shortcutintent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 是否允许重复创建
        shortcutintent.putExtra("duplicate", false);
        // 快捷方式的标题
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        // 快捷方式的图标
        Parcelable icon = Intent.ShortcutIconResource.fromContext(
                activity.getApplicationContext(), resourceId);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

        // The broadcast returns no result, so this method cannot tell whether a shortcut was
        // actually created.
        activity.sendBroadcast(shortcutintent);
    }

    /**
     * Builds an intent with the same component, action string and category as creatShortCut for
     * this mer_id, next to the same shortcut name. Its extras differ: "message" here instead of
     * what and ESFID.
     */
    public static void deleteShortCut(Activity activity,
                                      String shortcutName, int mer_id) {
        Intent shortcut = new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT");
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        Intent intent1 = new Intent(activity,
                MymerchActivity.class);
        intent1.putExtra("message", "桌面");
        intent1.setAction("android.intent.action.MAIN1" + mer_id);
        intent1.addCategory("android.intent.category.LAUNCHER");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent1);

        // 发送广播
        activity.sendBroadcast(shortcut);
    }

}
