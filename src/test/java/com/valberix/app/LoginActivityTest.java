/*
 * Covers the login screen: the login button's enabled state and the remembered show-password
 * choice with the input type it sets. It also covers successful and failed logins against the test
 * server, and the links to register and password recovery. Each test builds a fresh screen through
 * open. The show-password test opens a second screen to see the choice outlive the first. Login
 * results are read from the shared AppContext user data and from the next started activity.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valberix.R;
import com.valberix.app.ui.FindPwd1Activity;
import com.valberix.app.ui.LoginActivity;
import com.valberix.app.ui.MainActivity;
import com.valberix.app.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ScreenTestBase {

	private LoginActivity activity;

	private void open() {
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private String nextStarted() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Null when nothing was started, so a test can assert that no navigation happened.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private boolean visible(int inputType) {
		// Only the variation bits are compared, so the text class bit in the input type does not
		// affect the result.
		return (inputType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
	}

	@Test
	public void loginButtonNeedsBothFields() {
		open();
		TextView login = activity.findViewById(R.id.login);
		// The button is enabled only while both fields are non-empty, and clearing either disables
		// it again.
		assertFalse(login.isEnabled());
		type(R.id.name, "13800000001");
		assertFalse(login.isEnabled());
		type(R.id.pwd, "x");
		assertTrue(login.isEnabled());
		type(R.id.name, "");
		assertFalse(login.isEnabled());
	}

	@Test
	public void showPasswordChoiceIsRemembered() {
		open();
		CheckBox show = activity.findViewById(R.id.pwdShow);
		EditText pwd = activity.findViewById(R.id.pwd);
		// shown by default
		assertTrue(show.isChecked());
		assertTrue(visible(pwd.getInputType()));
		show.performClick();
		assertFalse(visible(pwd.getInputType()));
		// the next login screen keeps the hidden choice
		open();
		assertFalse(((CheckBox) activity.findViewById(R.id.pwdShow)).isChecked());
		assertFalse(visible(((EditText) activity.findViewById(R.id.pwd)).getInputType()));
	}

	@Test
	public void theShownOrHiddenPasswordStaysATextField() {
		open();
		EditText pwd = activity.findViewById(R.id.pwd);
		// The full input type is compared, so toggling must keep TYPE_CLASS_TEXT as well as
		// switching the variation.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
		activity.findViewById(R.id.pwdShow).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
	}

	@Test
	public void rightCredentialsSaveTheUserAndGoHome() throws Exception {
		open();
		type(R.id.name, "lin@example.com");
		type(R.id.pwd, "lin123456");
		activity.findViewById(R.id.login).performClick();
		// The user is saved asynchronously after the reply, so the wait comes before the
		// navigation and toast checks.
		waitFor(() -> AppContext.getInstance().getUserUid() == 1001L);
		assertEquals(MainActivity.class.getName(), nextStarted());
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongCredentialsShowTheServerMessageAndLogOut() throws Exception {
		// A user is saved first so the failed login can be seen clearing it: uid back to -1 and an
		// empty token.
		AppContext.getInstance().saveUserInfo(1002L, "old-token", "", "陈木木", "");
		open();
		type(R.id.name, "13800000001");
		type(R.id.pwd, "wrong-password");
		activity.findViewById(R.id.login).performClick();
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(-1L, (long) AppContext.getInstance().getUserUid());
		assertEquals("", AppContext.getInstance().getUserToken());
		assertEquals(null, nextStarted());
	}

	@Test
	public void linksOpenRegisterAndFindPassword() {
		open();
		activity.findViewById(R.id.register).performClick();
		assertEquals(RegisterActivity.class.getName(), nextStarted());
		activity.findViewById(R.id.findPwd).performClick();
		assertEquals(FindPwd1Activity.class.getName(), nextStarted());
		activity.findViewById(R.id.account_back_btn).performClick();
		// The back button finishes the screen instead of starting another.
		assertTrue(activity.isFinishing());
	}
}
