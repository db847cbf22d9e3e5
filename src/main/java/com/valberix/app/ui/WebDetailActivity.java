/*
 * Shows a product or shop page in a full-screen WebView. onCreate reads a "bundle" extra whose
 * "from" key picks how the URL is found. For the two project sources, siteType selects one of five
 * mobile page templates, each with one %s, and siteId is passed with it to ApiHttpClient.getUrl.
 * For E_Business, matched in any case, the extra itself is the URL. The title goes to the header
 * TextView, and the page loads with JavaScript and DOM storage on and zoom off.
 */
package com.valberix.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valberix.R;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.base.BaseActivity;

public class WebDetailActivity extends BaseActivity implements OnClickListener{

	/**
	 * Static, so it holds whichever instance ran onCreate most recently.
	 */
	private static Context mContext = null;
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private WebView mWebView = null;
	private TextView titleView = null;

	/**
	 * Each instance starts with empty values, and a launch sets only the fields its branch uses.
	 */
	String title = "";
	String url = "";
	String siteId = "";
	String siteType = "";
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_web_detail);

		mContext = this;
		getScreenSize();
		mWebView = (WebView) findViewById(R.id.web_detail_webview);
		titleView = (TextView) findViewById(R.id.title);

		 // With no bundle, title and url stay empty, so the header is blank and an empty URL is
		 // loaded.
		 Bundle b = getIntent().getBundleExtra("bundle");
		 if(b != null)
		 {
			// The "" default keeps trim from failing when the key is absent or null.
			String from = b.getString("from", "").trim();
	    	// Exact, case-sensitive match, unlike the E_Business test below.
	    	if("InspireProject".equals(from))
	    	{
	    		title = b.getString("title","").trim();
	    		siteId = b.getString("siteId", "").trim();
	    		siteType = b.getString("siteType", "").trim();
	    		// siteType must match one of these names exactly. Otherwise url stays empty.
	    		if(siteType.equals("JD"))
	    		{
	    			url = ApiHttpClient.getUrl("http://item.m.jd.com/product/%s.html", siteId);
	    		}
	    		else if(siteType.equals("MEILELE"))
	    		{
	    			url = ApiHttpClient.getUrl("http://m.meilele.com/category-chuang/goods-%s.html",siteId);
	    		}
	    		else if(siteType.equals("MMALL"))
	    		{
	    			url = ApiHttpClient.getUrl("http://wap.mmall.com/index.php?r=goods/detail/id/%s",siteId);
	    		}
	    		else if(siteType.equals("TAOBAO"))
	    		{
	    			url = ApiHttpClient.getUrl("http://h5.m.taobao.com/awp/core/detail.htm?id=%s", siteId);
	    		}
	    		else if(siteType.equals("TMALL"))
	    		{
	    			url = ApiHttpClient.getUrl("https://detail.m.tmall.com/item.htm?id=%s",siteId);
	    		}
	    	}
			else if("MybuildProject".equals(from))
			{
				title = b.getString("title","").trim();
				siteId = b.getString("siteId", "").trim();
				siteType = b.getString("siteType", "").trim();
				if(siteType.equals("JD"))
				{
					url = ApiHttpClient.getUrl("http://item.m.jd.com/product/%s.html", siteId);
				}
				else if(siteType.equals("MEILELE"))
				{
					url = ApiHttpClient.getUrl("http://m.meilele.com/category-chuang/goods-%s.html",siteId);
				}
				else if(siteType.equals("MMALL"))
				{
					url = ApiHttpClient.getUrl("http://wap.mmall.com/index.php?r=goods/detail/id/%s", siteId);
				}
				else if(siteType.equals("TAOBAO"))
				{
					url = ApiHttpClient.getUrl("http://h5.m.taobao.com/awp/core/detail.htm?id=%s", siteId);
				}
				else if(siteType.equals("TMALL"))
				{
					url = ApiHttpClient.getUrl("https://detail.m.tmall.com/item.htm?id=%s", siteId);
				}

			}
			else if("E_Business".compareToIgnoreCase(from)== 0)
			{
				// For e-business entries the "siteId" extra carries the full URL
				title =  b.getString("title","").trim();
				url =  b.getString("siteId","").trim();
			}
	    	Log.v("zxxgrid", ">>>>title="+title+">>>siteId="+siteId+">>>>>>siteType="+siteType+">>>url="+url);
		 }

		titleView.setText(title);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);

		// On any certificate error the load is cancelled, so the page does not display.
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});

		// url is empty here whenever no branch set it, for example an unknown siteType or an
		// unmatched "from".
		mWebView.loadUrl(url.trim());

	}

	void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		// Same screen-size read as in the password screen; the values are only logged.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.v("zxxdisplay", ">>>>>>>>sw=" + screenWidth + ">>>>>>sh=" + screenHeight);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Only the goBack id is handled; it behaves like the system back key.
		switch (v.getId()) {
			case R.id.goBack:
				onBackPressed();
				break;
			default:
				break;
		}
	}
}
