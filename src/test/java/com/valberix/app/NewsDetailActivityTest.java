/*
 * Checks the article screen, opened the way a list row opens it. The first test waits for the
 * title and then reads the HTML given to the WebView through its Robolectric shadow; the second
 * waits for a toast, and resets ShadowToast first so that a toast from an earlier step cannot
 * satisfy the wait.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.valberix.R;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.ui.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewsDetailActivityTest extends ScreenTestBase {

	/** opens the article as a list row does: extra "bundle" with its id */
	private static NewsDetailActivity open(String id) {
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		Intent intent = new Intent().putExtra("bundle", bundle);
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	@Test
	public void showsTitleAuthorAndBodyThenBackReturns() throws Exception {
		NewsDetailActivity activity = open("5001");
		TextView title = activity.findViewById(R.id.news_title);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("小户型客厅的五个收纳技巧", title.getText().toString());
		assertEquals("林小设", ((TextView) activity.findViewById(R.id.nickName)).getText().toString());
		// the HTML body goes into the WebView, its picture sized to the screen width the app sent
		String body = shadowOf((WebView) activity.findViewById(R.id.news_detail_webview)).getLastLoadDataWithBaseURL().data;
		// The body is loaded with a base URL, so the shadow records it as its last
		// loadDataWithBaseURL data.
		assertTrue(body, body.contains("<p>先定动线，再定柜子。</p>"));
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// The picture's width attribute must equal the display width in pixels, whatever the test
		// device's width is.
		assertTrue(body, body.contains("width=\"" + width + "\""));

		activity.findViewById(R.id.goBack).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unknownArticleAndFailedRequestAreTold() throws Exception {
		ShadowToast.reset();
		open("9999");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// An unknown id gives a toast that carries the id.
		assertEquals("资讯不存在: 9999", ShadowToast.getTextOfLatestToast().toString());

		ShadowToast.reset();
		String url = ApiHttpClient.API_URL;
		// With the request failing, the toast shows the server_error string and the title stays
		// empty.
		ApiHttpClient.API_URL = url + "gone/";
		NewsDetailActivity activity = open("5001");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast().toString());
		assertEquals("", ((TextView) activity.findViewById(R.id.news_title)).getText().toString());
	}
}
