/*
 * Tests the news list screen: paging by scroll, pull-to-refresh, row clicks and the footer's
 * states. Unlike the other list tests, it drives scrolling and pulling itself: scrollToEnd lays
 * the list out again at its last position and reports an idle scroll state to the list's own
 * listener, while pullDown sends a raw drag sequence. The footer text is the state being checked:
 * load_more, load_ing while a request runs, then load_full, load_empty or load_error.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valberix.R;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.ui.MainActivity;
import com.valberix.app.ui.NewsActivity;
import com.valberix.app.ui.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsActivityTest extends ScreenTestBase {

	private NewsActivity activity;
	private ListView list;

	/** opens the list and waits for its first answer (footer text shown) */
	private void open() throws Exception {
		activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
		list = activity.findViewById(R.id.ad_list_view);
		waitFor(() -> footer().getVisibility() == View.VISIBLE);
	}

	private TextView footer() {
		return activity.findViewById(R.id.listview_foot_more);
	}

	private String text(int res) {
		return activity.getString(res);
	}

	/** rows without the refresh header and the footer */
	private int rows() {
		return list.getAdapter().getCount() - 2;
	}

	/** scrolls to the footer and stops there, as a user flinging to the end */
	private void scrollToEnd() {
		// The last adapter position is the footer; measuring and laying out at the current size
		// applies the selection, so the footer is among the laid-out children when the listener
		// runs.
		list.setSelection(list.getAdapter().getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// Only the idle state is reported, as when a fling ends; no intermediate onScroll
		// callbacks are sent.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private void pullDown() {
		// The drag goes down from y 10 through y 400 to y 900 and lifts there, 890 pixels in 30 ms
		// of event time.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	@Test
	public void firstPageThenLoadMoreToTheEnd() throws Exception {
		open();
		assertEquals(5, rows());
		assertEquals(text(R.string.load_more), footer().getText().toString());
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("小户型客厅的五个收纳技巧", ((TextView) first.findViewById(R.id.title)).getText().toString());
		assertEquals("#资讯 #装修攻略", ((TextView) first.findViewById(R.id.tag)).getText().toString());
		// its first title image is asked for (the picture host is not reachable here)
		String image = ImageLoader.getInstance().getLoadingUriForView((ImageView) first.findViewById(R.id.image));
		assertTrue(image, image.startsWith("http://www.buildapp.example/pic/middle/n5001.jpg"));

		scrollToEnd();
		waitFor(() -> rows() == 7);
		assertEquals(text(R.string.load_full), footer().getText().toString());
		// Adapter position 7 is the seventh row, the last one of page two.
		assertEquals("旧房翻新预算怎么分", ((TextView) list.getAdapter().getView(7, null, list).findViewById(R.id.title)).getText().toString());
		// all loaded: a further scroll to the end asks for nothing
		scrollToEnd();
		assertEquals(text(R.string.load_full), footer().getText().toString());
	}

	@Test
	public void pullToRefreshStartsAgainFromPageOne() throws Exception {
		open();
		scrollToEnd();
		waitFor(() -> rows() == 7);
		// drag back up to the refresh header, then pull it down
		for (int i = 0; i < 20 && list.getFirstVisiblePosition() > 0; i++)
			list.scrollListBy(-list.getHeight() / 2);
		pullDown();
		TextView updated = activity.findViewById(R.id.head_lastUpdatedTextView);
		waitFor(() -> updated.getText().toString().startsWith(text(R.string.pull_to_refresh_update)));
		assertEquals(5, rows());
		assertEquals(text(R.string.load_more), footer().getText().toString());
		// the page count restarts too: the next load-more asks page 2 again
		scrollToEnd();
		waitFor(() -> rows() == 7);
		assertEquals(text(R.string.load_full), footer().getText().toString());
	}

	@Test
	public void rowOpensItsArticleAndHomeGoesHome() throws Exception {
		open();
		// the refresh header and the footer open nothing
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.performItemClick(null, 6, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Position 2 is the second article, id 5002.
		list.performItemClick(null, 2, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5002", detail.getBundleExtra("bundle").getString("id"));

		activity.findViewById(R.id.btn_go_home).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void footerTellsEmptyAndErrorAndRetries() throws Exception {
		String url = ApiHttpClient.API_URL;
		// no answer at all: nothing to show
		ApiHttpClient.API_URL = url + "gone/";
		open();
		assertEquals(0, rows());
		assertEquals(text(R.string.load_empty), footer().getText().toString());

		// a failed load-more keeps the rows, tells the error, and the next scroll tries again
		ApiHttpClient.API_URL = url;
		open();
		ApiHttpClient.API_URL = url + "gone/";
		scrollToEnd();
		waitFor(() -> footer().getText().toString().equals(text(R.string.load_error)));
		assertEquals(5, rows());
		ApiHttpClient.API_URL = url;
		scrollToEnd();
		waitFor(() -> rows() == 7);
		assertEquals(text(R.string.load_full), footer().getText().toString());

		// so is a reply that cannot be read, and it no longer blocks the next load
		open();
		// Only the next reply is unreadable; reassigning the unchanged URL below is followed by a
		// scroll that must still load page 2.
		answerWith("busy");
		scrollToEnd();
		waitFor(() -> footer().getText().toString().equals(text(R.string.load_error)));
		ApiHttpClient.API_URL = url;
		scrollToEnd();
		waitFor(() -> rows() == 7);
	}

	@Test
	public void refreshStillCompletesWhenALoadMoreFollowsIt() throws Exception {
		open();
		pullDown();
		// the list is scrolled to its end before the refresh has answered
		scrollToEnd();
		// The load-more starts while the refresh is still running, so the footer already shows
		// load_ing; the refresh header must still stamp its update time afterwards.
		assertEquals(text(R.string.load_ing), footer().getText().toString());
		TextView updated = activity.findViewById(R.id.head_lastUpdatedTextView);
		waitFor(() -> updated.getText().toString().startsWith(text(R.string.pull_to_refresh_update)));
	}
}
