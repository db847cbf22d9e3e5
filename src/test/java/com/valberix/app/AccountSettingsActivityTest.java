/*
 * Tests the settings screen: the cache size and its clearing after a confirm, the about and
 * version pages it opens, and logout. clearCache taps the row and presses one of the confirm
 * dialog's buttons, then waits for the dialog to close so that the clearing has finished before
 * the test checks the size and the file.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.valberix.R;
import com.valberix.app.ui.AboutUsActivity;
import com.valberix.app.ui.AccountAccessActivity;
import com.valberix.app.ui.AccountSettingsActivity;
import com.valberix.app.ui.MainActivity;
import com.valberix.app.ui.VersionInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class AccountSettingsActivityTest extends AccountTestBase {

	private AccountSettingsActivity settings;

	private void open() {
		settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
	}

	/** the confirm dialog's answer */
	private void clearCache(int button) throws InterruptedException {
		// The confirm dialog must be the latest alert dialog, so it is read straight after the
		// tap, before any other dialog can open.
		settings.findViewById(R.id.clear_cache_layout).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(button).performClick();
		// Waiting for the dialog to close keeps the checks after this call from running before the
		// button's work has finished.
		waitFor(() -> !confirm.isShowing());
	}

	@Test
	public void theCacheSizeIsShownAndClearedAfterTheConfirm() throws Exception {
		open();
		File cached = new File(settings.getCacheDir(), "img/cached.bin");
		cached.getParentFile().mkdirs();
		// The screen is opened again after the file is written, because the size shown is read
		// when the screen starts.
		Files.write(cached.toPath(), new byte[3072]);
		open();
		// 3072 bytes ÷ 1024 = 3 KB, shown with two decimals as 3.00KB.
		assertEquals("3.00KB", text(settings, R.id.cacheSize));
		// The negative button must leave the file in place, so cancelling deletes nothing.
		clearCache(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(cached.exists());
		clearCache(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0.00KB", text(settings, R.id.cacheSize));
		assertTrue(!cached.exists());
	}

	@Test
	public void aboutUsAndVersionInfoOpenTheirPages() {
		open();
		settings.findViewById(R.id.about_us_layout).performClick();
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals("关于我们", text(about, R.id.title));
		// The web page's address is compared as given, so any change to the URL the about page
		// loads fails this test.
		assertEquals("http://m.app-host.example/aboutUsApp.html", shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());

		settings.findViewById(R.id.version_info_layout).performClick();
		VersionInfoActivity version = Robolectric.buildActivity(VersionInfoActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals("1.0", text(version, R.id.versionName));
	}

	@Test
	public void logoutClearsTheUserAndHomeThenLeadsToSignIn() throws Exception {
		signIn("13800000001", "lin123456");
		open();
		settings.findViewById(R.id.loginOut).performClick();
		assertEquals(-1L, (long) AppContext.getInstance().getUserUid());
		assertEquals("成功退出登录", ShadowToast.getTextOfLatestToast());
		Intent home = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		// Opening the category panel first makes the account button reachable. With nobody signed
		// in, it must lead to the sign-in screen and not to the centre.
		main.findViewById(R.id.btn_choose_category).performClick();
		main.findViewById(R.id.btn_go_account).performClick();
		assertEquals(AccountAccessActivity.class.getName(), next(main));
	}
}
