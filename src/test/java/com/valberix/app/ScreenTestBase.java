/*
 * Shared setup for screen tests. One API server is started on a free port before a test class and
 * stopped after it, and ApiHttpClient.API_URL is pointed at it before every test. A test can point
 * the app instead at a second server that answers every request with one fixed body; the next
 * setUp points it back. Server replies come back off the main thread, so waitFor keeps idling
 * Robolectric's main looper until a condition holds. The other helpers imitate finger gestures on
 * lists and register an app that accepts text shares.
 */
package com.valberix.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valberix.app.api.ApiHttpClient;
import com.sun.net.httpserver.HttpServer;
import com.valberix.stubs.ApiServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Screen tests run the real activities under Robolectric against the API stand-in, started
 * in-process on a free port for each test class; the app's api_url setting is pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

	/**
	 * Shared by every test in the class, so users, codes and counters carry over from one test to
	 * the next.
	 */
	protected static ApiServer server;
	private static HttpServer replies;
	/**
	 * volatile because the HTTP server's threads read it while answerWith sets it on the test
	 * thread.
	 */
	private static volatile String reply;

	@BeforeClass
	public static void startServer() throws Exception {
		server = ApiServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// answerWith creates replies only when first called, so it may still be null here.
		if (replies != null)
			replies.stop(0);
		replies = null;
	}

	/** Points the app at a second server that answers every request with 200 and this body. */
	protected static void answerWith(String body) throws Exception {
		reply = body;
		if (replies == null) {
			replies = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			replies.createContext("/", ex -> {
				byte[] b = reply.getBytes(StandardCharsets.UTF_8);
				// The length sent is the UTF-8 byte count, which differs from the character count
				// for Chinese text.
				ex.sendResponseHeaders(200, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
			replies.start();
		}
		// Set on every call, because setUp resets API_URL before each test.
		ApiHttpClient.API_URL = "http://127.0.0.1:" + replies.getAddress().getPort() + "/";
	}

	/** Points the app at the stand-in; windows open in touch mode, as under a finger. */
	@Before
	public void setUp() {
		ApiHttpClient.API_URL = server.baseUrl();
		// Activities created after this start in touch mode, so a click on an edit field gives it
		// focus the way a tap would.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 10 seconds of wall time; the assert fails with "timed out" before the
		// next idle.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean();) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			// The sleep gives the HTTP threads time to finish between idles.
			Thread.sleep(10);
		}
		// One more idle runs work posted right after the condition became true, such as a toast or
		// view updates queued behind it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Drags a pull-to-refresh list down from its top and lets go, as a finger would. */
	protected static void pullToRefresh(ListView list) {
		// Touch y goes 0, 400, 800 and is released at 800, with x fixed at 10 and every event
		// timed at 0.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_MOVE, 800 }, { MotionEvent.ACTION_UP, 800 } })
			list.onTouchEvent(MotionEvent.obtain(0, 0, step[0], 10, step[1], 0));
	}

	/** Scrolls a list to its last row (the footer) and stops there, as a finger would. */
	protected static void scrollToEnd(ListView list) {
		// setSelection reports no scroll state by itself, so the idle state is handed to the
		// registered listener directly.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener()
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** makes the share dialog's WeChat choice find an installed app */
	protected static void installWeChat(Activity activity) {
		// The intent has to match the one the share dialog resolves (ACTION_SEND, text/plain, that
		// package), or the ResolveInfo added below is never found.
		Intent wechat = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.tencent.mm";
		info.activityInfo.name = "com.tencent.mm.ShareActivity";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(wechat, info);
	}
}
