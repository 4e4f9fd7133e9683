package com.zalteno.ccoocity.ui.bbs;

import static com.zalteno.ccoocity.testing.Screens.city;
import static com.zalteno.ccoocity.testing.Screens.intent;
import static com.zalteno.ccoocity.testing.Screens.launch;
import static com.zalteno.ccoocity.testing.Screens.tap;
import static com.zalteno.ccoocity.testing.Screens.text;
import static com.zalteno.ccoocity.ui.tieba.TiebaScreens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.ui.UsernameLogin;
import com.zalteno.ccoocity.unity.BbsHuifuInfo;

/** Job 9: replying inside a floor of a thread (楼中楼). */
@RunWith(RobolectricTestRunner.class)
public class BbsChildMoreTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/** The floor screen as the thread screen of topic 301 opens it from a reply of 乙 on floor 3 (马扎). */
	private BbsChildMore open() {
		BbsHuifuInfo floor = new BbsHuifuInfo();
		floor.setRtitle("马扎");
		floor.setRoleName("楼主甲");
		floor.setRoleImg("");
		floor.setAddTime("2026-01-01 10:00:00");
		floor.setReplyID("88");
		floor.setClild("0");
		floor.setLevel("3");
		floor.setListzi(new ArrayList<String>());
		floor.setList(new ArrayList<String>());
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", floor);
		portal.put("PHSocket_GetBBSTopicReplyToReplyList", "{\"MessageList\":{\"code\":1001,\"message\":\"无数据\"},\"ServerInfo\":null}");
		return launch(BbsChildMore.class, intent(BbsChildMore.class).putExtra("data", bundle).putExtra("id", 301)
				.putExtra("count", "0").putExtra("lou", "3楼").putExtra("user", "jia").putExtra("replyid", "88")
				.putExtra("demo", "回复  乙:").putExtra("bool", "1").putExtra("louname", "楼主甲").putExtra("postion", 2));
	}

	private static void reply(BbsChildMore a, String text) {
		((EditText) a.findViewById(R.id.reply_bottom_edittext)).setText(text);
		tap(a.findViewById(R.id.reply_bottom_submit));
	}

	@Test
	public void aReplyIsSentForTheFloorAndARefusalShowsTheServerMessage() {
		city();
		login();
		portal.put("PHSocket_SetTopicInfoReply", "{\"MessageList\":{\"code\":1003,\"message\":\"回复太频繁\"},\"ServerInfo\":null}");
		BbsChildMore a = open();
		assertEquals("楼主甲", text(a.getWindow().getDecorView(), R.id.name));
		assertEquals("88", portal.last("PHSocket_GetBBSTopicReplyToReplyList").param("replyID"));
		reply(a, "回复  乙:说得对");
		TestPortal.idleUntil(() -> portal.last("PHSocket_SetTopicInfoReply") != null, 5000);
		TestPortal.idleUntil(() -> "回复太频繁".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("301", portal.last("PHSocket_SetTopicInfoReply").param("topicID"));
		assertEquals("3", portal.last("PHSocket_SetTopicInfoReply").param("replyUserLou"));
		assertEquals("88", portal.last("PHSocket_SetTopicInfoReply").param("replyID"));
		assertEquals("jia", portal.last("PHSocket_SetTopicInfoReply").param("replyUser"));
		assertEquals("回复  乙:说得对", portal.last("PHSocket_SetTopicInfoReply").param("content"));
		assertEquals("回复太频繁", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyTheReplyPrefixCountsAsEmpty() {
		city();
		login();
		BbsChildMore a = open();
		reply(a, "回复  乙:  ");
		assertEquals("请说点什么吧~", ShadowToast.getTextOfLatestToast());
		assertNull(portal.last("PHSocket_SetTopicInfoReply"));
	}

	@Test
	public void aGuestIsSentToLogin() {
		city();
		BbsChildMore a = open();
		reply(a, "说得对");
		assertEquals("请先登录~", ShadowToast.getTextOfLatestToast());
		Intent login = shadowOf(a).getNextStartedActivity();
		while (login != null && !UsernameLogin.class.getName().equals(login.getComponent().getClassName())) {
			login = shadowOf(a).getNextStartedActivity();
		}
		assertEquals(UsernameLogin.class.getName(), login.getComponent().getClassName());
	}
}
