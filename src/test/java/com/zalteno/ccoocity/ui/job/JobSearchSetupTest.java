/*
 * Drives JobMainActivity's search form. Choices from the filter popups and the trimmed keyword go
 * as extras to SearchJobActivity. A search with a filter chosen is stored through SearchJobDao,
 * while a keyword-only search is not. Stored rows are listed on the form, and tapping one repeats
 * its search with the stored ids and texts.
 */
package com.zalteno.ccoocity.ui.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalteno.ccoocity.database.SearchJobDao;
import com.zalteno.ccoocity.testing.Screens;
import com.zalteno.ccoocity.testing.TestPortal;
import com.zalteno.ccoocity.ui.R;

/** JobMainActivity: the filters go to SearchJobActivity; a filtered search is kept in the local history. */
@RunWith(RobolectricTestRunner.class)
public class JobSearchSetupTest {

	@Rule
	public TestPortal portal = new TestPortal();

	/** The history helper is shared by the whole process, so each test starts from an empty history. */
	@Before
	public void emptyHistory() {
		new SearchJobDao(RuntimeEnvironment.getApplication()).clear();
	}

	@Test
	public void degreeFilterOpensTheListAndIsRemembered() {
		JobMainActivity activity = Screens.start(JobMainActivity.class);
		Screens.tap(activity.findViewById(R.id.rela_degree_select));
		PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) pop.getContentView().findViewById(R.id.table_list);
		// Row 4 of the degree popup becomes the degreeID extra 4.
		Screens.tap(Screens.row(list, 4));
		((EditText) activity.findViewById(R.id.et_firmname_job)).setText(" 仓库 ");
		Screens.tap(activity.findViewById(R.id.tv_search_job));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchJobActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("degreeID", -1));
		assertEquals("仓库", next.getStringExtra("keyWord"));
		// The degree choice makes this search one that is kept, so exactly one history row exists
		// afterwards.
		assertEquals(1, new SearchJobDao(RuntimeEnvironment.getApplication()).findAll(1).size());
		// The form itself fetches no job list; the check passes when no request at all was made or
		// none for GetJobInfoList.
		assertTrue(portal.requests().isEmpty() || portal.last("PHSocket_GetJobInfoList") == null);
	}

	@Test
	public void keywordOnlySearchIsNotRecorded() {
		JobMainActivity activity = Screens.start(JobMainActivity.class);
		((EditText) activity.findViewById(R.id.et_firmname_job)).setText("司机");
		Screens.tap(activity.findViewById(R.id.tv_search_job));
		assertEquals("司机", shadowOf(activity).getNextStartedActivity().getStringExtra("keyWord"));
		assertEquals(0, new SearchJobDao(RuntimeEnvironment.getApplication()).findAll(1).size());
	}

	@Test
	public void historyRowRepeatsItsSearch() {
		Screens.city();
		// The stored row pairs ids with names: cid 7 with 物流仓储 and degree 4 with 本科, with the
		// other filters at 0 and 不限.
		new SearchJobDao(RuntimeEnvironment.getApplication()).insert(1, 3, 7, "物流仓储", 4, "本科", 0, "不限", 0, "不限", 0, "不限");
		JobMainActivity activity = Screens.start(JobMainActivity.class);
		// The form lists the row by its chosen names joined with +.
		assertTrue(Screens.texts(activity).contains("物流仓储+本科"));
		android.view.ViewGroup rows = (android.view.ViewGroup) activity.findViewById(R.id.ll_record_search);
		Screens.tap(rows.getChildAt(0));
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Tapping the row sends its stored cid and position text as extras.
		assertEquals(7, next.getIntExtra("cid", -1));
		assertEquals("物流仓储", next.getStringExtra("positionText"));
	}
}
