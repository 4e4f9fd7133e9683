/*
 * Checks that a news favourite saved through CollectBrowseDao is found only under the same first
 * two keys and item, which the test name treats as city and user. It also checks that listing
 * filters by those two keys and that deleting one entry removes it from both the check and the
 * list.
 */
package com.zalteno.ccoocity.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalteno.ccoocity.ui.news.NewsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectBrowseDaoTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void newsCollectionBelongsToItsCityAndUser() {
		CollectBrowseDao dao = new CollectBrowseDao(context);
		dao.newsInsert("12", "345", "9001", "a.jpg", "城事新闻", "10", "2");
		assertTrue(dao.newsCollBool("12", "345", "9001"));
		// Changing only the second key, or only the first, makes the lookup miss.
		assertFalse(dao.newsCollBool("12", "346", "9001"));
		assertFalse(dao.newsCollBool("13", "345", "9001"));

		// A fresh dao instance still sees the row, so storage outlives the object that wrote it.
		List<NewsBean> mine = new CollectBrowseDao(context).newsFindAll("12", "345");
		assertEquals(1, mine.size());
		assertEquals("城事新闻", mine.get(0).getTitle());
		// Another user in the same city gets an empty list, not the first user's row.
		assertEquals(0, dao.newsFindAll("12", "346").size());

		dao.newsDelOne("12", "345", "9001");
		assertFalse(dao.newsCollBool("12", "345", "9001"));
		assertEquals(0, dao.newsFindAll("12", "345").size());
	}
}
