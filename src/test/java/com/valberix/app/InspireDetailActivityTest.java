/*
 * Checks the inspiration detail screen, opened with an id inside a bundle extra named "bundle". It
 * covers the title, description, author badge, tag markers laid over pictures, per-item blocks,
 * the product grid and sharing. start opens the screen without waiting, while open also waits for
 * a non-empty title; tests expecting an empty title use start and wait on something else. Tag
 * positions are checked in pixels, worked out from the screen width and the picture's own width
 * and height, so expected margins are computed the same way. Clicks on tags and products are
 * followed by reading the started intent. For web targets, the test builds WebDetailActivity to
 * see the loaded address.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.valberix.R;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.ui.InspireDetailActivity;
import com.valberix.app.ui.ProductDetailActivity;
import com.valberix.app.ui.WebDetailActivity;
import com.valberix.app.ui.dialog.ShareDialog;
import com.valberix.app.widget.TagView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InspireDetailActivityTest extends ScreenTestBase {

	private InspireDetailActivity activity;

	/** opens the detail of an inspire id, without waiting for it */
	private InspireDetailActivity start(String id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		intent.putExtra("bundle", bundle);
		// Assigning the field makes this the screen that text and next read from, so the most
		// recent start wins.
		return activity = Robolectric.buildActivity(InspireDetailActivity.class, intent).setup().get();
	}

	private void open(String id) throws Exception {
		start(id);
		// The title is filled only once the detail answer is handled.
		waitFor(() -> text(R.id.title).length() > 0);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String tagTitle(ViewGroup container, int index) {
		// Index 0 of a tag container holds the picture, whose layout size the tags are placed
		// against, so tags start at index 1.
		return ((TextView) container.getChildAt(index).findViewById(R.id.titleLeft)).getText().toString();
	}

	private static int[] margins(ViewGroup container, int index) {
		// Tag offsets are FrameLayout margins measured from the picture's top-left corner.
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) container.getChildAt(index).getLayoutParams();
		return new int[] { p.leftMargin, p.topMargin };
	}

	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void unnamedProjectShowsItsItemWithTagsOverTheCover() throws Exception {
		open("3003");
		assertEquals("圆桌餐厅", text(R.id.title));
		assertEquals("吊灯压低一点更有氛围", text(R.id.description));
		// the cover takes the item's 800x1000 shape at screen width; tags sit at their share of it
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		// Integer arithmetic: on a 480-pixel-wide screen the cover is 480 * 1000 / 800 = 600
		// pixels high.
		assertEquals(w * 1000 / 800, activity.findViewById(R.id.topImg).getLayoutParams().height);
		FrameLayout tags = activity.findViewById(R.id.tagsContainer);
		assertEquals(3, tags.getChildCount());
		assertEquals("实木圆餐桌", tagTitle(tags, 1));
		// On that screen a tag at x share 0.5 sits 240 pixels in. Its top margin is 0.65 of the
		// 600-pixel height, 390.
		assertEquals((int) (w * 0.5), margins(tags, 1)[0]);
		assertEquals((int) (w * 1000 / 800 * 0.65), margins(tags, 1)[1]);
		assertEquals("玻璃吊灯", tagTitle(tags, 2));
		// An unnamed project shows its one item in the header, so no item blocks are added.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.moreLayout)).getChildCount());
		// the author is no designer: no badge
		assertEquals("陈木木", text(R.id.nickName));
		// Index 2 of the compound drawables is the right-hand one, where the badge goes.
		assertNull(((TextView) activity.findViewById(R.id.nickName)).getCompoundDrawables()[2]);
	}

	@Test
	public void namedProjectAddsOneBlockPerItemWithItsTags() throws Exception {
		open("3002");
		assertEquals("新中式的留白", text(R.id.title));
		assertTrue(text(R.id.description).startsWith("两个空间里的东方气质"));
		// For a named project the header holds only the cover, and each item gets its own block
		// with its own tag container.
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.tagsContainer)).getChildCount());
		ViewGroup more = activity.findViewById(R.id.moreLayout);
		assertEquals(2, more.getChildCount());
		assertEquals("书房", ((TextView) more.getChildAt(0).findViewById(R.id.subTitle)).getText().toString());
		assertEquals("胡桃木大书桌", ((TextView) more.getChildAt(0).findViewById(R.id.intro)).getText().toString());
		ViewGroup sub = more.getChildAt(0).findViewById(R.id.subTagsContainer);
		assertEquals(2, sub.getChildCount());
		assertEquals("胡桃木餐桌", tagTitle(sub, 1));
		// 750x1000 picture, tag at 0.5, 0.7 of it
		int subW = sub.getChildAt(0).getLayoutParams().width, subH = sub.getChildAt(0).getLayoutParams().height;
		// The picture keeps its 750x1000 shape at the width the block gives it. For example, 300
		// wide makes it 400 high and puts the tag at 150, 280.
		assertEquals(subW * 1000 / 750, subH);
		assertEquals((int) (subW * 0.5), margins(sub, 1)[0]);
		assertEquals((int) (subH * 0.7), margins(sub, 1)[1]);
		assertEquals("茶角", ((TextView) more.getChildAt(1).findViewById(R.id.subTitle)).getText().toString());
		assertEquals("青瓷茶具", tagTitle(more.getChildAt(1).findViewById(R.id.subTagsContainer), 1));
		// a designer's name carries the pro badge
		assertEquals("王装修", text(R.id.nickName));
		assertNotNull(((TextView) activity.findViewById(R.id.nickName)).getCompoundDrawables()[2]);
	}

	@Test
	public void projectWithoutItemsOrItemWithoutPictureStillShows() throws Exception {
		// a named project that lists no items
		answerWith("{\"code\":1,\"data\":{\"project\":{\"name\":\"只有封面\"},\"user\":{\"nickName\":\"访客\"}}}");
		// The id does not matter; the reply set above is what the screen shows. Its missing items
		// list must still give zero blocks.
		open("1");
		assertEquals("访客", text(R.id.nickName));
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.moreLayout)).getChildCount());
		// an unnamed project whose one item carries no picture data
		answerWith("{\"code\":1,\"data\":{\"project\":{\"name\":\"\",\"items\":[{\"id\":1}]},\"user\":{\"nickName\":\"访客\"}}}");
		start("2");
		// An empty name and a pictureless item leave the title empty, so the wait is on the
		// author's name instead of open's title check.
		waitFor(() -> text(R.id.nickName).equals("访客"));
		assertEquals("", text(R.id.title));
	}

	@Test
	public void tagsAndProductsOpenTheShopOrTheProduct() throws Exception {
		open("3002");
		ViewGroup more = activity.findViewById(R.id.moreLayout);
		// an E_Business tag opens its link
		((TagView) ((ViewGroup) more.getChildAt(1).findViewById(R.id.subTagsContainer)).getChildAt(1)).performClick();
		Intent web = next();
		assertEquals(WebDetailActivity.class.getName(), web.getComponent().getClassName());
		WebDetailActivity page = Robolectric.buildActivity(WebDetailActivity.class, web).setup().get();
		assertEquals("http://m.shop.example/item/77.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.web_detail_webview)).getLastLoadedUrl());
		assertEquals("青瓷茶具", ((TextView) page.findViewById(R.id.title)).getText().toString());
		// a Product tag, and a grid product without a shop, open the product
		((TagView) ((ViewGroup) more.getChildAt(0).findViewById(R.id.subTagsContainer)).getChildAt(1)).performClick();
		Intent product = next();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		// The product tag sends its product id in the bundle extra.
		assertEquals("4012", product.getBundleExtra("bundle").getString("id"));
		GridView grid = activity.findViewById(R.id.inspireDetailGridView);
		// both rows of the four products are laid out inside the scroll view, not just the first
		assertEquals(3, grid.getLastVisiblePosition());
		grid.performItemClick(null, 1, 1);
		assertEquals("4013", next().getBundleExtra("bundle").getString("id"));
		// a grid product sold in a shop opens the shop's address
		grid.performItemClick(null, 0, 0);
		web = next();
		// The shop's site type travels in the bundle to the web page.
		assertEquals("MMALL", web.getBundleExtra("bundle").getString("siteType"));
		page = Robolectric.buildActivity(WebDetailActivity.class, web).setup().get();
		assertEquals("http://wap.mmall.com/index.php?r=goods/detail/id/8866",
				shadowOf((android.webkit.WebView) page.findViewById(R.id.web_detail_webview)).getLastLoadedUrl());
	}

	@Test
	public void shareWaitsForTheDetailThenHandsItsTextToThePlatform() throws Exception {
		open("3002");
		// a page that has not loaded, even after another one has, only tells so
		String url = ApiHttpClient.API_URL;
		ApiHttpClient.API_URL = url + "gone/";
		start("3004");
		// The loading dialog closing shows the failed request is over. Only then is the URL
		// restored, so the share tap sees a detail that never loaded on this new screen.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		ApiHttpClient.API_URL = url;
		activity.findViewById(R.id.share).performClick();
		assertEquals("内容加载失败...", ShadowToast.getTextOfLatestToast());
		// No share dialog is made for an unloaded detail.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);

		open("3002");
		activity.findViewById(R.id.share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
		// WeChat is not installed here: a toast; QQ is, and gets title, 55-character summary and address
		dialog.findViewById(R.id.ly_share_weichat).performClick();
		assertEquals("微信好友未安装", ShadowToast.getTextOfLatestToast());
		// Registering an activity under that package that accepts plain-text ACTION_SEND makes the
		// package manager report it as installed.
		ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Share");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, filter);
		// A new share dialog is opened after the package is registered.
		activity.findViewById(R.id.share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ly_share_qq).performClick();
		Intent sent = next();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.tencent.mobileqq", sent.getPackage());
		// The summary is the description's first 55 characters. The shared text is the title, the
		// summary and the page address, joined by single spaces.
		String summary = text(R.id.description).substring(0, 55);
		assertEquals("新中式的留白 " + summary + " http://m.app-host.example/idea/3002.html", sent.getStringExtra(Intent.EXTRA_TEXT));
	}
}
