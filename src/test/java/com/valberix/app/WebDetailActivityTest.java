/*
 * Checks which address WebDetailActivity loads into its WebView, based on the bundle it is started
 * with. open builds that bundle from a source, a title, a site type and a site id. loaded reads
 * the last URL through Robolectric's WebView shadow and gives an empty string when nothing was
 * loaded.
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
import com.valberix.app.ui.WebDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebDetailActivityTest extends ScreenTestBase {

	private WebDetailActivity open(String from, String siteType, String siteId) {
		Bundle bundle = new Bundle();
		bundle.putString("from", from);
		bundle.putString("title", "商品 " + siteId);
		bundle.putString("siteType", siteType);
		bundle.putString("siteId", siteId);
		// The values go in a Bundle stored under the key "bundle", not directly as intent extras.
		return Robolectric.buildActivity(WebDetailActivity.class, new Intent().putExtra("bundle", bundle)).setup().get();
	}

	private static String loaded(WebDetailActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.web_detail_webview)).getLastLoadedUrl();
	}

	@Test
	public void eachShopGetsItsOwnAddressWithTheTitle() {
		String[][] shops = { { "JD", "http://item.m.jd.com/product/11.html" },
				{ "MEILELE", "http://m.meilele.com/category-chuang/goods-11.html" },
				{ "MMALL", "http://wap.mmall.com/index.php?r=goods/detail/id/11" },
				{ "TAOBAO", "http://h5.m.taobao.com/awp/core/detail.htm?id=11" },
				{ "TMALL", "https://detail.m.tmall.com/item.htm?id=11" } };
		// The site type is the assertion message, so a failure names the site whose address came
		// out wrong.
		for (String[] shop : shops)
			assertEquals(shop[0], shop[1], loaded(open("InspireProject", shop[0], "11")));
		assertEquals("商品 11", ((TextView) open("InspireProject", "JD", "11").findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void anUnknownShopOrNoBundleLoadsNoEarlierPage() {
		open("InspireProject", "JD", "11");
		// A page that loaded is opened just before this one to show that nothing carries over; an
		// unknown site type loads nothing.
		assertEquals("", loaded(open("MybuildProject", "IKEA", "12")));
		// Started with no extras at all, the page still opens, with an empty title and nothing
		// loaded.
		WebDetailActivity page = Robolectric.buildActivity(WebDetailActivity.class).setup().get();
		assertEquals("", loaded(page));
		assertEquals("", ((TextView) page.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void backLeavesThePage() {
		// For this source the siteId is itself the address that gets loaded.
		WebDetailActivity page = open("E_Business", "E_Business", "http://m.shop.example/item/77.html");
		assertEquals("http://m.shop.example/item/77.html", loaded(page));
		page.findViewById(R.id.goBack).performClick();
		assertTrue(page.isFinishing());
	}
}
