/*
 * Shows one news item. The id from the "bundle" extra and the screen width are sent with act
 * "getDetail" through WTJApi.getNewsDetailData, and getNewsDetailDataHandler parses the reply as
 * NewsDetailData. On code 1 with a result, showNewsDetail fills the title, author name, author
 * icon and an HTML body in the WebView; other codes toast the server's message. A progress dialog
 * covers the request and is hidden first in both handler paths.
 */
package com.valberix.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.Options;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.api.remote.WTJApi;
import com.valberix.app.base.BaseActivity;
import com.valberix.app.bean.NewsDetailData;
import com.valberix.app.utils.GsonTools;
import com.valberix.app.utils.UIHelper;
import com.valberix.app.widget.CircleImageView;
import com.valberix.app.widget.CustomProgressDialog;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * 资讯详情：标题、作者和正文（HTML）
 */
public class NewsDetailActivity extends BaseActivity implements OnClickListener {

	/**
	 * Static so the handler can reach the activity; it is set in onCreate before the request
	 * starts.
	 */
	private static Context mContext = null;
	private static int screenWidth = 0;
	private static int screenHeight = 0;

	String id = "";

	TextView title = null;
	TextView author = null;
	CircleImageView authorIcon = null;
	WebView mWebView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_news_detail);
		mContext = this;
		// Must run before loadNewsDetailData, which sends screenWidth; otherwise the request would
		// carry the initial 0.
		getScreenSize();

		title = (TextView) findViewById(R.id.news_title);
		author = (TextView) findViewById(R.id.nickName);
		authorIcon = (CircleImageView) findViewById(R.id.authorIcon);
		mWebView = (WebView) findViewById(R.id.news_detail_webview);
		mWebView.getSettings().setSupportZoom(false);

		// NewsActivity puts the news id in the "bundle" extra
		Bundle b = getIntent().getBundleExtra("bundle");
		if (b != null) {
			id = b.getString("id", "").trim();
		}
		Log.v("zxxnews", ">>>>>>>id=" + id);

		// Without the extra, the request goes out with an empty id.
		loadNewsDetailData("getDetail", id, screenWidth);
	}

	private void loadNewsDetailData(String act, String id, int width) {
		CustomProgressDialog.showProgressDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
		WTJApi.getNewsDetailData(act, id, width, getNewsDetailDataHandler);
	}

	protected AsyncHttpResponseHandler getNewsDetailDataHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
			CustomProgressDialog.hideProgressDialog();
			Log.v("zxxnews", "success>>>statusCode=" + statusCode);
			// A non-200 success or an unparsable body only closes the dialog.
			if (HttpStatus.SC_OK == statusCode) {
				try {
					String str = new String(responseBytes, "UTF-8");
					NewsDetailData mNewsDetailData = GsonTools.getMyClass(str, NewsDetailData.class);
					if (mNewsDetailData != null) {
						Log.v("zxxnews", ">>>>>>>data=" + mNewsDetailData.toString());
						switch (mNewsDetailData.code) {
							case 1:
								// Code 1 without a result shows nothing and gives no message.
								if (mNewsDetailData.result != null) {
									showNewsDetail(mNewsDetailData.result);
								}
								break;
							default:
								AppContext.showCenterLongToast(mNewsDetailData.getMsg());
								break;
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					Log.v("zxxnews", ">>>>e=" + e);
					AppContext.showCenterLongToast(AppContext.getInstance().getResources()
							.getString(R.string.server_error));
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable e) {
			CustomProgressDialog.hideProgressDialog();
			Log.v("zxxnews", "fail>>>statusCode=" + statusCode + ">>>>>e=" + e);
			// Network errors and non-2xx replies show the generic server-error text.
			AppContext.showCenterLongToast(AppContext.getInstance().getResources()
					.getString(R.string.server_error));
		}
	};

	void showNewsDetail(NewsDetailData.Result result) {
		title.setText(result.getTitle());
		author.setText(result.getAuthor());
		// If the icon is empty after the trim, loading is skipped and the view keeps whatever the
		// layout gives it.
		String iconUrl = result.getIcon().trim();
		// An icon with its own scheme loads as given, a bare name from the picture address
		if (!TextUtils.isEmpty(iconUrl)) {
			// The check uses contains, not a prefix test, so any value holding either scheme is
			// used as given. A bare name such as "a.jpg" is passed with the picture template to
			// ApiHttpClient.getUrl.
			if (iconUrl.contains("http://") || iconUrl.contains("https://")) {
				UIHelper.imageLoader2Default(mContext, ImageLoader.getInstance(),
						Options.getDefaultDisplayOptions(), iconUrl, authorIcon, null);
			} else {
				UIHelper.imageLoader2Default(mContext, ImageLoader.getInstance(),
						Options.getDefaultDisplayOptions(),
						ApiHttpClient.getUrl("http://www.app.example/pic/middle/%s", iconUrl),
						authorIcon, null);
			}
		}
		// With a null base URL, the HTML loads without a base, so relative links and images in the
		// body have no host to resolve against.
		mWebView.loadDataWithBaseURL(null, result.getTxt(), "text/html", "utf-8", null);
	}

	void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The pixel size of the default display at this moment, read once per onCreate.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.v("zxxdisplay", ">>>>>>>>sw=" + screenWidth + ">>>>>>sh=" + screenHeight);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goBack:
				onBackPressed();
				break;
			default:
				break;
		}
	}
}
