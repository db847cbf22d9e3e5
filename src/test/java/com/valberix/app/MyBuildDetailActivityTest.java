/*
 * Exercises the build detail screen, opened with an id inside a "bundle" extra, the way the list
 * screen sends it. open() waits until the product grid adapter reaches the expected count, which
 * serves as the sign that the reply has been applied; started() takes the next started intent,
 * checks which screen it targets and returns its bundle. The share test opens several screens one
 * after another against one ApiHttpClient.API_URL, so the order of the opens and the URL switches
 * decides which request fails.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valberix.R;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.ui.MyBuildDetailActivity;
import com.valberix.app.ui.ProductDetailActivity;
import com.valberix.app.ui.WebDetailActivity;
import com.valberix.app.ui.dialog.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyBuildDetailActivityTest extends ScreenTestBase {

	private MyBuildDetailActivity activity;
	private GridView grid;

	/** opens the detail of a build and waits for its products */
	private void open(String id, int products) throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		Intent intent = new Intent().putExtra("bundle", bundle);
		activity = Robolectric.buildActivity(MyBuildDetailActivity.class, intent).setup().get();
		grid = activity.findViewById(R.id.mybuildDetailGridView);
		// With products set to 0 the condition can already hold before any reply, so a caller that
		// needs a failed load to finish waits on something else, as the share test does with the
		// dialog.
		waitFor(() -> grid.getAdapter().getCount() == products);
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private Bundle started(Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next one
		// started, or null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent.getBundleExtra("bundle");
	}

	@Test
	public void aNamedBuildShowsOneBlockPerItemAndTheProAuthor() throws Exception {
		open("2001", 3);
		View root = activity.getWindow().getDecorView();
		assertEquals("小户型北欧客厅", text(root, R.id.title));
		assertEquals("二十平米也能放下三人沙发", text(root, R.id.description));
		LinearLayout more = activity.findViewById(R.id.moreLayout);
		assertEquals(2, more.getChildCount());
		// Child 1 of moreLayout is the second block; each block has its own subtitle and intro.
		assertEquals("阅读角", text(more.getChildAt(1), R.id.subTitle));
		assertEquals("懒人沙发一角", text(more.getChildAt(1), R.id.intro));
		TextView nick = activity.findViewById(R.id.nickName);
		assertEquals("林小设", nick.getText().toString());
		// Index 2 of getCompoundDrawables is the right-hand drawable: it is set for this author
		// and stays null for the author of build 2007.
		assertNotNull(nick.getCompoundDrawables()[2]);
		// both rows of products are laid out inside the scroll view, not just the first
		assertEquals(2, grid.getLastVisiblePosition());
	}

	@Test
	public void anUnnamedBuildTakesItsHeaderFromItsFirstItem() throws Exception {
		// Build 2007 has no name of its own, so its title and description come from its first item
		// and moreLayout gets no blocks.
		open("2007", 1);
		View root = activity.getWindow().getDecorView();
		assertEquals("组合沙发客厅", text(root, R.id.title));
		assertEquals("随心拼的模块沙发", text(root, R.id.description));
		assertEquals(0, ((LinearLayout) activity.findViewById(R.id.moreLayout)).getChildCount());
		TextView nick = activity.findViewById(R.id.nickName);
		assertEquals("陈木木", nick.getText().toString());
		assertNull(nick.getCompoundDrawables()[2]);
	}

	@Test
	public void tappingTheCoverScrollsToTheProducts() throws Exception {
		open("2001", 3);
		ScrollView scroll = activity.findViewById(R.id.mybuild_detail_scrollview);
		int[] at = new int[2];
		grid.getLocationOnScreen(at);
		// Before the tap, the grid's top edge lies below the scroll view's bottom, so it is off
		// screen.
		assertTrue(at[1] > scroll.getBottom());
		activity.findViewById(R.id.topImg).performClick();
		assertTrue(scroll.getScrollY() > 0);
		grid.getLocationOnScreen(at);
		assertTrue(at[1] < scroll.getBottom());
	}

	@Test
	public void aShopProductOpensItsShopPageAndAnAppProductItsDetail() throws Exception {
		open("2001", 3);
		// Position 0 is a shop product, which opens WebDetailActivity with its site fields;
		// position 2 is an app product, which opens ProductDetailActivity with its id.
		grid.performItemClick(null, 0, 0);
		Bundle web = started(WebDetailActivity.class);
		assertEquals("MybuildProject", web.getString("from"));
		assertEquals("三人布艺沙发", web.getString("title"));
		assertEquals("JD", web.getString("siteType"));
		assertEquals("100012043978", web.getString("siteId"));
		grid.performItemClick(null, 2, 0);
		assertEquals("4002", started(ProductDetailActivity.class).getString("id"));
	}

	@Test
	public void shareHandsTheBuildToAnInstalledAppAndToastsOtherwise() throws Exception {
		// An empty id loads nothing, so share falls back to the load-failed toast and shows no
		// ShareDialog.
		open("", 0);
		activity.findViewById(R.id.share).performClick();
		assertEquals("内容加载失败...", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);

		// a build whose reply has not come does not share the one opened before it
		open("2001", 3);
		String url = ApiHttpClient.API_URL;
		// The extra path segment makes the 2002 request fail while 2001 stays loaded in the
		// earlier activity; the latest dialog being hidden marks the end of the failed request.
		ApiHttpClient.API_URL = url + "gone/";
		open("2002", 0);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		ApiHttpClient.API_URL = url;
		activity.findViewById(R.id.share).performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);

		open("2001", 3);
		installWeChat(activity);
		activity.findViewById(R.id.share).performClick();
		ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.ly_share_weichat).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		// The share intent targets this package and joins the title, description and page URL with
		// single spaces.
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("小户型北欧客厅 二十平米也能放下三人沙发 http://m.app.example/diy/2001.html",
				sent.getStringExtra(Intent.EXTRA_TEXT));
		// Choosing a target dismisses the dialog.
		assertFalse(dialog.isShowing());

		activity.findViewById(R.id.share).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ly_share_qq).performClick();
		// No package is installed for the second target, so a toast replaces the share intent.
		assertEquals("QQ未安装", ShadowToast.getTextOfLatestToast());

		// after another build is opened, the earlier screen still shares its own, on its own window
		MyBuildDetailActivity first = activity;
		open("2002", 2);
		first.findViewById(R.id.share).performClick();
		dialog = (ShareDialog) ShadowDialog.getLatestDialog();
		// The dialog's context wraps the first activity, not the one opened last.
		assertSame(first, ((ContextWrapper) dialog.getContext()).getBaseContext());
		dialog.findViewById(R.id.ly_share_weichat).performClick();
		assertTrue(shadowOf(first).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("/diy/2001.html"));
	}
}
