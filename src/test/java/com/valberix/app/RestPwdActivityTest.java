/*
 * Tests the change-password screen against the API server after logging a user in through the
 * app's own WTJApi call, so that a session is saved before the screen opens. open must come before
 * submit, because it stores that session and then builds the activity. Each result is checked
 * twice: through the toast and whether the activity finishes, and by fresh logins that do not save
 * the user.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valberix.R;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.bean.LoginData;
import com.valberix.app.ui.RestPwdActivity;
import com.valberix.app.utils.GsonTools;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Change password, reached from the profile editor with a logged-in user. */
public class RestPwdActivityTest extends ScreenTestBase {

	private RestPwdActivity activity;

	/** logs in through the stand-in, saving the user when asked to; returns the reply's code */
	private static int login(String name, String password, boolean save) throws InterruptedException {
		// The one-element array lets the anonymous callback hand its reply back to this method,
		// and waitFor polls it.
		LoginData[] reply = new LoginData[1];
		WTJApi.postLoginData(AppContext.getPhoneId(), name, password, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				reply[0] = GsonTools.getMyClass(new String(body), LoginData.class);
				// A reply is saved only when save is set and its code is 1. The check logins at
				// the end of a test therefore leave the app's stored user as it was.
				if (save && reply[0].code == 1)
					AppContext.getInstance().saveUserInfo(reply[0].data.getUid(), reply[0].data.getToken(),
							reply[0].data.getTimeOut(), reply[0].data.getNickName(), reply[0].data.getIcon());
			}

			// A failed request leaves reply[0] null, so waitFor fails with its timeout.
			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
			}
		});
		waitFor(() -> reply[0] != null);
		return reply[0].code;
	}

	private void open(String name, String password) throws InterruptedException {
		assertEquals(1, login(name, password, true));
		activity = Robolectric.buildActivity(RestPwdActivity.class).setup().get();
	}

	private void submit(String old, String new1, String new2) {
		((EditText) activity.findViewById(R.id.oldPwd)).setText(old);
		((EditText) activity.findViewById(R.id.newPwd1)).setText(new1);
		((EditText) activity.findViewById(R.id.newPwd2)).setText(new2);
		activity.findViewById(R.id.resetPwd).performClick();
	}

	@Test
	public void newPasswordReplacesTheOldOne() throws Exception {
		open("13800000001", "lin123456");
		submit("lin123456", "linNew789", "linNew789");
		// The activity finishes only once the server has accepted the change.
		waitFor(activity::isFinishing);
		assertEquals("成功修改密码！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, login("lin@example.com", "linNew789", false));
		assertEquals(-1, login("lin@example.com", "lin123456", false));
	}

	@Test
	public void checksAndWrongOldPasswordKeepTheScreen() throws Exception {
		open("chen@example.com", "chen123456");
		TextView reset = activity.findViewById(R.id.resetPwd);
		// With its fields empty the button starts disabled; it is enabled once the fields hold
		// text.
		assertFalse(reset.isEnabled());
		// The activity refuses new passwords that differ, and the toast comes without a wait, so
		// no request is sent.
		submit("chen123456", "chenNew789", "chenNew780");
		assertTrue(reset.isEnabled());
		assertEquals("两次输入的新密码不一致！", ShadowToast.getTextOfLatestToast());
		// equal but short: 5 is refused, 6 is sent (and refused by the server for the old password)
		submit("chen123456", "12345", "12345");
		assertEquals("新密码位数不够！", ShadowToast.getTextOfLatestToast());
		// Six matching characters pass the local checks and are sent. The server checks the old
		// password before length or repeat, so it refuses.
		submit("wrong-old", "123456", "123456");
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// The old password still works after the refusal.
		assertEquals(1, login("chen@example.com", "chen123456", false));
	}
}
