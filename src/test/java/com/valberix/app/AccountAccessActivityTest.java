/*
 * Exercises the account entry screen under Robolectric: tap clicks an entry and returns the class
 * name of the activity it launched, and signIn clicks a platform button and reads back the user id
 * the app then holds. The first test checks that the entries go to login and register and that the
 * close button finishes the screen. The second signs in through each platform in turn and checks
 * that each platform keeps a stable account for this device, distinct from the others.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valberix.R;
import com.valberix.app.ui.AccountAccessActivity;
import com.valberix.app.ui.LoginActivity;
import com.valberix.app.ui.MainActivity;
import com.valberix.app.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountAccessActivityTest extends ScreenTestBase {

	private AccountAccessActivity activity;

	/**
	 * Depends on the click starting its activity at once. If nothing was started,
	 * getNextStartedActivity returns null and this line throws NullPointerException instead of
	 * failing an assert.
	 */
	private String tap(int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** signs in on one platform and returns the user the server gave */
	private long signIn(int id) throws InterruptedException {
		// Logging out first puts the uid back to -1, so the wait below can end only when this
		// click has stored a user. Without it, a second signIn would return the previous user at
		// once.
		AppContext.getInstance().Logout();
		activity.findViewById(id).performClick();
		waitFor(() -> AppContext.getInstance().getUserUid() != -1L);
		// The home screen must be the next started activity, so any activity started earlier has
		// to be consumed first, as tap does.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		return AppContext.getInstance().getUserUid();
	}

	@Test
	public void entriesOpenLoginAndRegisterAndCloseLeaves() {
		// setup() runs the create, start and resume steps, so the views and their click listeners
		// exist before the first tap.
		activity = Robolectric.buildActivity(AccountAccessActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), tap(R.id.emailLogin));
		assertEquals(RegisterActivity.class.getName(), tap(R.id.register));
		activity.findViewById(R.id.btn_close_login).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void platformsSignInAsThisDevicesAccountAndGoHome() throws Exception {
		activity = Robolectric.buildActivity(AccountAccessActivity.class).setup().get();
		long qq = signIn(R.id.qq);
		// The assert only accepts ids of 1005 or more, above the ids 1001 to 1004 that the other
		// tests sign in as.
		assertTrue(qq >= 1005L);
		// the same device and platform comes back as the same user; the token opens a session
		assertEquals(qq, signIn(R.id.qq));
		assertTrue(AppContext.getInstance().getUserToken().length() > 0);
		// Each call logs out first, so the three ids are read from three separate sign-ins and can
		// be compared pairwise below.
		long weixin = signIn(R.id.weixin);
		long weibo = signIn(R.id.weibo);
		assertNotEquals(qq, weixin);
		assertNotEquals(weixin, weibo);
		assertNotEquals(qq, weibo);
	}
}
