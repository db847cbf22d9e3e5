/*
 * Tests the product detail screen, opened with an id and a picture shape in the "bundle" extra.
 * openLoaded waits until the title is filled, the sign that the reply has been applied, while open
 * returns before any reply so that a test can act on a screen still waiting. The tests read text
 * and visibility by view id to check which sections are shown or hidden for products with and
 * without a price, story, space, materials or size picture.
 */
package com.valberix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberix.R;
import com.valberix.app.api.ApiHttpClient;
import com.valberix.app.ui.ProductDetailActivity;
import com.valberix.app.ui.dialog.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivityTest extends ScreenTestBase {

	private ProductDetailActivity activity;

	private void open(String id, String shape) {
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putString("shape", shape);
		// The intent names its component explicitly, as a list screen would start it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("bundle", bundle);
		activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
	}

	private void openLoaded(String id, String shape) throws Exception {
		open(id, shape);
		waitFor(() -> text(R.id.title).length() > 0);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void detailShowsPicturesNamePriceTextParamsAndGrids() throws Exception {
		openLoaded("4001", "Horizontal");
		// numShow reads current over total pictures, counting from 1, so setCurrentItem(1) turns
		// 1/2 into 2/2.
		assertEquals("1/2", text(R.id.numShow));
		((ViewPager) activity.findViewById(R.id.imgViewPager)).setCurrentItem(1);
		assertEquals("2/2", text(R.id.numShow));
		assertEquals("三人布艺沙发", text(R.id.title));
		// The price is printed with two decimals after the currency sign and a space.
		assertEquals("¥ 3299.00", text(R.id.price));
		assertEquals(View.VISIBLE, visibility(R.id.price));
		assertEquals("高回弹海绵，可拆洗布套。", text(R.id.description));
		assertEquals(View.VISIBLE, visibility(R.id.storyDescription));
		assertEquals("现代软体家具", text(R.id.storyDescription));
		LinearLayout params = activity.findViewById(R.id.paramsLayout);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < params.getChildCount(); i++)
			rows.add(((TextView) params.getChildAt(i)).getText().toString());
		// Each params child is one label-and-value line, in the order the screen adds them.
		assertEquals(List.of("系列名称：云朵系列", "单位名称：三人布艺沙发", "规格：210x90x85cm", "商品编号：AJ-S-001", "材质：棉麻"), rows);
		assertEquals(View.VISIBLE, visibility(R.id.spaceTitle));
		assertEquals(1, ((GridView) activity.findViewById(R.id.productSpaceGridView)).getAdapter().getCount());
		assertEquals(View.VISIBLE, visibility(R.id.materialTitle));
		assertEquals(2, ((GridView) activity.findViewById(R.id.productMaterialGridView)).getAdapter().getCount());
		assertEquals(View.VISIBLE, visibility(R.id.sizeImg));

		// a space attribute followed by another one keeps its section
		openLoaded("4004", "Square");
		assertEquals(View.VISIBLE, visibility(R.id.spaceTitle));
		assertEquals(View.VISIBLE, visibility(R.id.productSpaceGridView));
		assertEquals(1, ((GridView) activity.findViewById(R.id.productSpaceGridView)).getAdapter().getCount());
	}

	@Test
	public void whatAProductLacksIsHidden() throws Exception {
		// no price (-1), a brand without a story, no space, no materials, no size picture
		openLoaded("4014", "Horizontal");
		assertEquals("1/3", text(R.id.numShow));
		// The missing price is INVISIBLE, so it keeps its space, while every other missing section
		// is GONE.
		assertEquals(View.INVISIBLE, visibility(R.id.price));
		assertEquals(View.GONE, visibility(R.id.storyTitle));
		assertEquals(View.GONE, visibility(R.id.storyDescription));
		assertEquals(View.GONE, visibility(R.id.spaceTitle));
		assertEquals(View.GONE, visibility(R.id.productSpaceGridView));
		assertEquals(View.GONE, visibility(R.id.materialTitle));
		assertEquals(View.GONE, visibility(R.id.sizeTitle));
		assertEquals(View.GONE, visibility(R.id.sizeImg));
		// The five params lines are still shown when everything else is missing.
		assertEquals(5, ((LinearLayout) activity.findViewById(R.id.paramsLayout)).getChildCount());
	}

	@Test
	public void thePicturesTakeTheProductsShape() throws Exception {
		openLoaded("4002", "Vertical");
		View image = ((ViewPager) activity.findViewById(R.id.imgViewPager)).getChildAt(0).findViewById(R.id.image);
		// A vertical picture is two-fifths of the screen width in integer math; a 1080-pixel
		// screen gives 432, and the height wraps its content.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels * 2 / 5, image.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, image.getLayoutParams().height);
	}

	@Test
	public void shareOffersTheLoadedProduct() throws Exception {
		openLoaded("4003", "Square");
		activity.findViewById(R.id.share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShareDialog);
		assertTrue(dialog.isShowing());

		// after another product is opened, the earlier page still shares its own, on its own window
		ProductDetailActivity first = activity;
		openLoaded("4001", "Horizontal");
		first.findViewById(R.id.share).performClick();
		dialog = ShadowDialog.getLatestDialog();
		// The dialog's context wraps the first activity, not the one opened last.
		assertSame(first, ((ContextWrapper) dialog.getContext()).getBaseContext());
		installWeChat(first);
		dialog.findViewById(R.id.ly_share_weichat).performClick();
		// The share text ends with the first product's page, 4003, not 4001.
		assertTrue(shadowOf(first).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("/item/4003.html"));
	}

	@Test
	public void shareBeforeTheProductLoadedOnlySaysSo() throws Exception {
		// another product loaded first must not be shared in place of this one
		openLoaded("4002", "Vertical");
		// From here every request fails, so 4005 never loads, while 4002 stays loaded in the
		// earlier activity.
		ApiHttpClient.API_URL = "http://product.invalid/";
		open("4005", "Horizontal");
		// Either no dialog was shown or it has been hidden, so the failed request for 4005 has
		// finished.
		waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		activity.findViewById(R.id.share).performClick();
		// Share on a screen that has nothing loaded gives only the load-failed toast, with no
		// ShareDialog for the other product.
		assertEquals("内容加载失败...", ShadowToast.getTextOfLatestToast());
		assertTrue(!(ShadowDialog.getLatestDialog() instanceof ShareDialog));
	}
}
