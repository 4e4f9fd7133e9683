/*
 * Walks from the 话题 tab to a topic page and on to the composer, checking each step through the
 * intent it starts. Canned replies are put before each screen asks for them.
 */
package com.zalteno.ccoocity.ui.tieba;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.launch;
import static com.zalteno.ccoocity.testing.Screens.ok;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.main.MainAllActivity;

/** The 话题 tab lists topics; a topic page shows its header and posts and opens the composer. */
@RunWith(RobolectricTestRunner.class)
public class TiebaHuatiTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Test
	public void topicTabOpensTheTopicPage() {
		city();
		portal.put("PHSocket_GetUseNavigationInfo", ok("[" + nav("0", "1", "话题", "1") + "]"));
		portal.put("PHSocket_GetTieBaLabel", ok("[]"));
		// One topic with ID 5 and Title 美食; its row shows the title as #美食#.
		portal.put("PHSocket_GetTieBaGambit", page(1, "[{\"ID\":\"5\",\"Title\":\"美食\",\"Description\":\"吃货集合\",\"Image\":\"\","
				+ "\"Banner\":\"http://127.0.0.1/b.jpg\",\"Hit\":\"120\",\"CSum\":\"3\",\"TSum\":\"8\",\"daka\":\"2\",\"IsFire\":\"1\"}]"));
		MainAllActivity a = section("贴吧");
		// The test waits up to 5 seconds for the topic request, then idles so the reply's row is
		// shown before tapping.
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetTieBaGambit") != null, 5000);
		TestPortal.idle();
		tap(row(list(a), "#美食#"));
		Intent topic = shadowOf(a).getNextStartedActivity();
		assertEquals(TiebaHuatiActivity.class.getName(), topic.getComponent().getClassName());
		// The topic page receives ID as an int and the title under TITLE.
		assertEquals(5, topic.getIntExtra("ID", 0));
		assertEquals("美食", topic.getStringExtra("TITLE"));

		// The detail has TSum 8 and one DaKaList user, 大厨, checked in the header below.
		portal.put("PHSocket_GetTieBaGambitByID", ok("[{\"ID\":\"5\",\"Title\":\"美食\",\"Description\":\"吃货集合\",\"Image\":\"\",\"Banner\":\"\","
				+ "\"Hit\":\"120\",\"TSum\":\"8\",\"State\":\"1\",\"DaKaList\":[{\"IUserID\":\"9\",\"UserName\":\"9\",\"UserFace\":\"\",\"Nick\":\"大厨\"}]}]"));
		portal.put("PHSocket_GetTieBaList", page(1, "[" + withPictures(post("21", "红烧肉做法", "8", "4", "0")) + "]"));
		TiebaHuatiActivity h = launch(TiebaHuatiActivity.class, topic);
		TestPortal.idleUntil(() -> portal.last("PHSocket_GetTieBaList") != null, 5000);
		TestPortal.idle();
		// The page asks for the detail by id 5 and for posts with type 2 and gambitid 5.
		assertEquals("5", portal.last("PHSocket_GetTieBaGambitByID").param("id"));
		assertEquals("2", portal.last("PHSocket_GetTieBaList").param("type"));
		assertEquals("5", portal.last("PHSocket_GetTieBaList").param("gambitid"));
		assertEquals("#美食#", text(h, R.id.tv_title));
		// The header row is found by its 参与 8 text and must hold 大厨.
		assertNotNull(find(row(list(h), "参与 8"), "大厨"));
		assertNotNull(row(list(h), "红烧肉做法"));

		// The edit button passes ID 5, NAME 美食 and TYPE 2, the extras the composer test uses to
		// publish into a topic.
		tap(h.findViewById(R.id.btn_edit));
		Intent compose = shadowOf(h).getNextStartedActivity();
		assertEquals(TiebaTieziFabuActivity.class.getName(), compose.getComponent().getClassName());
		assertEquals(5, compose.getIntExtra("ID", 0));
		assertEquals("美食", compose.getStringExtra("NAME"));
		assertEquals(2, compose.getIntExtra("TYPE", 0));
	}
}
