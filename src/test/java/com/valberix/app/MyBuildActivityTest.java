/*
 * Drives the build list screen under Robolectric against whatever ApiHttpClient.API_URL points to:
 * each test builds a fresh activity with open(), then checks the list adapter, the footer text,
 * the drawer's facet grid and the intents the screen starts. The adapter puts a refresh header at
 * position 0 and a footer at the end, so rows() subtracts two and rowText shifts every row index
 * by one. API_URL is a static that every later request reads, so the order of the reassignments
 * and the opens decides which request fails.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valberix.R;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.ui.MainActivity;
import com.valberix.app.ui.MyBuildActivity;
import com.valberix.app.ui.MyBuildDetailActivity;
import com.valberix.app.widget.SlidingDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyBuildActivityTest extends ScreenTestBase {

	private MyBuildActivity activity;
	private ListView list;

	/** opens the list and waits for its first answer (footer text shown) */
	private void open() throws Exception {
		// setup() runs the activity through create, start and resume, so the first page request is
		// already under way when open() starts waiting.
		activity = Robolectric.buildActivity(MyBuildActivity.class).setup().get();
		list = activity.findViewById(R.id.ad_list_view);
		waitFor(() -> activity.findViewById(R.id.listview_foot_more).getVisibility() == View.VISIBLE);
	}

	private String footer() {
		return ((TextView) activity.findViewById(R.id.listview_foot_more)).getText().toString();
	}

	/** rows without the refresh header and the footer */
	private int rows() {
		// Five builds on the first page give an adapter count of 7, and 7 - 2 = 5.
		return list.getAdapter().getCount() - 2;
	}

	private String rowText(int row, int id) {
		// Passing null as the convertView inflates a new row, so views the list has recycled
		// cannot change what is read.
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void pageOneThenPullThenLoadMoreToTheEnd() throws Exception {
		open();
		assertEquals(5, rows());
		assertEquals(activity.getString(R.string.load_more), footer());
		assertEquals("小户型北欧客厅", rowText(0, R.id.title));
		assertEquals("#我搭 #现代简约 #北欧", rowText(0, R.id.tag));

		// The refresh reloads page one in place of the rows already shown, so the count stays 5
		// rather than growing to 10.
		pullToRefresh(list);
		TextView updated = activity.findViewById(R.id.head_lastUpdatedTextView);
		waitFor(() -> updated.getText().toString().startsWith(activity.getString(R.string.pull_to_refresh_update)));
		assertEquals(5, rows());

		scrollToEnd(list);
		// The footer switches to the loading text when the scroll is handled, before any reply
		// arrives.
		assertEquals(activity.getString(R.string.load_ing), footer());
		// Page two adds two builds (5 + 2 = 7), and no further page follows, so the footer ends on
		// load_full.
		waitFor(() -> rows() == 7);
		assertEquals(activity.getString(R.string.load_full), footer());
		// an unnamed build is listed by its first item's name
		assertEquals("组合沙发客厅", rowText(6, R.id.title));
	}

	@Test
	public void emptyAndFailedLoadsShowTheirFooters() throws Exception {
		String api = ApiHttpClient.API_URL;
		// Nothing listens on port 1 of the loopback address, so the first page fails; with no rows
		// to keep, the footer shows load_empty rather than load_error.
		ApiHttpClient.API_URL = "http://127.0.0.1:1/";
		open();
		assertEquals(activity.getString(R.string.load_empty), footer());

		ApiHttpClient.API_URL = api;
		open();
		// The URL is switched only after page one has loaded, so only the load-more fails and the
		// five rows stay.
		ApiHttpClient.API_URL = "http://127.0.0.1:1/";
		scrollToEnd(list);
		waitFor(() -> footer().equals(activity.getString(R.string.load_error)));
		assertEquals(5, rows());
	}

	@Test
	public void aFacetReloadsPageOneFilteredAndHomeWaitsForTheDrawer() throws Exception {
		open();
		SlidingDrawer drawer = activity.findViewById(R.id.slidingDrawer);
		GridView grid = activity.findViewById(R.id.myBuildGridView);
		activity.findViewById(R.id.btn_mybuild_category).performClick();
		assertTrue(drawer.isOpened());
		// 全部 and the four styles; 新中式 (the fourth) has two builds
		assertEquals(5, grid.getAdapter().getCount());
		// Position 3 is the fourth grid entry, counting the all-builds entry at 0.
		grid.performItemClick(null, 3, 0);
		assertFalse(drawer.isOpened());
		// Picking a facet closes the drawer and reloads from page one with only the two matching
		// builds, which also ends the list.
		waitFor(() -> rows() == 2);
		assertEquals("新中式书房", rowText(0, R.id.title));
		assertEquals(activity.getString(R.string.load_full), footer());

		// With the drawer reopened, the first tap on home only closes it and starts nothing; only
		// the second tap starts MainActivity.
		activity.findViewById(R.id.btn_mybuild_category).performClick();
		activity.findViewById(R.id.btn_go_home).performClick();
		assertFalse(drawer.isOpened());
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.btn_go_home).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aRowOpensItsDetailWhileHeaderAndFooterDoNothing() throws Exception {
		open();
		// Adapter position 2 is the second build, which has id 2002.
		list.performItemClick(null, 2, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyBuildDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2002", intent.getBundleExtra("bundle").getString("id"));

		// the refresh header (position 0) read item -1 before the mend
		list.getOnItemClickListener().onItemClick(list, null, 0, 0);
		list.performItemClick(null, 6, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
