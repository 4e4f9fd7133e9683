/*
 * Covers the new-address form (SubPage 26 opened with ISADDRESS 0) and the address list's paging.
 * A valid form with a province picked from the dialog sends SetMyAddrInfoAdd and finishes with
 * result code 110. A bad phone number is stopped with a toast before any request is sent. The list
 * test serves a first page of 10 rows out of a Count of 12 and checks that binding the tenth row
 * makes the list ask for page 2.
 */
package com.zalteno.ccoocity.ui.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;
import com.zalteno.ccoocity.util.PublicUtils;

/** Manage delivery addresses: the new-address form (SubPage 26) from the order page. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoFragmentTest {

	@Rule
	public TestPortal portal = new TestPortal();

	@Before
	public void login() {
		new PublicUtils(RuntimeEnvironment.getApplication()).saveUserName("zhang3", "12", "1234", "小张", "", 12);
	}

	static SubPageActivity open() {
		Intent intent = new Intent();
		intent.putExtra("what", 26);
		intent.putExtra("ISADDRESS", 0);
		return Robolectric.buildActivity(SubPageActivity.class, intent).setup().get();
	}

	static void type(SubPageActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void newAddressWithAPickedProvinceIsSaved() {
		portal.put("PHSocket_SetMyAddrInfoAdd", Screens.ok("null"));
		SubPageActivity a = open();
		Screens.tap(a, R.id.userprovince);
		// idle first, so the picker dialog opened by the tap has been shown before it is read as
		// the latest dialog.
		TestPortal.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the province picker fills the county field with 东城区 and later sends prov 北京市
		// in the save request.
		shadowOf(dialog).clickOnItem(0);
		assertEquals("东城区", ((EditText) a.findViewById(R.id.usercounty)).getText().toString());

		type(a, R.id.personname, "张三");
		// An 11-digit phone passes here. badFormIsRefused types the same fields except a 5-digit
		// "12345", which is refused, so the phone is the field that fails there.
		type(a, R.id.userphone, "13800138000");
		type(a, R.id.useraddress, "东城区人民路1号");
		type(a, R.id.userpostcode, "100010");
		Screens.tap(a, R.id.saveuse);
		TestPortal.idleUntil(a::isFinishing, 10000);

		assertEquals("北京市", portal.last("PHSocket_SetMyAddrInfoAdd").param("prov"));
		assertEquals("张三", portal.last("PHSocket_SetMyAddrInfoAdd").param("trueName"));
		// 110 is the result code handed back to the page that opened the form.
		assertEquals(110, shadowOf(a).getResultCode());
	}

	@Test
	public void badFormIsRefused() {
		SubPageActivity a = open();
		type(a, R.id.personname, "张三");
		type(a, R.id.userphone, "12345");
		type(a, R.id.useraddress, "东城区人民路1号");
		type(a, R.id.userpostcode, "100010");
		Screens.tap(a, R.id.saveuse);
		assertEquals("收货信息填写不正确！", ShadowToast.getTextOfLatestToast());
		TestPortal.idle();
		assertNull(portal.last("PHSocket_SetMyAddrInfoAdd"));
	}

	@Test
	public void addressListAsksForTheNextPageAtTheLastRow() {
		StringBuilder rows = new StringBuilder();
		// Builds rows 1 to 10; the comma goes before every row except the first, so the ServerInfo
		// array stays valid JSON.
		for (int i = 1; i <= 10; i++) {
			rows.append(i > 1 ? "," : "").append("{\"AddrID\":" + i
					+ ",\"IsDefault\":0,\"Addr\":\"北京 东城区\",\"Address\":\"第" + i + "号\"}");
		}
		// Count 12 is more than the 10 rows served, so a second page remains to be fetched.
		portal.put("PHSocket_GetMyAddrList", "{\"MessageList\":{\"code\":1000,\"message\":\"成功\"},"
				+ "\"Count\":12,\"ServerInfo\":[" + rows + "]}");
		SubPageActivity a = Screens.start(SubPageActivity.class, "what", SubPageActivity.PERSONINFOLIST);
		assertEquals("1", portal.last("PHSocket_GetMyAddrList").param("curPage"));

		// There is no tap here: the test only gets the view for row index 9, the last of the ten,
		// and the second request must follow from that.
		Screens.row((ListView) a.findViewById(R.id.listview_person), 9);
		// Waits for exactly two list requests, the second of which must carry curPage "2".
		TestPortal.idleUntil(() -> portal.requests("PHSocket_GetMyAddrList").size() == 2, 5000);
		assertEquals("2", portal.last("PHSocket_GetMyAddrList").param("curPage"));
	}
}
