/*
 * Tests another user's page, opened with the user id in a bundle extra as the centre sends it.
 * open waits for the expected nickname, so the profile has loaded before any assertions, and
 * tapFollow waits for the follow button's drawable to change. follows builds a new centre screen
 * and reads the names in its follow tab, so every follow change is checked against the list the
 * server returns, not just against the button.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valberix.R;
import com.valberix.app.ui.AccountCenterActivity;
import com.valberix.app.ui.AccountOtherUserActivity;
import com.valberix.app.ui.InspireDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountOtherUserActivityTest extends AccountTestBase {

	private AccountOtherUserActivity page;

	private void open(String uid, String nickName) throws InterruptedException {
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		page = Robolectric.buildActivity(AccountOtherUserActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
		// Waiting on the nickname rather than a fixed delay also works when the page is reopened
		// for another user, because the old name no longer matches.
		waitFor(() -> nickName.equals(text(page, R.id.nickName)));
	}

	private void tapFollow(int shows) throws InterruptedException {
		page.findViewById(R.id.btn_favor_attention).performClick();
		// shows is a drawable resource id, compared with the one the button was created from.
		waitFor(() -> image(page, R.id.btn_favor_attention) == shows);
	}

	/** the names in the centre's follow tab */
	private static String follows() throws InterruptedException {
		// A new centre is built each time, so the follow list is always requested again and never
		// taken from an earlier screen.
		AccountCenterActivity center = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
		center.findViewById(R.id.my_attention).performClick();
		ListView list = center.findViewById(R.id.myListView);
		waitFor(() -> list.getAdapter() != null);
		// Names are joined with one space and the trailing space is trimmed, so three follows read
		// as "A B C" and no follows read as an empty string.
		String names = "";
		for (int i = 0; i < list.getCount(); i++)
			names += text(list.getAdapter().getView(i, null, list), R.id.text) + " ";
		return names.trim();
	}

	@Test
	public void profilePublicationsAndFollowState() throws Exception {
		signIn("13800000001", "lin123456");
		open("1003", "王装修");
		assertEquals("十年装修老师傅", text(page, R.id.myWords));
		assertNotNull(((TextView) page.findViewById(R.id.nickName)).getCompoundDrawables()[2]);
		assertEquals(R.drawable.btn_favor_attention_red, image(page, R.id.btn_favor_attention));
		GridView grid = page.findViewById(R.id.myGridView);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(4, grid.getCount());
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.img).performClick();
		assertEquals(InspireDetailActivity.class.getName(), next(page));

		open("1004", "赵小屋");
		waitFor(() -> page.findViewById(R.id.listHint).isShown());
		assertEquals(page.getString(R.string.no_publish), text(page, R.id.listHint));
		assertEquals(View.GONE, page.findViewById(R.id.myGridView).getVisibility());
		assertEquals(R.drawable.btn_favor_attention, image(page, R.id.btn_favor_attention));
	}

	@Test
	public void followAndUnfollowShowWhatTheServerKeeps() throws Exception {
		signIn("13800000001", "lin123456");
		open("1004", "赵小屋");
		tapFollow(R.drawable.btn_favor_attention_red);
		// The new follow is the last of the three names, so the list keeps earlier follows ahead
		// of it.
		assertEquals("陈木木 王装修 赵小屋", follows());
		tapFollow(R.drawable.btn_favor_attention);
		assertEquals("陈木木 王装修", follows());

		// the server refuses a follow of oneself: the icon stays
		open("1001", "林小设");
		page.findViewById(R.id.btn_favor_attention).performClick();
		// Waiting for the refusal toast shows that the reply has come back before the icon is
		// checked; otherwise the check could pass before any reply.
		waitFor(() -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.btn_favor_attention, image(page, R.id.btn_favor_attention));
	}
}
