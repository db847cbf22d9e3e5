/*
 * Tests the signed-in user's centre screen: its profile header and its publish, collect and follow
 * tabs, which share one grid, one list, a progress view and a hint. A test signs in through the
 * base class, opens the centre, and waits for replies that arrive off the main thread before it
 * reads rows back through the adapters. Other tests cover opening another user's page and
 * reloading the follow list on return, replies that arrive after their tab was left, and a session
 * the server ends. Follow changes made during a test are undone at its end, because the tests
 * share the server's follow data.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valberix.R;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.ui.AccountAccessActivity;
import com.valberix.app.ui.AccountCenterActivity;
import com.valberix.app.ui.AccountMsgCenterActivity;
import com.valberix.app.ui.AccountOtherUserActivity;
import com.valberix.app.ui.AccountSettingsActivity;
import com.valberix.app.ui.InspireDetailActivity;
import com.valberix.app.ui.ProductDetailActivity;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class AccountCenterActivityTest extends AccountTestBase {

	private AccountCenterActivity center;

	/**
	 * The centre loads its data when it is created, so the test must sign in before calling this.
	 */
	private void open() {
		center = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
	}

	private AbsListView list(int id) {
		return center.findViewById(id);
	}

	/** a row's view, as the list shows it */
	private View row(int listId, int position) {
		// Builds a row straight from the adapter with no view to recycle, so the row can be read
		// even when the list has not laid it out.
		return list(listId).getAdapter().getView(position, null, list(listId));
	}

	private void tap(int id) {
		center.findViewById(id).performClick();
	}

	@Test
	public void profileTabsAndTheirItems() throws Exception {
		signIn("13800000001", "lin123456");
		open();
		// An enabled icon shows that the profile has arrived, and a non-null grid adapter shows
		// that the first tab's list has arrived; both must be true before the header and the grid
		// are read.
		waitFor(() -> center.findViewById(R.id.userIcon).isEnabled() && list(R.id.myGridView).getAdapter() != null);
		assertEquals("林小设", text(center, R.id.nickName));
		assertEquals("室内设计师，偏爱北欧与简约", text(center, R.id.myWords));
		// Index 2 of getCompoundDrawables is the right-hand drawable, so this checks that a marker
		// is shown after the nickname.
		assertNotNull(((TextView) center.findViewById(R.id.nickName)).getCompoundDrawables()[2]);
		assertEquals(6, list(R.id.myGridView).getCount());
		assertEquals("#灵感", text(row(R.id.myGridView, 0), R.id.tag));
		row(R.id.myGridView, 0).findViewById(R.id.img).performClick();
		Intent detail = shadowOf(center).getNextStartedActivity();
		assertEquals(InspireDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen gets the item id as a string inside a bundle extra named bundle, not
		// as a top-level extra.
		assertEquals("3001", detail.getBundleExtra("bundle").getString("id"));

		tap(R.id.my_collect);
		// Waiting for the new count, 4 here against 6 before, shows that the collect tab's reply
		// has replaced the grid's rows.
		waitFor(() -> list(R.id.myGridView).getCount() == 4);
		assertEquals("#商品", text(row(R.id.myGridView, 2), R.id.tag));
		row(R.id.myGridView, 2).findViewById(R.id.img).performClick();
		detail = shadowOf(center).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("4001", detail.getBundleExtra("bundle").getString("id"));

		tap(R.id.my_attention);
		waitFor(() -> list(R.id.myListView).getAdapter() != null);
		// The follow tab uses the list view, so the grid is hidden and not just emptied.
		assertEquals(View.GONE, center.findViewById(R.id.myGridView).getVisibility());
		assertEquals(2, list(R.id.myListView).getCount());
		assertEquals("陈木木", text(row(R.id.myListView, 0), R.id.text));

		tap(R.id.btn_msg);
		assertEquals(AccountMsgCenterActivity.class.getName(), next(center));
		tap(R.id.btn_settings);
		assertEquals(AccountSettingsActivity.class.getName(), next(center));
	}

	@Test
	public void aUserWithNothingSeesTheEmptyHints() throws Exception {
		signIn("zhao@example.com", "zhao123456");
		open();
		int[] tabs = { R.id.my_publish, R.id.my_collect, R.id.my_attention };
		int[] hints = { R.string.no_publish, R.string.no_collection, R.string.no_attention };
		for (int i = 0; i < tabs.length; i++) {
			String hint = center.getString(hints[i]);
			tap(tabs[i]);
			// hint is copied into a local in each pass because the lambda can only capture
			// effectively final values. The hint must also be shown, not just set, before the next
			// tab is tapped.
			waitFor(() -> hint.equals(text(center, R.id.listHint)) && center.findViewById(R.id.listHint).isShown());
		}
		assertEquals("赵小屋", text(center, R.id.nickName));
		// With nothing to show for this user, no right-hand drawable is set beside the nickname.
		assertNull(((TextView) center.findViewById(R.id.nickName)).getCompoundDrawables()[2]);
	}

	@Test
	public void aFollowedUserOpensAndTheFollowListIsReloadedOnReturn() throws Exception {
		signIn("13800000001", "lin123456");
		open();
		tap(R.id.my_attention);
		waitFor(() -> list(R.id.myListView).getCount() == 2);
		row(R.id.myListView, 1).findViewById(R.id.authorIcon).performClick();
		IntentForResult other = shadowOf(center).getNextStartedActivityForResult();
		assertEquals(AccountOtherUserActivity.class.getName(), other.intent.getComponent().getClassName());
		assertEquals("1003", other.intent.getBundleExtra("bundle").getString("uid"));
		// Request code 11 is what the centre checks for on return to reload the follow list.
		assertEquals(11, other.requestCode);

		// unfollow there, then come back
		Activity page = Robolectric.buildActivity(AccountOtherUserActivity.class, other.intent).setup().get();
		waitFor(() -> image(page, R.id.btn_favor_attention) == R.drawable.btn_favor_attention_red);
		page.findViewById(R.id.btn_favor_attention).performClick();
		waitFor(() -> image(page, R.id.btn_favor_attention) == R.drawable.btn_favor_attention);
		page.onBackPressed();
		// The other page's result is handed back to the centre by hand, because Robolectric does
		// not pass results between separately built activities.
		shadowOf(center).receiveResult(other.intent, shadowOf(page).getResultCode(), null);
		// The count falls from 2 to 1 only if the centre asked for the follow list again after the
		// result.
		waitFor(() -> list(R.id.myListView).getCount() == 1);
		assertEquals("陈木木", text(row(R.id.myListView, 0), R.id.text));

		// follow again, so that the other tests see the data file's follows
		page.findViewById(R.id.btn_favor_attention).performClick();
		waitFor(() -> image(page, R.id.btn_favor_attention) == R.drawable.btn_favor_attention_red);
	}

	/** the signed-in user follows (addFollow) or stops following (delFollow) 林小设 */
	private static void followLin(String act) throws InterruptedException {
		// A one-element array lets the callback set a flag the outer method can read, since
		// lambdas and inner classes cannot assign to local variables.
		boolean[] done = { false };
		WTJApi.followUser(act, AppContext.getInstance().getUserUid(), AppContext.getInstance().getUserToken(), "1001",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int status, Header[] headers, byte[] body) {
						done[0] = true;
					}

					@Override
					public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
						// The AssertionError is thrown on the HTTP callback thread, so it may not
						// reach JUnit. The test then fails by timing out in waitFor rather than
						// with this message.
						throw new AssertionError(act + " failed", e);
					}
				});
		waitFor(() -> done[0]);
	}

	/** taps the first tab, whose list is then asked for, and at once the second, whose list is kept */
	private void leaveForAKeptTab(int asked, int kept) throws InterruptedException {
		// Both taps happen before any reply arrives, so the first tab's reply comes in while the
		// second tab is shown.
		tap(asked);
		tap(kept);
		waitFor(() -> center.findViewById(R.id.listProgress).getVisibility() == View.GONE);
		// The kept tab has rows, so a hint left showing would mean the late empty reply was
		// applied to the wrong tab.
		assertFalse(center.findViewById(R.id.listHint).isShown());
	}

	@Test
	public void aListThatComesAfterItsTabWasLeftLeavesTheShownTabAlone() throws Exception {
		// 王装修 follows nobody now: a late collection, then a late empty follow list, over the publications
		signIn("13800000003", "wang123456");
		// Unfollowing first makes the follow tab's reply an empty list, which is the late reply
		// the second leaveForAKeptTab needs.
		followLin("delFollow");
		open();
		waitFor(() -> list(R.id.myGridView).getAdapter() != null
				&& center.findViewById(R.id.listProgress).getVisibility() == View.GONE);
		int published = list(R.id.myGridView).getCount();
		leaveForAKeptTab(R.id.my_collect, R.id.my_publish);
		// An unchanged grid count shows that the late collection reply did not replace the
		// publications.
		assertEquals(published, list(R.id.myGridView).getCount());
		leaveForAKeptTab(R.id.my_attention, R.id.my_publish);
		assertTrue(list(R.id.myGridView).isShown());
		// Restores the follow so that the follow data the other tests expect is unchanged.
		followLin("addFollow");

		// 赵小屋 follows 林小设 now: a late empty publication list over the follow list
		signIn("zhao@example.com", "zhao123456");
		// The user signed in just above now follows one account, so the follow tab has one row
		// while the publish tab stays empty.
		followLin("addFollow");
		open();
		waitFor(() -> center.findViewById(R.id.listHint).isShown());
		tap(R.id.my_attention);
		waitFor(() -> list(R.id.myListView).getCount() == 1
				&& center.findViewById(R.id.listProgress).getVisibility() == View.GONE);
		leaveForAKeptTab(R.id.my_publish, R.id.my_attention);
		assertTrue(list(R.id.myListView).isShown());
		// Undoes the follow added above, so that this user again follows nobody for the other
		// tests.
		followLin("delFollow");
	}

	@Test
	public void anEndedSessionSendsTheUserToSignIn() throws Exception {
		// another login replaced the session (-4): the user is logged out
		signIn("13800000001", "lin123456");
		// A second login for the same account, sent without saving it in the app, replaces the
		// session, so the token the app holds is no longer accepted.
		login("13800000001", "lin123456");
		open();
		waitFor(() -> AccountAccessActivity.class.getName().equals(next(center)));
		assertEquals(center.getString(R.string.already_login_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(-1L, (long) AppContext.getInstance().getUserUid());
		// The icon stays disabled because the profile never loaded, so the editor cannot be
		// opened.
		assertFalse(center.findViewById(R.id.userIcon).isEnabled());

		// the session has run out (-2)
		signIn("13800000001", "lin123456");
		// 8 × 24 × 3600 × 1000 = 691,200,000 ms, eight days, which moves the server's clock past
		// the saved session's timeout.
		server.advanceClock(8L * 24 * 3600 * 1000);
		open();
		waitFor(() -> AccountAccessActivity.class.getName().equals(next(center)));
		assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
		assertFalse(center.findViewById(R.id.userIcon).isEnabled());
	}
}
