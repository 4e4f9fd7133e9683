/*
 * Tests the per-city cache of focus items in JiaoDianBrowseDao. insert stores a list under a city
 * key, and findAll and findCount read back one city's rows. clear empties the cache, and delete(1)
 * drops the oldest day. Rows with theirID "-1" act as day headers; one stored with a relative day
 * label comes back dated with today's date.
 */
package com.zalteno.ccoocity.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zalteno.ccoocity.unity.JiaodianInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class JiaoDianBrowseDaoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static JiaodianInfo info(String theirID, String title, String addTime) {
		// Builds an item with fixed type, text and image; setSecond gives it an empty nested
		// object, which is read back as an empty list.
		JiaodianInfo info = new JiaodianInfo(theirID, "1", title, "describe", "img.jpg", addTime);
		info.setSecond("{}");
		return info;
	}

	@Test
	public void focusCacheIsKeptPerCityWithDayHeadersDated() {
		List<JiaodianInfo> list = new ArrayList<JiaodianInfo>();
		list.add(info("-1", "", "今天 10:30"));
		list.add(info("55", "城事头条", "2026-12-15 10:30:00"));
		new JiaoDianBrowseDao(context).insert("12", list);
		List<JiaodianInfo> other = new ArrayList<JiaodianInfo>();
		other.add(info("56", "别的城市", "2026-12-15 09:00:00"));
		new JiaoDianBrowseDao(context).insert("13", other);

		JiaoDianBrowseDao dao = new JiaoDianBrowseDao(context);
		List<JiaodianInfo> cached = dao.findAll("12");
		assertEquals(2, cached.size());
		// Month unpadded and day padded, computed in GMT+8, the zone the expected header date is
		// formed in.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-M-dd");
		day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// Insertion order is kept, with the header first.
		assertEquals(day.format(new Date()) + " 10:30", cached.get(0).getAddTime());
		assertEquals("城事头条", cached.get(1).getTitle());
		assertEquals(0, cached.get(1).getList().size());
		// City 13's single row is counted apart from city 12's two.
		assertEquals(1, dao.findCount("13"));

		// clear takes no city argument; afterwards city 12 reads back empty.
		dao.clear();
		assertEquals(0, dao.findAll("12").size());
	}

	@Test
	public void deleteRemovesTheOldestDayAcrossOneAndTwoDigitMonths() {
		List<JiaodianInfo> list = new ArrayList<JiaodianInfo>();
		// Two days written with different month widths. As text, "2026-9-30" sorts after
		// "2026-10-01" because '9' > '1', yet September is older; the test requires the 9-30 day
		// to be the one removed.
		list.add(info("-1", "", "2026-10-01 09:00"));
		list.add(info("-1", "", "2026-9-30 09:00"));
		JiaoDianBrowseDao dao = new JiaoDianBrowseDao(context);
		dao.insert("12", list);

		// Removes one day, the oldest.
		dao.delete(1);
		List<JiaodianInfo> left = dao.findAll("12");
		assertEquals(1, left.size());
		assertEquals("2026-10-01 09:00", left.get(0).getAddTime());
		dao.clear();
	}
}
