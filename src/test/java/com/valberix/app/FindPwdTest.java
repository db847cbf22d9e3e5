/*
 * Drives the find-password flow against the test server: step 1 takes an account name and the code
 * shown in an image, and opens an SMS or an email second step depending on the account. The step1
 * field is shared by the helpers. send builds it only on its first call, so later sends in one
 * test reuse the same screen and its reloaded image. next builds on send: it waits for the started
 * intent and builds the second step from it. The tests then check toasts, the server's recorded
 * codes and mails, and a final login.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberix.R;
import com.valberix.app.ui.FindPwd1Activity;
import com.valberix.app.ui.FindPwd2EmailActivity;
import com.valberix.app.ui.FindPwd2SMSActivity;
import com.valberix.app.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Find password: step 1 (FindPwd1Activity) and the SMS and email second steps. */
public class FindPwdTest extends ScreenTestBase {

	/**
	 * Created on the first send and reused for the rest of a test, so an image reloaded after a
	 * failure is checked on the same screen.
	 */
	private FindPwd1Activity step1;

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Only valid once send has built step1.
	 */
	private ImageView image() {
		return step1.findViewById(R.id.authCode);
	}

	/** sends the name and code from step 1 (opened with its image loaded) */
	private void send(String name, String code) throws InterruptedException {
		// JUnit makes a new test instance per test, so each test starts with a fresh step 1.
		if (step1 == null)
			step1 = Robolectric.buildActivity(FindPwd1Activity.class).setup().get();
		// The wait covers both the first load and a reload after a failure: the image must hold a
		// picture and be enabled again.
		waitFor(() -> image().getDrawable() != null && image().isEnabled());
		type(step1, R.id.name, name);
		// A null code asks the server for the correct image code for this device's phone id, so
		// next always passes the image check.
		type(step1, R.id.code, code == null ? server.captchaCode(AppContext.getPhoneId()) : code);
		step1.findViewById(R.id.findPwd).performClick();
	}

	/** sends the name with the right image code; returns the second step it opens */
	private Activity next(String name, Class<? extends Activity> expected) throws InterruptedException {
		send(name, null);
		// The second step starts asynchronously after the click, so the intent is peeked until
		// present and only then consumed.
		waitFor(() -> shadowOf(step1).peekNextStartedActivity() != null);
		Intent intent = shadowOf(step1).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The second step is built from the exact intent step 1 sent, so its extras, such as the
		// shown phone or email, reach it.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	@Test
	public void phoneAccountResetsBySmsAndLogsInWithTheNewPassword() throws Exception {
		Activity step2 = next("13800000003", FindPwd2SMSActivity.class);
		assertEquals("13800000003", ((TextView) step2.findViewById(R.id.phone)).getText().toString());
		step2.findViewById(R.id.phoneAuthCode).performClick();
		// Asking for the SMS code makes the server record it; waiting avoids reading null before
		// the request lands.
		waitFor(() -> server.lastSmsCode("13800000003") != null);
		type(step2, R.id.phoneCode, server.lastSmsCode("13800000003"));
		type(step2, R.id.newPwd, "wangNew789");
		step2.findViewById(R.id.restPwd).performClick();
		// A successful reset finishes step 2 and starts the login screen.
		waitFor(step2::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());

		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.name, "13800000003");
		type(login, R.id.pwd, "wangNew789");
		login.findViewById(R.id.login).performClick();
		// Logging in on a fresh screen with the new password proves the server stored it.
		waitFor(() -> AppContext.getInstance().getUserUid() == 1003L);
	}

	@Test
	public void emailAccountIsToldWhereTheMailWentAndCanResendIt() throws Exception {
		Activity step2 = next("zhao@example.com", FindPwd2EmailActivity.class);
		// Reaching step 2 already sent one mail, so the resend button must make it two.
		assertEquals(1, server.mailCount("zhao@example.com"));
		assertEquals("zhao@example.com", ((TextView) step2.findViewById(R.id.email)).getText().toString());
		step2.findViewById(R.id.emailReset).performClick();
		waitFor(() -> "邮件已重新发送".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, server.mailCount("zhao@example.com"));
	}

	@Test
	public void failuresShowTheirMessageAndLoadANewImage() throws Exception {
		send("13800000001", "12"); // image codes have 4 digits: -12
		// Captured after the click so the wait below can see the picture change. A failed check
		// reloads the image, clears the code field and leaves the submit button disabled.
		Drawable first = image().getDrawable();
		waitFor(() -> image().getDrawable() != first && image().isEnabled());
		assertEquals("验证错误", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((TextView) step1.findViewById(R.id.code)).length());
		assertFalse(step1.findViewById(R.id.findPwd).isEnabled());
		// Uses the correct image code, so only the unknown account fails, again with a new image.
		send("nobody@example.com", null); // 0
		Drawable second = image().getDrawable();
		waitFor(() -> image().getDrawable() != second && image().isEnabled());
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		// Neither failure started a second step.
		assertNull(shadowOf(step1).getNextStartedActivity());

		// step 2 by SMS: a short password is refused here, a wrong SMS code by the server
		Activity step2 = next("13800000002", FindPwd2SMSActivity.class);
		type(step2, R.id.phoneCode, "000000");
		type(step2, R.id.newPwd, "12345");
		step2.findViewById(R.id.restPwd).performClick();
		// The length check happens on the screen without a request, so this toast is asserted at
		// once without waiting.
		assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
		type(step2, R.id.newPwd, "chenNew789");
		step2.findViewById(R.id.restPwd).performClick();
		// With a valid length, the wrong SMS code reaches the server, and its message arrives
		// asynchronously.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(step2.isFinishing());
	}
}
