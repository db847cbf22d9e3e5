/*
 * Tests the message centre: the rows and their wording by message type, the sent time shown in the
 * device's time zone, row reuse and the empty hint. Each test signs in, builds the screen, and
 * waits for the list adapter to be set before it reads rows through getView.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valberix.R;
import com.valberix.app.ui.AccountMsgCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

public class AccountMsgCenterActivityTest extends AccountTestBase {

	private AccountMsgCenterActivity open(String name, String password) throws InterruptedException {
		signIn(name, password);
		return Robolectric.buildActivity(AccountMsgCenterActivity.class).setup().get();
	}

	@Test
	public void theMessagesWithTheirTypeAndTime() throws Exception {
		ListView list = open("13800000001", "lin123456").findViewById(R.id.myListView);
		// The adapter is set only when the reply arrives, so waiting for it shows the rows are
		// there.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(4, list.getCount());
		View like = list.getAdapter().getView(0, null, list);
		assertEquals("陈木木", text(like, R.id.msg_from));
		assertEquals("喜欢了你发布的", text(like, R.id.msg_type1));
		assertEquals("小户型北欧客厅", text(like, R.id.msg_name));
		// Like messages have a one-part wording, so the second wording view is hidden. The reply
		// row at index 3 below shows it.
		assertEquals(View.GONE, like.findViewById(R.id.msg_type2).getVisibility());
		// the stand-in keeps Beijing time; the screen shows it in the device's zone
		Date sent = Date.from(LocalDateTime.of(2024, 6, 3, 10, 12).atZone(ZoneId.of("Asia/Shanghai")).toInstant());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(sent), text(like, R.id.time));

		View reply = list.getAdapter().getView(3, null, list);
		assertEquals("王装修", text(reply, R.id.msg_from));
		assertEquals("在", text(reply, R.id.msg_type1));
		assertEquals("中回复了你", text(reply, R.id.msg_type2));
		assertEquals(View.VISIBLE, reply.findViewById(R.id.msg_type2).getVisibility());
	}

	@Test
	public void aScreenOpenedAgainLeavesTheFirstOneItsOwnRows() throws Exception {
		signIn("13800000001", "lin123456");
		AccountMsgCenterActivity first;
		// Holding the server object's monitor keeps both screens open before either request is
		// answered. This holds only if the server handles requests while synchronized on itself.
		synchronized (server) { // the stand-in answers once both screens are open, as after a rotation
			first = Robolectric.buildActivity(AccountMsgCenterActivity.class).setup().get();
			Robolectric.buildActivity(AccountMsgCenterActivity.class).setup();
		}
		ListView list = first.findViewById(R.id.myListView);
		waitFor(() -> list.getAdapter() != null);
		// The first screen's rows must be built with its own context, so a reply for the second
		// screen did not take over the first screen's adapter.
		assertSame(first, list.getAdapter().getView(0, null, list).getContext());
	}

	@Test
	public void aRowReusedForASenderWithoutIconDropsTheFormerAvatar() throws Exception {
		ListView list = open("13800000003", "wang123456").findViewById(R.id.myListView);
		waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		ImageView icon = row.findViewById(R.id.authorIcon);
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(icon).startsWith("http://www.images.example/pic/small/u1002.jpg"));
		// Passing the first row as convertView reuses it for a sender with no icon. The image
		// loader must then have no pending URI for the view, or the former avatar could still load
		// into it.
		list.getAdapter().getView(1, row, list);
		assertNull(ImageLoader.getInstance().getLoadingUriForView(icon));
	}

	@Test
	public void noMessagesShowsTheHint() throws Exception {
		AccountMsgCenterActivity msgs = open("zhao@example.com", "zhao123456");
		waitFor(() -> msgs.findViewById(R.id.listHint).isShown());
		assertEquals(msgs.getString(R.string.no_msg), text(msgs, R.id.listHint));
		assertEquals(View.GONE, msgs.findViewById(R.id.myListView).getVisibility());
	}
}
