/*
 * Shared helpers for the tests of signed-in screens. signIn and login send a real login request
 * and wait for the parsed reply. next, text and image read what a screen or a row shows, and find
 * accepts either an activity or a view as the parent.
 */
package com.valberix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.bean.LoginData;
import com.valberix.app.utils.GsonTools;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

/** The logged-in screens' tests: a user logs in through the stand-in as LoginActivity does. */
public abstract class AccountTestBase extends ScreenTestBase {

	/** logs in through the stand-in and saves the user in the app */
	protected static void signIn(String name, String password) throws InterruptedException {
		// saveUserInfo stores the uid, token, timeout, nickname and icon from the reply, so the
		// screens built after it act as this user.
		LoginData.Data d = login(name, password).data;
		AppContext.getInstance().saveUserInfo(d.getUid(), d.getToken(), d.getTimeOut(), d.getNickName(), d.getIcon());
	}

	/** logs in through the stand-in only, as from another device: the app's session is replaced */
	protected static LoginData login(String name, String password) throws InterruptedException {
		// A one-element array carries the reply out of the callback. The wait below ends only when
		// the reply has been parsed to something non-null.
		LoginData[] reply = { null };
		// The login is sent with this device's phone id, so the server ties the session to this
		// device.
		WTJApi.postLoginData(AppContext.getPhoneId(), name, password, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				reply[0] = GsonTools.getMyClass(new String(body, StandardCharsets.UTF_8), LoginData.class);
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable e) {
				// This error is thrown on the HTTP callback thread, so a refused login shows up as
				// a timeout in waitFor and not always with this message.
				throw new AssertionError("login failed", e);
			}
		});
		waitFor(() -> reply[0] != null);
		return reply[0];
	}

	/** the class name of the next activity the screen started */
	protected static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Returns null when the screen started nothing, so a test can wait for a start without a
		// NullPointerException.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** a view of a screen or of a row */
	private static View find(Object parent, int id) {
		// Anything that is not an activity is cast to View, so passing any other type throws
		// ClassCastException.
		return parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
	}

	protected static String text(Object parent, int id) {
		return ((TextView) find(parent, id)).getText().toString();
	}

	/** the drawable resource an ImageView shows */
	protected static int image(Object parent, int id) {
		// getCreatedFromResId gives the resource id the drawable was made from, so tests compare
		// drawables by resource id and not by object.
		return shadowOf(((ImageView) find(parent, id)).getDrawable()).getCreatedFromResId();
	}
}
