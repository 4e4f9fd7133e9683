package com.zalteno.ccoocity.ui.bbsnew;

import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.all;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.find;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.view.water.PLA_AbsListView;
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

	/** GetBBSBoardInfo's reply for board 12 美食天地 of the given type and PowerMessage. */
	public static String boardInfo(String theType, String power) {
		return "{\"MessageList\":{\"code\":1000,\"message\":\"\"},\"ServerInfo\":[{\"PowerMessage\":" + power + ",\"BoardID\":\"12\","
				+ "\"Icon\":\"\",\"Describe\":\"本地美食\",\"ParentID\":\"1\",\"BoardName\":\"美食天地\",\"TopicNum\":\"120\","
				+ "\"TotalNum\":\"900\",\"TheType\":\"" + theType + "\",\"IsCoverBoard\":\"0\",\"MemberNum\":\"33\",\"IsFollow\":\"0\","
				+ "\"Three\":[]}]}";
	}

	/** The shown list (a ListView or a waterfall list) that has rows. */
	public static View list(Activity a) {
		for (View v : all(a.getWindow().getDecorView(), View.class)) {
			Adapter ad = adapter(v);
			if (v.isShown() && ad != null && ad.getCount() > 0) {
				return v;
			}
		}
		throw new AssertionError("no list with rows");
	}

	private static Adapter adapter(View v) {
		return v instanceof AdapterView ? ((AdapterView<?>) v).getAdapter()
				: v instanceof PLA_AdapterView ? ((PLA_AdapterView<?>) v).getAdapter() : null;
	}

	/**
	 * The row that the shown list shows (scrolled to as a user would, see {@link Screens#row})
	 * holding a text view that reads text.
	 */
	public static View row(Activity a, String text) {
		View list = list(a);
		Adapter ad = adapter(list);
		for (int i = 0; i < ad.getCount(); i++) {
			View row = ad.getView(i, null, (ViewGroup) list);
			if (row != null && find(row, text) != null) {
				if (list instanceof AdapterView) {
					return Screens.row((AdapterView<?>) list, i);
				}
				PLA_AbsListView pla = (PLA_AbsListView) list;
				View shown = pla.getChildAt(pla.getHeaderViewsCount() + i);
				pla.scrollTo(0, shown.getTop());
				Screens.assertOnScreen(shown);
				return shown;
			}
		}
		throw new AssertionError("no row showing " + text);
	}
}
