/*
 * Drives the real RegisterActivity under Robolectric, on both its phone and email tabs, against
 * the API server that ScreenTestBase starts once for the whole class. Each test first builds a
 * fresh activity into the activity field, which every helper reads, so that assignment has to come
 * before any helper call. Checks the activity makes itself are asserted straight after a click.
 * Answers from the server arrive on other threads, so marks, toasts and the next started activity
 * are awaited with waitFor. Users, codes, send counters and the clock offset stay on the server
 * from one test to the next.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberix.R;
import com.valberix.app.ui.MainActivity;
import com.valberix.app.ui.RegisterActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends ScreenTestBase {

	/**
	 * Resource id of the background the activity puts on a field it marks as wrong; bg() results
	 * are compared against it.
	 */
	private static final int RED = R.drawable.bg_edittext_red_focused;
	/**
	 * Set at the start of each test or by openEmailTab; the helpers dereference it and throw
	 * NullPointerException if it is still unset.
	 */
	private RegisterActivity activity;

	/**
	 * The generic return lets callers assign to TextView or ImageView without a cast; a wrong
	 * target type fails with ClassCastException at that assignment.
	 */
	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	private void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	/** fills name, password, nickname and code of the tab shown */
	private void fill(String... values) {
		// The field ids depend on which layout is visible, so callers need not track the tab.
		// values needs at least four entries in the order name, password, nickname, code, or the
		// loop throws ArrayIndexOutOfBoundsException.
		int[] ids = view(R.id.phoneLayout).getVisibility() == View.VISIBLE
				? new int[] { R.id.phoneName, R.id.phonePwd, R.id.phoneNickName, R.id.phoneCode }
				: new int[] { R.id.emailName, R.id.emailPwd, R.id.emailNickName, R.id.emailCode };
		for (int i = 0; i < 4; i++)
			type(ids[i], values[i]);
	}

	private int bg(int id) {
		// The Robolectric shadow reports which drawable resource the background was created from,
		// so a mark can be compared by resource id rather than by Drawable instance.
		return shadowOf(view(id).getBackground()).getCreatedFromResId();
	}

	private boolean shown(int id) {
		return view(id).getVisibility() == View.VISIBLE;
	}

	/** lets the get-code lock run out, then asks for a code for the phone */
	private void sendCode(String phone) {
		// Moves the app's looper clock 60 seconds so any earlier countdown has run out. The server
		// keeps its own clock with advanceClock, so its 60 second gap between codes is not moved
		// by this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		type(R.id.phoneName, phone);
		// Fails early if the button is still locked, because a click on it would then do nothing.
		assertTrue(view(R.id.phoneAuthCode).isEnabled());
		view(R.id.phoneAuthCode).performClick();
	}

	private void registersAndGoesHome() throws InterruptedException {
		view(R.id.register).performClick();
		// The server gives a new user the highest existing id plus one, and never less than 1001.
		// This threshold therefore depends on the ids already in its data and on registrations
		// made earlier in the class.
		waitFor(() -> AppContext.getInstance().getUserUid() >= 1005L);
		// getNextStartedActivity takes the intent off Robolectric's list, so a second call in the
		// same test would not see it again.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void phoneRegistersWithTheSmsCode() throws Exception {
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		TextView getCode = view(R.id.phoneAuthCode);
		type(R.id.phoneName, "13900000001");
		getCode.performClick();
		// The lock and the label start at the click, before the server has answered.
		assertEquals("60s重新发送", getCode.getText().toString());
		waitFor(() -> server.lastSmsCode("13900000001") != null);
		// Still locked after 59 seconds and free one second later, which pins the countdown to
		// exactly 60 seconds of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertFalse(getCode.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(getCode.isEnabled());
		assertEquals(activity.getString(R.string.get_code), getCode.getText().toString());
		// The code is read from the server rather than from an SMS, and the server deletes it once
		// a registration uses it.
		fill("13900000001", "new123456", "新用户一", server.lastSmsCode("13900000001"));
		registersAndGoesHome();
	}

	@Test
	public void shownPasswordsOnBothTabsAreTextFields() {
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Both password fields are expected to show their text as typed, not masked.
		int shown = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		assertEquals(shown, ((TextView) view(R.id.phonePwd)).getInputType());
		assertEquals(shown, ((TextView) view(R.id.emailPwd)).getInputType());
	}

	@Test
	public void phoneFormChecksMarkEachBadField() throws Exception {
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// This click unticks the agreement box, since the later click turns it back to
		// checkbox_checked, so the submit below also fails the agreement check.
		view(R.id.phoneAttentionCheck).performClick();
		// A ten-digit number, a five-character password and an empty nickname and code, so every
		// local check fails on the same submit.
		fill("1390000000", "12345", "", "");
		view(R.id.register).performClick();
		assertEquals("请勾选", ShadowToast.getTextOfLatestToast());
		// All marks come from that single submit, so the activity checks every field rather than
		// stopping at the first bad one.
		assertTrue(shown(R.id.phoneNameFormatErrorHint) && bg(R.id.phoneName) == RED);
		assertTrue(shown(R.id.phonePwdErrorHint) && bg(R.id.phonePwd) == RED);
		assertTrue(bg(R.id.phoneNickName) == RED && bg(R.id.phoneCode) == RED);
		assertEquals(R.drawable.checkbox_error, bg(R.id.phoneAttentionCheck));
		view(R.id.phoneAttentionCheck).performClick();
		assertEquals(R.drawable.checkbox_checked, bg(R.id.phoneAttentionCheck));
		// a short number gets no code and no lock
		view(R.id.phoneName).performClick();
		// Focusing the name field hides its hint again, so the next assertion shows that the
		// get-code click raised it by itself.
		assertFalse(shown(R.id.phoneNameFormatErrorHint));
		view(R.id.phoneAuthCode).performClick();
		assertTrue(shown(R.id.phoneNameFormatErrorHint) && view(R.id.phoneAuthCode).isEnabled());
		assertNull(server.lastSmsCode("1390000000"));
		// 11 digits and 6 characters pass: the server is asked (and has sent no SMS code)
		fill("13900000002", "123456", "新用户二", "000000");
		// Focusing name and password clears their hints, so the final assertion shows only what
		// this submit raised.
		view(R.id.phoneName).performClick();
		view(R.id.phonePwd).performClick();
		view(R.id.register).performClick();
		// No SMS was ever sent to this number, so the server answers -16. The activity then
		// empties the code field, and that empty field is the sign the answer was handled.
		waitFor(() -> ((TextView) view(R.id.phoneCode)).length() == 0);
		assertFalse(shown(R.id.phoneNameFormatErrorHint) || shown(R.id.phonePwdErrorHint));
	}

	@Test
	public void phoneServerCodesShowTheirMarks() throws Exception {
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The number starts with 2, so it fails the server's pattern of a 1 followed by ten
		// digits.
		fill("23900000003", "123456", "新用户三", "000000");
		view(R.id.register).performClick();
		waitFor(() -> shown(R.id.phoneNameFormatErrorHint)); // -42
		assertEquals(RED, bg(R.id.phoneName));
		// This number already belongs to a user in the server data; RestPwdActivityTest logs in
		// with it.
		type(R.id.phoneName, "13800000001");
		view(R.id.register).performClick();
		waitFor(() -> shown(R.id.phoneNameRegisteredErrorHint)); // -32
		assertFalse(shown(R.id.phoneNameFormatErrorHint));
		// The nickname belongs to a user in the server data. The server checks nicknames only
		// after the phone number has passed both of its checks.
		fill("13900000003", "123456", "林小设", "000000");
		view(R.id.register).performClick();
		waitFor(() -> shown(R.id.phoneNickNameErrorHint)); // -34
		type(R.id.phoneNickName, "新用户三");
		view(R.id.register).performClick();
		// With a free nickname only the code is wrong. The activity empties the code field and
		// marks it red.
		waitFor(() -> ((TextView) view(R.id.phoneCode)).length() == 0); // -16
		assertEquals(RED, bg(R.id.phoneCode));
		// The app holds no uid (-1), so none of these refused answers logged anyone in.
		assertEquals(-1L, (long) AppContext.getInstance().getUserUid());

		// SMS: again within 60 s (-13), a sixth code to one phone today (-14), an eleventh from this device (-15)
		sendCode("13900000004");
		// The first request is stored. The repeat below falls within the server's 60 second gap,
		// because sendCode moves only the looper, so it is refused with -13.
		waitFor(() -> server.lastSmsCode("13900000004") != null);
		sendCode("13900000004");
		waitFor(() -> "发送时间间隔太短，请稍后再发".equals(ShadowToast.getTextOfLatestToast()));
		// Each round moves the server clock 61 seconds, past the gap. Sends 2 to 5 each store a
		// new code, making five for the day. The sixth reaches the limit of five per phone, so it
		// brings no new code to wait for.
		for (int i = 2; i <= 6; i++) {
			String before = server.lastSmsCode("13900000004");
			server.advanceClock(61000);
			sendCode("13900000004");
			if (i < 6)
				waitFor(() -> !server.lastSmsCode("13900000004").equals(before));
		}
		// The app shows this toast for the -14 refusal instead of the message the server sends
		// with it.
		waitFor(() -> "已超过最大的发送数".equals(ShadowToast.getTextOfLatestToast()));
		// The device has five counted sends so far, because the two refusals were not counted.
		// Phones 13900000015 to 13900000019 add five more, reaching the limit of ten per device.
		for (int i = 15; i <= 19; i++) {
			String phone = "139000000" + i;
			sendCode(phone);
			waitFor(() -> server.lastSmsCode(phone) != null);
		}
		// Clears the earlier toast, which carries the same text, so the wait below can only be met
		// by the answer to this request.
		ShadowToast.reset();
		// The eleventh send from this device is refused with -15, which shows the same toast as
		// -14.
		sendCode("13900000020");
		waitFor(() -> "已超过最大的发送数".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** the email tab, its image code loaded */
	private ImageView openEmailTab() throws InterruptedException {
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Hiding the phone layout also switches fill() to the email field ids.
		view(R.id.email).performClick();
		assertFalse(shown(R.id.phoneLayout));
		ImageView image = view(R.id.emailAuthCode);
		// The image code is fetched when the tab opens, and the view is enabled again only after
		// the picture has arrived.
		waitFor(() -> image.getDrawable() != null && image.isEnabled());
		return image;
	}

	@Test
	public void emailTabLoadsAnImageCodeAndRegisters() throws Exception {
		ImageView image = openEmailTab();
		Drawable first = image.getDrawable();
		// A click draws a new image, and the server keeps only the newest code for this device's
		// app key.
		image.performClick();
		waitFor(() -> image.getDrawable() != first && image.isEnabled());
		// The server keys the image code by app key and removes it once it has been checked,
		// whether the code was right or wrong.
		fill("new1@example.com", "new123456", "新邮箱一", server.captchaCode(AppContext.getPhoneId()));
		registersAndGoesHome();
	}

	@Test
	public void emailChecksAndServerCodesShowTheirMarks() throws Exception {
		ImageView image = openEmailTab();
		// "new2@site" is refused by the activity before any request is sent, so its mark shows
		// without a wait.
		fill("new2@site", "123456", "新邮箱二", "1");
		view(R.id.register).performClick();
		assertTrue(shown(R.id.emailNameFormateErrorHint) && bg(R.id.emailName) == RED);
		// Each try breaks one server rule in turn: "site.c" has a one-letter top-level domain
		// where the server needs two letters, the address is already taken, the nickname is
		// already taken, and the image code is wrong.
		String[][] tries = { { "new2@site.c", "新邮箱二", "1" }, { "lin@example.com", "新邮箱二", "1" },
				{ "new2@example.com", "林小设", "1" }, { "new2@example.com", "新邮箱二", "12" } }; // image codes have 4 digits
		int[] marks = { R.id.emailNameFormateErrorHint, R.id.emailNameRegisteredErrorHint, R.id.emailNickNameErrorHint, 0 };
		for (int i = 0; i < 4; i++) { // -41, -31, -34, -16: each mark, then a new image and an empty code
			// Focusing the name field clears the previous round's mark, so each round sees only
			// its own.
			view(R.id.emailName).performClick();
			Drawable before = image.getDrawable();
			fill(tries[i][0], "123456", tries[i][1], tries[i][2]);
			view(R.id.register).performClick();
			// The activity loads a new image after every refusal, even where the server never
			// reached the code check and left the old code in place.
			waitFor(() -> image.getDrawable() != before && image.isEnabled());
			assertEquals(0, ((TextView) view(R.id.emailCode)).length());
			// The last try has no hint view, marked by 0, so its mark is the red code field.
			assertTrue(marks[i] == 0 ? bg(R.id.emailCode) == RED : shown(marks[i]));
		}
		// No refused registration logged anyone in.
		assertEquals(-1L, (long) AppContext.getInstance().getUserUid());
	}
}
