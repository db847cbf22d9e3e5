/*
 * Full-screen page without a title bar that shows a heading and a web page, both taken from the
 * intent's "bundle" extra. "title" fills the heading, and "siteId" is loaded as the page address.
 * Without the extra, both stay empty strings. The back button returns through onBackPressed.
 */
package com.valberix.app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valberix.R;
import com.valberix.app.base.BaseActivity;

/**
 * 关于我们：标题和页面都来自 "bundle"（siteId 是页面地址）
 */
public class AboutUsActivity extends BaseActivity implements OnClickListener {

	private WebView mWebView = null;
	private TextView titleView = null;

	String title = "";
	String url = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so these two steps
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_about_us);

		mWebView = (WebView) findViewById(R.id.webView);
		titleView = (TextView) findViewById(R.id.title);

		Bundle b = getIntent().getBundleExtra("bundle");
		if (b != null) {
			// Both values are trimmed, and a missing key falls back to the empty default before
			// the trim.
			title = b.getString("title", "").trim();
			url = b.getString("siteId", "").trim();
		}
		Log.v("zxxabout", ">>>>title=" + title + ">>>url=" + url);

		titleView.setText(title);
		mWebView.getSettings().setSupportZoom(false);
		// Links open inside this page rather than in a browser
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_top_back:
				onBackPressed();
				Log.v("zxxabout", ">>>>>>>back");
				break;
			default:
				break;
		}
	}
}
