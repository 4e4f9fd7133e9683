package com.zalteno.ccoocity.ui.bbsnew;

import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.all;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.find;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalteno.ccoocity.view.water.PLA_AdapterView;

/** Forum replies and lookups shared by the bbs tests (the rest comes from TiebaScreens). */
public class BbsScreens {

	/** One topic row as GetBBSTopicList, GetHotListNew and GetTopicAllIsviewList send it. */
	public static String topic(String id, String title, String role, String bName, int boardId, String coin) {
		return "{\"TopicID\":\"" + id + "\",\"Title\":\"" + title + "\",\"Role\":\"" + role + "\",\"Reply\":\"4\","
				+ "\"AddTime\":\"2026-01-01 10:00:00\",\"ReplyTime\":\"2026-01-01 10:00:00\",\"Tbody\":\"正文" + id + "\","
				+ "\"Images\":\"\",\"IsTop\":\"0\",\"Userface\":\"\",\"SUP\":\"12\",\"PollId\":\"0\",\"Coin\":\"" + coin + "\","
				+ "\"SDown\":\"0\",\"IsBlog\":\"0\",\"IsView\":\"0\",\"IsColor\":\"0\",\"IsFire\":\"0\",\"MapName\":\"\","
				+ "\"MapPoint\":\"\",\"BName\":\"" + bName + "\",\"BoardID\":" + boardId + ",\"UserName\":\"u" + id + "\","
				+ "\"UserId\":\"8" + id + "\",\"IsFollow\":\"0\",\"Url\":\"\"}";
	}

	/** A list reply with paging fields. */
	public static String page(int count, String serverInfo) {
		return "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},\"Count\":" + count
				+ ",\"PageNum\":1,\"GxNum\":0,\"ServerInfo\":" + serverInfo + "}";
	}

	/** The adapter of the shown list (a ListView or a waterfall list) that has rows. */
	public static Adapter adapter(Activity a) {
		for (View v : all(a.getWindow().getDecorView(), View.class)) {
			Adapter ad = v instanceof AdapterView ? ((AdapterView<?>) v).getAdapter()
					: v instanceof PLA_AdapterView ? ((PLA_AdapterView<?>) v).getAdapter() : null;
			if (v.isShown() && ad != null && ad.getCount() > 0) {
				return ad;
			}
		}
		throw new AssertionError("no list with rows");
	}

	/** The row of the shown list holding a text view that reads text. */
	public static View row(Activity a, String text) {
		Adapter ad = adapter(a);
		ViewGroup parent = (ViewGroup) a.getWindow().getDecorView();
		for (int i = 0; i < ad.getCount(); i++) {
			View row = ad.getView(i, null, parent);
			if (row != null && find(row, text) != null) {
				return row;
			}
		}
		throw new AssertionError("no row showing " + text);
	}
}
