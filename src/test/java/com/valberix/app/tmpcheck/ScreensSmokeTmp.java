package com.valberix.app.tmpcheck;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.valberix.R;
import com.valberix.app.AppContext;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.ui.*;
import com.valberix.app.ui.dialog.ShareDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensSmokeTmp {
	static List<String> reqs = new ArrayList<>();

	HttpServer start() throws Exception {
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> {
			InputStream in = ex.getRequestBody(); ByteArrayOutputStream bo = new ByteArrayOutputStream(); in.transferTo(bo);
			String q = ex.getRequestURI().toString() + " " + bo.toString("UTF-8");
			reqs.add(q);
			String body;
			if (q.contains("act=thirdLogin")) body = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"uid\":7,\"token\":\"tk\",\"timeOut\":\"99\",\"nickName\":\"nn\",\"icon\":\"\"}}";
			else if (q.contains("act=getDetail")) body = "{\"code\":1,\"msg\":\"ok\",\"result\":{\"title\":\"T1\",\"author\":\"A1\",\"icon\":\"\",\"txt\":\"<p>hi</p>\"}}";
			else if (q.contains("act=resetPwd")) body = "{\"code\":1,\"msg\":\"ok\"}";
			else if (q.contains("act=reSendEmail")) body = "{\"code\":-1,\"msg\":\"bad key\"}";
			else if (q.contains("sendCaptcha")) body = "{\"code\":-13,\"msg\":\"x\"}";
			else body = "{\"code\":-1,\"msg\":\"?\"}";
			byte[] b = body.getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length); ex.getResponseBody().write(b); ex.close();
		});
		s.start();
		return s;
	}

	void idle(int ms) throws Exception {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
	}

	@Test
	public void all() throws Exception {
		HttpServer s = start();
		Activity a = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
		System.out.println("version=" + ((TextView) a.findViewById(R.id.versionName)).getText());
		ApiHttpClient.API_URL = "http://127.0.0.1:" + s.getAddress().getPort() + "/";

		Intent i = new Intent(); Bundle b = new Bundle(); b.putString("title", "关于我们"); b.putString("siteId", "http://x.example/a.html"); i.putExtra("bundle", b);
		a = Robolectric.buildActivity(AboutUsActivity.class, i).setup().get();
		System.out.println("about title=" + ((TextView) a.findViewById(R.id.title)).getText() + " url=" + shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());

		i = new Intent(); b = new Bundle(); b.putString("id", "42"); i.putExtra("bundle", b);
		a = Robolectric.buildActivity(NewsDetailActivity.class, i).setup().get();
		idle(1500);
		System.out.println("news title=" + ((TextView) a.findViewById(R.id.news_title)).getText() + " author=" + ((TextView) a.findViewById(R.id.nickName)).getText()
			+ " data=" + shadowOf((android.webkit.WebView) a.findViewById(R.id.news_detail_webview)).getLastLoadDataWithBaseURL().data);

		a = Robolectric.buildActivity(AccountAccessActivity.class).setup().get();
		a.findViewById(R.id.weixin).performClick();
		idle(1500);
		System.out.println("after third login uid=" + AppContext.getInstance().getUserUid() + " token=" + AppContext.getInstance().getUserToken() + " next=" + shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.emailLogin).performClick();
		System.out.println("emailLogin next=" + shadowOf(a).getNextStartedActivity());

		i = new Intent(); b = new Bundle(); b.putString("email", "a@b.c"); b.putString("keycode", "kc"); i.putExtra("bundle", b);
		a = Robolectric.buildActivity(FindPwd2EmailActivity.class, i).setup().get();
		a.findViewById(R.id.emailReset).performClick();
		idle(1500);
		System.out.println("email=" + ((TextView) a.findViewById(R.id.email)).getText() + " toast=" + ShadowToast.getTextOfLatestToast());

		ShareDialog d = new ShareDialog(a);
		d.setTitle(R.string.share_to);
		d.setShareInfo("Title", "", "", "http://u");
		d.show();
		d.findViewById(R.id.ly_share_qq).performClick();
		System.out.println("share toast=" + ShadowToast.getTextOfLatestToast() + " showing=" + d.isShowing());
		for (String r : reqs) System.out.println("REQ " + r);
		i = new Intent(); b = new Bundle(); b.putString("phone", "13800000000"); b.putString("keycode", "kc"); i.putExtra("bundle", b);
		a = Robolectric.buildActivity(FindPwd2SMSActivity.class, i).setup().get();
		System.out.println("sms phone=" + ((TextView) a.findViewById(R.id.phone)).getText() + " enabled=" + a.findViewById(R.id.restPwd).isEnabled());
		a.findViewById(R.id.phoneAuthCode).performClick();
		idle(1000);
		System.out.println("sms toast=" + ShadowToast.getTextOfLatestToast() + " btn=" + ((TextView) a.findViewById(R.id.phoneAuthCode)).getText());
		((EditText) a.findViewById(R.id.phoneCode)).setText("1234");
		((EditText) a.findViewById(R.id.newPwd)).setText("abcdef");
		a.findViewById(R.id.restPwd).performClick();
		idle(1500);
		System.out.println("reset toast=" + ShadowToast.getTextOfLatestToast() + " next=" + shadowOf(a).getNextStartedActivity() + " finishing=" + a.isFinishing());

		for (String r : reqs) System.out.println("REQ " + r);
		s.stop(0);
	}
}
