/*
 * Exercises the inspiration list screen: paging with load-more, a style filter picked from a
 * sliding drawer, pull-to-refresh, row clicks and the footer's states. The adapter wraps the rows
 * in a refresh header at position 0 and a footer at the end. For that reason the helpers subtract
 * 2 from the count and add 1 to a row index. activity and list are set by open and reread by every
 * helper, so a test that calls open again works on the newest screen. Server failures come from
 * pointing the static ApiHttpClient.API_URL at a path that does not exist, and restoring it before
 * the next load.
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
import com.valberix.app.ui.InspireActivity;
import com.valberix.app.ui.InspireDetailActivity;
import com.valberix.app.ui.MainActivity;
import com.valberix.app.widget.SlidingDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InspireActivityTest extends ScreenTestBase {

	private InspireActivity activity;
	private ListView list;

	/** opens the list and waits for its first answer (footer text shown) */
	private void open() throws Exception {
		activity = Robolectric.buildActivity(InspireActivity.class).setup().get();
		list = activity.findViewById(R.id.ad_list_view);
		// The footer becomes visible once the first answer is handled, whether it brought rows or
		// none, so open also serves the empty case.
		waitFor(() -> activity.findViewById(R.id.listview_foot_more).getVisibility() == View.VISIBLE);
	}

	private String footer() {
		return ((TextView) activity.findViewById(R.id.listview_foot_more)).getText().toString();
	}

	/** rows without the refresh header and the footer */
	private int rows() {
		// Example: a first page giving a count of 7 means 5 rows; an empty reply gives 2, so 0
		// rows.
		return list.getAdapter().getCount() - 2;
	}

	private String rowText(int row, int id) {
		// Row 0 is adapter position 1, past the refresh header. Each call inflates a new view, not
		// the one on screen.
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void firstPageThenLoadMoreToTheEnd() throws Exception {
		open();
		// The first page has 5 rows and the footer offers more. The scroll below adds 2 rows,
		// after which the footer says load_full.
		assertEquals(5, rows());
		assertEquals(activity.getString(R.string.load_more), footer());
		// an unnamed project is listed by its first item's name; tags are "#灵感" and its styles
		assertEquals("洒满阳光的客厅", rowText(0, R.id.title));
		assertEquals("#灵感 #北欧", rowText(0, R.id.tag));
		assertEquals("#灵感 #现代简约 #北欧", rowText(4, R.id.tag));

		scrollToEnd(list);
		waitFor(() -> rows() == 7);
		assertEquals(activity.getString(R.string.load_full), footer());
		assertEquals("模块沙发随意拼", rowText(6, R.id.title));
	}

	@Test
	public void styleFilterReloadsPageOneAndPullKeepsIt() throws Exception {
		open();
		SlidingDrawer drawer = activity.findViewById(R.id.slidingDrawer);
		GridView grid = activity.findViewById(R.id.inspireGridView);
		activity.findViewById(R.id.btn_inspire_category).performClick();
		assertTrue(drawer.isOpened());
		// the grid holds the reply's first facet group: all and the four styles
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals("现代简约", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.title)).getText().toString());

		// Position 1 is the first style after "all". The drawer closes and page 1 is reloaded with
		// only that style's 3 rows.
		grid.performItemClick(null, 1, 1);
		assertFalse(drawer.isOpened());
		waitFor(() -> rows() == 3);
		assertEquals("圆桌餐厅", rowText(0, R.id.title));
		assertEquals(activity.getString(R.string.load_full), footer());

		// pull-to-refresh reloads the same style from page 1
		list.setSelection(0);
		// A layout pass after selecting the top positions the children so the pull gesture starts
		// from the first row.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		pullToRefresh(list);
		TextView updated = activity.findViewById(R.id.head_lastUpdatedTextView);
		// The last-updated text is rewritten when the refresh answer is handled, which signals the
		// reload has finished.
		waitFor(() -> updated.getText().toString().startsWith(activity.getString(R.string.pull_to_refresh_update)));
		assertEquals(3, rows());
		assertEquals("圆桌餐厅", rowText(0, R.id.title));

		// a style the server has nothing for leaves none of the previous style's rows
		answerWith("{\"code\":0,\"msg\":\"ok\"}");
		// With a reply of code 0 and no data, picking style 2 must give the empty footer and 0
		// rows, not the first style's 3.
		grid.performItemClick(null, 2, 2);
		waitFor(() -> footer().equals(activity.getString(R.string.load_empty)));
		assertEquals(0, rows());
	}

	@Test
	public void rowOpensItsDetailAndHomeGoesHomeOnlyWithTheDrawerClosed() throws Exception {
		open();
		// the refresh header and the footer open nothing
		list.performItemClick(null, 0, 0);
		// With 5 rows, position 6 is the footer.
		list.performItemClick(null, 6, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Position 2 is the second row, so its id travels in the bundle extra.
		list.performItemClick(null, 2, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(InspireDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3002", detail.getBundleExtra("bundle").getString("id"));

		SlidingDrawer drawer = activity.findViewById(R.id.slidingDrawer);
		activity.findViewById(R.id.btn_inspire_category).performClick();
		// With the drawer open, home only closes it. The second tap, with the drawer closed,
		// starts the main screen.
		activity.findViewById(R.id.btn_go_home).performClick();
		assertFalse(drawer.isOpened());
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.btn_go_home).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void footerTellsEmptyAndErrorAndRetries() throws Exception {
		String url = ApiHttpClient.API_URL;
		// A missing path on the first load yields the empty footer, not the error footer.
		ApiHttpClient.API_URL = url + "gone/";
		open();
		assertEquals(0, rows());
		assertEquals(activity.getString(R.string.load_empty), footer());

		// a failed load-more keeps the rows, tells the error, and the next scroll tries again
		ApiHttpClient.API_URL = url;
		open();
		// Switched only after page 1 is shown, so only the load-more fails.
		ApiHttpClient.API_URL = url + "gone/";
		scrollToEnd(list);
		waitFor(() -> footer().equals(activity.getString(R.string.load_error)));
		assertEquals(5, rows());
		ApiHttpClient.API_URL = url;
		// Restoring the URL lets the next scroll load page 2, giving 7 rows and the full footer.
		scrollToEnd(list);
		waitFor(() -> rows() == 7);
		assertEquals(activity.getString(R.string.load_full), footer());

		// so is a reply that cannot be read, and it no longer blocks the next load
		open();
		// An unreadable body on load-more also ends in the error footer, and the following scroll
		// loads normally.
		answerWith("busy");
		scrollToEnd(list);
		waitFor(() -> footer().equals(activity.getString(R.string.load_error)));
		ApiHttpClient.API_URL = url;
		scrollToEnd(list);
		waitFor(() -> rows() == 7);
	}
}
