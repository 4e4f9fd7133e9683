package com.zalteno.ccoocity.ui.tieba;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.ui.main.MainAllActivity;
import com.zalteno.ccoocity.ui.main.info.UserInfo;
import com.zalteno.ccoocity.util.PublicUtils;

/**
 * Portal replies, user state and view lookups of the tieba, huodong and show tests; the shared
 * ones are in {@link Screens}.
 */
public class TiebaScreens {

	/** A list reply with paging fields. */
	public static String page(int count, String serverInfo) {
		return "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"Count\":" + count
				+ ",\"PageNum\":1,\"GxNum\":0,\"ServerInfo\":" + serverInfo + "}";
	}

	/** One navigation entry of GetUseNavigationInfo. */
	public static String nav(String id, String cls, String name, String buju) {
		return "{\"Id\":\"" + id + "\",\"Class\":\"" + cls + "\",\"Name\":\"" + name + "\",\"Buju\":\"" + buju + "\"}";
	}

	/** One post row of GetTieBaList (UserName is the author's user id). */
	public static String post(String id, String description, String userName, String ding, String isLike) {
		return "{\"Id\":\"" + id + "\",\"Title\":\"" + description + "\",\"Description\":\"" + description
				+ "\",\"Image\":\"\",\"Tchild\":\"3\",\"Ding\":\"" + ding + "\",\"Type\":\"1\",\"GambitID\":\"5\","
				+ "\"GambitName\":\"美食\",\"UserName\":\"" + userName + "\",\"Nick\":\"作者\",\"UserFace\":\"\","
				+ "\"LastUserName\":\"\",\"LastNick\":\"\",\"LastTime\":\"2026-01-01 10:00:00\",\"CreateTime\":\"2026-01-01 10:00:00\","
				+ "\"MapName\":\"\",\"MapPoint\":\"\",\"IsTop\":\"0\",\"Isdaka\":\"0\",\"IsFire\":\"0\",\"IsWatch\":\"0\","
				+ "\"Url\":\"http://127.0.0.1/t/" + id + "\",\"StrColor\":\"\",\"IsLike\":\"" + isLike + "\"}";
	}

	/** The post row with two pictures. */
	public static String withPictures(String post) {
		return post.replace("\"Image\":\"\"", "\"Image\":\"http://127.0.0.1/a.jpg|http://127.0.0.1/b.jpg\"");
	}

	/** Logs user 7 in on site ouSiteID with the given level and coins. */
	public static void login(int ouSiteID, String level, String coin) {
		PublicUtils utils = new PublicUtils(RuntimeEnvironment.getApplication());
		utils.saveUserName("zhangsan", "1", "7", "张三", "", ouSiteID);
		UserInfo info = new UserInfo();
		info.setLevel(level);
		info.setCoin(coin);
		utils.saveUserInfo(info);
	}

	public static void login() {
		login(1, "3", "50");
	}

	/** MainAllActivity for a section, as the home page opens it. */
	public static MainAllActivity section(String tag) {
		return Screens.launch(MainAllActivity.class, Screens.intent(MainAllActivity.class).putExtra("TAG", tag));
	}

	/** Every view of type cls under root, in layout order. */
	public static <V extends View> List<V> all(View root, Class<V> cls) {
		List<V> out = new ArrayList<V>();
		collect(root, cls, out);
		return out;
	}

	private static <V extends View> void collect(View v, Class<V> cls, List<V> out) {
		if (cls.isInstance(v)) {
			out.add(cls.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), cls, out);
			}
		}
	}

	/** The shown (visible) list view of the activity that has rows. */
	public static ListView list(Activity a) {
		for (ListView lv : all(a.getWindow().getDecorView(), ListView.class)) {
			if (lv.isShown() && lv.getAdapter() != null && lv.getAdapter().getCount() > 0) {
				return lv;
			}
		}
		throw new AssertionError("no list with rows");
	}

	/** The position in lv (header rows included) of the row holding a text view that reads text. */
	public static int position(ListView lv, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (row != null && find(row, text) != null) {
				return i;
			}
		}
		throw new AssertionError("no row showing " + text);
	}

	/** The row that lv shows (see {@link Screens#row}) holding a text view that reads text. */
	public static View row(ListView lv, String text) {
		return Screens.row(lv, position(lv, text));
	}

	/** Taps (as an item click, see {@link Screens#tapRow}) the row of lv holding a text view that reads text. */
	public static void itemClick(ListView lv, String text) {
		Screens.tapRow(lv, position(lv, text));
	}

	/** The text view under root that reads text, or null. */
	public static TextView find(View root, String text) {
		for (TextView t : all(root, TextView.class)) {
			if (text.equals(t.getText().toString())) {
				return t;
			}
		}
		return null;
	}
}
