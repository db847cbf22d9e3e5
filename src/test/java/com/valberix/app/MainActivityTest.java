/*
 * Tests the home screen: the feed list with its refresh header and footer, and recycled rows with
 * their cycling pictures. It also covers paging, row targets, the category drawer, the account
 * button, double-back exit and the update offer. open builds a new MainActivity and rebinds list,
 * so each helper reads the newest screen. started turns the next started intent into a class:
 * Intent.class for one without a component, and null when nothing started. Server failures come
 * from pointing ApiHttpClient.API_URL at a missing path. The server's latest version decides
 * whether an update dialog appears.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valberix.R;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.ui.AccountAccessActivity;
import com.valberix.app.ui.AccountCenterActivity;
import com.valberix.app.ui.InspireActivity;
import com.valberix.app.ui.InspireDetailActivity;
import com.valberix.app.ui.MainActivity;
import com.valberix.app.ui.MyBuildActivity;
import com.valberix.app.ui.MyBuildDetailActivity;
import com.valberix.app.ui.NewsActivity;
import com.valberix.app.ui.NewsDetailActivity;
import com.valberix.app.ui.ProductActivity;
import com.valberix.app.ui.ProductDetailActivity;
import com.valberix.app.widget.SlidingDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends ScreenTestBase {

	private MainActivity activity;
	private ListView list;

	private void open() throws InterruptedException {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = activity.findViewById(R.id.ad_list_view);
	}

	private String footer() {
		return ((TextView) activity.findViewById(R.id.listview_foot_more)).getText().toString();
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
	}

	private Class<?> started() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// An intent without a component, such as an implicit one, yields Intent.class instead of
		// failing on the null component.
		return intent == null ? null : intent.getComponent() == null ? Intent.class : classOf(intent);
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// A class name that does not load fails the test as an assertion.
			throw new AssertionError(e);
		}
	}

	@Test
	public void launcherOpensTheHomeFeed() throws Exception {
		open();
		// A count of 2 is just the header and footer, so more than 2 means the first page arrived.
		waitFor(() -> list.getAdapter().getCount() > 2);
		// the refresh header, one page of five rows, the footer
		assertEquals(7, list.getAdapter().getCount());
		assertEquals(activity.getString(R.string.load_more), footer());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("小户型北欧客厅", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("#我搭 #客厅 #北欧", ((TextView) row.findViewById(R.id.tag)).getText().toString());
	}

	/** the picture a home row's image is loading */
	private static String picture(View row) {
		// Asks the image loader which address it is currently loading into the row's image view.
		return ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.image));
	}

	@Test
	public void aRecycledRowShowsItsOwnPictures() throws Exception {
		open();
		waitFor(() -> list.getAdapter().getCount() == 7);
		// a two-picture row is reused for a one-picture row and then for the first row again
		View row = list.getAdapter().getView(1, null, list);
		// The same view is reused for row 3 and then row 1 again, so row 1's pictures must replace
		// row 3's. The assertion message shows the address found.
		list.getAdapter().getView(3, row, list);
		list.getAdapter().getView(1, row, list);
		assertTrue(picture(row), picture(row).startsWith("http://www.images.example/pic/middle/mb2001_1.jpg"));
	}

	@Test
	public void picturesStopCyclingOnceTheScreenIsGone() throws Exception {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		list = screen.get().findViewById(R.id.ad_list_view);
		waitFor(() -> list.getAdapter().getCount() == 7);
		// Child 1 is the first row on screen, after the refresh header.
		View shown = list.getChildAt(1);
		String before = picture(shown);
		// The screen is destroyed before the looper advances, so a pending cycle step must no
		// longer change the picture.
		screen.pause().stop().destroy();
		// one step of the 1200 ms cycle
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals(before, picture(shown));
	}

	@Test
	public void pullReloadsAndScrollingLoadsUntilAllIsLoaded() throws Exception {
		open();
		waitFor(() -> list.getAdapter().getCount() == 7);
		pullToRefresh(list);
		TextView updated = activity.findViewById(R.id.head_lastUpdatedTextView);
		waitFor(() -> updated.getText().toString().startsWith(activity.getString(R.string.pull_to_refresh_update)));
		assertEquals(7, list.getAdapter().getCount());

		scrollToEnd(list);
		// The footer shows load_ing right after the scroll, before the answer arrives.
		assertEquals(activity.getString(R.string.load_ing), footer());
		waitFor(() -> list.getAdapter().getCount() > 7);
		// 11 is the header, 5 plus 4 rows, and the footer; the footer then reports load_full.
		assertEquals(11, list.getAdapter().getCount());
		assertEquals(activity.getString(R.string.load_full), footer());

		// the last row is a notice with no target type
		list.performItemClick(null, 9, 0);
		assertEquals("详情不存在", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void emptyFeedAndFailedLoadShowTheirFooters() throws Exception {
		// A missing path on the first load gives the empty footer. On a later page it gives the
		// error footer and keeps the 7 entries.
		ApiHttpClient.API_URL = server.baseUrl() + "gone/";
		open();
		waitFor(() -> footer().equals(activity.getString(R.string.load_empty)));

		ApiHttpClient.API_URL = server.baseUrl();
		open();
		waitFor(() -> list.getAdapter().getCount() == 7);
		ApiHttpClient.API_URL = server.baseUrl() + "gone/";
		scrollToEnd(list);
		waitFor(() -> footer().equals(activity.getString(R.string.load_error)));
		assertEquals(7, list.getAdapter().getCount());
	}

	@Test
	public void rowsOpenTheDetailTheirTargetTypeNames() throws Exception {
		open();
		waitFor(() -> list.getAdapter().getCount() == 7);
		// Rows 1 to 4 map in order to these detail screens and ids, each id sent in the bundle
		// extra.
		Class<?>[] details = { MyBuildDetailActivity.class, InspireDetailActivity.class, NewsDetailActivity.class,
				ProductDetailActivity.class };
		String[] ids = { "2001", "3002", "5001", "4001" };
		for (int i = 0; i < details.length; i++) {
			list.performItemClick(null, i + 1, 0);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(details[i], classOf(intent));
			assertEquals(ids[i], intent.getBundleExtra("bundle").getString("id"));
		}
	}

	@Test
	public void menuOpensTheFourListsAndCloses() throws Exception {
		open();
		SlidingDrawer drawer = activity.findViewById(R.id.slidingDrawer);
		int[] items = { R.id.inspireItem, R.id.mybuildItem, R.id.productItem, R.id.newsItem };
		Class<?>[] lists = { InspireActivity.class, MyBuildActivity.class, ProductActivity.class, NewsActivity.class };
		for (int i = 0; i < items.length; i++) {
			// The drawer is opened again for each item, since choosing one closes it.
			tap(R.id.btn_choose_category);
			assertTrue(drawer.isOpened());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_go_home).getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_go_account).getVisibility());
			tap(items[i]);
			assertEquals(lists[i], started());
			assertFalse(drawer.isOpened());
		}
		tap(R.id.btn_choose_category);
		// Back with the drawer open only closes it: the screen stays and the account button is
		// hidden again.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(drawer.isOpened());
		assertFalse(activity.isFinishing());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_go_account).getVisibility());
		tap(R.id.btn_choose_category);
		// Home with the drawer open closes it and shows the category button again.
		tap(R.id.btn_go_home);
		assertFalse(drawer.isOpened());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_choose_category).getVisibility());
	}

	@Test
	public void accountButtonLeadsToSignInOrTheAccountCentre() throws Exception {
		open();
		tap(R.id.btn_choose_category);
		tap(R.id.btn_go_account);
		assertEquals(AccountAccessActivity.class, started());
		// Once a user is saved, the same button leads to the account centre instead of sign-in.
		AppContext.getInstance().saveUserInfo(1001L, "token", "0", "林小设", "");
		tap(R.id.btn_choose_category);
		tap(R.id.btn_go_account);
		assertEquals(AccountCenterActivity.class, started());
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceLeavesUnlessTheSettingIsOff() throws Exception {
		open();
		back();
		// The first back only shows the hint, and the second back finishes.
		assertEquals(activity.getString(R.string.tip_double_click_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());

		// With KEY_DOUBLE_CLICK_EXIT off in app_config, one back finishes with no toast.
		// ShadowToast.reset clears the earlier hint so the null check holds meaning.
		activity.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit()
				.putBoolean("KEY_DOUBLE_CLICK_EXIT", false).commit();
		open();
		ShadowToast.reset();
		back();
		assertTrue(activity.isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionIsOfferedDownloadedCheckedAndInstalled() throws Exception {
		open();
		waitFor(() -> list.getAdapter().getCount() == 7);
		// With the server's default version, no dialog is offered.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Raising the latest version to code 2 named 2.0 makes a newly opened screen offer the
		// update, with the name in its title.
		server.setLatestVersion(2, "2.0");
		open();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getTitle().toString().contains("2.0"));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Accepting replaces the offer with a progress dialog that holds update_progress.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(progress.findViewById(R.id.update_progress));
		Intent[] install = new Intent[1];
		// The install intent is started from the application, so it is read from the application's
		// shadow. The one-element array lets the lambda keep it.
		waitFor(() -> (install[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// By the time the install intent is sent, the progress dialog is closed.
		assertFalse(progress.isShowing());
	}
}
